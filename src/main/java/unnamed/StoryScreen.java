/*
 * Runs story and end scenes, selected by a static state. State 0 hands one long text to
 * TextScroller and leaves when it finishes. States 1 and 2 split their text on "&" and show one
 * piece at a time, fading each piece in and out; key -7 starts the fade-out. States 100 and 101
 * show a fixed message until key -7 is pressed. setState must be called before paint or update,
 * since it loads the icon and the pages. leave() switches the game state according to the current
 * scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.ImageLoader;
import main.game.GameEvents;

public final class StoryScreen {

    /**
     * The state is static so that the static leave() can read it. It is shared by every instance.
     */
    private static byte state = 0;
    /**
     * The icon is loaded lazily by setState and dropped by release().
     */
    private Image continueIcon = null;
    /**
     * pages is filled only by setState for states 1 and 2, and paint and update index it there.
     */
    private String[] pages = null;
    private int pageIndex = 0;
    /**
     * This box is passed to TextScroller in state 0 and gives the draw origin of each page in
     * states 1 and 2.
     */
    private int textX = 15;
    private int textY = 60;
    private int textWidth = 210;
    private int textHeight = 200;
    private String[] storyTexts = {
        "\u80a5\u7279\u662f\u751f\u6d3b\u5728\u9a6c\u91cc\u5361\u8bfa\u68ee\u6797\u91cc\u7684\u4e00\u53ea\u5feb\u4e50\u7684\u5c0f\u732a\u3002&\u4f46\u662f\u6709\u4e00\u5929\u72c2\u98ce\u5ffd\u964d\uff0c\u90aa\u6076\u72e1\u733e\u7684\u5927\u9b54\u9f99\u6293\u8d70\u4e86\u80a5\u7279\u7684\u5973\u53cb\u7ef4\u5a1c\uff0c\u8fd8\u62a2\u593a\u4e86\u732a\u7fa4\u91cc\u6240\u6709\u7684\u6c34\u679c\uff0c\u4f46\u662f\u7ec6\u5fc3\u7684\u7ef4\u5a1c\u54ac\u70c2\u4e86\u9b54\u9f99\u5e26\u8d70\u6c34\u679c\u7684\u888b\u5b50\uff0c\u795e\u5947\u7684\u6c34\u679c\u6389\u4e86\u4e0b\u6765\u4e3a\u80a5\u7279\u7559\u4e0b\u4e86\u5b9d\u8d35\u7684\u7ebf\u7d22\uff0c\u52c7\u6562\u7684\u80a5\u7279\u4ee5\u679c\u5b9e\u4f5c\u4e3a\u901a\u5411\u9b54\u9f99\u5821\u5792\u7684\u901a\u9053\uff0c\u6124\u6012\u7684\u8e0f\u4e0a\u4e86\u62ef\u6551\u7ef4\u5a1c\u7684\u9053\u8def\u3002",
        "CG2\u80a5\u7279\u548c\u7ef4\u5a1c\u662f\u751f\u6d3b\u5728\u9a6c\u91cc\u5361\u8bfa\u68ee\u6797\u91cc\u7684\u4e00\u53ea\u5feb\u4e50\u7684\u5c0f\u732a\u3002&\u4f46\u662f\u6709\u4e00\u5929\u72c2\u98ce\u5ffd\u964d\uff0c\u5728\u80a5\u7279\u51fa\u95e8\u7684\u65f6\u5019\uff0c\u4e00\u53ea\u9b54\u9f99\u7a81\u5982\u5176\u6765\u7684\u6293\u8d70\u4e86\u80a5\u7279\u7684\u5973\u53cb\u7ef4\u5a1c\uff0c\u8fd8\u62a2\u8d70\u4e86\u623f\u5b50\u91cc\u6240\u6709\u7684\u6c34\u679c\uff0c\u4f46\u662f\u7ec6\u5fc3\u7684\u7ef4\u5a1c\u54ac\u70c2\u4e86\u9b54\u9f99\u5e26\u8d70\u6c34\u679c\u7684\u888b\u5b50\uff0c\u795e\u5947\u7684\u6c34\u679c\u6389\u4e86\u4e0b\u6765\u4e3a\u80a5\u7279\u7559\u4e0b\u4e86\u5b9d\u8d35\u7684\u7ebf\u7d22.&\u6070\u5de7\u8fd9\u65f6\u80a5\u7279\u56de\u6765\uff0c\u80a5\u7279\u5728\u60ca\u8bb6\u9b54\u9f99\u4e3a\u4ec0\u4e48\u8981\u8fd9\u4e48\u505a\u7684\u60c5\u51b5\u4e0b\uff0c\u6765\u4e0d\u53ca\u7ec6\u60f3\u4e3a\u4e86\u7ef4\u5a1c\u7684\u5b89\u5168\u80a5\u7279\u8ffd\u4e86\u4e0a\u53bb\u2026\u2026",
        "CG33\u80a5\u7279\u548c\u7ef4\u5a1c\u662f\u751f\u6d3b\u5728\u9a6c\u91cc\u5361\u8bfa\u68ee\u6797\u91cc\u7684\u4e00\u53ea\u5feb\u4e50\u7684\u5c0f\u732a\u3002&\u4f46\u662f\u6709\u4e00\u5929\u72c2\u98ce\u5ffd\u964d\uff0c\u5728\u80a5\u7279\u51fa\u95e8\u7684\u65f6\u5019\uff0c\u4e00\u53ea\u9b54\u9f99\u7a81\u5982\u5176\u6765\u7684\u6293\u8d70\u4e86\u80a5\u7279\u7684\u5973\u53cb\u7ef4\u5a1c\uff0c\u8fd8\u62a2\u8d70\u4e86\u623f\u5b50\u91cc\u6240\u6709\u7684\u6c34\u679c\uff0c\u4f46\u662f\u7ec6\u5fc3\u7684\u7ef4\u5a1c\u54ac\u70c2\u4e86\u9b54\u9f99\u5e26\u8d70\u6c34\u679c\u7684\u888b\u5b50\uff0c\u795e\u5947\u7684\u6c34\u679c\u6389\u4e86\u4e0b\u6765\u4e3a\u80a5\u7279\u7559\u4e0b\u4e86\u5b9d\u8d35\u7684\u7ebf\u7d22.&\u6070\u5de7\u8fd9\u65f6\u80a5\u7279\u56de\u6765\uff0c\u80a5\u7279\u5728\u60ca\u8bb6\u9b54\u9f99\u4e3a\u4ec0\u4e48\u8981\u8fd9\u4e48\u505a\u7684\u60c5\u51b5\u4e0b\uff0c\u6765\u4e0d\u53ca\u7ec6\u60f3\u4e3a\u4e86\u7ef4\u5a1c\u7684\u5b89\u5168\u80a5\u7279\u8ffd\u4e86\u4e0a\u53bb\u2026\u2026"};
    /**
     * HIDDEN and SHOWING hold alpha at 0 and 255; FADING_IN and FADING_OUT move it by a step each
     * update.
     */
    private int phase = FADING_IN;
    private static final int HIDDEN = 0;
    private static final int SHOWING = 1;
    private static final int FADING_OUT = 2;
    private static final int FADING_IN = 3;
    /**
     * alpha is a gray level from 0 to 255, used for the page text colour.
     */
    private int alpha = 0;

    public final void setState(byte state) {
        StoryScreen.state = state;

        pageIndex = 0;
        // Each new scene restarts from the first page, fading in from alpha 0.
        setPhase(FADING_IN);

        if (continueIcon == null) {
            continueIcon = ImageLoader.loadImage("/cg/jixu.png");
        }

        switch (state) {
            case 0:
                // State 0 passes the whole text, "&" separators included, to the shared scroller
                // without splitting it.
                TextScroller.instance.setText(Fonts.font, storyTexts[0], textX, textY, textWidth, textHeight);
                break;
            case 1:
                // The text is split on "&" and wrapped to textWidth. paint draws one element of
                // the result at a time, chosen by pageIndex.
                pages = CommonUtil.wrapText(Fonts.font, storyTexts[1], "&", textWidth);
                break;
            case 2:
                pages = CommonUtil.wrapText(Fonts.font, storyTexts[2], "&", textWidth);
                break;
        }
    }

    public final void release() {
        continueIcon = null;
    }

    public final void onKey(int keyCode) {
        // Only key -7 has an effect. States 0, 100 and 101 leave at once. States 1 and 2 begin
        // fading out, but only from SHOWING, so a press during a fade is ignored.
        switch (state) {
            case 0:
                switch (keyCode) {
                    case -7:
                        leave();
                        break;
                    case -6:
                        break;
                    case -5:
                    case 53:
                        break;
                }
                break;

            case 1:
                switch (keyCode) {
                    case -7:
                        if (phase == SHOWING) {
                            setPhase(FADING_OUT);
                        }
                        break;
                    case -6:
                        break;
                    case -5:
                    case 53:
                        break;
                }
                break;

            case 2:
                switch (keyCode) {
                    case -7:
                        if (phase == SHOWING) {
                            setPhase(FADING_OUT);
                        }
                        break;
                    case -6:
                        break;
                    case -5:
                    case 53:
                        break;
                }
                break;

            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 100:
                switch (keyCode) {
                    case -7:
                        leave();
                        break;
                }
                break;
            case 101:
                switch (keyCode) {
                    case -7:
                        leave();
                        break;
                }
                break;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        // The whole 240x320 screen is cleared to black every frame.
        g.fillRect(0, 0, 240, 320);
        switch (state) {
            case 0:
                TextScroller.instance.paint(g);
                break;
            case 1:
            case 2:
                // The page fades from black to white and back with alpha.
                g.setColor(alpha << 16 | alpha << 8 | alpha);
                g.drawString(pages[pageIndex], textX, textY, Graphics.LEFT | Graphics.TOP);
                break;
            case 100:
                g.setColor(0xFFFFFF);
                g.drawString("游戏结束", 120, 160, Graphics.HCENTER | Graphics.TOP);
                break;
            case 101:
                g.setColor(0xFFFFFF);
                g.drawString("体验版结束", 120, 160, Graphics.HCENTER | Graphics.TOP);
                break;
        }

        // The icon is anchored by its bottom-right corner, 2 pixels inside the screen corner.
        g.drawImage(continueIcon, 238, 318, Graphics.RIGHT | Graphics.BOTTOM);

        // The fade overlay is drawn last so that it covers everything else.
        UiResources.drawFade(g);
    }

    public final void update() {
        switch (state) {
            case 0:
                if (TextScroller.instance.isFinished()) {
                    leave();
                }
                break;
            case 1:
                // Once a fade-out reaches HIDDEN, the next page fades in, or the scene leaves
                // after the last page. The phase switch below sets HIDDEN at the end of a frame,
                // so the page changes on the following update.
                if (phase == HIDDEN) {
                    if (pageIndex < pages.length - 1) {
                        setPhase(FADING_IN);
                        pageIndex++;
                    } else {
                        leave();
                    }
                }
                break;
            case 2:
                if (phase == HIDDEN) {
                    // This is the same advance rule as state 1, written with an early break.
                    if (pageIndex >= pages.length - 1) {
                        leave();
                        break;
                    }
                    setPhase(FADING_IN);
                    pageIndex++;
                }
                break;
        }
        // The fade step runs after the page logic on every update, whatever the state.
        switch (phase) {
            case HIDDEN:
                alpha = 0;
                break;
            case SHOWING:
                alpha = 0xFF;
                break;
            case FADING_OUT:
                // Starting from 255, 17 steps of 15 reach exactly 0.
                alpha -= 15;
                if (alpha <= 0) {
                    alpha = 0;
                    phase = HIDDEN;
                }
                break;
            case FADING_IN:
                // Starting from 0, 26 steps of 10 reach 260, which is clamped to 255.
                alpha += 10;
                if (alpha >= 255) {
                    alpha = 0xFF;
                    phase = SHOWING;
                }
                break;
        }
    }

    /**
     * Sets the phase together with its starting alpha: a fade-out starts fully lit at 255, and a
     * fade-in starts dark at 0.
     */
    private void setPhase(int phase) {
        this.phase = phase;

        switch (this.phase) {
            case HIDDEN:
                alpha = 0;
                break;
            case SHOWING:
                alpha = 0xFF;
                break;
            case FADING_OUT:
                alpha = 0xFF;
                break;
            case FADING_IN:
                alpha = 0;
                break;
        }
    }

    /**
     * Story states 0 to 2 switch to game state 2 with the current level. End states 100 and 101
     * switch to state 1 with -1, and states 3 to 6 do nothing.
     */
    private static void leave() {
        switch (state) {
            case 0:
                GameEvents.current.switchState(2, GameState.level);
                break;
            case 1:
                GameEvents.current.switchState(2, GameState.level);
                break;
            case 2:
                GameEvents.current.switchState(2, GameState.level);
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 100:
                GameEvents.current.switchState(1, -1);
                break;
            case 101:
                GameEvents.current.switchState(1, -1);
                break;
        }
    }
}
