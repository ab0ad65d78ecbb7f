/*
 * Screen with a 25 px header band. The constructor starts the clip area 25 px below the top, and
 * paintContent fills the page white with a black border, then paints bands of 12, 11 and 2 px that
 * add up to those 25 px. Keys 8, 98 and 99 clear GameCore.dialogs[1].
 */
package unnamed;

import engine.base.Display;

import javax.microedition.lcdui.Graphics;

public final class HeaderPage extends TitleBarScreen{
    public HeaderPage() {
        this.setLayout((byte) 1);
        this.clipX = this.x;
        this.clipY = this.y + 25;
        this.clipWidth = this.width;
        this.clipHeight = this.height - 25;
    }

    public final void paintContent(Graphics graphics) {
        int cury = this.y;
        graphics.setFont(Theme.defaultFont);
        // The clip is reset to the whole page so the header above clipY can be painted.
        graphics.setClip(this.x, this.y, this.width, this.height);
        graphics.setColor(0xffffff);
        graphics.fillRect(this.x, this.y, this.width, this.height);

        graphics.setColor(0x000000);
        graphics.drawRect(x, this.y, this.width-1, this.height-1);

        graphics.setColor(0x686666);
        graphics.fillRect(x, cury, this.width, 12);
        cury += 12;
        graphics.setColor(0x262425);
        graphics.fillRect(x, cury, this.width, 11);
        cury += 11;
        graphics.setColor(0x3F770A);
        graphics.fillRect(x, cury, this.width, 2);
    }

    public final void update() {
        super.update();
        if(Display.lastKey == 8 || Display.lastKey == 99 || Display.lastKey == 98) {
            GameCore.dialogs[1] = null;
        }
    }

    public final void paint(Graphics graphics) {
        
        super.paint(graphics);
    }
}
