/*
 * Draws the in-game HUD and runs the screens laid over play, branching on GameManager.state in
 * handleKey, handleKeyRelease, update and render. load fetches the images, the pause menu
 * (menuPanel) and the result screen (resultPanel), release drops them, and reset rearms the start
 * countdown for a new round. Popups shown through UiResources are closed with key 0, after which
 * update moves GameManager to the next state. The countdown is advanced inside render rather than
 * update, so its timing follows drawn frames. update also moves GameState.pendingScore into
 * GameState.score a chunk at a time, so the shown score counts up.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.ImageLoader;

public final class GameScreen {
    private Image itemFrame;
    private Image titleImage;
    private Image bonusIcon;
    /**
     * Static, so every instance shares it; load picks the file by GameState.level only when this
     * is null, so a new level gets its own icon only after release has cleared it.
     */
    private static Image fruitIcon;
    /**
     * Rebuilt from GameState.score on each HUD frame; the reset to "000" in load and reset is
     * overwritten on the next draw.
     */
    private String scoreText = "000";
    private Image menuBar;
    private Image rageFrame;
    private Image rageFill;
    private AnimSprite rageFullSprite;
    public PauseMenu menuPanel;
    public ResultScreen resultPanel;
    /**
     * Counts render calls made in state 9; every 13th call steps the countdown.
     */
    private int countdownTicks = 0;
    /**
     * The number being shown: 3, 2 and 1 pick a row of readyImages, 0 shows the start transition,
     * and -1 ends the countdown.
     */
    private int countdown = 3;
    /**
     * Column of readyImages for the current number; reset to 3 at each step, lowered once per
     * frame and held at 0.
     */
    private int countdownFrame = 3;
    private Image[][] readyImages = null; // Countdown images [number][frame]
    private Image startImage = null; // Start image shown when count reaches 0
    /**
     * Only this array's length is read (in showGoal), which limits the goal lookup to levels 0 to
     * 9.
     */
    private final int[] levelIds;
    /**
     * One goal text per level, indexed by GameState.level in showGoal.
     */
    private static String[] levelGoals = {"吃完300个水果就可以顺利过关了", "吃完350个水果就可以顺利过关了",
                                          "吃完400个水果就可以顺利过关了", "吃完500个水果就可以顺利过关了",
                                          "吃完600个水果就可以顺利过关了", "吃完700个水果就可以顺利过关了",
                                          "吃完800个水果就可以顺利过关了", "吃完900个水果就可以顺利过关了",
                                          "吃完999个水果就可以顺利过关了", "吃完1500个水果就可以顺利过关了"};
    private String[] goalLines = null;
    /**
     * Each row is {title, description}; showItem turns the player's action state into a row index.
     */
    private String[][] itemInfo = {
        {"飞鞋", "丘比特的火焰飞鞋，小猪获得后能跳跃的更高"},
        {"翅膀", "神奇的翅膀，小猪获得后可缓解下落速度"},
        {"气球", "可爱的气球能让小猪获得后变膨胀并且缓缓上升"},
        {"火箭", "为勇士而存在的火箭，小猪获得后立刻进行愤怒冲刺。"},
        {"药丸", "金光璀璨的幸运星，小猪获得后会立刻进行冲刺。"},
        {"骷髅药", "毒药系列，小猪获得后会眼前一片漆黑。"},
        {"飞鸟", "攸瞳之鸟，眼睛很大，撞上后会立刻下坠。"},
        {"平台", "天界工匠们雕琢出的台阶，可以原地跳跃。"},
        {"闪电", "宙斯偶尔打喷嚏时会喷出闪电，威力惊人，碰到后立刻死亡。"},
        {"铁球", "沉重的铁球，小猪获得后会增快下坠的速度。"}
    };
    private String itemTitle = null;
    private String[] itemLines = null;
    private String hintTitle = "系统提示：";

    /**
     * One entry per level, indexed by GameState.level in showHint; all ten hold the same text.
     */
    private String[] rageHints = new String[]{
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放", 
        "愤怒冲刺已解锁，愤怒值为满后按5键释放"
    };

    GameScreen() {
        levelIds = new int[]{0, 1, 2, 10, 11, 12, 20, 21, 22, 30};
    }

    /**
     * Drops the HUD images and releases both child panels, so load must run again before render or
     * reset use them.
     */
    public final void release() {
        this.itemFrame = null;
        
        this.titleImage = null;
        this.menuBar = null;
        if (this.menuPanel != null) {
            this.menuPanel.releaseImages();
            this.menuPanel = null;
        }
        if (this.resultPanel != null) {
            this.resultPanel.release();
            this.resultPanel = null;
        }
        this.readyImages = null;
        this.rageFrame = null;
        this.rageFill = null;
        this.rageFullSprite = null;
        fruitIcon = null;
        this.bonusIcon = null;
    }

    /**
     * Images guarded by a null check are loaded once and kept across calls; the panels are reused
     * but still told to load their images each time.
     */
    public final void load() {
        this.countdown = 3;
        this.scoreText = "000";
        this.countdownTicks = 0;

        if (this.itemFrame == null) {
            this.itemFrame = ImageLoader.loadImage("/ui/kuang.png");
        }
        if (this.titleImage == null) {
            this.titleImage = ImageLoader.loadImage("/ui/chenghao.png");
        }
        if (this.menuBar == null) {
            this.menuBar = ImageLoader.loadImage("/ui/menu.png");
        }
        // These three are reloaded on every call, unlike the null-guarded images around them.
        this.rageFrame = ImageLoader.loadImage("/ui/fnK.png");
        this.rageFill = ImageLoader.loadImage("/ui/fnI.png");
        this.rageFullSprite = new AnimSprite("/ui/fn_spx.sprite", "/ui/fn_spx.png");
        if (this.readyImages == null) {
            this.readyImages = new Image[3][4];
            for (int count = 0; count < 3; count++) {
                for (int frame = 0; frame < 4; frame++) {
                    // The file number is (count + 1) * 10 + frame; for example count 2, frame 3
                    // gives "/ui/ready33.png", the image drawn when the countdown shows 3 and
                    // countdownFrame is 3.
                    this.readyImages[count][frame] = ImageLoader.loadImage(new StringBuffer("/ui/ready").append((count + 1) * 10 + frame).append(".png").toString());
                }
            }
        }
        if (this.startImage == null) {
            this.startImage = ImageLoader.loadImage("/ui/start.png");
        }
        if (this.menuPanel == null) {
            this.menuPanel = new PauseMenu();
        }
        this.menuPanel.loadImages();
        if (this.resultPanel == null) {
            this.resultPanel = new ResultScreen();
        }
        this.resultPanel.load();
        if (fruitIcon == null) {
            fruitIcon = ImageLoader.loadImage(new StringBuffer("/ui/fruit_").append(GameState.level).append(".png").toString());
        }
        if (this.bonusIcon == null) {
            this.bonusIcon = ImageLoader.loadImage("/ui/jl.png");
        }
    }

    /**
     * Needs load to have run first; menuPanel and resultPanel are used without a null check.
     */
    public final void reset() {
        this.countdown = 3;
        this.scoreText = "000";
        this.countdownTicks = 0;
        this.menuPanel.reset();
        this.resultPanel.initWin();
    }

    /**
     * Wraps the current level's hint to a width of 204 with the "&" argument and opens it as a
     * popup under hintTitle.
     */
    public final void showHint() {
        UiResources.showPopup(this.hintTitle, CommonUtil.wrapText(Fonts.font, this.rageHints[GameState.level], "&", 204));
    }

    public final void showGoal() {
        // Stops at the index equal to the level, so levels 0 to 9 use levelGoals[level].
        for (int i = 0; i < this.levelIds.length; i++) {
            if (i == GameState.level) {
                this.goalLines = CommonUtil.wrapText(Fonts.font, levelGoals[i], "&", 204);
                break;
            }
        }
        // For a level outside 0 to 9 the loop sets nothing, and the popup gets the previous
        // goalLines, which is null before any match.
        UiResources.showPopup("关卡目标", this.goalLines);
    }

    /**
     * Maps the player's action state to an itemInfo row; for example state 11 opens row 9 and
     * state 5 opens row 0.
     */
    public final void showItem(int actionState) {
        int index = 0;
        switch (actionState) {
            case 3:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            case 5:
                index = 0;
                break;
            case 6:
                index = 3;
                break;
            case 7:
                index = 7;
                break;
            case 8:
                index = 4;
                break;
            case 11:
                index = 9;
                break;
            case 12:
                index = 5;
                break;
            case 13:
                index = 8;
                break;
            case 14:
                index = 6;
                break;
            // Any unlisted state keeps index 0, so it shows the same row as state 5.
            default:
                break;
        }
        this.itemTitle = this.itemInfo[index][0];
        this.itemLines = CommonUtil.wrapText(Fonts.font, this.itemInfo[index][1], "&", 204);
        UiResources.showPopup(this.itemTitle, this.itemLines);
    }

    /**
     * Routes a key press by game state: state 0 opens the menu state, states 6 and 7 go to the
     * result screen, and states 5, 8 and 10 wait for key 0 to close the popup.
     */
    public final void handleKey(int keyCode) {
        switch (GameManager.state) {
            case 0:
                switch (keyCode) {
                    case -7:
                        // State 3 is where render, update and the key handlers talk to menuPanel.
                        GameManager.setState((byte)3);
                        return;
                    case -6:
                        
                        return;
                    default:
                        return;
                }
            case 3:
                if (this.menuPanel != null) {
                    this.menuPanel.handleKeyPressed(keyCode);
                    return;
                }
                return;
            case 5:
                switch (keyCode) {
                    case 48:
                        // 48 is MIDP's KEY_NUM0; the popup moves from state 1 to 2 only on this
                        // key, and update then waits for the popup to report 0.
                        if (UiResources.getPopupState() == 1) {
                            UiResources.setPopupState(2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 6:
                if (this.resultPanel != null) {
                    this.resultPanel.keyPressed(keyCode);
                    return;
                }
                return;
            case 7:
                if (this.resultPanel != null) {
                    this.resultPanel.keyPressed(keyCode);
                    return;
                }
                return;
            case 8:
                switch (keyCode) {
                    case 48:
                        if (UiResources.getPopupState() == 1) {
                            UiResources.setPopupState(2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 10:
                switch (keyCode) {
                    case 48:
                        if (UiResources.getPopupState() == 1) {
                            UiResources.setPopupState(2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Only state 3 forwards key releases, to the pause menu; state 0 consumes key -6 and does
     * nothing else.
     */
    public final void handleKeyRelease(int keyCode) {
        switch (GameManager.state) {
            case 0:
                switch (keyCode) {
                    case -6:
                        
                        return;
                    default:
                        return;
                }
            case 3:
                if (this.menuPanel != null) {
                    this.menuPanel.handleKeyReleased(keyCode);
                }
                return;
            default:
                return;
        }
    }

    /**
     * State 0 draws the play HUD; states 3, 6 and 7 draw a panel; states 5, 8 and 10 draw the
     * popup; and state 9 runs and draws the start countdown.
     */
    public final void render(Graphics graphics) {
        
        switch (GameManager.state) {
            case 0:
                // Shows the icon of the item the player's action state belongs to, framed by
                // itemFrame, centred at x 122 (anchor 3 is HCENTER|VCENTER); unlisted states draw
                // no icon.
                switch (PlayerCharacter.actionState) {
                    case 3:
                        if (GameState.wingsActive) {
                            // While the item timer is at or below its limit the icon is drawn on
                            // every frame; above it the icon is drawn only when Fonts.frame % 10
                            // is 0 to 3, so it shows on 4 frames in each 10 and blinks.
                            if (GameState.wingsTimer <= 330) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[0].draw(graphics, 122, 35);
                                UiResources.itemSprites[0].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[0].draw(graphics, 122, 35);
                                UiResources.itemSprites[0].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    case 4:
                        if (GameState.dashActive) {
                            if (GameState.dashTimer <= 220) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[1].draw(graphics, 122, 35);
                                UiResources.itemSprites[1].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[1].draw(graphics, 122, 35);
                                UiResources.itemSprites[1].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    case 5:
                        if (GameState.spinActive) {
                            if (GameState.spinTimer <= 132) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[2].draw(graphics, 122, 35);
                                UiResources.itemSprites[2].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[2].draw(graphics, 122, 35);
                                UiResources.itemSprites[2].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    case 6:
                        if (GameState.fireActive) {
                            if (GameState.fireTimer <= 132) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[3].draw(graphics, 122, 35);
                                UiResources.itemSprites[3].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[3].draw(graphics, 122, 35);
                                UiResources.itemSprites[3].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    case 8:
                        if (GameState.stunActive) {
                            if (GameState.stunTimer <= 66) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[5].draw(graphics, 122, 35);
                                UiResources.itemSprites[5].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[5].draw(graphics, 122, 35);
                                UiResources.itemSprites[5].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    // States 9, 13 and 14 draw their sprite on every frame, with no frame image
                    // and no timer check.
                    case 9:
                        UiResources.itemSprites[6].draw(graphics, 122, 35);
                        UiResources.itemSprites[6].nextFrame();
                        break;
                    case 11:
                        if (GameState.ironBallActive) {
                            if (GameState.ironBallTimer <= 176) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[7].draw(graphics, 122, 35);
                                UiResources.itemSprites[7].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[7].draw(graphics, 122, 35);
                                UiResources.itemSprites[7].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    case 12:
                        if (GameState.blindActive) {
                            if (GameState.blindTimer <= 220) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[8].draw(graphics, 122, 35);
                                UiResources.itemSprites[8].nextFrame();
                                
                                break;
                            } else if (Fonts.frame % 10 < 4) {
                                graphics.drawImage(this.itemFrame, 122, 22, 3);
                                UiResources.itemSprites[8].draw(graphics, 122, 35);
                                UiResources.itemSprites[8].nextFrame();
                                
                                break;
                            }
                        }
                        break;
                    case 13:
                        UiResources.itemSprites[9].draw(graphics, 122, 35);
                        UiResources.itemSprites[9].nextFrame();
                        break;
                    case 14:
                        UiResources.itemSprites[10].draw(graphics, 122, 35);
                        UiResources.itemSprites[10].nextFrame();
                        break;
                }
                // Anchor 40 is BOTTOM|RIGHT, so the icon's lower-right corner sits at (238, 27).
                graphics.drawImage(fruitIcon, 238, 27, 40);
                switch (GameManager.phase) {
                    case 1:
                        // The remaining fruit count is drawn only in phase 1.
                        CommonUtil.drawNumber(graphics, UiResources.uiImages, GameManager.fruitsLeft, 212, 2, false);
                        break;
                }
                graphics.drawImage(this.menuBar, 240, 320, 40);
                // Below full energy the bar is drawn clipped to the filled share; at exactly 100
                // an animated sprite takes its place.
                if (GameState.energy != 100) {
                    graphics.drawImage(this.rageFrame, 2, 314, 36);
                    // The clip width scales 60 pixels by energy; for example energy 50 gives (60 *
                    // 50) / 100 = 30 pixels, and the clip runs from y 287 down to 314.
                    graphics.setClip(17, 287, (60 * GameState.energy) / 100, 27);
                    graphics.drawImage(this.rageFill, 17, 308, 36);
                    // Restores a full 240 by 320 clip so that later drawing is not cut to the bar.
                    graphics.setClip(0, 0, 240, 320);
                } else {
                    this.rageFullSprite.draw(graphics, 2, 314);
                    this.rageFullSprite.nextFrame();
                }
                // Draws the score left to right from x 2, advancing by each digit image's width,
                // so digits of different widths sit side by side.
                int drawX = 0;
                this.scoreText = String.valueOf(GameState.score);
                int drawY = 2;
                int digitIndex = 0;
                while (digitIndex < this.scoreText.length()) {
                    // Subtracting 48, the code of '0', turns each character into an index into
                    // uiImages; score 205 draws uiImages[2], [0] and [5].
                    graphics.drawImage(UiResources.uiImages[this.scoreText.charAt(digitIndex) - 48], drawX + 2, drawY, 20);
                    drawX += UiResources.uiImages[this.scoreText.charAt(digitIndex) - 48].getWidth();
                    digitIndex++;
                }
                // When comboReady is set, the bonus icon and comboValue are drawn under the score,
                // using the fsnDigitImages set.
                if (GameState.comboReady) {
                    graphics.drawImage(this.bonusIcon, 2, 30, 20);
                    CommonUtil.drawNumber(graphics, UiResources.fsnDigitImages, GameState.comboValue, 32, 32, true);
                }
                break;
            case 3:
                if (this.menuPanel != null) {
                    this.menuPanel.paint(graphics);
                }
                break;
            case 5:
                UiResources.drawPopup(graphics);
                break;
            case 6:
                if (this.resultPanel != null) {
                    this.resultPanel.paint(graphics);
                    break;
                }
                break;
            case 7:
                if (this.resultPanel != null) {
                    this.resultPanel.paint(graphics);
                    break;
                }
                break;
            case 8:
                UiResources.drawPopup(graphics);
                break;
            case 9:
                // The post-increment tests the old count, so steps fire when the count becomes 13,
                // 26, 39 and 52: 3 goes to 2, then 1, then 0 (start transition), then -1.
                if (this.countdownTicks++ < 52 && this.countdownTicks % 13 == 0) {
                    this.countdown--;
                    this.countdownFrame = 3;
                    if (this.countdown == 0) {
                        // Start transition screen when count reaches 0
                        UiResources.startTransition(this.startImage);
                    }
                    // At -1 play resumes and the launcher starts; the break also skips the draw
                    // below, which would otherwise index readyImages[-2].
                    if (this.countdown == -1) {
                        this.countdownTicks = 0;
                        GameManager.setState((byte)0);
                        GameManager.current.stage.resume();
                        GameManager.current.stage.launcher.start();
                        break;
                    }
                }
                // Counts 3 to 1 use readyImages rows 2 to 0, centred at x 120 and bottom-aligned
                // at y 160 (anchor 33).
                if (this.countdown == 0) {
                    UiResources.drawTransition(graphics, 160);
                } else {
                    graphics.drawImage(this.readyImages[this.countdown - 1][this.countdownFrame], 120, 160, 33);
                }
                // Each number plays its frames 3, 2, 1, 0 and then holds frame 0 until the next
                // step.
                this.countdownFrame--;
                if (this.countdownFrame < 0) {
                    this.countdownFrame = 0;
                    break;
                }
                break;
            case 10:
                UiResources.drawPopup(graphics);
                break;
        }
    }

    /**
     * Advances the active overlay and, once a popup reports state 0, moves GameManager on: 5 goes
     * to 10, 10 goes to 9 (countdown), and 8 goes back to 0 and resumes the stage.
     */
    public final void update() {
        switch (GameManager.state) {
            case 3:
                if (this.menuPanel != null) {
                    this.menuPanel.update();
                }
                break;
            case 5:
                // Popup state 0 means the popup has finished closing after key 0 set it to 2.
                if (UiResources.getPopupState() == 0) {
                    GameManager.setState((byte)10);
                }
                break;
            case 6:
                if (this.resultPanel != null) {
                    this.resultPanel.updateKeys();
                }
                break;
            case 7:
                if (this.resultPanel != null) {
                    this.resultPanel.updateKeys();
                }
                break;
            case 8:
                if (UiResources.getPopupState() == 0) {
                    // Returning to state 0 alone does not restart play; the stage is resumed here
                    // as well.
                    GameManager.setState((byte)0);
                    GameManager.current.stage.resume();
                }
                break;
            case 10:
                if (UiResources.getPopupState() == 0) {
                    GameManager.setState((byte)9);
                }
                break;
            default:
                break;
        }
        // At most one chunk moves per call, and each comparison is strict; for example 160 pending
        // takes 100, then 50, then ten single points, 12 calls in all.
        if (GameState.pendingScore > 100) {
            GameState.pendingScore -= 100;
            GameState.score += 100;
            return;
        } else if (GameState.pendingScore > 50) {
            GameState.pendingScore -= 50;
            GameState.score += 50;
            return;
        } else if (GameState.pendingScore > 10) {
            GameState.pendingScore -= 10;
            GameState.score += 10;
            return;
        } else if (GameState.pendingScore > 0) {
            GameState.pendingScore--;
            GameState.score++;
            return;
        } else {
            return;
        }
    }
}
