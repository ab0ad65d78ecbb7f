/*
 * Runs the game's front-end menus: a rotating main menu of nine entries and the screens it opens
 * (a level chooser, a volume setting, an item list with descriptions, scrolling text and an exit
 * confirmation), all drawn over an animated map background. paint, update and the key handlers
 * share one state machine. state picks the screen, transition gates input and slides the soft-key
 * hints, and slideState, panelState and topState drive the hanging plank, the menu rows and the
 * top banner. A screen leaves by starting transition 2; once update sees transition 0 and
 * panelState 0 it picks the next screen and starts transition 3, after which keys are accepted
 * again. loadScene and loadMap must have filled the image arrays and sprite tables before paint
 * and update run, since those index them without null checks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.game.GameEvents;
import main.ImageLoader;
import main.myMid;

public final class GameMenu {
   /**
    * Screen selector read by paint, update and both key handlers: -1 is the rotating menu, -10 the
    * level chooser, 4 volume, 5 item list, 6 scrolling text and 7 exit. 8 is set just before
    * handing off to another game state, and 0 draws only the background and takes no input.
    */
   private int state = -1;
   /**
    * Selected main-menu entry, kept in 0..8 and wrapping both ways; update reads it again to
    * choose which screen opens once the rows have slid away.
    */
   private int cursor = 0;
   /**
    * Drives the bob of the up and down arrows: bobOffset swings between 0 and 4 pixels, one step
    * on every second frame, and bobUp gives the direction.
    */
   private boolean bobUp = false;
   private int bobOffset = 0;
   /**
    * Set by the first -6 press on screen 7. It swaps the plank for a full-screen confirmation
    * whose keys end the program.
    */
   private boolean exitConfirm = false;
   /**
    * Nine entry images in each set, loaded by loadScene(70). The dim set fills all three rows, and
    * the bright image is painted over the middle row for the current entry.
    */
   private Image[] menuIcons = null;
   private Image[] menuIconsDim = null;
   private Image rowFrame = null;
   private Image[] arrowImages = null;
   private Image[] frameImages = null;
   /**
    * Input and hint-slide phase. 1 accepts keys; 2 slides the soft-key hints out and becomes 0
    * when done; 0 lets update switch screens; 3 slides the hints back in and becomes 1.
    */
   private int transition = 0;
   /**
    * Horizontal offsets handed to the UiResources key-hint drawers; -35 and 35 hide the hints, and
    * 0 shows them in place.
    */
   private int slideLeft = 0;
   private int slideRight = 0;
   private int slideSpeed = 0;
   /**
    * Outcome recorded when a screen starts to leave. -1 returns to the main menu once the plank
    * has gone, -1000 marks a per-screen special case (start a level, open or close a description,
    * exit), and other values store the chosen cursor.
    */
   private int pendingAction = -1;
   private Image topBar = null;
   /**
    * Vertical position and speed of the top banner, animated in paint's main-menu branch according
    * to topState (see setTopState).
    */
   private int topY = 0;
   private int topSpeed = 0;
   private int topState = 0;
   private boolean topBounceUp = false;
   private Image plank = null;
   private Image rope = null;
   /**
    * Phase and vertical offset of the rope-hung plank that every submenu sits on. drawPanel
    * advances them, and each submenu element adds panelY so it moves with the plank.
    */
   private int slideState = 0;
   private int panelY = 0;
   private int panelSpeed = 0;
   private boolean panelBounce = false;
   private Image progressBar = null;
   private Image soundFrame = null;
   private Image[] soundArrows = null;
   /**
    * True while a key of the left or right group is down. onKeyPressed sets them and onKeyReleased
    * clears them; screens use them for arrow nudges, volume steps and scroll speed.
    */
   private boolean leftHeld = false;
   private boolean rightHeld = false;
   private Image backButton = null;
   private Image[] mapNames = null;
   /**
    * Level shown on the chooser, 0..9 with wrapping; it also indexes mapNames, mapIcons,
    * levelNames and GameState.bestScores.
    */
   private int selectedLevel = 0;
   private Image lockIcon = null;
   private Image[] mapIcons = null;
   private Image maxIcon = null;
   private Image[] mapArrows = null;
   private Image[] listItems = null;
   /**
    * listScroll is the highlighted item (0..9), scrolling is true while its description is open,
    * and listShift is the gap in pixels (0..90) opened under the highlighted row for that text.
    */
   private int listScroll = 0;
   private boolean scrolling = false;
   private int listShift = 0;
   /**
    * wrappedLines holds text broken by CommonUtil.wrapText at '&' and at a pixel width, and
    * helpPages holds those lines grouped by CommonUtil.paginate; helpPage stays within
    * 0..helpPageCount-1.
    */
   private String[] wrappedLines = null;
   private String[][] helpPages = null;
   private int helpPage = 0;
   private int helpPageCount = 0;
   /**
    * Source text for screen 6, with '&' marking forced line breaks for wrapText.
    */
   private String creditsText = "业务名称:&愤怒的小猪&公司名称:&示例游戏工作室&公司网址:&www.company.example&客服电话:&400-0000000&13800000000&13800000001&客服E-mail:&service@company.example&版本号:1.0.0";
   /**
    * creditsScroll is the vertical offset of the scrolling text and is reduced by creditsSpeed on
    * each paint. It is set to 100 when the screen opens and to 200 after the text has left the
    * top.
    */
   private int creditsScroll = 0;
   private int creditsSpeed = 0;
   private Image background = null;
   private Image[] leftBack = null;
   private Image[] rightBack = null;
   private Image[] leftFront = null;
   private Image[] rightFront = null;
   private Image cloud = null;
   private Image cloudSmall = null;
   /**
    * {x, y} of each cloud, moved by paint; each cloud is drawn by its bottom-left corner.
    */
   private int[] cloudPos = null;
   private int[] cloudSmallPos = null;
   /**
    * Popup text per level, wrapped at '&' to width 194. Entry i is shown when i is above
    * GameState.maxLevel and the player confirms that level.
    */
   private String[] levelNames = new String[]{"默认打开", "请先挑战夕阳山谷才能解开本关", "请先挑战丛林遗迹才能解开本关", "请先挑战悠然夜空才能解开本关", "请先挑战雪白世界才能解开本关", "请先挑战和平森林才能解开本关", "请先挑战热情火山才能解开本关", "请先挑战璀璨星空才能解开本关", "请先挑战雪域高原才能解开本关", "请先挑战维诺森林才能解开本关"};
   // Rows are {side, x, y, image index}; side 0 draws from the left images, side 1 from the right ones.
   private int[][] backSprites = null;
   /**
    * Same row layout as backSprites. These rows are drawn after the back rows and move one pixel
    * down on every update.
    */
   private int[][] frontSprites = null;
   /**
    * Position in bounceTable. It is reset to 0 on each level change and advanced once per paint
    * until it rests on the last entry.
    */
   private int bounceIndex = 0;
   // Horizontal offsets the map card steps through after the level selection changes.
   private int[] bounceTable;
   /**
    * Scratch index used in paint for the entries before and after the cursor.
    */
   private int neighbourIndex = 0;
   /**
    * The three menu rows slide separately. Offsets A, B and C are the x shifts of the top, middle
    * and bottom rows, each with its own speed, and panelTimer counts paint frames so the rows
    * start 5 frames apart.
    */
   private int panelState = 0;
   private int panelOffsetA = 0;
   private int panelOffsetB = 0;
   private int panelOffsetC = 0;
   private int panelSpeedA = 0;
   private int panelSpeedB = 0;
   private int panelSpeedC = 0;
   private int panelTimer = 0;
   /**
    * Loaded on first use by the exit confirmation in paint.
    */
   private Image exitImage;
   /**
    * Ten '&'-separated texts shown for the highlighted item on screen 5, indexed by listScroll;
    * entry 0 lists the key controls.
    */
   public static final String[] descriptions = new String[]{"数字键4/方向键左：向左移动&数字键6/方向键右：向右移动&数字键5：释放愤怒/确认&左软键：确认&右软键：返回/游戏菜单", "小猪穿两只带有火箭喷射器的飞鞋，每次吃到水果后可弹跳的更高。持续一段时间。", "小猪膨胀，匀速自动向上飞，可进行左右的操控。持续一段时间。", "立即执行愤怒跳跃的冲击。持续一段时间。", "小猪身后佩带两只翅膀，每当跳在最高点开始向下自由落体时，翅膀打开，下落的会很慢。持续一段时间。", "小猪眼前一黑，很难看的清楚周围的情况，属于干扰型道具。持续一段时间。", "小猪脚上挂有一个大型铁球，每次自由落体时都会更快。持续一段时间", "左右飞动，主要就是干扰小猪，碰到后便会自由落体。持续一段时间。", "碰到后立即自由落体。持续一段时间。", "伴随着无数的小星星，小猪会立即向上猛冲一次。持续一段时间。"};

   /**
    * Only the bounce table is built here. Images and sprite tables come later from loadScene and
    * loadMap, which paint and update rely on.
    */
   public GameMenu() {
      this.bounceTable = new int[]{86, 25, -25, 15, -15, 5, -5, 1, 0};
      this.neighbourIndex = 0;
      this.panelState = 0;
      this.panelOffsetA = 0;
      this.panelOffsetB = 0;
      this.panelOffsetC = 0;
      this.panelSpeedA = 0;
      this.panelSpeedB = 0;
      this.panelSpeedC = 0;
      this.panelTimer = 0;
   }

   /**
    * Starts or loads one part of the menu by id. 60, 63 and 68 start the slide-in of the key
    * hints, menu rows and top banner. 70, 75 and 80 load image groups, each array only while it is
    * still null, so repeated calls reuse what is already loaded. 82 picks a background with
    * loadMap and presets creditsScroll; other ids do nothing.
    */
   public final void loadScene(int id) {
      switch(id) {
      case 60:
         this.setTransition(3);
         break;
      case 63:
         this.setPanelState(3);
         break;
      case 68:
         this.setTopState(3);
         break;
      case 70:
         if(this.menuIcons == null) {
            this.menuIcons = new Image[9];
            this.menuIconsDim = new Image[9];

            // Reusing id as the loop counter is harmless because the case has already been chosen
            // and each case ends with break.
            for(id = 0; id < this.menuIcons.length; ++id) {
               this.menuIcons[id] = ImageLoader.loadImage((new StringBuffer("/menu/mz_")).append(id).append(".png").toString());
               this.menuIconsDim[id] = ImageLoader.loadImage((new StringBuffer("/menu/mzk_")).append(id).append(".png").toString());
            }
         }

         if(this.rowFrame == null) {
            this.rowFrame = ImageLoader.loadImage("/menu/menuNameK.png");
         }

         if(this.arrowImages == null) {
            this.arrowImages = new Image[4];

            for(id = 0; id < this.arrowImages.length; ++id) {
               this.arrowImages[id] = ImageLoader.loadImage((new StringBuffer("/ui/jt")).append(id).append(".png").toString());
            }
         }
         break;
      case 75:
         if(this.frameImages == null) {
            this.frameImages = new Image[8];

            for(id = 0; id < this.frameImages.length; ++id) {
               // The frame series is numbered from 1, so frameImages[i] holds file i + 1.
               this.frameImages[id] = ImageLoader.loadImage((new StringBuffer("/menu/kuang")).append(id + 1).append(".png").toString());
            }
         }

         if(this.topBar == null) {
            this.topBar = ImageLoader.loadImage("/menu/menuTop.png");
         }

         if(this.plank == null) {
            this.plank = ImageLoader.loadImage("/menu/banzi.png");
         }

         if(this.rope == null) {
            this.rope = ImageLoader.loadImage("/menu/shengzi.png");
         }

         // progressBar also guards the sound frame and both arrows, so these four load together or
         // not at all.
         if(this.progressBar == null) {
            this.progressBar = ImageLoader.loadImage("/menu/tiaozheng.png");
            this.soundFrame = ImageLoader.loadImage("/menu/shengyinkuang.png");
            this.soundArrows = new Image[2];
            // These are the same files as arrowImages[0] and [1], loaded again into a separate
            // array.
            this.soundArrows[0] = ImageLoader.loadImage("/ui/jt0.png");
            this.soundArrows[1] = ImageLoader.loadImage("/ui/jt1.png");
         }
         break;
      case 80:
         if(this.backButton == null) {
            this.backButton = ImageLoader.loadImage("/ui/backMenuSt.png");
         }

         if(this.mapNames == null) {
            this.mapNames = new Image[10];

            for(id = 0; id < this.mapNames.length; ++id) {
               this.mapNames[id] = ImageLoader.loadImage((new StringBuffer("/menu/mapName_")).append(id).append(".png").toString());
            }
         }

         if(this.lockIcon == null) {
            this.lockIcon = ImageLoader.loadImage("/menu/lock.png");
         }

         if(this.mapIcons == null) {
            this.mapIcons = new Image[10];

            for(id = 0; id < this.mapIcons.length; ++id) {
               this.mapIcons[id] = ImageLoader.loadImage((new StringBuffer("/menu/map_k")).append(id).append(".png").toString());
            }
         }

         if(this.maxIcon == null) {
            this.maxIcon = ImageLoader.loadImage("/menu/sMax.png");
         }

         if(this.mapArrows == null) {
            this.mapArrows = new Image[2];
            this.mapArrows[0] = ImageLoader.loadImage("/menu/jt0.png");
            this.mapArrows[1] = ImageLoader.loadImage("/menu/jt1.png");
         }

         if(this.listItems == null) {
            this.listItems = new Image[10];

            for(id = 0; id < this.listItems.length; ++id) {
               this.listItems[id] = ImageLoader.loadImage((new StringBuffer("/menu/list")).append(id).append(".png").toString());
            }
         }
         break;
      case 82:
         this.loadMap();
         this.creditsScroll = 100;
      }

   }

   /**
    * Fills the background, the four sprite image arrays and the two sprite tables for the scene
    * selected by Fonts.mapIndex, then advances that index. Each table row names a side and an
    * image index, so every row must point at an image that exists in the arrays loaded in the same
    * case, or paint will index past them.
    */
   private void loadMap() {
      int i;
      switch(Fonts.mapIndex) {
      case 0:
         this.background = ImageLoader.loadImage("/map/bg1.png");
         // Setting the field to null first makes the check below always true, so this scene always
         // reloads its sprite images. Cases 2 and 3 skip the nulling for some arrays and keep
         // whatever an earlier call loaded.
         this.leftBack = null;
         if(this.leftBack == null) {
            this.leftBack = new Image[2];

            for(i = 0; i < this.leftBack.length; ++i) {
               this.leftBack[i] = ImageLoader.loadImage((new StringBuffer("/map/m2_y_l_")).append(i).append(".png").toString());
            }
         }

         this.rightBack = null;
         if(this.rightBack == null) {
            this.rightBack = new Image[1];

            for(i = 0; i < this.rightBack.length; ++i) {
               this.rightBack[i] = ImageLoader.loadImage((new StringBuffer("/map/m2_y_r_")).append(i).append(".png").toString());
            }
         }

         this.leftFront = null;
         if(this.leftFront == null) {
            this.leftFront = new Image[2];

            for(i = 0; i < this.leftFront.length; ++i) {
               this.leftFront[i] = ImageLoader.loadImage((new StringBuffer("/map/m2_j_l_")).append(i).append(".png").toString());
            }
         }

         this.rightFront = null;
         if(this.rightFront == null) {
            this.rightFront = new Image[1];

            for(i = 0; i < this.rightFront.length; ++i) {
               this.rightFront[i] = ImageLoader.loadImage((new StringBuffer("/map/m2_j_r_")).append(i).append(".png").toString());
            }
         }

         // Sides draw by bottom-left (side 0) or bottom-right (side 1) corner, so y is the bottom
         // edge. The third row's bottom at y -40 starts that image fully above the screen.
         this.frontSprites = new int[3][4];
         this.frontSprites[0][0] = 0;
         this.frontSprites[0][1] = 0;
         this.frontSprites[0][2] = 260;
         this.frontSprites[0][3] = 0;
         this.frontSprites[1][0] = 1;
         this.frontSprites[1][1] = 240;
         this.frontSprites[1][2] = 130;
         this.frontSprites[1][3] = 0;
         this.frontSprites[2][0] = 0;
         this.frontSprites[2][1] = 0;
         this.frontSprites[2][2] = -40;
         this.frontSprites[2][3] = 1;
         // Back rows for this scene. The third row starts with its bottom at -240, well above the
         // screen, and drifts in as update moves it down.
         this.backSprites = new int[3][4];
         this.backSprites[0][0] = 0;
         this.backSprites[0][1] = 0;
         this.backSprites[0][2] = 140;
         this.backSprites[0][3] = 0;
         this.backSprites[1][0] = 1;
         this.backSprites[1][1] = 240;
         this.backSprites[1][2] = 280;
         this.backSprites[1][3] = 0;
         this.backSprites[2][0] = 0;
         this.backSprites[2][1] = 0;
         this.backSprites[2][2] = -240;
         this.backSprites[2][3] = 1;
         break;
      case 1:
         this.background = ImageLoader.loadImage("/map/bg0.png");
         this.leftBack = null;
         if(this.leftBack == null) {
            this.leftBack = new Image[1];

            for(i = 0; i < this.leftBack.length; ++i) {
               this.leftBack[i] = ImageLoader.loadImage((new StringBuffer("/map/y_l_")).append(i).append(".png").toString());
            }
         }

         this.rightBack = null;
         if(this.rightBack == null) {
            this.rightBack = new Image[3];

            for(i = 0; i < this.rightBack.length; ++i) {
               this.rightBack[i] = ImageLoader.loadImage((new StringBuffer("/map/y_r_")).append(i).append(".png").toString());
            }
         }

         this.leftFront = null;
         if(this.leftFront == null) {
            this.leftFront = new Image[1];

            for(i = 0; i < this.leftFront.length; ++i) {
               this.leftFront[i] = ImageLoader.loadImage((new StringBuffer("/map/j_l_")).append(i).append(".png").toString());
            }
         }

         this.rightFront = null;
         if(this.rightFront == null) {
            this.rightFront = new Image[1];

            for(i = 0; i < this.rightFront.length; ++i) {
               this.rightFront[i] = ImageLoader.loadImage((new StringBuffer("/map/j_r_")).append(i).append(".png").toString());
            }
         }

         this.frontSprites = new int[2][4];
         this.frontSprites[0][0] = 0;
         this.frontSprites[0][1] = 0;
         this.frontSprites[0][2] = 180;
         this.frontSprites[0][3] = 0;
         this.frontSprites[1][0] = 1;
         this.frontSprites[1][1] = 240;
         this.frontSprites[1][2] = 90;
         this.frontSprites[1][3] = 0;
         // The row using image 2 of rightBack needs the three-entry array loaded just above.
         this.backSprites = new int[4][4];
         this.backSprites[0][0] = 0;
         this.backSprites[0][1] = 0;
         this.backSprites[0][2] = 68;
         this.backSprites[0][3] = 0;
         this.backSprites[1][0] = 1;
         this.backSprites[1][1] = 240;
         this.backSprites[1][2] = 164;
         this.backSprites[1][3] = 2;
         this.backSprites[2][0] = 1;
         this.backSprites[2][1] = 240;
         this.backSprites[2][2] = 0;
         this.backSprites[2][3] = 1;
         this.backSprites[3][0] = 1;
         this.backSprites[3][1] = 240;
         this.backSprites[3][2] = 310;
         this.backSprites[3][3] = 0;
         break;
      case 2:
         this.background = ImageLoader.loadImage("/map/bg2.png");
         this.cloud = ImageLoader.loadImage("/map/m3_te_0.png");
         this.cloudSmall = ImageLoader.loadImage("/map/m3_te_1.png");
         // The large cloud starts off-screen to the upper left (bottom-left corner at -100, -80);
         // the small one starts visible at (60, 60).
         this.cloudPos = new int[]{-100, -80};
         this.cloudSmallPos = new int[]{60, 60};
         if(this.leftBack == null) {
            this.leftBack = new Image[1];

            for(i = 0; i < this.leftBack.length; ++i) {
               this.leftBack[i] = ImageLoader.loadImage((new StringBuffer("/map/m3_y_l_")).append(i).append(".png").toString());
            }
         }

         // This scene lists only side-0 back rows, so rightBack is cleared and not reloaded.
         this.rightBack = null;
         if(this.leftFront == null) {
            this.leftFront = new Image[2];

            for(i = 0; i < this.leftFront.length; ++i) {
               this.leftFront[i] = ImageLoader.loadImage((new StringBuffer("/map/m3_j_l_")).append(i).append(".png").toString());
            }
         }

         if(this.rightFront == null) {
            this.rightFront = new Image[2];

            for(i = 0; i < this.rightFront.length; ++i) {
               this.rightFront[i] = ImageLoader.loadImage((new StringBuffer("/map/m3_j_r_")).append(i).append(".png").toString());
            }
         }

         this.frontSprites = new int[4][4];
         this.frontSprites[0][0] = 0;
         this.frontSprites[0][1] = 0;
         this.frontSprites[0][2] = 0;
         this.frontSprites[0][3] = 0;
         this.frontSprites[1][0] = 0;
         this.frontSprites[1][1] = 0;
         this.frontSprites[1][2] = 290;
         this.frontSprites[1][3] = 1;
         this.frontSprites[2][0] = 1;
         this.frontSprites[2][1] = 240;
         this.frontSprites[2][2] = 320;
         this.frontSprites[2][3] = 0;
         this.frontSprites[3][0] = 1;
         this.frontSprites[3][1] = 240;
         this.frontSprites[3][2] = -68;
         this.frontSprites[3][3] = 1;
         this.backSprites = new int[1][4];
         this.backSprites[0][0] = 0;
         this.backSprites[0][1] = 0;
         this.backSprites[0][2] = 250;
         this.backSprites[0][3] = 0;
         break;
      case 3:
         this.background = ImageLoader.loadImage("/map/bg3.png");
         this.cloud = ImageLoader.loadImage("/map/m4_te_0.png");
         this.cloudPos = new int[]{-100, 80};
         if(this.leftBack == null) {
            this.leftBack = new Image[1];

            for(i = 0; i < this.leftBack.length; ++i) {
               this.leftBack[i] = ImageLoader.loadImage((new StringBuffer("/map/m4_y_l_")).append(i).append(".png").toString());
            }
         }

         this.rightBack = null;
         if(this.rightBack == null) {
            this.rightBack = new Image[1];

            for(i = 0; i < this.rightBack.length; ++i) {
               this.rightBack[i] = ImageLoader.loadImage((new StringBuffer("/map/m4_y_r_")).append(i).append(".png").toString());
            }
         }

         if(this.leftFront == null) {
            this.leftFront = new Image[1];

            for(i = 0; i < this.leftFront.length; ++i) {
               this.leftFront[i] = ImageLoader.loadImage((new StringBuffer("/map/m4_j_l_")).append(i).append(".png").toString());
            }
         }

         if(this.rightFront == null) {
            this.rightFront = new Image[2];

            for(i = 0; i < this.rightFront.length; ++i) {
               this.rightFront[i] = ImageLoader.loadImage((new StringBuffer("/map/m4_j_r_")).append(i).append(".png").toString());
            }
         }

         this.frontSprites = new int[3][4];
         this.frontSprites[0][0] = 0;
         this.frontSprites[0][1] = 0;
         this.frontSprites[0][2] = 300;
         this.frontSprites[0][3] = 0;
         this.frontSprites[1][0] = 1;
         this.frontSprites[1][1] = 240;
         this.frontSprites[1][2] = 200;
         this.frontSprites[1][3] = 0;
         this.frontSprites[2][0] = 1;
         this.frontSprites[2][1] = 240;
         this.frontSprites[2][2] = -120;
         this.frontSprites[2][3] = 1;
         this.backSprites = new int[2][4];
         this.backSprites[0][0] = 0;
         this.backSprites[0][1] = 0;
         this.backSprites[0][2] = 128;
         this.backSprites[0][3] = 0;
         this.backSprites[1][0] = 1;
         this.backSprites[1][1] = 240;
         this.backSprites[1][2] = -20;
         this.backSprites[1][3] = 0;
      }

      // After loading, the fade is reset and Fonts.mapIndex advances, with any value above 2
      // wrapping to 0, so successive calls cycle through scenes 0, 1 and 2. paint and update then
      // read the advanced value when choosing cloud movement and wrap limits.
      UiResources.resetFade(false);
      ++Fonts.mapIndex;
      if(Fonts.mapIndex > 2) {
         Fonts.mapIndex = 0;
      }

   }

   /**
    * Keys act only while transition is 1, so presses during any slide are dropped. A showing
    * overlay takes every key first, unless it reports busy; otherwise the current state handles
    * the key. Screens leave by setting pendingAction and starting transition 2, and update makes
    * the actual change later. 48, 50, 52, 53, 54 and 56 are the character codes of keys 0, 2, 4,
    * 5, 6 and 8.
    */
   public final void onKeyPressed(int key) {
      if(this.transition == 1) {
         if(myMid.instance.overlay.isShowing()) {
            if(!myMid.instance.overlay.isBusy()) {
               myMid.instance.overlay.keyPressed(key);
            }

         } else {
            switch(this.state) {
            case -10:
               switch(key) {
               case -7:
                  // While a popup is open (popup state not 0), the chooser ignores back, confirm
                  // and navigation, so the selection can't change under an open message.
                  if(UiResources.getPopupState() != 0) {
                     return;
                  }

                  // pendingAction -1 plus both slide-outs makes update return to the main menu
                  // once the plank has left.
                  this.pendingAction = -1;
                  this.setTransition(2);
                  this.setSlideState(2);
                  break;
               case -6:
               case -5:
               case 53:
                  if(UiResources.getPopupState() != 0) {
                     return;
                  }

                  // Levels above GameState.maxLevel open a popup with that level's text instead of
                  // starting, and popup state 3 is set right after showing it.
                  if(this.selectedLevel > GameState.maxLevel) {
                     UiResources.showPopup(null, CommonUtil.wrapText(Fonts.font, this.levelNames[this.selectedLevel], "&", 194));
                     UiResources.setPopupState(3);
                  } else {
                     // GameState.level records the choice. Level 0 then goes to game state 4 and
                     // any other level to state 2 with the level number, both through
                     // GameEvents.current.switchState.
                     this.pendingAction = -1000;
                     GameState.level = this.selectedLevel;
                     switch(this.selectedLevel) {
                     case 0:
                        GameEvents.current.switchState(4, 0);
                        break;
                     default:
                        GameEvents.current.switchState(2, this.selectedLevel);
                     }
                  }
                  break;
               case -4:
               case -2:
               case 54:
               case 56:
                  if(UiResources.getPopupState() != 0) {
                     return;
                  }

                  // The next level wraps from 9 to 0. Resetting bounceIndex replays the card's
                  // shake in paint, and rightHeld nudges the right arrow until the key is
                  // released.
                  ++this.selectedLevel;
                  if(this.selectedLevel > 9) {
                     this.selectedLevel = 0;
                  }

                  this.bounceIndex = 0;
                  this.rightHeld = true;
                  break;
               case -3:
               case -1:
               case 50:
               case 52:
                  if(UiResources.getPopupState() != 0) {
                     return;
                  }

                  --this.selectedLevel;
                  if(this.selectedLevel < 0) {
                     this.selectedLevel = 9;
                  }

                  this.bounceIndex = 0;
                  this.leftHeld = true;
                  break;
               // Key 0 only moves a popup from state 1 to state 2.
               case 48:
                  if(UiResources.getPopupState() == 1) {
                     UiResources.setPopupState(2);
                  }
               }
               break;
            case -1:
               // While popup state is 1, every key is swallowed. Key 0 moves the popup to state 2,
               // then falls through to the same return.
               if(UiResources.getPopupState() == 1) {
                  switch(key) {
                  case 48:
                     UiResources.setPopupState(2);
                  default:
                     return;
                  }
               }

               switch(key) {
               case -6:
               case -5:
               case 53:
                  // Entries 1 and 2 open overlay pages and entry 3 calls openMoreGames, all
                  // without leaving the menu. Any other entry stores its index and starts the
                  // rows, hints and banner sliding out; update opens its screen once the rows are
                  // gone.
                  switch(this.cursor) {
                  case 1:
                     myMid.instance.overlay.show(1);
                     break;
                  case 2:
                     myMid.instance.overlay.show(2);
                     break;
                  case 3:
                     myMid.instance.openMoreGames();
                     break;
                  default:
                     this.pendingAction = this.cursor;
                     this.setPanelState(2);
                     this.setTransition(2);
                     this.setTopState(2);
                  }

                  // For entry 6, the text is wrapped now, before the screen opens, because screen
                  // 6's paint reads wrappedLines on every frame.
                  switch(this.cursor) {
                  case 6:
                     this.wrappedLines = CommonUtil.wrapText(Fonts.font, this.creditsText, "&", 133);
                     this.helpPages = CommonUtil.paginate(Fonts.font, this.wrappedLines, 190, 2);
                     this.helpPageCount = this.helpPages.length;
                     this.helpPage = 0;
                     return;
                  default:
                     return;
                  }
               case -2:
               case 56:
                  // The cursor wraps from 8 to 0 and from 0 to 8, matching the nine entries in
                  // menuIcons.
                  ++this.cursor;
                  if(this.cursor > 8) {
                     this.cursor = 0;
                     return;
                  }
                  break;
               case -1:
               case 50:
                  --this.cursor;
                  if(this.cursor < 0) {
                     this.cursor = 8;
                     return;
                  }
                  break;
               default:
                  return;
               }
               break;
            case 0:
               return;
            case 4:
               switch(key) {
               case -7:
                  this.pendingAction = -1;
                  this.setTransition(2);
                  this.setSlideState(2);
                  break;
               case -6:
                  // This key mutes at once: volume 0 is applied and playback stopped. Holding the
                  // right group later raises the volume from zero in update.
                  Navigator.volume = 0;
                  Navigator.instance.applyVolume();
                  Navigator.instance.stop();
                  return;
               case -4:
               case -2:
               case 54:
               case 56:
                  // Holding keeps the volume changing in update, one step per update, until
                  // onKeyReleased clears the flag.
                  this.rightHeld = true;
                  return;
               case -3:
               case -1:
               case 50:
               case 52:
                  this.leftHeld = true;
               default:
                  return;
               }
               break;
            case 5:
               switch(key) {
               // Back first closes an open description: it starts only the hint slide, with
               // pendingAction -1000, so update clears scrolling. The screen is left only when no
               // description is open.
               case -7:
                  if(this.scrolling) {
                     this.setTransition(2);
                     this.pendingAction = -1000;
                     return;
                  }

                  this.pendingAction = -1;
                  this.setTransition(2);
                  this.setSlideState(2);
                  break;
               case -6:
               case -5:
               case 53:
                  // Confirm wraps the highlighted item's text to width 133 and pages it, then
                  // slides the hints out with pendingAction -1000 so update sets scrolling and
                  // slides them back in. While a description is open, confirm does nothing.
                  if(!this.scrolling) {
                     this.wrappedLines = CommonUtil.wrapText(Fonts.font, descriptions[this.listScroll], "&", 133);
                     this.helpPages = CommonUtil.paginate(Fonts.font, this.wrappedLines, 90, 2);
                     this.helpPageCount = this.helpPages.length;
                     this.helpPage = 0;
                     this.setTransition(2);
                     this.pendingAction = -1000;
                     return;
                  }
                  break;
               case -4:
               case -2:
               case 54:
               case 56:
                  // While a description is open, left and right page through helpPages, clamped to
                  // the first and last page. Otherwise they move the highlight, wrapping within
                  // 0..9.
                  if(this.scrolling) {
                     ++this.helpPage;
                     if(this.helpPage > this.helpPageCount - 1) {
                        this.helpPage = this.helpPageCount - 1;
                        return;
                     }
                     break;
                  }

                  ++this.listScroll;
                  if(this.listScroll > 9) {
                     this.listScroll = 0;
                     return;
                  }
                  break;
               case -3:
               case -1:
               case 50:
               case 52:
                  if(this.scrolling) {
                     --this.helpPage;
                     if(this.helpPage < 0) {
                        this.helpPage = 0;
                        return;
                     }
                     break;
                  }

                  --this.listScroll;
                  if(this.listScroll < 0) {
                     this.listScroll = 9;
                     return;
                  }
                  break;
               default:
                  return;
               }
               break;
            case 6:
               switch(key) {
               case -7:
                  this.pendingAction = -1;
                  this.setTransition(2);
                  this.setSlideState(2);
                  break;
               // On the text screen, confirm keys are taken but do nothing. Left and right only
               // set the held flags that change the scroll speed in paint.
               case -6:
               case -5:
               case 53:
                  return;
               case -4:
               case -2:
               case 54:
               case 56:
                  this.rightHeld = true;
                  return;
               case -3:
               case -1:
               case 50:
               case 52:
                  this.leftHeld = true;
               default:
                  return;
               }
               break;
            case 7:
               // On the confirmation screen, -7 exits, and -6 calls openMoreGames and then
               // exitGame. Before confirmation, -6 only raises the confirmation and -7 returns to
               // the menu.
               if(this.exitConfirm) {
                  switch(key) {
                  case -7:
                     myMid.instance.exitGame();
                     break;
                  case -6:
                     myMid.instance.openMoreGames();
                     myMid.instance.exitGame();
                     this.exitConfirm = true;
                  default:
                     return;
                  }
               } else {
                  switch(key) {
                  case -7:
                     this.pendingAction = -1;
                     this.setTransition(2);
                     this.setSlideState(2);
                     break;
                  case -6:
                     this.exitConfirm = true;
                     return;
                  default:
                     return;
                  }
               }
            }

         }
      }
   }

   /**
    * Clears leftHeld or rightHeld on screens -10, 4 and 6, where those flags drive arrows, volume
    * and scroll speed. It does not check transition, so a release is seen even during a slide. The
    * main-menu branch leaves all fields unchanged.
    */
   public final void onKeyReleased(int key) {
      switch(this.state) {
      case -10:
         switch(key) {
         case -4:
         case -2:
         case 54:
         case 56:
            this.rightHeld = false;
            return;
         case -3:
         case -1:
         case 50:
         case 52:
            this.leftHeld = false;
            return;
         default:
            return;
         }
      case -1:
         switch(key) {
         case -6:
         case -5:
         case 53:
            switch(this.cursor) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
               return;
            default:
               return;
            }
         case -2:
         case 56:
            return;
         case -1:
         case 50:
            return;
         case 0:
         case 4:
         case 5:
         case 6:
            return;
         default:
            return;
         }
      case 4:
         switch(key) {
         case -4:
         case -2:
         case 54:
         case 56:
            this.rightHeld = false;
            return;
         case -3:
         case -1:
         case 50:
         case 52:
            this.leftHeld = false;
            return;
         default:
            return;
         }
      case 6:
         switch(key) {
         case -4:
         case -2:
         case 54:
         case 56:
            this.rightHeld = false;
            return;
         case -3:
         case -1:
         case 50:
         case 52:
            this.leftHeld = false;
            return;
         default:
         }
      default:
      }
   }

   /**
    * Draws one frame and also advances most animations, so their speed follows the paint rate.
    * Order: background and clouds, back then front sprite rows, the fade, then the current screen
    * with plank, border, popups and key hints. The plank (in drawPanel), menu rows, banner, bob,
    * card shake, description gap and text scroll all move here; update moves the key hints, sprite
    * rows and volume.
    */
   public final void paint(Graphics graphics) {
      // Anchor values are MIDP Graphics constants: 20 top-left, 36 bottom-left, 40 bottom-right,
      // 17 top-centre, 33 bottom-centre, 3 centred and 24 top-right.
      graphics.drawImage(this.background, 0, 0, 20);
      int i;
      switch(Fonts.mapIndex) {
      case 2:
         if(this.cloud != null) {
            graphics.drawImage(this.cloud, this.cloudPos[0], this.cloudPos[1], 36);
            // The large cloud drifts one pixel right and down per frame and restarts at (-100,
            // -80) after passing x 240, the screen width used throughout.
            ++this.cloudPos[0];
            ++this.cloudPos[1];
            if(this.cloudPos[0] > 240) {
               this.cloudPos[0] = -100;
               this.cloudPos[1] = -80;
            }
         }

         if(this.cloudSmall != null) {
            graphics.drawImage(this.cloudSmall, this.cloudSmallPos[0], this.cloudSmallPos[1], 36);
            if(Fonts.frame % 2 == 0) {
               ++this.cloudSmallPos[0];
               if(this.cloudSmallPos[0] > 240) {
                  // The small cloud moves on every second frame. Past the right edge it restarts
                  // left of the screen at -randomBelow(100) - 40 and keeps its y.
                  this.cloudSmallPos[0] = -CommonUtil.randomBelow(100) - 40;
               }
            }
         }
         break;
      case 3:
         if(this.cloud != null) {
            graphics.drawImage(this.cloud, this.cloudPos[0], this.cloudPos[1], 36);
            if(Fonts.frame % 3 == 0) {
               ++this.cloudPos[0];
               if(this.cloudPos[0] > 240) {
                  this.cloudPos[0] = -CommonUtil.randomBelow(100) - 40;
               }
            }
         }
      }

      // Back rows are drawn first so front rows overlap them. Side 1 rows use the right arrays and
      // are anchored by their bottom-right corner at x 240.
      for(i = 0; i < this.backSprites.length; ++i) {
         switch(this.backSprites[i][0]) {
         case 0:
            graphics.drawImage(this.leftBack[this.backSprites[i][3]], this.backSprites[i][1], this.backSprites[i][2], 36);
            break;
         case 1:
            graphics.drawImage(this.rightBack[this.backSprites[i][3]], this.backSprites[i][1], this.backSprites[i][2], 40);
         }
      }

      for(i = 0; i < this.frontSprites.length; ++i) {
         switch(this.frontSprites[i][0]) {
         case 0:
            graphics.drawImage(this.leftFront[this.frontSprites[i][3]], this.frontSprites[i][1], this.frontSprites[i][2], 36);
            break;
         case 1:
            graphics.drawImage(this.rightFront[this.frontSprites[i][3]], this.frontSprites[i][1], this.frontSprites[i][2], 40);
         }
      }

      UiResources.drawFade(graphics);
      int item;
      int line;
      int panelX;
      int panelTop;
      switch(this.state) {
      // Level chooser on the plank: the level name, the card offset sideways by bounceTable, a
      // lock if needed, the best score for that level, and two arrows.
      case -10:
         panelTop = 0;
         panelX = 45;
         this.drawPanel(graphics, panelX, panelTop);
         // The index advances before drawing. After a reset, the card is drawn at offsets 25, -25,
         // 15, -15, 5, -5 and 1 on successive frames, then stays at 0.
         if(this.bounceIndex < this.bounceTable.length - 1) {
            ++this.bounceIndex;
         }

         graphics.drawImage(this.mapNames[this.selectedLevel], 120, 75 + this.panelY, 33);
         graphics.drawImage(this.mapIcons[this.selectedLevel], 120 + this.bounceTable[this.bounceIndex], 77 + this.panelY, 17);
         // A level above maxLevel is drawn with a lock, and selecting it opens a popup
         // instead of starting the level.
         if(this.selectedLevel > GameState.maxLevel) {
            graphics.drawImage(this.lockIcon, 120 + this.bounceTable[this.bounceIndex], 137 + this.panelY + 30, 3);
         }

         graphics.drawImage(this.maxIcon, 120, 197 + this.panelY, 17);
         CommonUtil.drawNumberPadded(graphics, UiResources.digitImagesB, GameState.bestScores[this.selectedLevel], 5, 120, 217 + this.panelY);
         // Each arrow moves 2 pixels outward while its key is held. The left arrow is anchored by
         // its top-right corner and the right one by its top-left corner, so both sit outside the
         // card.
         if(this.leftHeld) {
            graphics.drawImage(this.mapArrows[0], 57, 135 + this.panelY, 24);
         } else {
            graphics.drawImage(this.mapArrows[0], 59, 135 + this.panelY, 24);
         }

         if(this.rightHeld) {
            graphics.drawImage(this.mapArrows[1], 183, 135 + this.panelY, 20);
         } else {
            graphics.drawImage(this.mapArrows[1], 181, 135 + this.panelY, 20);
         }

         this.drawBorder(graphics);
         UiResources.drawPopup(graphics);
         UiResources.drawLeftKeyHint(graphics, this.slideLeft);
         UiResources.drawRightKeyHint(graphics, this.slideRight);
         return;
      // Main menu: three rows show the previous, current and next entries around the cursor, each
      // row sliding on its own offset, with the banner above.
      case -1:
         panelTop = 240;
         panelX = 120;
         // panelTimer counts frames since setPanelState; it delays rows B and C by 5 and 10 frames
         // and wraps at 10000.
         ++this.panelTimer;
         if(this.panelTimer > 10000) {
            this.panelTimer = 0;
         }

         // On every second frame bobOffset steps one pixel and turns at 0 and 4, so the arrows
         // move 0..4 pixels away from the rows.
         if(Fonts.frame % 2 == 0) {
            if(this.bobUp) {
               ++this.bobOffset;
               if(this.bobOffset > 4) {
                  this.bobOffset = 4;
                  this.bobUp = !this.bobUp;
               }
            } else {
               --this.bobOffset;
               if(this.bobOffset < 0) {
                  this.bobOffset = 0;
                  this.bobUp = !this.bobUp;
               }
            }
         }

         switch(this.panelState) {
         case 1:
            this.panelOffsetA = 0;
            this.panelOffsetB = 0;
            this.panelOffsetC = 0;
            break;
         // Rows leave to the right. Each speed grows by 1 per frame from 0 up to 20, and the rows
         // start 0, 5 and 10 frames apart. When the bottom row passes 170, panelState becomes 0,
         // which update waits for before changing screen.
         case 2:
            if(this.panelTimer > 0) {
               this.panelOffsetA += this.panelSpeedA;
               ++this.panelSpeedA;
               if(this.panelSpeedA > 20) {
                  this.panelSpeedA = 20;
               }
            }

            if(this.panelTimer > 5) {
               this.panelOffsetB += this.panelSpeedB;
               ++this.panelSpeedB;
               if(this.panelSpeedB > 20) {
                  this.panelSpeedB = 20;
               }
            }

            if(this.panelTimer > 10) {
               this.panelOffsetC += this.panelSpeedC;
               if(this.panelOffsetC > 170) {
                  this.panelState = 0;
               }

               ++this.panelSpeedC;
               if(this.panelSpeedC > 20) {
                  this.panelSpeedC = 20;
               }
            }
            break;
         // Rows return from -170 at speed 20, slowing by 1 per frame but never below 1, and clamp
         // at 0. One row goes -150, -131, -113, -96, -80, -65, -51, -38, -26, -15, -5, then 4,
         // clamped to 0 on its twelfth frame. The bottom row reaching 0 sets panelState 1, which
         // shows the arrows.
         case 3:
            if(this.panelTimer > 0) {
               this.panelOffsetA += this.panelSpeedA;
               if(this.panelOffsetA > 0) {
                  this.panelOffsetA = 0;
               }

               --this.panelSpeedA;
               if(this.panelSpeedA <= 0) {
                  this.panelSpeedA = 1;
               }
            }

            if(this.panelTimer > 5) {
               this.panelOffsetB += this.panelSpeedB;
               if(this.panelOffsetB > 0) {
                  this.panelOffsetB = 0;
               }

               --this.panelSpeedB;
               if(this.panelSpeedB <= 0) {
                  this.panelSpeedB = 1;
               }
            }

            if(this.panelTimer > 10) {
               this.panelOffsetC += this.panelSpeedC;
               if(this.panelOffsetC > 0) {
                  this.panelOffsetC = 0;
                  this.panelState = 1;
               }

               --this.panelSpeedC;
               if(this.panelSpeedC <= 0) {
                  this.panelSpeedC = 1;
               }
            }
         }

         graphics.drawImage(this.rowFrame, 120 + this.panelOffsetA, 218, 3);
         graphics.drawImage(this.rowFrame, 120 + this.panelOffsetB, 240, 3);
         graphics.drawImage(this.rowFrame, 120 + this.panelOffsetC, 262, 3);
         // The previous entry wraps from 0 to 8 and the next from 8 to 0. With cursor 0 the rows
         // show entries 8, 0 and 1.
         this.neighbourIndex = this.cursor;
         if(this.neighbourIndex - 1 < 0) {
            this.neighbourIndex = 8;
         } else {
            --this.neighbourIndex;
         }

         graphics.drawImage(this.menuIconsDim[this.neighbourIndex], 120 + this.panelOffsetA, 218, 3);
         graphics.drawImage(this.menuIconsDim[this.cursor], 120 + this.panelOffsetB, 240, 3);
         this.neighbourIndex = this.cursor;
         if(this.neighbourIndex + 1 > 8) {
            this.neighbourIndex = 0;
         } else {
            ++this.neighbourIndex;
         }

         graphics.drawImage(this.menuIconsDim[this.neighbourIndex], 120 + this.panelOffsetC, 262, 3);
         // The bright image goes over the dim one in the middle row to mark the current entry.
         graphics.drawImage(this.menuIcons[this.cursor], 120 + this.panelOffsetB, 240, 3);
         if(this.panelState == 1) {
            graphics.drawImage(this.arrowImages[2], 120, 200 - this.bobOffset, 3);
            graphics.drawImage(this.arrowImages[3], 120, 280 + this.bobOffset, 3);
         }

         // State 2 sinks from 120 to 175 (adding 10, 9, ... 1), then rises faster each frame until
         // above -160, and becomes 0. State 3 drops from 0 adding 17, 16, ... 1 to overshoot at
         // 153, then climbs back with growing speed and settles at 120 as state 1.
         switch(this.topState) {
         case 2:
            this.topY += this.topSpeed;
            --this.topSpeed;
            if(this.topY < -160) {
               this.topState = 0;
            }
            break;
         case 3:
            if(this.topBounceUp) {
               this.topY += this.topSpeed;
               --this.topSpeed;
               if(this.topSpeed == 0) {
                  this.topSpeed = 0;
                  this.topBounceUp = false;
               }
            } else {
               this.topY -= this.topSpeed;
               ++this.topSpeed;
               if(this.topY < 120) {
                  this.topY = 120;
                  this.topState = 1;
               }
            }
         }

         // The banner is anchored by its bottom centre, so topY is its bottom edge.
         graphics.drawImage(this.topBar, 120, this.topY, 33);
         this.drawBorder(graphics);
         UiResources.drawPopup(graphics);
         UiResources.drawLeftKeyHint(graphics, this.slideLeft);
         // An overlay that is showing and not busy is painted over the whole menu as the last
         // step.
         if(myMid.instance.overlay.isShowing()) {
            if(!myMid.instance.overlay.isBusy()) {
               myMid.instance.overlay.paint(graphics);
            }

            return;
         }
         break;
      case 0:
         return;
      case 1:
      case 2:
      case 3:
      default:
         break;
      // Volume screen: the yellow bar's width in pixels equals Navigator.volume, so the 0..100
      // range kept by update fills 0 to 100 pixels from x 69.
      case 4:
         panelTop = 0;
         panelX = 45;
         this.drawPanel(graphics, panelX, panelTop);
         graphics.drawImage(this.progressBar, 120, 120 + this.panelY, 33);
         graphics.drawImage(this.soundFrame, 66, 140 + this.panelY, 20);
         graphics.setColor(16776960);
         graphics.fillRect(69, 152 + this.panelY, Navigator.volume, 6);
         if(this.leftHeld) {
            graphics.drawImage(this.soundArrows[0], 49, 152 + this.panelY, 20);
         } else {
            graphics.drawImage(this.soundArrows[0], 51, 152 + this.panelY, 20);
         }

         if(this.rightHeld) {
            graphics.drawImage(this.soundArrows[1], 191, 152 + this.panelY, 24);
         } else {
            graphics.drawImage(this.soundArrows[1], 189, 152 + this.panelY, 24);
         }

         this.drawBorder(graphics);
         UiResources.drawLeftKeyHint6(graphics, this.slideLeft);
         UiResources.drawRightKeyHint(graphics, this.slideRight);
         return;
      case 5:
         panelTop = 0;
         panelX = 45;
         this.drawPanel(graphics, panelX, panelTop);
         // Clips to the plank's width and to its current lower bound, so rows pushed down by
         // listShift are cut off. The full 240x320 clip is restored below, before the border is
         // drawn.
         graphics.setClip(45, 0, 150, 250 + this.panelY);

         // Separator lines below row 4 move down with listShift so they follow the rows beneath
         // the gap.
         for(line = 0; line < 10; ++line) {
            if(line > 4) {
               graphics.setColor(11357733);
               graphics.drawLine(48, 70 + line * 18 + this.panelY - 2 + this.listShift, 188, 70 + line * 18 + this.panelY - 2 + this.listShift);
            } else {
               graphics.setColor(11357733);
               graphics.drawLine(48, 70 + line * 18 + this.panelY - 2, 188, 70 + line * 18 + this.panelY - 2);
            }
         }

         graphics.setColor(14914873);
         graphics.fillRect(48, 140 + this.panelY, 143, 17);
         item = this.listScroll;

         // Items are drawn from listScroll on into slot (line + 4) % 10. listScroll therefore
         // lands in slot 4 (y 142), inside the highlight bar at y 140; slots 5..9 get the next
         // items and slots 0..3 the last four, wrapping through the ten images. With listScroll 0,
         // slot 4 shows item 0, slot 5 item 1 and slot 0 item 6.
         for(line = 0; line < 10; ++line) {
            if((line + 4) % 10 > 4) {
               graphics.drawImage(this.listItems[item % 10], 120, 70 + (line + 4) % 10 * 18 + this.panelY + this.listShift, 17);
            } else {
               graphics.drawImage(this.listItems[item % 10], 120, 70 + (line + 4) % 10 * 18 + this.panelY, 17);
            }

            ++item;
         }

         // The gap opens 10 pixels per frame. Text is drawn only on frames where the gap is
         // already full, starting the frame after listShift reaches 90, so it never overlaps
         // moving rows. Closing shrinks the gap by 10 per frame down to 0.
         if(this.scrolling) {
            this.listShift += 10;
            if(this.listShift > 90) {
               this.listShift = 90;
               graphics.setColor(-1);
               graphics.setFont(Fonts.font);

               for(line = 0; line < this.helpPages[this.helpPage].length; ++line) {
                  if(this.helpPages[this.helpPage][line] != null) {
                     // Each page line sits lineHeight + 2 pixels below the previous one, starting
                     // at y 160 just under the highlight bar.
                     graphics.drawString(this.helpPages[this.helpPage][line], 51, 160 + line * (Fonts.lineHeight + 2), 20);
                  }
               }
            }
         } else {
            this.listShift -= 10;
            if(this.listShift < 0) {
               this.listShift = 0;
            }
         }

         graphics.setClip(0, 0, 240, 320);
         this.drawBorder(graphics);
         // The left key hint is hidden while a description is open.
         if(!this.scrolling) {
            UiResources.drawLeftKeyHint(graphics, this.slideLeft);
         }

         UiResources.drawRightKeyHint(graphics, this.slideRight);
         return;
      // The text restarts at 200 once creditsScroll is below minus the whole text height,
      // (lineHeight + 2) times the line count, which means every line is above the clip window.
      // The speed is chosen after the move, so it applies from the next frame: 2 pixels up per
      // frame normally, 4 with right held, 2 down with left held.
      case 6:
         panelTop = 0;
         panelX = 45;
         this.creditsScroll -= this.creditsSpeed;
         if(this.creditsScroll < -(Fonts.lineHeight + 2) * this.wrappedLines.length) {
            this.creditsScroll = 200;
         }

         if(this.leftHeld) {
            this.creditsSpeed = -2;
         } else if(this.rightHeld) {
            this.creditsSpeed = 4;
         } else {
            this.creditsSpeed = 2;
         }

         this.drawPanel(graphics, panelX, panelTop);
         graphics.setColor(-1);
         graphics.setFont(Fonts.font);
         // Clips to a 150x170 window on the plank so lines outside it are hidden while they
         // scroll.
         graphics.setClip(45, 70 + this.panelY, 150, 170);

         for(line = 0; line < this.wrappedLines.length; ++line) {
            if(this.wrappedLines[line] != null) {
               graphics.drawString(this.wrappedLines[line], 51, 70 + line * (Fonts.lineHeight + 2) + this.panelY + this.creditsScroll, 20);
            }
         }

         graphics.setClip(0, 0, 240, 320);
         this.drawBorder(graphics);
         UiResources.drawRightKeyHint(graphics, this.slideRight);
         return;
      // Before confirmation, the plank shows a single image. After confirmation, the screen is
      // cleared to black and shows exitImage with the two soft-key labels, each drawn four times
      // one pixel off in grey and once in white to give an outline.
      case 7:
         panelTop = 0;
         panelX = 45;
         if(this.exitConfirm) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            if(this.exitImage == null) {
               this.exitImage = ImageLoader.loadImage("/logo/tuichu.png");
            }

            graphics.drawImage(this.exitImage, 0, 0, 20);
            graphics.setFont(Fonts.font);
            graphics.setColor(8289918);
            graphics.drawString("确认", 5, 316, 68);
            graphics.drawString("确认", 3, 316, 68);
            graphics.drawString("确认", 4, 317, 68);
            graphics.drawString("确认", 4, 315, 68);
            graphics.setColor(-1);
            graphics.drawString("确认", 4, 316, 68);
            graphics.setColor(8289918);
            graphics.drawString("退出", 237, 316, 72);
            graphics.drawString("退出", 235, 316, 72);
            graphics.drawString("退出", 236, 317, 72);
            graphics.drawString("退出", 236, 315, 72);
            graphics.setColor(-1);
            graphics.drawString("退出", 236, 316, 72);
            graphics.drawString("更多精彩游戏", 120, 80, 17);
            graphics.drawString("尽在游戏频道", 120, 100, 17);
            graphics.drawString("wap.games.example", 120, 120, 17);
         } else {
            this.drawPanel(graphics, panelX, panelTop);
            graphics.drawImage(this.backButton, 120, 160 + this.panelY, 33);
         }

         // The border and key hints are skipped on the confirmation screen so it stays
         // full-screen.
         if(!this.exitConfirm) {
            this.drawBorder(graphics);
            UiResources.drawLeftKeyHint(graphics, this.slideLeft);
            UiResources.drawRightKeyHint(graphics, this.slideRight);
         }
      }

   }

   /**
    * Sets the starting point of a row phase and restarts panelTimer so the stagger counts from
    * now. 0 parks the rows at -170, 1 places them at 0, 2 starts the exit from rest at 0, and 3
    * starts the return from -170 at speed 20.
    */
   private void setPanelState(int newState) {
      this.panelState = newState;
      this.panelTimer = 0;
      switch(this.panelState) {
      case 0:
         this.panelOffsetA = -170;
         this.panelOffsetB = -170;
         this.panelOffsetC = -170;
         break;
      case 1:
         this.panelOffsetA = 0;
         this.panelOffsetB = 0;
         this.panelOffsetC = 0;
         break;
      case 2:
         this.panelOffsetA = 0;
         this.panelOffsetB = 0;
         this.panelOffsetC = 0;
         this.panelSpeedA = 0;
         this.panelSpeedB = 0;
         this.panelSpeedC = 0;
         break;
      case 3:
         this.panelOffsetA = -170;
         this.panelOffsetB = -170;
         this.panelOffsetC = -170;
         this.panelSpeedA = 20;
         this.panelSpeedB = 20;
         this.panelSpeedC = 20;
      }

   }

   /**
    * Draws the eight frame pieces at the four corners and the four edge midpoints of the 240x320
    * screen. Each piece is anchored to the edge it touches, so it sits flush whatever its size;
    * loadScene(75) must have filled all eight.
    */
   private void drawBorder(Graphics graphics) {
      graphics.drawImage(this.frameImages[0], 0, 0, 20);
      graphics.drawImage(this.frameImages[1], 240, 0, 24);
      graphics.drawImage(this.frameImages[2], 0, 320, 36);
      graphics.drawImage(this.frameImages[3], 240, 320, 40);
      graphics.drawImage(this.frameImages[4], 120, 0, 17);
      graphics.drawImage(this.frameImages[5], 120, 320, 33);
      graphics.drawImage(this.frameImages[6], 0, 160, 6);
      graphics.drawImage(this.frameImages[7], 240, 160, 10);
   }

   /**
    * Sets only starting values. paint's main-menu branch animates states 2 and 3 and ends them in
    * 0 and 1. State 3 also sets topBounceUp, which its first, downward phase needs.
    */
   private void setTopState(int newState) {
      this.topState = newState;
      switch(this.topState) {
      case 0:
         this.topY = -160;
         this.topSpeed = 10;
         break;
      case 1:
         this.topY = 0;
         this.topSpeed = 10;
         break;
      case 2:
         this.topY = 120;
         this.topSpeed = 10;
         break;
      case 3:
         this.topY = 0;
         this.topSpeed = 17;
         this.topBounceUp = true;
      }

   }

   /**
    * Starting values for the plank. drawPanel animates 2 and 3, ending them as 0 (gone, panelY
    * below -230) or 1 (at rest, panelY 0); update waits for 0 before leaving a submenu.
    */
   private void setSlideState(int newState) {
      this.slideState = newState;
      switch(this.slideState) {
      case 0:
         this.panelY = -230;
         this.panelSpeed = 10;
         break;
      case 1:
         this.panelY = 0;
         this.panelSpeed = 10;
         break;
      case 2:
         this.panelY = 0;
         this.panelSpeed = 10;
         break;
      case 3:
         this.panelY = -230;
         this.panelSpeed = 30;
         this.panelBounce = true;
      }

   }

   /**
    * Advances the plank one step, then draws it at y + 50 with two rope columns 116 pixels apart,
    * each made of 15 segments 8 pixels apart starting 30 above y. Slide-in: panelY from -230 gains
    * 30, 28, ... 2 (240 in all), overshooting to 10, then climbs back with growing speed and stops
    * at 0. Slide-out: it first drops 10, 8, 6, 4, 2 (30 pixels), then rises faster each frame
    * until above -230.
    */
   private void drawPanel(Graphics graphics, int x, int y) {
      int i;
      switch(this.slideState) {
      case 2:
         this.panelY += this.panelSpeed;
         this.panelSpeed -= 2;
         if(this.panelY < -230) {
            this.slideState = 0;
         }
         break;
      case 3:
         if(this.panelBounce) {
            this.panelY += this.panelSpeed;
            this.panelSpeed -= 2;
            if(this.panelSpeed <= 0) {
               this.panelSpeed = 0;
               this.panelBounce = false;
            }
         } else {
            this.panelY -= this.panelSpeed;
            ++this.panelSpeed;
            if(this.panelY < 0) {
               this.panelY = 0;
               this.slideState = 1;
            }
         }
      }

      for(i = 0; i < 15; ++i) {
         graphics.drawImage(this.rope, x + 10, y - 30 + (i << 3) + this.panelY, 20);
         graphics.drawImage(this.rope, x + 10 + 116, y - 30 + (i << 3) + this.panelY, 20);
      }

      graphics.drawImage(this.plank, x, y + 50 + this.panelY, 20);
   }

   /**
    * Places the soft-key hints for a transition phase: 0 and 3 hidden at plus or minus 35, 1 and 2
    * in place. Phase 2 starts from speed 0 and phase 3 from speed 10, and update advances both.
    */
   private void setTransition(int newState) {
      this.transition = newState;
      switch(this.transition) {
      case 0:
         this.slideLeft = -35;
         this.slideRight = 35;
         break;
      case 1:
         this.slideLeft = 0;
         this.slideRight = 0;
         break;
      case 2:
         this.slideLeft = 0;
         this.slideRight = 0;
         this.slideSpeed = 0;
         break;
      case 3:
         this.slideLeft = -35;
         this.slideRight = 35;
         this.slideSpeed = 10;
      }

   }

   /**
    * Per-tick logic run alongside paint. It advances the hint slide and, when the hints are hidden
    * (transition 0) and the menu rows have gone (panelState 0), moves to the next screen. It then
    * drifts the sprite rows and, on the volume screen, applies a held arrow.
    */
   public final void update() {
      int i;
      switch(this.transition) {
      // Screen changes happen only here. Submenus wait for slideState 0 (plank gone) before
      // returning to the main menu with all three slide-ins, and the main menu opens the screen
      // chosen by cursor.
      case 0:
         if(this.panelState == 0) {
            switch(this.state) {
            case -10:
               // pendingAction -1000 here goes straight to game state 4 without waiting for the
               // plank.
               if(this.pendingAction == -1000) {
                  GameEvents.current.switchState(4, 0);
               } else if(this.slideState == 0) {
                  this.state = -1;
                  this.setPanelState(3);
                  this.setTopState(3);
                  this.setTransition(3);
               }
               break;
            case -1:
               switch(this.cursor) {
               case 0:
                  this.state = -10;
                  this.setTransition(3);
                  this.setSlideState(3);
                  break;
               case 4:
                  this.state = 4;
                  this.setTransition(3);
                  this.setSlideState(3);
                  break;
               case 5:
                  this.state = 5;
                  this.setTransition(3);
                  this.setSlideState(3);
                  break;
               case 6:
                  this.state = 6;
                  this.creditsScroll = 100;
                  this.setTransition(3);
                  this.setSlideState(3);
                  break;
               case 7:
                  this.state = 7;
                  this.setTransition(3);
                  this.setSlideState(3);
                  break;
               // Entry 8 calls ShopScreen.setReturnTarget(1, -2) and then leaves the menu for game
               // state 7.
               case 8:
                  this.state = 8;
                  ShopScreen.setReturnTarget(1, -2);
                  GameEvents.current.switchState(7, 3);
               }
               break;
            case 4:
               if(this.slideState == 0) {
                  this.state = -1;
                  this.setPanelState(3);
                  this.setTopState(3);
                  this.setTransition(3);
               }
               break;
            case 5:
               // The item list reuses the hint slide to toggle its description: an open one
               // closes, pendingAction -1000 opens one, and only otherwise does the screen return
               // to the menu after the plank leaves.
               if(this.scrolling) {
                  this.scrolling = false;
                  this.setTransition(3);
               } else if(this.pendingAction == -1000) {
                  this.scrolling = true;
                  this.setTransition(3);
               } else if(this.slideState == 0) {
                  this.state = -1;
                  this.setPanelState(3);
                  this.setTopState(3);
                  this.setTransition(3);
                  this.scrolling = false;
               }
               break;
            case 6:
               if(this.slideState == 0) {
                  this.state = -1;
                  this.setPanelState(3);
                  this.setTopState(3);
                  this.setTransition(3);
               }
               break;
            case 7:
               // Exits the program when pendingAction is -1000; otherwise returns to the menu once
               // the plank is gone.
               if(this.pendingAction == -1000) {
                  myMid.instance.exitGame();
               } else if(this.slideState == 0) {
                  this.state = -1;
                  this.setPanelState(3);
                  this.setTopState(3);
                  this.setTransition(3);
               }
            }
         }
         break;
      case 1:
      default:
         break;
      // Slide-out: speed grows from 0 by 1 per update, capped at 10. slideLeft goes 0, -1, -3, -6,
      // -10, -15, -21, -28, -36 and on that ninth update clamps to -35 and sets transition 0.
      case 2:
         this.slideLeft -= this.slideSpeed;
         this.slideRight += this.slideSpeed;
         ++this.slideSpeed;
         if(this.slideSpeed > 10) {
            this.slideSpeed = 10;
         }

         if(this.slideLeft < -35) {
            this.slideLeft = -35;
            this.slideRight = 35;
            this.transition = 0;
         }
         break;
      // Slide-in: speed falls 10, 9, 8 ... but never below 1. slideLeft goes -35, -25, -16, -8,
      // -1, and the fifth update passes 0, clamps to 0 and sets transition 1 so keys are accepted.
      case 3:
         this.slideLeft += this.slideSpeed;
         this.slideRight -= this.slideSpeed;
         --this.slideSpeed;
         if(this.slideSpeed <= 0) {
            this.slideSpeed = 1;
         }

         if(this.slideLeft > 0) {
            this.slideLeft = 0;
            this.slideRight = 0;
            this.transition = 1;
         }
      }

      // Back rows creep down one pixel when Fonts.frame is a multiple of 10. Once their y passes
      // the scene's limit they jump back: above 470 for scenes 0 and 1 (to 0 and to -300), above
      // 390 for scene 2 and above 420 for scene 3.
      if(Fonts.frame % 10 == 0) {
         for(i = 0; i < this.backSprites.length; ++i) {
            switch(Fonts.mapIndex) {
            case 0:
               ++this.backSprites[i][2];
               switch(this.backSprites[i][0]) {
               case 0:
                  if(this.backSprites[i][2] > 470) {
                     this.backSprites[i][2] = 0;
                  }
                  break;
               case 1:
                  if(this.backSprites[i][2] > 470) {
                     this.backSprites[i][2] = 0;
                  }
               }
               break;
            case 1:
               ++this.backSprites[i][2];
               switch(this.backSprites[i][0]) {
               case 0:
                  if(this.backSprites[i][2] > 470) {
                     this.backSprites[i][2] = -300;
                  }
                  break;
               case 1:
                  if(this.backSprites[i][2] > 470) {
                     this.backSprites[i][2] = -300;
                  }
               }
               break;
            case 2:
               ++this.backSprites[i][2];
               switch(this.backSprites[i][0]) {
               case 0:
                  if(this.backSprites[i][2] > 390) {
                     this.backSprites[i][2] = 0;
                  }
                  break;
               case 1:
                  if(this.backSprites[i][2] > 390) {
                     this.backSprites[i][2] = 0;
                  }
               }
               break;
            case 3:
               ++this.backSprites[i][2];
               switch(this.backSprites[i][0]) {
               case 0:
                  if(this.backSprites[i][2] > 420) {
                     this.backSprites[i][2] = 0;
                  }
                  break;
               case 1:
                  if(this.backSprites[i][2] > 420) {
                     this.backSprites[i][2] = 0;
                  }
               }
            }
         }
      }

      // Front rows move one pixel on every update, so they scroll faster than the back rows. Scene
      // 0 wraps once the image is fully below the 320-pixel screen (y past 320 plus its height);
      // the other scenes use fixed limits per side.
      for(i = 0; i < this.frontSprites.length; ++i) {
         ++this.frontSprites[i][2];
         switch(Fonts.mapIndex) {
         case 0:
            switch(this.frontSprites[i][0]) {
            case 0:
               if(this.frontSprites[i][2] > 320 + this.leftFront[this.frontSprites[i][3]].getHeight()) {
                  this.frontSprites[i][2] = 0;
               }
               break;
            case 1:
               if(this.frontSprites[i][2] > 320 + this.rightFront[this.frontSprites[i][3]].getHeight()) {
                  this.frontSprites[i][2] = 0;
               }
            }
            break;
         case 1:
            switch(this.frontSprites[i][0]) {
            case 0:
               if(this.frontSprites[i][2] > 470) {
                  this.frontSprites[i][2] = -300;
               }
               break;
            case 1:
               if(this.frontSprites[i][2] > 470) {
                  this.frontSprites[i][2] = -300;
               }
            }
            break;
         case 2:
            switch(this.frontSprites[i][0]) {
            case 0:
               if(this.frontSprites[i][2] > 580) {
                  this.frontSprites[i][2] = 0;
               }
               break;
            case 1:
               if(this.frontSprites[i][2] > 620) {
                  this.frontSprites[i][2] = 0;
               }
            }
            break;
         case 3:
            switch(this.frontSprites[i][0]) {
            case 0:
               if(this.frontSprites[i][2] > 470) {
                  this.frontSprites[i][2] = 0;
               }
               break;
            case 1:
               if(this.frontSprites[i][2] > 520) {
                  this.frontSprites[i][2] = 0;
               }
            }
         }
      }

      switch(this.state) {
      case -10:
         return;
      case 0:
         return;
      // While an arrow is held, the volume changes one step per update, kept within 0..100.
      // Reaching 0 stops playback. Leaving 0 first reloads Navigator.instance.currentSound and
      // starts it; later steps only reapply the volume.
      case 4:
         if(this.leftHeld) {
            if(Navigator.volume > 0) {
               --Navigator.volume;
               Navigator.instance.applyVolume();
               if(Navigator.volume == 0) {
                  Navigator.instance.stop();
                  return;
               }
            }
         } else if(this.rightHeld && Navigator.volume < 100) {
            if(Navigator.volume == 0) {
               ++Navigator.volume;
               Navigator.instance.load(Navigator.instance.currentSound);
               Navigator.instance.applyVolume();
               Navigator.instance.start();
               return;
            }

            ++Navigator.volume;
            Navigator.instance.applyVolume();
         }
      }

   }
}
