/*
 * Draws and scrolls the per-level background: a base image drawn at the origin, up to two drifting
 * effect images, two tables of sprite rows and, on level 0, a bottom image. loadMap picks images
 * and starting rows by GameState.level, while setupLayout rewrites only the rows, effect positions
 * and speeds. paint draws everything in a fixed order and also moves the effect images. update
 * moves every sprite row down by its layer speed and sends it back up once it passes a per-level
 * limit. paint and update read nearSprites and farSprites without null checks, so one of the two
 * setup methods must have run for a level from 0 to 9 first, and again after release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ImageLoader;

/**
 * Background - 游戏背景渲染
 *
 * 每关一张底图，加上左右两侧的两层精灵（near 层和 far 层），
 * 精灵按 (类型, x, y, 图片序号) 放置，每帧纵向移动，超出屏幕后回到上方。
 *
 *   loadMap() 加载当前关卡的底图和精灵图片并设置初始位置，
 *   setupLayout() 只重置位置，
 *   移动/滚动在 update() 中每帧执行。
 */
public final class Background {
    // 背景底图
    private Image bgImage;
    // 近层精灵图片（左/右）
    private Image[] yellowLeft, yellowRight;
    /**
     * Each row is {type, x, y, image index}: type 0 draws yellowLeft[index] with its bottom-left
     * corner at (x, y), type 1 draws yellowRight[index] with its bottom-right corner there, and
     * paint skips any other type. Because y is the bottom edge, a negative y keeps the sprite
     * wholly above y 0 until update has moved it down.
     */
    private int[][] nearSprites;
    // 远层精灵图片（左/右）
    private Image[] sideLeft, sideRight;
    /**
     * Same row layout as nearSprites, but types 0 and 1 index sideLeft and sideRight; paint draws
     * these rows after the near rows, so they cover near sprites where the two overlap.
     */
    private int[][] farSprites;
    // 额外特效（关卡 2/6、3/7）
    private Image effectA = null, effectB = null;
    /**
     * Each holds the {x, y} of the effect's bottom-left corner; paint reads them whenever the
     * matching image is non-null, so they are set together with effectA and effectB.
     */
    private int[] effectAPos = null, effectBPos = null;
    // 底图滚动层（关卡 0）
    private Image bottomImage = null;
    /**
     * Added to 320 to give the bottom edge of bottomImage; update grows it by farSpeed on level 0,
     * and after construction only setupLayout sets it back to 0.
     */
    private int bottomOffset = 0;
    private int nearSpeed = 1;  // near层垂直滚动速度
    /**
     * Starting at 0 keeps far sprites and the level-0 bottom image still until setFarSpeed is
     * called.
     */
    private int farSpeed = 0;   // far层垂直滚动速度

    /**
     * Drops the base, bottom and effect images plus both sprite tables; the four sprite image
     * arrays stay set, and paint or update must not run until loadMap or setupLayout rebuilds the
     * tables.
     */
    public final void release() {
        bgImage = null;
        nearSprites = null;
        farSprites = null;
        bottomImage = null;
        effectA = null;
        effectB = null;
        effectAPos = null;
        effectBPos = null;
    }

    /**
     * Loads the images and initial layout for GameState.level. Ids outside 0 to 9 return before
     * anything is loaded.
     */
    public final void loadMap() {
        int i;

        // Both setup methods reset the layer speeds, so a speed set during the previous level does
        // not carry over.
        nearSpeed = 1;
        farSpeed = 0;
        switch (GameState.level) {
        case 0:
            // Level 0 loads its bottom image here and then breaks out to share the bg1 images and
            // layout with levels 5 and 9.
            bottomImage = ImageLoader.loadImage("/map/dimian.png");
            break;
        case 1:
        case 4:
        case 8:
            bgImage = ImageLoader.loadImage("/map/bg0.png");
            // Each image array is loaded only while its field is null, so an array left by an
            // earlier call is kept as it is; the index column of the rows below must stay below
            // the length each array was created with.
            if (yellowLeft == null) {
                yellowLeft = new Image[1];
                for (i = 0; i < yellowLeft.length; i++) {
                    yellowLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/y_l_").append(i).append(".png").toString());
                }
            }
            if (yellowRight == null) {
                yellowRight = new Image[3];
                for (i = 0; i < yellowRight.length; i++) {
                    yellowRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/y_r_").append(i).append(".png").toString());
                }
            }
            if (sideLeft == null) {
                sideLeft = new Image[1];
                for (i = 0; i < sideLeft.length; i++) {
                    sideLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/j_l_").append(i).append(".png").toString());
                }
            }
            if (sideRight == null) {
                sideRight = new Image[1];
                for (i = 0; i < sideRight.length; i++) {
                    sideRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/j_r_").append(i).append(".png").toString());
                }
            }

            // Far rows for levels 1, 4 and 8: one left sprite with its bottom at 180 and one right
            // sprite against x 240 with its bottom at 90, both using image 0.
            farSprites = new int[2][4];
            farSprites[0][0] = 0;
            farSprites[0][1] = 0;
            farSprites[0][2] = 180;
            farSprites[0][3] = 0;
            farSprites[1][0] = 1;
            farSprites[1][1] = 240;
            farSprites[1][2] = 90;
            farSprites[1][3] = 0;
            // One left sprite and three right sprites with bottoms at 164, 0 and 310, using right
            // images 2, 1 and 0, which is why yellowRight is created with three entries.
            nearSprites = new int[4][4];
            nearSprites[0][0] = 0;
            nearSprites[0][1] = 0;
            nearSprites[0][2] = 68;
            nearSprites[0][3] = 0;
            nearSprites[1][0] = 1;
            nearSprites[1][1] = 240;
            nearSprites[1][2] = 164;
            nearSprites[1][3] = 2;
            nearSprites[2][0] = 1;
            nearSprites[2][1] = 240;
            nearSprites[2][2] = 0;
            nearSprites[2][3] = 1;
            nearSprites[3][0] = 1;
            nearSprites[3][1] = 240;
            nearSprites[3][2] = 310;
            nearSprites[3][3] = 0;
            return;
        case 2:
        case 6:
            bgImage = ImageLoader.loadImage("/map/bg2.png");
            effectA = ImageLoader.loadImage("/map/m3_te_0.png");
            this.effectB = ImageLoader.loadImage("/map/m3_te_1.png");
            // Effect A starts up and left of the origin and effect B at (60, 60); paint moves both
            // and returns A to this same start.
            effectAPos = new int[]{
                -100, -80
            };
            effectBPos = new int[]{
                60, 60
            };
            if (yellowLeft == null) {
                yellowLeft = new Image[1];
                for (i = 0; i < yellowLeft.length; i++) {
                    yellowLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m3_y_l_").append(i).append(".png").toString());
                }
            }
            // Cleared because the near layer of these levels has only a type-0 row, so paint never
            // reads yellowRight here.
            yellowRight = null;
            if (sideLeft == null) {
                sideLeft = new Image[2];
                for (i = 0; i < sideLeft.length; i++) {
                    sideLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m3_j_l_").append(i).append(".png").toString());
                }
            }
            if (sideRight == null) {
                sideRight = new Image[2];
                for (i = 0; i < sideRight.length; i++) {
                    sideRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m3_j_r_").append(i).append(".png").toString());
                }
            }

            // Left and right far sprites each use images 0 and 1 of their two-entry arrays; the
            // rows with y 0 and -68 start at or above the top edge.
            farSprites = new int[4][4];
            farSprites[0][0] = 0;
            farSprites[0][1] = 0;
            farSprites[0][2] = 0;
            farSprites[0][3] = 0;
            farSprites[1][0] = 0;
            farSprites[1][1] = 0;
            farSprites[1][2] = 290;
            farSprites[1][3] = 1;
            farSprites[2][0] = 1;
            farSprites[2][1] = 240;
            farSprites[2][2] = 320;
            farSprites[2][3] = 0;
            farSprites[3][0] = 1;
            farSprites[3][1] = 240;
            farSprites[3][2] = -68;
            farSprites[3][3] = 1;
            nearSprites = new int[1][4];
            nearSprites[0][0] = 0;
            nearSprites[0][1] = 0;
            nearSprites[0][2] = 250;
            nearSprites[0][3] = 0;
            return;
        case 3:
        case 7:
            bgImage = ImageLoader.loadImage("/map/bg3.png");
            effectA = ImageLoader.loadImage("/map/m4_te_0.png");
            effectAPos = new int[]{
                -100, 80
            };
            if (yellowLeft == null) {
                yellowLeft = new Image[1];
                for (i = 0; i < yellowLeft.length; i++) {
                    yellowLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m4_y_l_").append(i).append(".png").toString());
                }
            }
            // Clearing the field makes the check below always pass, so these levels reload their
            // right near image on every call, even if another level loaded one.
            yellowRight = null;
            if (yellowRight == null) {
                yellowRight = new Image[1];
                for (i = 0; i < yellowRight.length; i++) {
                    yellowRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m4_y_r_").append(i).append(".png").toString());
                }
            }
            if (sideLeft == null) {
                sideLeft = new Image[1];
                for (i = 0; i < sideLeft.length; i++) {
                    sideLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m4_j_l_").append(i).append(".png").toString());
                }
            }
            if (sideRight == null) {
                // Two entries because the third far row below uses sideRight image 1.
                sideRight = new Image[2];
                for (i = 0; i < sideRight.length; i++) {
                    sideRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m4_j_r_").append(i).append(".png").toString());
                }
            }

            farSprites = new int[3][4];
            farSprites[0][0] = 0;
            farSprites[0][1] = 0;
            farSprites[0][2] = 300;
            farSprites[0][3] = 0;
            farSprites[1][0] = 1;
            farSprites[1][1] = 240;
            farSprites[1][2] = 200;
            farSprites[1][3] = 0;
            farSprites[2][0] = 1;
            farSprites[2][1] = 240;
            farSprites[2][2] = -120;
            farSprites[2][3] = 1;
            nearSprites = new int[2][4];
            nearSprites[0][0] = 0;
            nearSprites[0][1] = 0;
            nearSprites[0][2] = 128;
            nearSprites[0][3] = 0;
            nearSprites[1][0] = 1;
            nearSprites[1][1] = 240;
            nearSprites[1][2] = -20;
            nearSprites[1][3] = 0;
            return;
        case 5:
        case 9:
            // Levels 5 and 9 break out with level 0 to the shared block after the switch.
            break;
        default:
            // Any other level leaves every field as it was, including the sprite tables that paint
            // and update read.
            return;
        }
        // 关卡 0、5、9 共用 bg1 这一套图片
        bgImage = ImageLoader.loadImage("/map/bg1.png");
        if (yellowLeft == null) {
            // Two left images because the third near row uses yellowLeft image 1.
            yellowLeft = new Image[2];
            for (i = 0; i < yellowLeft.length; i++) {
                yellowLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m2_y_l_").append(i).append(".png").toString());
            }
        }
        if (yellowRight == null) {
            yellowRight = new Image[1];
            for (i = 0; i < yellowRight.length; i++) {
                yellowRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m2_y_r_").append(i).append(".png").toString());
            }
        }
        if (sideLeft == null) {
            // Two entries because the third far row uses sideLeft image 1.
            sideLeft = new Image[2];
            for (i = 0; i < sideLeft.length; i++) {
                sideLeft[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m2_j_l_").append(i).append(".png").toString());
            }
        }
        if (sideRight == null) {
            sideRight = new Image[1];
            for (i = 0; i < sideRight.length; i++) {
                sideRight[i] = ImageLoader.loadImage(new StringBuffer().append("/map/m2_j_r_").append(i).append(".png").toString());
            }
        }

        farSprites = new int[3][4];
        farSprites[0][0] = 0;
        farSprites[0][1] = 0;
        farSprites[0][2] = 260;
        farSprites[0][3] = 0;
        farSprites[1][0] = 1;
        farSprites[1][1] = 240;
        farSprites[1][2] = 130;
        farSprites[1][3] = 0;
        farSprites[2][0] = 0;
        farSprites[2][1] = 0;
        // Starts with its bottom edge 40 above y 0, so it scrolls into view after the other far
        // rows.
        farSprites[2][2] = -40;
        farSprites[2][3] = 1;
        nearSprites = new int[3][4];
        nearSprites[0][0] = 0;
        nearSprites[0][1] = 0;
        nearSprites[0][2] = 140;
        nearSprites[0][3] = 0;
        nearSprites[1][0] = 1;
        nearSprites[1][1] = 240;
        nearSprites[1][2] = 280;
        nearSprites[1][3] = 0;
        nearSprites[2][0] = 0;
        nearSprites[2][1] = 0;
        // Starts 240 above y 0, entering well after the other near rows.
        nearSprites[2][2] = -240;
        nearSprites[2][3] = 1;
    }

    /**
     * Resets the sprite rows, effect positions and layer speeds for GameState.level without
     * loading images, so the images from loadMap must already match the level. Its tables repeat
     * those in loadMap value for value, and a change to one must be copied to the other.
     */
    public final void setupLayout() {
        nearSpeed = 1;
        farSpeed = 0;
        switch (GameState.level) {
        case 0:
            // The only reset of the level-0 bottom image; level 0 then breaks out to the layout it
            // shares with levels 5 and 9.
            bottomOffset = 0;
            break;
        case 1:
        case 4:
        case 8:
            farSprites = new int[2][4];
            farSprites[0][0] = 0;
            farSprites[0][1] = 0;
            farSprites[0][2] = 180;
            farSprites[0][3] = 0;
            farSprites[1][0] = 1;
            farSprites[1][1] = 240;
            farSprites[1][2] = 90;
            farSprites[1][3] = 0;
            nearSprites = new int[4][4];
            nearSprites[0][0] = 0;
            nearSprites[0][1] = 0;
            nearSprites[0][2] = 68;
            nearSprites[0][3] = 0;
            nearSprites[1][0] = 1;
            nearSprites[1][1] = 240;
            nearSprites[1][2] = 164;
            nearSprites[1][3] = 2;
            nearSprites[2][0] = 1;
            nearSprites[2][1] = 240;
            nearSprites[2][2] = 0;
            nearSprites[2][3] = 1;
            nearSprites[3][0] = 1;
            nearSprites[3][1] = 240;
            nearSprites[3][2] = 310;
            nearSprites[3][3] = 0;
            return;
        case 2:
        case 6:
            // Only positions are reset; effectA and effectB keep whatever images loadMap set.
            effectAPos = new int[]{
                -100, -80
            };
            effectBPos = new int[]{
                60, 60
            };
            farSprites = new int[4][4];
            farSprites[0][0] = 0;
            farSprites[0][1] = 0;
            farSprites[0][2] = 0;
            farSprites[0][3] = 0;
            farSprites[1][0] = 0;
            farSprites[1][1] = 0;
            farSprites[1][2] = 290;
            farSprites[1][3] = 1;
            farSprites[2][0] = 1;
            farSprites[2][1] = 240;
            farSprites[2][2] = 320;
            farSprites[2][3] = 0;
            farSprites[3][0] = 1;
            farSprites[3][1] = 240;
            farSprites[3][2] = -68;
            farSprites[3][3] = 1;
            nearSprites = new int[1][4];
            nearSprites[0][0] = 0;
            nearSprites[0][1] = 0;
            nearSprites[0][2] = 250;
            nearSprites[0][3] = 0;
            return;
        case 3:
        case 7:
            effectAPos = new int[]{
                -100, 80
            };
            farSprites = new int[3][4];
            farSprites[0][0] = 0;
            farSprites[0][1] = 0;
            farSprites[0][2] = 300;
            farSprites[0][3] = 0;
            farSprites[1][0] = 1;
            farSprites[1][1] = 240;
            farSprites[1][2] = 200;
            farSprites[1][3] = 0;
            farSprites[2][0] = 1;
            farSprites[2][1] = 240;
            farSprites[2][2] = -120;
            farSprites[2][3] = 1;
            nearSprites = new int[2][4];
            nearSprites[0][0] = 0;
            nearSprites[0][1] = 0;
            nearSprites[0][2] = 128;
            nearSprites[0][3] = 0;
            nearSprites[1][0] = 1;
            nearSprites[1][1] = 240;
            nearSprites[1][2] = -20;
            nearSprites[1][3] = 0;
            return;
        case 5:
        case 9:
            break;
        default:
            // Other levels leave the tables unchanged.
            return;
        }
        farSprites = new int[3][4];
        farSprites[0][0] = 0;
        farSprites[0][1] = 0;
        farSprites[0][2] = 260;
        farSprites[0][3] = 0;
        farSprites[1][0] = 1;
        farSprites[1][1] = 240;
        farSprites[1][2] = 130;
        farSprites[1][3] = 0;
        farSprites[2][0] = 0;
        farSprites[2][1] = 0;
        farSprites[2][2] = -40;
        farSprites[2][3] = 1;
        nearSprites = new int[3][4];
        nearSprites[0][0] = 0;
        nearSprites[0][1] = 0;
        nearSprites[0][2] = 140;
        nearSprites[0][3] = 0;
        nearSprites[1][0] = 1;
        nearSprites[1][1] = 240;
        nearSprites[1][2] = 280;
        nearSprites[1][3] = 0;
        nearSprites[2][0] = 0;
        nearSprites[2][1] = 0;
        nearSprites[2][2] = -240;
        nearSprites[2][3] = 1;
    }

    /**
     * Draws the base image with its top-left at the origin, then the level's effect images, the
     * near rows, the far rows and, on level 0, the bottom image. Effect positions are advanced
     * here, so effects move once per paint call, not per update.
     */
    public final void paint(Graphics g) {
        // 背景底图
        g.drawImage(bgImage, 0, 0, 20);

        // 按关卡渲染特殊特效
        switch (GameState.level) {
        case 2:
        case 6:
            if (effectA != null) {
                // Anchor 36 puts the bottom-left corner at the stored point. A moves one pixel
                // right and one down per paint; from (-100, -80) it passes x 240 after 341 paints
                // and jumps back to that start.
                g.drawImage(effectA, effectAPos[0], effectAPos[1], 36);
                effectAPos[0]++;
                effectAPos[1]++;
                if (effectAPos[0] > 240) {
                    effectAPos[0] = -100;
                    effectAPos[1] = -80;
                }
            }
            if (effectB != null) {
                g.drawImage(effectB, effectBPos[0], effectBPos[1], 36);
                if (Fonts.frame % 2 == 0) { // 每两帧移动一次
                    effectBPos[0]++;
                    if (effectBPos[0] > 240) {
                        // B restarts left of x 0 at minus 40 minus CommonUtil.randomBelow(100), so
                        // its return time varies; its y stays at 60.
                        effectBPos[0] = -CommonUtil.randomBelow(100) - 40;
                    }
                }
            }
            break;
        case 3:
        case 7:
            if (effectA != null) {
                g.drawImage(effectA, effectAPos[0], effectAPos[1], 36);
                if (Fonts.frame % 3 == 0) { // 每三帧移动一次
                    effectAPos[0]++;
                    if (effectAPos[0] > 240) {
                        // On these levels effect A drifts right only, keeping y 80, and restarts
                        // at a random point left of x 0 in the same way.
                        effectAPos[0] = -CommonUtil.randomBelow(100) - 40;
                    }
                }
            }
            break;
        }

        // near层精灵
        for (int i = 0; i < nearSprites.length; ++i) {
            // Type 1 uses anchor 40 (bottom-right), so rows with x 240 have their right edge on x
            // 240.
            switch (nearSprites[i][0]) {
            case 0:
                g.drawImage(yellowLeft[nearSprites[i][3]], nearSprites[i][1], nearSprites[i][2], 36);
                break;
            case 1:
                g.drawImage(yellowRight[nearSprites[i][3]], nearSprites[i][1], nearSprites[i][2], 40);
                break;
            }
        }

        // far层精灵
        int i;
        for (i = 0; i < farSprites.length; ++i) {
            switch (farSprites[i][0]) {
            case 0:
                g.drawImage(sideLeft[farSprites[i][3]], farSprites[i][1], farSprites[i][2], 36);
                break;
            case 1:
                g.drawImage(sideRight[farSprites[i][3]], farSprites[i][1], farSprites[i][2], 40);
                break;
            }
        }

        // 底图（关卡0，随 bottomOffset 纵向滚动）
        switch (GameState.level) {
        case 0:
            // Anchor 36 puts the bottom edge at 320 plus bottomOffset, so a growing offset moves
            // the image down; nothing here brings it back.
            g.drawImage(bottomImage, 0, 320 + bottomOffset, 36);
            break;
        }
    }

    /**
     * Adds each layer's speed to the y of every row and, once y passes the level's limit, moves
     * the row back up. Levels outside 0 to 9 leave the rows untouched. Limits differ by level and,
     * on some levels, by sprite type.
     */
    public final void update() {
        {
            int i;

            for (i = 0; i < nearSprites.length; ++i) {
                switch (GameState.level) {
                case 0:
                case 5:
                case 9:
                    nearSprites[i][2] += nearSpeed;
                    switch (nearSprites[i][0]) {
                    case 0:
                        if (nearSprites[i][2] > 470) {
                            // On levels 0, 5 and 9 both types wrap to -300 after passing 470,
                            // re-entering from above; with nearSpeed 1, a row starting at 140
                            // reaches 471 after 331 updates.
                            nearSprites[i][2] = -300;
                        }
                        break;
                    case 1:
                        if (nearSprites[i][2] > 470) {
                            nearSprites[i][2] = -300;
                        }
                        break;
                    }
                    break;
                case 1:
                case 4:
                case 8:
                    nearSprites[i][2] += nearSpeed;
                    switch (nearSprites[i][0]) {
                    case 0:
                        if (nearSprites[i][2] > 470) {
                            // Here rows restart with their bottom edge at y 0 once past 470.
                            nearSprites[i][2] = 0;
                        }
                        break;
                    case 1:
                        if (nearSprites[i][2] > 470) {
                            nearSprites[i][2] = 0;
                        }
                        break;
                    }
                    break;
                case 2:
                case 6:
                    nearSprites[i][2] += nearSpeed;
                    switch (nearSprites[i][0]) {
                    case 0:
                        // Limit 390 for both types on levels 2 and 6.
                        if (nearSprites[i][2] > 390) {
                            nearSprites[i][2] = 0;
                        }
                        break;
                    case 1:
                        if (nearSprites[i][2] > 390) {
                            nearSprites[i][2] = 0;
                        }
                        break;
                    }
                    break;
                case 3:
                case 7:
                    nearSprites[i][2] += nearSpeed;
                    switch (nearSprites[i][0]) {
                    case 0:
                        // Limit 420 for both types on levels 3 and 7.
                        if (nearSprites[i][2] > 420) {
                            nearSprites[i][2] = 0;
                        }
                        break;
                    case 1:
                        if (nearSprites[i][2] > 420) {
                            nearSprites[i][2] = 0;
                        }
                        break;
                    }
                    break;
                }
            }
            for (i = 0; i < farSprites.length; ++i) {
                switch (GameState.level) {
                case 0:
                case 5:
                case 9:
                    farSprites[i][2] += farSpeed;
                    switch (farSprites[i][0]) {
                    case 0:
                        if (farSprites[i][2] > 470) {
                            farSprites[i][2] = -300;
                        }
                        break;
                    case 1:
                        if (farSprites[i][2] > 470) {
                            farSprites[i][2] = -300;
                        }
                        break;
                    }
                    break;
                case 1:
                case 4:
                case 8:
                    farSprites[i][2] += farSpeed;
                    switch (farSprites[i][0]) {
                    case 0:
                        // Wraps once the sprite's top edge passes y 320: y is its bottom, so for
                        // an image 100 pixels high the row returns to 0 after y exceeds 420.
                        if (farSprites[i][2] > 320 + sideLeft[farSprites[i][3]].getHeight()) {
                            farSprites[i][2] = 0;
                        }
                        break;
                    case 1:
                        if (farSprites[i][2] > 320 + sideRight[farSprites[i][3]].getHeight()) {
                            farSprites[i][2] = 0;
                        }
                        break;
                    }
                    break;
                case 2:
                case 6:
                    farSprites[i][2] += farSpeed;
                    switch (farSprites[i][0]) {
                    case 0:
                        // Left and right far sprites on these levels use different limits, 580 and
                        // 620.
                        if (farSprites[i][2] > 580) {
                            farSprites[i][2] = 0;
                        }
                        break;
                    case 1:
                        if (farSprites[i][2] > 620) {
                            farSprites[i][2] = 0;
                        }
                        break;
                    }
                    break;
                case 3:
                case 7:
                    farSprites[i][2] += farSpeed;
                    switch (farSprites[i][0]) {
                    case 0:
                        // 470 for left far sprites and 520 for right ones.
                        if (farSprites[i][2] > 470) {
                            farSprites[i][2] = 0;
                        }
                        break;
                    case 1:
                        if (farSprites[i][2] > 520) {
                            farSprites[i][2] = 0;
                        }
                        break;
                    }
                    break;
                }
            }
            // 底图滚动（关卡0）
            switch (GameState.level) {
            case 0:
                // Uses farSpeed, so the level-0 bottom image moves with the far layer.
                bottomOffset += farSpeed;
                break;
            }
        }
    }

    public final void setFarSpeed(int speed) {
        // Keeps two fifths of speed with integer division: 10 gives 4, 2 gives 0, and -3 gives -1,
        // since Java division truncates toward zero.
        farSpeed = (speed << 1) / 5;
    }

    public final void setNearSpeed(int speed) {
        // Integer division means any speed from -11 to 11 stops the near layer, and 25 gives 2.
        nearSpeed = speed / 12;
    }

}
