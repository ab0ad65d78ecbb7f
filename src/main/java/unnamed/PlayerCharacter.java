/*
 * Tracks one player figure on a 240-wide playfield: its horizontal steering and glide, its
 * vertical rise-and-fall state machine, the timed power moves kept as flags and timers in
 * GameState, and the sprites that show them. load must run first, since it builds the particle
 * table, the sprites and, when hasPhantomPotion is set, the four-slot sidekick trail that
 * resetState, update and render then index. Each frame, the key handlers set steering flags, and
 * update moves the figure, ticks and ends timed moves, spawns effects through
 * GameManager.current.stage.effects and advances the body sprite. render then draws the layers in
 * a fixed order. performAction receives numbered gameplay events that change score, combo and
 * energy and start moves, while gameOver, actionState and actionFrames are static and so shared by
 * every instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ImageLoader;

public final class PlayerCharacter {
    /**
     * Shared by all instances. While it is true, onKeyPressed ignores presses and each update ends
     * by forcing state 16; load and resetState set it back to false.
     */
    public static boolean gameOver = false;
    /**
     * Starts at 20 on load and resetState. Besides timing the hand-off in state 16, it hides the
     * sidekick trail in render once it has gone below 0.
     */
    private int knockoutFrames = 20;
    /**
     * Static code of the last move started by performAction (3, 4, 5, 6, 8, 11 or 12), or -1 after
     * load and resetState.
     */
    public static int actionState = -1;
    /**
     * Horizontal position, kept within 0..240 by the wraparound in update; load and resetState
     * restart it at 120.
     */
    public int posX = 120;
    
    /**
     * Vertical position, with larger values lower on screen. Rising states clamp it to no less
     * than 160 and falling state 4 to no more than 170, the exact values that isAtRiseTop and
     * isAtFallBottom test.
     */
    public int posY = 200;
    /**
     * Held-key flags set by onKeyPressed and cleared by onKeyReleased; when both are set, update
     * steers left because it checks movingLeft first.
     */
    private boolean movingLeft = false;
    private boolean movingRight = false;
    /**
     * Per-update vertical speed of the current state: rising states subtract it from posY and
     * falling states add it. Being static, one value is shared by every instance and exposed
     * through getActionFrames.
     */
    private static int actionFrames = 0;
    /**
     * Sums the distance covered in state 2 and is zeroed whenever a rise, a slam or a spin starts.
     */
    private int actionCounter = 0;
    /**
     * Horizontal momentum: 8 or -8 while a direction key is held, then bled toward 0 by update
     * after release, so the figure glides to a stop.
     */
    private int velX = 0;
    /**
     * Body state read by the switch in update; change it only through setState so the body
     * animation follows. It starts at 0.
     */
    private byte state = 0;
    
    /**
     * bodySprite depends on roleIndex and is rebuilt on every load; the other four are built once
     * and kept until unload clears them.
     */
    private AnimSprite bodySprite;
    private AnimSprite chibangSprite;
    private AnimSprite feixieSprite;
    private AnimSprite tieqiuSprite;
    private AnimSprite huojianSprite;
    
    private Image bodyImage = null;
    private Image chibangImage = null;
    private Image feixieImage = null;
    private Image tieqiuImage = null;
    private Image huojianImage = null;
    
    /**
     * Eight rows for the particles drawn while busy; render reads column 1 as x, column 2 as y and
     * column 3 as the downward step per drawn frame.
     */
    private int[][] particles = null;
    /**
     * Recomputed by every update: true exactly while flash, fire or stun is active. Together with
     * visible it turns on the corner overlay and the falling particles in render.
     */
    public boolean busy = false;
    public boolean visible = true;
    
    /**
     * sdxSprite holds the corner overlay, whose eight animations render draws in two alternating
     * sets of four; xiaoguoImage covers the screen while blind is active.
     */
    private AnimSprite sdxSprite = null;
    private Image particleImage = null;
    private Image xiaoguoImage = null;
    /**
     * Four sidekick images, entry i loaded from hy<i>.png, created only by a load that runs with
     * hasPhantomPotion set.
     */
    private Image[] hyImages = null;
    /**
     * Four [x, y] slots: slot 0 follows the player, and on every third update each later slot
     * takes the position of the slot ahead of it.
     */
    private int[][] trailPos = null;
    /**
     * Vertical offset added at each trail shift, copied from actionFrames by the state machine. It
     * is positive while rising, so the sidekicks trail below the figure, and negative in state 4,
     * so they trail above.
     */
    private int trailStep = 0;

    /**
     * Builds everything a run needs and puts the figure at its start position. The body is
     * reloaded from roleIndex on every call, and an index that matches no case leaves the previous
     * bodySprite, or null on a first load, in place.
     */
    public final void load() {
        this.busy = false;
        this.visible = true;
        // Each particle gets a random x and starts at y 0, so after a load they all fall from the
        // top edge.
        this.particles = new int[8][5];
        
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i][0] = 0;
            this.particles[i][1] = CommonUtil.randomBelow(240);
            this.particles[i][2] = 0;
            this.particles[i][3] = CommonUtil.randomBelow(32) + 24;
            this.particles[i][4] = CommonUtil.randomBelow(4) + 1;
        }
        
        // Overlay assets are built once per instance; unload clears only sdxSprite, so the two
        // images persist across unload and load.
        if (this.sdxSprite == null) {
            this.sdxSprite = new AnimSprite("/ui/sdx.sprite", "/ui/sdx.png");
        }
        if (this.xiaoguoImage == null) {
            this.xiaoguoImage = ImageLoader.loadImage("/magic/klXiaoGuo.png");
        }
        if (this.particleImage == null) {
            this.particleImage = ImageLoader.loadImage("/magic/sdx.png");
        }
        
        // The body is the character chosen in the shop (roleIndex 0..3).
        switch (GameState.roleIndex) {
            case 0:
                this.bodyImage = ImageLoader.loadImage("/role/p1.png");
                this.bodySprite = new AnimSprite("/role/p1.sprite", this.bodyImage);
                this.setState((byte)0);
                break;
            case 1:
                this.bodyImage = ImageLoader.loadImage("/role/p3.png");
                this.bodySprite = new AnimSprite("/role/p3.sprite", this.bodyImage);
                this.setState((byte)0);
                break;
            case 2:
                this.bodyImage = ImageLoader.loadImage("/role/p2.png");
                this.bodySprite = new AnimSprite("/role/p2.sprite", this.bodyImage);
                this.setState((byte)0);
                break;
            case 3:
                this.bodyImage = ImageLoader.loadImage("/role/p4.png");
                this.bodySprite = new AnimSprite("/role/p4.sprite", this.bodyImage);
                this.setState((byte)0);
                break;
        }
        
        // Because unload nulls these sprites, a load after an unload rebuilds them; without an
        // unload they carry over from the previous run.
        if (this.chibangSprite == null) {
            this.chibangImage = ImageLoader.loadImage("/role/chibang.png");
            this.chibangSprite = new AnimSprite("/role/chibang.sprite", this.chibangImage);
        }
        if (this.feixieSprite == null) {
            this.feixieImage = ImageLoader.loadImage("/role/feixie.png");
            this.feixieSprite = new AnimSprite("/role/feixie.sprite", this.feixieImage);
        }
        if (this.huojianSprite == null) {
            this.huojianImage = ImageLoader.loadImage("/role/huojian.png");
            this.huojianSprite = new AnimSprite("/role/huojian.sprite", this.huojianImage);
        }
        if (this.tieqiuSprite == null) {
            this.tieqiuImage = ImageLoader.loadImage("/role/tieqiu.png");
            this.tieqiuSprite = new AnimSprite("/role/tieqiu.sprite", this.tieqiuImage);
        }
        
        // Mirrors the start values in resetState, so a run started either way begins from the same
        // numbers only while the two lists match.
        gameOver = false;
        this.knockoutFrames = 20;
        actionState = -1;
        this.posX = 120;
        this.movingLeft = false;
        this.movingRight = false;
        actionFrames = 0;
        this.actionCounter = 0;
        this.velX = 0;
        
        // Difficulty 0 starts the figure lower on screen, at 280; every other value starts it at
        // 200.
        switch (GameState.difficulty) {
            case 0:
                this.posY = 280;
                break;
            default:
                this.posY = 200;
                break;
        }
        
        // Sidekick images and trail slots are created once, and only when hasPhantomPotion is set at
        // load time. resetState and render index them whenever the flag is set.
        if (!GameState.hasPhantomPotion || this.hyImages != null) {
            return;
        }
        this.hyImages = new Image[4];
        this.trailPos = new int[4][2];
        
        for (int i = 0; i < this.hyImages.length; i++) {
            this.hyImages[i] = ImageLoader.loadImage("/shop/hy" + i + ".png");
            this.trailPos[i][0] = this.posX;
            this.trailPos[i][1] = this.posY;
        }
    }

    /**
     * Restores the start-of-run values without reloading assets. Needs a prior load, because
     * particles and, when hasPhantomPotion is set, trailPos must already exist.
     */
    public final void resetState() {
        this.busy = false;
        this.visible = true;
        
        // Particles are rerolled exactly as in load, so each run starts them at the top with fresh
        // x positions.
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i][0] = 0;
            this.particles[i][1] = CommonUtil.randomBelow(240);
            this.particles[i][2] = 0;
            this.particles[i][3] = CommonUtil.randomBelow(32) + 24;
            this.particles[i][4] = CommonUtil.randomBelow(4) + 1;
        }
        
        // setState returns early when the state is already 0, so the body animation is only reset
        // when the figure was in another state.
        this.setState((byte)0);
        gameOver = false;
        this.knockoutFrames = 20;
        actionState = -1;
        this.posX = 120;
        this.movingLeft = false;
        this.movingRight = false;
        actionFrames = 0;
        this.actionCounter = 0;
        this.velX = 0;
        
        switch (GameState.difficulty) {
            case 0:
                this.posY = 280;
                break;
            default:
                this.posY = 200;
                break;
        }
        
        // Collapsing every slot onto the start position keeps sidekicks from being drawn where the
        // previous run left them.
        if (GameState.hasPhantomPotion) {
            for (int i = 0; i < this.hyImages.length; i++) {
                this.trailPos[i][0] = this.posX;
                this.trailPos[i][1] = this.posY;
            }
        }
    }

    /**
     * Releases both codes of each direction, the digit keys 4 and 6 (character codes 52 and 54)
     * and the negative codes -3 and -4, so no steering flag stays set. performAction calls it
     * after starting most moves.
     */
    public final void releaseKeys() {
        this.onKeyReleased(52);
        this.onKeyReleased(54);
        this.onKeyReleased(-3);
        this.onKeyReleased(-4);
    }

    /**
     * Drops the sprite and image references. particleImage, xiaoguoImage, hyImages and the
     * particle table are kept. render and update use several of the nulled sprites without a null
     * check whenever their flags are on, so load must run again before either is called.
     */
    public final void unload() {
        this.bodyImage = null;
        this.chibangImage = null;
        this.feixieImage = null;
        this.tieqiuImage = null;
        this.huojianImage = null;
        this.bodySprite = null;
        this.chibangSprite = null;
        this.feixieSprite = null;
        this.tieqiuSprite = null;
        this.huojianSprite = null;
        this.sdxSprite = null;
    }

    /**
     * Presses are ignored once gameOver is set. The special fires on -5, '*' (42) or '5' (53);
     * steering uses the same codes as releaseKeys.
     */
    public final void onKeyPressed(int keyCode) {
        if (gameOver) {
            return;
        }
        
        switch (keyCode) {
            case -5:
            case 42:
            case 53:
                // The special needs a full meter. It cancels every other timed move, starts the
                // flash rise in state 5 at speed 36 and spends all the energy, so a second press
                // does nothing until performAction refills the meter.
                if (GameState.energy >= 100) {
                    clearPlayerFlags();
                    this.setState((byte)5);
                    GameState.flashActive = true;
                    GameState.flashTimer = 0;
                    actionFrames = 36;
                    GameState.energy = 0;
                }
                break;
            case -4:
            case 54:
                this.movingRight = true;
                this.velX = 0;
                break;
            case -3:
            case 52:
                this.movingLeft = true;
                this.velX = 0;
                break;
        }
    }

    /**
     * Not gated by gameOver, so a key held when the run ends can still be let go.
     */
    public final void onKeyReleased(int keyCode) {
        switch (keyCode) {
            case -4:
            case 54:
                this.movingRight = false;
                break;
            case -3:
            case 52:
                this.movingLeft = false;
                break;
        }
    }

    /**
     * Draw order sets the layering: huojianSprite first, then wings, the sidekick trail, the body,
     * feixieSprite, the iron ball, the blind image and, on top, the busy overlay. Accessory
     * sprites advance their frame here, once per draw, while the body advances in update.
     */
    public final void render(Graphics g) {
        int y = this.posY;
        int drawX = this.posX;
        
        if (GameState.fireActive) {
            this.huojianSprite.draw(g, drawX, y);
            this.huojianSprite.nextFrame();
        }
        
        // The wing sprite shows only during the fall in state 4, so it disappears during rises
        // even while wings stay active.
        if (GameState.wingsActive && 4 == this.state) {
            this.chibangSprite.draw(g, drawX, y);
            this.chibangSprite.nextFrame();
        }
        
        if (this.bodySprite != null) {
            // Sidekick trail is hidden while a special move animation plays
            if (GameState.hasPhantomPotion && this.knockoutFrames >= 0 && 
                this.state != 18 && this.state != 19 && this.state != 17 && 
                this.state != 13 && this.state != 6 && this.state != 5) {
                // The condition also hides the trail once knockoutFrames has dropped below 0 in
                // state 16.
                for (int i = 0; i < this.trailPos.length; i++) {
                    // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so each slot marks the
                    // bottom centre of its image.
                    g.drawImage(this.hyImages[i], this.trailPos[i][0], this.trailPos[i][1], 33);
                }
            }
            this.bodySprite.draw(g, this.posX, this.posY);
        }
        
        // Drawn twice, 7 pixels either side of the body anchor and 12 below it, only during the
        // state 2 rise; a single nextFrame keeps both copies on the same frame.
        if ((GameState.spinActive || GameState.hasRocketShoes) && 2 == this.state) {
            this.feixieSprite.draw(g, drawX - 7, y + 12);
            this.feixieSprite.draw(g, drawX + 7, y + 12);
            this.feixieSprite.nextFrame();
        }
        
        // The iron ball is drawn over the body in every state while its flag is on.
        if (GameState.ironBallActive) {
            this.tieqiuSprite.draw(g, drawX, y);
            this.tieqiuSprite.nextFrame();
        }
        
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the image is placed with its corner at the
        // screen origin.
        if (GameState.blindActive) {
            g.drawImage(this.xiaoguoImage, 0, 0, 20);
        }
        
        // The overlay sets swap every two frames: animations 0-3 while Fonts.frame % 4 is 0 or 1,
        // animations 4-7 otherwise, each drawn at one of the points (0,320), (0,0), (240,0) and
        // (240,320).
        if (this.visible && this.busy) {
            if (Fonts.frame % 4 < 2) {
                this.sdxSprite.setAnimation(0);
                this.sdxSprite.draw(g, 0, 320);
                this.sdxSprite.setAnimation(1);
                this.sdxSprite.draw(g, 0, 0);
                this.sdxSprite.setAnimation(2);
                this.sdxSprite.draw(g, 240, 0);
                this.sdxSprite.setAnimation(3);
                this.sdxSprite.draw(g, 240, 320);
            } else {
                this.sdxSprite.setAnimation(4);
                this.sdxSprite.draw(g, 0, 320);
                this.sdxSprite.setAnimation(5);
                this.sdxSprite.draw(g, 0, 0);
                this.sdxSprite.setAnimation(6);
                this.sdxSprite.draw(g, 240, 0);
                this.sdxSprite.setAnimation(7);
                this.sdxSprite.draw(g, 240, 320);
            }
            
            // Particles move here rather than in update, so their step applies per drawn frame;
            // anchor 36 is Graphics.BOTTOM | Graphics.LEFT.
            for (int i = 0; i < this.particles.length; i++) {
                g.drawImage(this.particleImage, this.particles[i][1], this.particles[i][2], 36);
                this.particles[i][2] += this.particles[i][3];
                // Once a particle passes y 420, it restarts at the top with a new x and step, so
                // the eight rows keep looping while the overlay is on.
                if (this.particles[i][2] > 420) {
                    this.particles[i][1] = CommonUtil.randomBelow(240);
                    this.particles[i][2] = 0;
                    this.particles[i][3] = CommonUtil.randomBelow(32) + 24;
                    this.particles[i][4] = CommonUtil.randomBelow(4) + 1;
                }
            }
        }
    }

    /**
     * Advances one frame in a fixed order: steering and glide, wraparound, the busy flag, the end
     * of spin or dash, the per-frame effects of flash, fire, stun and slam, the end of wings,
     * blind or iron ball, then one step of the body state machine, the body animation, the trail
     * shift and the gameOver check. A frame that ends spin or dash skips everything from the
     * effects through the state step.
     */
    public final void update() {
        if (this.movingLeft) {
            this.posX = this.posX - 8;
            this.velX = -8;
        } else if (this.movingRight) {
            this.posX = this.posX + 8;
            this.velX = 8;
        }
        
        // During the glide after release, velX is added on every update but moves 2 toward 0 only
        // on even frames. Example: after holding right, with the first glide update on an odd
        // frame, the figure moves 8, 8, 6, 6, 4, 4, 2 and 2 pixels, 40 in all.
        if (!this.movingLeft && !this.movingRight) {
            if (this.velX > 0) {
                this.posX += this.velX;
                if (Fonts.frame % 2 == 0) {
                    this.velX -= 2;
                    if (this.velX < 0) {
                        this.velX = 0;
                    }
                }
            } else if (this.velX < 0) {
                this.posX += this.velX;
                if (Fonts.frame % 2 == 0) {
                    this.velX += 2;
                    if (this.velX > 0) {
                        this.velX = 0;
                    }
                }
            } else {
                this.velX = 0;
            }
        }
        
        // Wraps to the far edge: from 236, a step of 8 reaches 244, which becomes 0, and -4
        // becomes 240.
        if (this.posX < 0) {
            this.posX = 240;
        } else if (this.posX > 240) {
            this.posX = 0;
        }
        
        // busy covers only flash, fire and stun, not the slam or the other timed moves.
        if (GameState.flashActive || GameState.fireActive || GameState.stunActive) {
            this.busy = true;
        } else {
            this.busy = false;
        }
        
        // Timers are post-incremented before the comparison, so spin ends on its 200th update and
        // dash on its 332nd. Ending either calls startRise, which only takes effect when no
        // blocking move is active.
        if (GameState.spinActive && GameState.spinTimer++ > 198) {
            GameState.spinActive = false;
            this.startRise();
        } else if (GameState.dashActive && GameState.dashTimer++ > 330) {
            GameState.dashActive = false;
            this.startRise();
        } else {
            if (GameState.flashActive) {
                if (GameState.flashTimer++ > GameState.flashDuration) {
                    GameState.flashActive = false;
                }
                
                // Effect density shrinks as the flash nears its end: 10 spawns while 20 or more
                // frames remain, then 6, 4, and 3 in the last 5. remainingTime goes negative on
                // the final frames, which still falls in the "< 5" band.
                int remainingTime = GameState.flashDuration - GameState.flashTimer;
                
                if (remainingTime < 5) {
                    for (int i = 0; i <= 0; i++) {
                        GameManager.current.stage.effects.spawn((byte)1, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY - 20);
                    }
                } else if (remainingTime < 10) {
                    for (int i = 0; i < 2; i++) {
                        GameManager.current.stage.effects.spawn((byte)1, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY - 20);
                    }
                } else if (remainingTime < 20) {
                    for (int i = 0; i < 3; i++) {
                        GameManager.current.stage.effects.spawn((byte)1, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY - 20);
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        GameManager.current.stage.effects.spawn((byte)1, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY - 20);
                    }
                }
            }
            
            // Fire ends on its 200th update but still spawns its five effects that frame, at the
            // figure's own position rather than 20 above it.
            if (GameState.fireActive) {
                if (GameState.fireTimer++ > 198) {
                    GameState.fireActive = false;
                }
                GameManager.current.stage.effects.spawn((byte)1, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)1, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)2, this.posX, this.posY);
            }
            
            if (GameState.stunActive) {
                if (GameState.stunTimer++ > 99) {
                    GameState.stunActive = false;
                }
                
                // Stun uses a fixed length of 99 here, matching its end check, with the same
                // spawn bands as the flash but 2 in the last 5: 10/6/4/2.
                int remainingTime = 99 - GameState.stunTimer;
                
                if (remainingTime < 5) {
                    for (int i = 0; i <= 0; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                } else if (remainingTime < 10) {
                    for (int i = 0; i < 2; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                } else if (remainingTime < 20) {
                    for (int i = 0; i < 3; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                }
            }
            
            // Slam uses a length of 33 with the stun bands, spawning 10, 6, 4 and then 2 effects
            // per update as slamTimer grows. startSlam zeroes slamTimer, so the first slam frames
            // spawn 10.
            if (GameState.slamActive) {
                int slamRemaining = 33 - GameState.slamTimer;
                if (slamRemaining < 5) {
                    for (int i = 0; i <= 0; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                } else if (slamRemaining < 10) {
                    for (int i = 0; i < 2; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                } else if (slamRemaining < 20) {
                    for (int i = 0; i < 3; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                        GameManager.current.stage.effects.spawn((byte)4, this.posX, this.posY - 20);
                    }
                }
            }
            
            // Only one of wings, blind or iron ball can end per frame, and ending one skips the state
            // switch for that frame. Effects checked later keep ticking only while the earlier ones
            // are inactive.
            if (GameState.wingsActive && GameState.wingsTimer++ > 495) {
                // Because of the post-increment, wings end on their 497th update, blind on its
                // 332nd and the iron ball on its 266th.
                GameState.wingsActive = false;
                this.startRise();
            } else if (GameState.blindActive && GameState.blindTimer++ > 330) {
                GameState.blindActive = false;
                this.startRise();
            } else if (GameState.ironBallActive && GameState.ironBallTimer++ > 264) {
                GameState.ironBallActive = false;
                this.startRise();
            } else {
                switch (this.state) {
                    // Rising phase. It climbs by actionFrames per update and stops at 160. The
                    // speed drops on even frames only: by 1 while spin or the rocket shoes are active, else
                    // by 2. Example: from 18 without spin it goes 16, 14, ... 2, 0, and state 3
                    // starts on the next even frame once the speed is 1 or less.
                    case 2:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        this.actionCounter += actionFrames;
                        
                        if (GameState.spinActive || GameState.hasRocketShoes) {
                            if (Fonts.frame % 2 == 0) {
                                if (actionFrames > 1) {
                                    actionFrames--;
                                } else {
                                    this.setState((byte)3);
                                }
                            }
                        } else if (Fonts.frame % 2 == 0) {
                            if (actionFrames > 1) {
                                actionFrames -= 2;
                            } else {
                                this.setState((byte)3);
                            }
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    // Holds position until the body animation chosen by setState reaches its last
                    // frame, then starts the fall in state 4 from speed 0.
                    case 3:
                        if (this.bodySprite.getFrame() >= this.bodySprite.getFrameCount() - 1) {
                            this.setState((byte)4);
                            actionFrames = 0;
                        }
                        this.trailStep = actionFrames;
                        break;
                        
                    // Falling phase. It drops by actionFrames per update and stops at 170. The
                    // speed grows by 1 per update up to 18, or by 3 with the iron ball. Wings pin
                    // the speed to 2 each frame before the shared step, so with wings alone it
                    // settles at 3 after the increment.
                    case 4:
                        if (GameState.wingsActive) {
                            actionFrames = 2;
                            this.posY += actionFrames;
                            if (this.posY > 170) {
                                this.posY = 170;
                            }
                        }
                        
                        if (GameState.ironBallActive) {
                            this.posY += actionFrames;
                            if (this.posY > 170) {
                                this.posY = 170;
                            }
                            if (actionFrames < 18) {
                                actionFrames += 3;
                            }
                        } else {
                            this.posY += actionFrames;
                            if (this.posY > 170) {
                                this.posY = 170;
                            }
                            if (actionFrames < 18) {
                                actionFrames++;
                            }
                        }
                        
                        this.trailStep = -actionFrames;
                        break;
                        
                    // Flash rise: the speed of 36 from onKeyPressed carries posY to 160, where it
                    // stays. Slowing starts once flashTimer reaches (flashDuration / 6) * 4, since
                    // / binds tighter than <<. After that the speed loses 1 every fourth frame, or
                    // every even frame in the last 36 frames of the flash, and never drops below
                    // 1. Example: a duration of 120 gives 80, with the faster slowdown from timer
                    // 85. After the flash ends, startRise takes over.
                    case 5:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (GameState.flashActive) {
                            if (actionFrames > 1) {
                                int flashCheckTime = GameState.flashDuration / 6 << 2;
                                if (GameState.flashTimer >= flashCheckTime) {
                                    if (GameState.flashTimer > GameState.flashDuration - 36) {
                                        if (Fonts.frame % 2 == 0) {
                                            actionFrames--;
                                        }
                                    } else if (Fonts.frame % 4 == 0) {
                                        actionFrames--;
                                    }
                                }
                            }
                        } else {
                            this.startRise();
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    // Fire rise: the speed of 36 from performAction holds while fire lasts. After
                    // fire ends, the speed drops by 1 per update down to 1, then state 3 starts.
                    // State 13 follows the same pattern for stun.
                    case 6:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (!GameState.fireActive) {
                            if (actionFrames > 1) {
                                actionFrames--;
                            } else {
                                this.setState((byte)3);
                            }
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    // States 7 and 8 hold their speed until spinTimer passes 198 or dashTimer
                    // passes 330, then slow by 1 per update into state 3.
                    case 7:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (GameState.spinTimer > 198) {
                            if (actionFrames > 1) {
                                actionFrames--;
                            } else {
                                this.setState((byte)3);
                            }
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    case 8:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (GameState.dashTimer > 330) {
                            if (actionFrames > 1) {
                                actionFrames--;
                            } else {
                                this.setState((byte)3);
                            }
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    case 13:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (!GameState.stunActive) {
                            if (actionFrames > 1) {
                                actionFrames--;
                            } else {
                                this.setState((byte)3);
                            }
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    // Like state 3, states 14 and 15 wait for their body animation (5, set in
                    // setState) to finish and then fall from speed 0.
                    case 14:
                        if (this.bodySprite.getFrame() >= this.bodySprite.getFrameCount() - 1) {
                            this.setState((byte)4);
                            actionFrames = 0;
                        }
                        this.trailStep = actionFrames;
                        break;
                        
                    case 15:
                        if (this.bodySprite.getFrame() >= this.bodySprite.getFrameCount() - 1) {
                            this.setState((byte)4);
                            actionFrames = 0;
                        }
                        this.trailStep = actionFrames;
                        break;
                        
                    // Knocked-out fall. The player drops 12 per update with no clamp, and
                    // knockoutFrames counts down each frame. From 20 the check first sees -1 on the 22nd update
                    // and switches the game manager to state 7. Because the state does not change,
                    // this repeats on every later update.
                    case 16:
                        this.posY += 12;
                        if (this.knockoutFrames-- < 0) {
                            GameManager.setState((byte)7);
                            System.out.println("游戏失败跳转");
                        }
                        this.trailStep = -actionFrames;
                        break;
                        
                    case 17:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        // slamTimer only advances while the player is in state 17. Below 22 the
                        // speed stays at the 27 set by startSlam. From 22 on it drops by 2 on even
                        // frames, e.g. 27, 25, ... 1. The slam ends when the speed is 1 or less,
                        // and startRise then puts the player in the rising phase.
                        if (GameState.slamActive) {
                            GameState.slamTimer++;
                            
                            if (GameState.slamTimer >= 11) {
                                if (GameState.slamTimer >= 22) {
                                    if (GameState.slamTimer < 33) {
                                        if (Fonts.frame % 2 == 0) {
                                            if (actionFrames > 1) {
                                                actionFrames -= 2;
                                            } else {
                                                GameState.slamActive = false;
                                                this.startRise();
                                            }
                                        }
                                    } else if (Fonts.frame % 2 == 0) {
                                        if (actionFrames > 1) {
                                            actionFrames -= 2;
                                        } else {
                                            GameState.slamActive = false;
                                            this.startRise();
                                        }
                                    }
                                }
                            }
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    // Dash sequence: performAction starts state 18 at speed 9. When its animation
                    // finishes, the figure switches to state 19 and keeps rising, pinned at 160.
                    // Once dashTimer passes 317, 14 updates before the dash ends, state 20 plays
                    // until the dash is off or its animation finishes, and then state 3 follows.
                    case 18:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (this.bodySprite.getFrame() >= this.bodySprite.getFrameCount() - 1) {
                            this.setState((byte)19);
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    case 19:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (GameState.dashTimer > 317) {
                            this.setState((byte)20);
                        }
                        
                        this.trailStep = actionFrames;
                        break;
                        
                    // State 20 does not update trailStep, so the trail keeps the offset left by
                    // state 19.
                    case 20:
                        this.posY -= actionFrames;
                        if (this.posY < 160) {
                            this.posY = 160;
                        }
                        
                        if (!GameState.dashActive || this.bodySprite.getFrame() >= this.bodySprite.getFrameCount() - 1) {
                            this.setState((byte)3);
                        }
                        break;
                }
            }
        }
        
        // The body advances after the state step, so the last-frame checks in states 3, 14, 15, 18
        // and 20 see the frame that was last drawn.
        if (this.bodySprite != null) {
            this.bodySprite.nextFrame();
        }
        
        // Every third frame each sidekick moves into the slot ahead of it
        if (GameState.hasPhantomPotion && Fonts.frame % 3 == 0) {
            // The shift runs from the back, so each slot copies the old value of the slot ahead.
            // Example: rising at speed 10 with posY 160, slot 0 becomes 170, and slot 1 gets the
            // old slot 0 value plus 10.
            this.trailPos[3][0] = this.trailPos[2][0];
            this.trailPos[3][1] = this.trailPos[2][1] + this.trailStep;
            this.trailPos[2][0] = this.trailPos[1][0];
            this.trailPos[2][1] = this.trailPos[1][1] + this.trailStep;
            this.trailPos[1][0] = this.trailPos[0][0];
            this.trailPos[1][1] = this.trailPos[0][1] + this.trailStep;
            this.trailPos[0][0] = this.posX;
            this.trailPos[0][1] = this.posY + this.trailStep;
        }
        
        // Runs on every update while gameOver is set; setState ignores a repeat, so the combo
        // payout of state 16 happens only once.
        if (gameOver) {
            this.setState((byte)16);
        }
    }

    /**
     * Returns early on the same state, so re-entering a state neither restarts its animation nor
     * repeats entry work such as the state 16 payout. Every rising move shares animation 3, and
     * states without a case here keep the current animation.
     */
    private void setState(byte newState) {
        if (this.state == newState) {
            return;
        }
        
        this.state = newState;
        
        switch (this.state) {
            case 0:
                this.bodySprite.setAnimation(0);
                break;
            case 1:
                this.bodySprite.setAnimation(1);
                break;
            case 2:
                this.bodySprite.setAnimation(3);
                break;
            case 3:
                this.bodySprite.setAnimation(2);
                break;
            case 4:
                this.bodySprite.setAnimation(4);
                break;
            case 5:
                this.bodySprite.setAnimation(3);
                break;
            case 6:
                this.bodySprite.setAnimation(3);
                break;
            case 7:
                this.bodySprite.setAnimation(3);
                break;
            case 8:
                this.bodySprite.setAnimation(3);
                break;
            case 9:
                this.bodySprite.setAnimation(4);
                break;
            case 13:
                this.bodySprite.setAnimation(3);
                break;
            case 14:
                this.bodySprite.setAnimation(5);
                break;
            case 15:
                this.bodySprite.setAnimation(5);
                break;
            // Entering the knockout state closes an open combo, paying comboValue out
            // as bonus score (pendingScore) and clearing the counters.
            case 16:
                this.bodySprite.setAnimation(5);
                if (GameState.comboReady) {
                    GameState.comboReady = false;
                    GameState.comboHits = 0;
                    GameState.pendingScore = GameState.comboValue;
                    GameState.comboValue = 0;
                }
                break;
            case 17:
                this.bodySprite.setAnimation(3);
                break;
            case 18:
                this.bodySprite.setAnimation(6);
                break;
            case 19:
                this.bodySprite.setAnimation(8);
                break;
            case 20:
                this.bodySprite.setAnimation(7);
                break;
        }
    }

    /**
     * Enters state 2 at speed 18 only when no slam, dash, flash, fire or stun is active; wings,
     * spin, blind and the iron ball do not block it. Calling it during a state 2 rise resets the
     * speed to 18 without restarting the animation.
     */
    private void startRise() {
        if (!GameState.slamActive && !GameState.dashActive && !GameState.flashActive && !GameState.fireActive && !GameState.stunActive) {
            this.setState((byte)2);
            actionFrames = 18;
            this.actionCounter = 0;
        }
    }

    /**
     * Public entry to the slam. Unlike the performAction moves, it neither checks nor clears other
     * timed moves before setting state 17 at speed 27.
     */
    public final void startSlam() {
        this.setState((byte)17);
        actionFrames = 27;
        this.actionCounter = 0;
        GameState.slamActive = true;
        GameState.slamTimer = 0;
    }

    /**
     * Stops every timed move and zeroes its timer, the slam included. It leaves the combo fields
     * untouched.
     */
    private static void clearPlayerFlags() {
        GameState.slamActive = false;
        GameState.slamTimer = 0;
        GameState.wingsActive = false;
        GameState.wingsTimer = 0;
        GameState.spinActive = false;
        GameState.spinTimer = 0;
        GameState.fireActive = false;
        GameState.fireTimer = 0;
        GameState.blindActive = false;
        GameState.blindTimer = 0;
        GameState.dashActive = false;
        GameState.dashTimer = 0;
        GameState.flashActive = false;
        GameState.flashTimer = 0;
        GameState.ironBallActive = false;
        GameState.ironBallTimer = 0;
        GameState.stunActive = false;
        GameState.stunTimer = 0;
    }

    /**
     * Static, so it reports the speed most recently written by any instance.
     */
    public static int getActionFrames() {
        return actionFrames;
    }

    /**
     * These checks rely on the exact clamp values 160 (top of the rise) and 170 (bottom of
     * the fall). Any other height returns false for both.
     */
    public final boolean isAtRiseTop() {
        return this.posY == 160;
    }

    public final boolean isAtFallBottom() {
        return this.posY == 170;
    }

    /**
     * Applies a numbered gameplay event. Codes 0-2 score a hit, 7 and 9 react without starting a
     * timed move, 3, 4, 5, 6, 8, 11 and 12 start timed moves, and 13 and 14 play a one-shot body
     * animation before a fall. Code 10 and any others do nothing. Every move code is refused while
     * slam, fire, flash or stun runs, and most accepted moves cancel the others through
     * clearPlayerFlags.
     */
    public final void performAction(int action) {
        switch (action) {
            // Codes 0, 1 and 2 run identical code: add scoreStep, grow the combo by 2, add 1
            // energy up to 100, count the hit and bounce into a rise. Example: energy 99 becomes
            // 100 and enables the special key, and at 100 it stays 100.
            case 0:
                GameState.score += GameState.scoreStep;
                if (GameState.comboReady) {
                    GameState.comboValue += 2;
                } else {
                    GameState.comboReady = true;
                    GameState.comboValue += 2;
                }
                if (++GameState.energy > 100) {
                    GameState.energy = 100;
                }
                GameState.comboCount++;
                if (!GameState.slamActive && !GameState.fireActive && !GameState.flashActive && !GameState.stunActive) {
                    this.startRise();
                }
                GameManager.current.stage.effects.spawn((byte)0, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)6, this.posX, this.posY);
                break;
            case 1:
                GameState.score += GameState.scoreStep;
                if (GameState.comboReady) {
                    GameState.comboValue += 2;
                } else {
                    GameState.comboReady = true;
                    GameState.comboValue += 2;
                }
                if (++GameState.energy > 100) {
                    GameState.energy = 100;
                }
                GameState.comboCount++;
                if (!GameState.slamActive && !GameState.fireActive && !GameState.flashActive && !GameState.stunActive) {
                    this.startRise();
                }
                GameManager.current.stage.effects.spawn((byte)0, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)6, this.posX, this.posY);
                break;
            case 2:
                GameState.score += GameState.scoreStep;
                if (GameState.comboReady) {
                    GameState.comboValue += 2;
                } else {
                    GameState.comboReady = true;
                    GameState.comboValue += 2;
                }
                if (++GameState.energy > 100) {
                    GameState.energy = 100;
                }
                GameState.comboCount++;
                if (!GameState.slamActive && !GameState.fireActive && !GameState.flashActive && !GameState.stunActive) {
                    this.startRise();
                }
                GameManager.current.stage.effects.spawn((byte)0, this.posX, this.posY);
                GameManager.current.stage.effects.spawn((byte)6, this.posX, this.posY);
                break;
            // Wings: the rise starts at once because startRise does not treat wings as blocking,
            // and the wing sprite appears on the fall that follows.
            case 3:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                GameState.wingsActive = true;
                GameState.wingsTimer = 0;
                actionState = 3;
                this.startRise();
                // A pending flag makes the first use of a move switch the game manager to state 8
                // and show that item's description once.
                if (GameState.pendingDrop) {
                    GameState.pendingDrop = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(3);
                }
                this.releaseKeys();
                break;
            // Dash skips startRise and goes straight to state 18 at speed 9; update then carries
            // it through states 19 and 20.
            case 4:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                this.setState((byte)18);
                GameState.dashActive = true;
                GameState.dashTimer = 0;
                actionFrames = 9;
                actionState = 4;
                if (GameState.pendingJump) {
                    GameState.pendingJump = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(4);
                }
                this.releaseKeys();
                break;
            // Spin keeps the normal state 2 rise but with the slower slowdown that the spin flag
            // selects there, and update ends it after 200 updates.
            case 5:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                GameState.spinActive = true;
                GameState.spinTimer = 0;
                this.actionCounter = 0;
                actionState = 5;
                this.startRise();
                if (GameState.pendingSpin) {
                    GameState.pendingSpin = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(5);
                }
                this.releaseKeys();
                break;
            // Fire starts state 6 at speed 36; while it lasts, update keeps busy set and render
            // draws huojianSprite.
            case 6:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                this.setState((byte)6);
                GameState.fireActive = true;
                GameState.fireTimer = 0;
                actionFrames = 36;
                actionState = 6;
                if (GameState.pendingDash) {
                    GameState.pendingDash = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(6);
                }
                this.releaseKeys();
                break;
            // Code 7 counts combo hits without cancelling moves. With comboReady set, the third
            // call moves comboValue into pendingScore, replacing any earlier value, and closes the
            // combo. Example: comboHits goes 0 to 1, 2, 3, and only 3 passes the > 2 test.
            case 7:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                if (GameState.comboReady) {
                    GameState.comboHits++;
                    if (GameState.comboHits > 2) {
                        GameState.comboReady = false;
                        GameState.comboHits = 0;
                        GameState.pendingScore = GameState.comboValue;
                        GameState.comboValue = 0;
                    }
                }
                // startRise does nothing during a dash, and the effect is also skipped while in
                // dash states 18 and 19.
                this.startRise();
                if (this.state != 18 && this.state != 19) {
                    GameManager.current.stage.effects.spawn((byte)3, this.posX, this.posY);
                }
                break;
            // Stun starts state 13 at speed 36 and, like fire, holds that speed until the stun
            // ends on its 101st update.
            case 8:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                this.setState((byte)13);
                GameState.stunActive = true;
                GameState.stunTimer = 0;
                actionFrames = 36;
                actionState = 8;
                if (GameState.pendingStun) {
                    GameState.pendingStun = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(8);
                }
                this.releaseKeys();
                break;
            case 9:
                // Unlike other actions, the effect at the end of this case is spawned even when a
                // long effect blocks the state change. The blind flags survive this action.
                if (!GameState.slamActive && !GameState.fireActive && !GameState.flashActive && !GameState.stunActive) {
                    if (!GameState.blindActive) {
                        clearPlayerFlags();
                    }
                    this.setState((byte)14);
                    actionFrames = 0;
                    if (GameState.comboReady) {
                        GameState.comboReady = false;
                        GameState.comboHits = 0;
                        GameState.pendingScore = GameState.comboValue;
                        GameState.comboValue = 0;
                    }
                }
                GameManager.current.stage.effects.spawn((byte)5, this.posX, this.posY);
                break;
            // The iron ball switches straight to the fall in state 4 without resetting
            // actionFrames, so the fall starts from whatever speed the previous state left, for
            // example 10 mid-rise.
            case 11:
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                GameState.ironBallActive = true;
                GameState.ironBallTimer = 0;
                this.setState((byte)4);
                actionState = 11;
                if (GameState.pendingSkillC) {
                    GameState.pendingSkillC = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(11);
                }
                this.releaseKeys();
                break;
            // Energy is added before the block check, so a refused code 12 still fills the meter
            // by 5; an accepted one starts blind and a rise.
            case 12:
                if ((GameState.energy += 5) > 100) {
                    GameState.energy = 100;
                }
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                GameState.blindActive = true;
                GameState.blindTimer = 0;
                actionState = 12;
                this.startRise();
                if (GameState.pendingSkillB) {
                    GameState.pendingSkillB = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(12);
                }
                this.releaseKeys();
                break;
            // Same order as code 12: the 8 energy is added even when the move is refused, and an
            // accepted move plays state 15 from speed 0.
            case 13:
                if ((GameState.energy += 8) > 100) {
                    GameState.energy = 100;
                }
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                clearPlayerFlags();
                this.setState((byte)15);
                actionFrames = 0;
                if (GameState.pendingSkillA) {
                    GameState.pendingSkillA = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(13);
                }
                this.releaseKeys();
                break;
            // Adds 10 energy even when refused. An accepted move closes any open combo into
            // pendingScore, then plays state 14 from speed 0.
            case 14:
                if ((GameState.energy += 10) > 100) {
                    GameState.energy = 100;
                }
                if (GameState.slamActive || GameState.fireActive || GameState.flashActive || GameState.stunActive) {
                    return;
                }
                if (GameState.comboReady) {
                    GameState.comboReady = false;
                    GameState.comboHits = 0;
                    GameState.pendingScore = GameState.comboValue;
                    GameState.comboValue = 0;
                }
                clearPlayerFlags();
                this.setState((byte)14);
                actionFrames = 0;
                if (GameState.pendingFinal) {
                    GameState.pendingFinal = false;
                    GameManager.setState((byte)8);
                    GameManager.current.overlay.showItem(14);
                }
                this.releaseKeys();
                break;
        }
    }
}
