/*
 * Runs the game-over, shop and chapter-continue screens from one class. setState picks the screen
 * and loads its images when they are missing, handleKey turns key codes into menu changes and
 * purchases, and paint draws the current screen each frame and advances its animations. The shop
 * has a 3 by 2 item grid, an info panel that collapses and regrows around the selection, and a
 * confirm dialog that zooms open and shut. handleKey only sets the panel phase and dialog mode,
 * and paint steps their sizes frame by frame. Purchases and role choices go straight into
 * GameState, and leaving the shop saves and then returns to the target given to setReturnTarget.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current screen id is kept in the static state field, so every instance shares it.
 */
public final class ShopScreen {
	/**
	 * Screen ids used by setState, handleKey and paint; STATE_SAVE and STATE_LOAD react to no key
	 * and paint nothing.
	 */
	public final static byte STATE_GAMEOVER = 0;
	
	public final static byte STATE_SAVE = 1;
	
	public final static byte STATE_LOAD = 2;
	
	public final static byte STATE_SHOP = 3;
	
	public final static byte STATE_CONTINUE = 4;
	// 商店场景状态
	private static byte state = -1;
	
	// 角色死亡界面变量
	private int frameCounter = 0;
	/**
	 * Loaded on the first entry to the game-over screen and kept until release.
	 */
	private Image deadImage = null;
	
	// 商店界面变量
	private Image background = null;
	/**
	 * The six-entry arrays are indexed like selectedIndex: 0 to 2 are the top grid row and 3 to 5
	 * the bottom row.
	 */
	private Image[] icons = null;
	private Image lockImage = null;
	private Image[] nameImages = null;
	private Image[] statImages = null;
	private Image banner = null;
	private Image selectImage = null;
	private AnimSprite selectSprite = null;
	private Image equipImage = null;
	/**
	 * Drawn twice in the shop, at the top beside the player's money and inside the full info panel
	 * beside the price; its frame advances only in the top draw.
	 */
	private AnimSprite moneySprite = null;
	private Image[] numberImages = null;
	/**
	 * Info panel phase, set through setSubState with the POPUP_STATE_* numbers: 0 draws nothing, 3
	 * grows the panel, 1 shows it at full size with the item details, and 2 shrinks it; paint
	 * moves 2 to 3 and 3 to 1 by itself.
	 */
	private int phase = 0;
	/**
	 * Price per grid cell, read when choosing between BUY and NO_BUY and again when deducting on
	 * confirm; cell 1 costs 0, so it always passes the money check.
	 */
	private final int[] prices = {500, 0, 500, 500, 1000, 1000};
	/**
	 * Kept equal to row * 3 + column, so it stays in 0..5.
	 */
	private int selectedIndex = 0;
	/**
	 * These values have two uses: they are compared with and passed to UiResources' popup state,
	 * and they also label the info panel phases in setSubState.
	 */
	private final static int POPUP_STATE_HIDDEN = 0;
	private final static int POPUP_STATE_FULL = 1;
	private final static int POPUP_STATE_CLOSE = 2;
	private final static int POPUP_STATE_GROWING = 3;
	/**
	 * Grid cursor; column wraps within 0..2 and row within 0..1.
	 */
	private int row = 0;
	private int column = 0;
	/**
	 * textIndex picks one of these: 0 or 2 when the item is affordable, 1 or 3 when it is already
	 * owned, and 4 when money falls short.
	 */
	private String[] dialogTexts = {"是否确认购买当前道具", "您已拥有,是否使用", "是否购买当前道具并使用", "您已购买,并已使用", "金钱不足无法购买"};
	private int textIndex = 0;
	/**
	 * Dialog states: NORMAL moves the grid cursor, BUY waits to confirm a purchase, USE waits for
	 * the owned item to be picked as the role, and OWNED and NO_BUY accept only key -7.
	 */
	private final static int MENU_STATE_NORMAL = 0;
	private final static int MENU_STATE_BUY = 1;
	private final static int MENU_STATE_USE = 2;
	private final static int MENU_STATE_OWNED = 3;
	private final static int MENU_STATE_NO_BUY = 4;
	private int menuState = MENU_STATE_NORMAL;
	/**
	 * Half the dialog band height: one text line plus 4 pixels above and below it. For example, a
	 * 16 pixel line gives 12, which makes a 24 pixel band.
	 */
	private final int panelHalfHeight = Fonts.lineHeight / 2 + 4;
	/**
	 * Current half-width and half-height of the info panel around (120, 75); full size is 110 by
	 * 40.
	 */
	private int zoomX = 0;
	private int zoomY = 0;
	/**
	 * Current half-size of the dialog around (120, 160); full size is 120 by panelHalfHeight,
	 * which spans the whole 240 pixel width.
	 */
	private int zoomW = 0;
	private int zoomH = 0;
	/**
	 * Values for zoomMode, always set through setZoomMode so that the size starts where the
	 * animation needs it.
	 */
	private final static int MODE_NONE = 0;
	private final static int MODE_SHOWN = 1;
	private final static int MODE_ZOOM = 2;
	private final static int MODE_OPEN = 3;
	private int zoomMode = MODE_NONE;
	
	// 续关界面变量
	private String[] chapterTitles = {"第一章 玛丽卡诺森林", "第二章 玛丽卡诺森林", "第三章 玛丽卡诺森林"};
	
	/**
	 * Indexed as [levelIndex / 10][levelIndex % 10] in setState, so both digits must be in 0..2.
	 */
	private String[][] skillNames = {
		{"藤枝蔓一", "藤枝蔓二", "藤枝蔓三"},
		{"神力一", "神力二", "神力三"},
		{"枯萎一", "枯萎二", "枯萎三"}
	};
	
	/**
	 * Set only by setState(STATE_CONTINUE) and drawn by paint on that screen.
	 */
	private String titleText;
	
	private String subtitleText;
	
	/**
	 * Target for leaving the shop, passed unchanged to GameEvents.switchState after saving. Both
	 * fields are static, so they are shared by all instances, and they stay -1 until
	 * setReturnTarget is called.
	 */
	private static int nextState = -1;
	
	private static int nextIndex = -1;
	
	public ShopScreen() {
	}
	
	/**
	 * Call this before the shop is left with key -7; the values are not checked here.
	 */
	public static void setReturnTarget(int state, int index) {
		nextState = state;
		nextIndex = index;
	}
	
	/**
	 * Drops every image and sprite this class loaded, then asks UiResources to release its images.
	 * setState reloads any null reference, so a screen can be entered again after release.
	 */
	public final void release() {
		deadImage = null;
		background = null;
		icons = null;
		lockImage = null;
		nameImages = null;
		statImages = null;
		banner = null;
		selectImage = null;
		selectSprite = null;
		numberImages = null;
		moneySprite = null;
		equipImage = null;
		UiResources.releaseImages();
	}
	
	/**
	 * Switches the static screen id and prepares that screen. Images load only while their field
	 * is null, so repeated calls reuse them.
	 */
	public final void setState(byte state) {
		ShopScreen.state = state;
		switch (state) {
			case STATE_GAMEOVER:
    			if (deadImage == null)
    			    deadImage = main.ImageLoader.loadImage("/ui/dead.png");
				break;
				
			case STATE_SAVE:
				break;
				
			case STATE_LOAD:
				break;
				
			case STATE_SHOP:
				// Entering the shop puts the cursor on cell 0, resets the sizes of both panels,
				// and starts the info panel growing from zero through phase 3.
				selectedIndex = 0;
				row = 0;
				column = 0;
				zoomX = 0;
				zoomY = 0;
				zoomW = 0;
				zoomH = 0;
				setSubState(3);
				if (background == null) {
					background = main.ImageLoader.loadImage("/shop/bg.png");
				}
				// nameImages guards the whole block, so statImages, icons, lockImage and
				// equipImage are treated as loaded whenever it is non-null; release nulls all of
				// them together.
				if (nameImages == null) {
					nameImages = new Image[6];
					statImages = new Image[6];
					icons = new Image[6];
					for (int i = 0; i < 6; i++) {
						nameImages[i] = main.ImageLoader.loadImage("/shop/iconName_" + i + ".png");
						statImages[i] = main.ImageLoader.loadImage("/shop/st_" + i + ".png");
						icons[i] = main.ImageLoader.loadImage("/shop/icon_" + i + ".png");
					}
					lockImage = main.ImageLoader.loadImage("/shop/lock.png");
					equipImage = main.ImageLoader.loadImage("/shop/zb.png");
				}
				if (banner == null) {
					banner = main.ImageLoader.loadImage("/shop/iconBan.png");
				}
				if (selectImage == null) {
					selectImage = main.ImageLoader.loadImage("/shop/xuanzeK.png");
					selectSprite = new AnimSprite("/shop/xuanzeK.sprite", selectImage);
				}
				if (moneySprite == null) {
					moneySprite = new AnimSprite("/ui/win_money.sprite", "/ui/win_money.png");
				}
				if (numberImages == null) {
					numberImages = new Image[10];
					for (int i = 0; i < numberImages.length; i++) {
						numberImages[i] = main.ImageLoader.loadImage("/numb/nb1_" + i + ".png");
					}
				}
				// paint reads UiResources.shopImages 0 to 8 for the panel tiles, so they must be
				// loaded here before the first shop paint.
				UiResources.loadShopImages();
				UiResources.loadKeyImages();
				break;
				
			case STATE_CONTINUE:
				// The tens digit selects the chapter and the ones digit selects the skill; for
				// example, levelIndex 12 gives chapterTitles[1] and skillNames[1][2]. A digit
				// outside 0..2 throws ArrayIndexOutOfBoundsException.
				titleText = chapterTitles[GameState.levelIndex / 10];
				subtitleText = skillNames[GameState.levelIndex / 10][GameState.levelIndex % 10];
				break;
		}
	}
	
	/**
	 * Handles one key code for the current screen. Only the game-over and shop screens react; in
	 * the shop the action depends on menuState and, inside dialogs, on selectedIndex.
	 */
	public final void handleKey(int keyCode) {
		switch (state) {
			case STATE_GAMEOVER:
				switch (keyCode) {
					// The game-over screen only hands control to GameEvents, passing the pairs (1,
					// -2) and (2, -1) unchanged.
					case -7:
						main.game.GameEvents.current.switchState(1, -2);
						break;
					case -6:
						main.game.GameEvents.current.switchState(2, -1);
						break;
				}
				break;
			case STATE_SAVE:
				break;
			case STATE_LOAD:
				break;
			case STATE_SHOP:
				// Key 48 is the MIDP code for the 0 key and asks a fully shown popup to close. The
				// popup state is read again below, so this key moves the grid only if the popup
				// then reports HIDDEN.
				if (UiResources.getPopupState() == POPUP_STATE_FULL) {
					switch (keyCode) {
						case 48:
							UiResources.setPopupState(POPUP_STATE_CLOSE);
							break;
					}
				}
				// Shop keys are handled only while the popup is in state POPUP_STATE_HIDDEN (0);
				// while any other popup is showing, the grid and dialog ignore input.
				if (UiResources.getPopupState() == POPUP_STATE_HIDDEN) {
					switch (menuState) {
						case MENU_STATE_NORMAL:
							switch (keyCode) {
								// Saving happens first, so purchases and the role choice made here
								// are stored before control moves to the return target.
								case -7:
									SaveManager.saveData();
									main.game.GameEvents.current.switchState(nextState, nextIndex);
									break;
								// Key -6 or -5 opens the dialog for the selected cell. Each case
								// checks ownership first and then money against prices; for
								// example, with 600 money, cell 4 (price 1000) gives NO_BUY with
								// text 4, while cell 0 (price 500) gives BUY with text 0.
								case -6:
								case -5:
									switch (selectedIndex) {
										case 0:
											if (GameState.hasSuperPig) {
												menuState = MENU_STATE_USE;
												textIndex = 1;
											} else {
												if (GameState.money >= prices[selectedIndex]) {
													menuState = MENU_STATE_BUY;
													textIndex = 0;
												} else {
													menuState = MENU_STATE_NO_BUY;
													textIndex = 4;
												}
											}
											// Restarts the dialog from zero size so that it grows
											// open over the next frames.
											setZoomMode(MODE_OPEN);
											break;
										case 1:
											if (GameState.hasOriginalRole) {
												menuState = MENU_STATE_USE;
												textIndex = 1;
											} else {
												if (GameState.money >= prices[selectedIndex]) {
													menuState = MENU_STATE_BUY;
													textIndex = 0;
												} else {
													menuState = MENU_STATE_NO_BUY;
													textIndex = 4;
												}
											}
											setZoomMode(MODE_OPEN);
											break;
										case 2:
											if (GameState.hasSkirtPig) {
												menuState = MENU_STATE_USE;
												textIndex = 1;
											} else {
												if (GameState.money >= prices[selectedIndex]) {
													menuState = MENU_STATE_BUY;
													textIndex = 0;
												} else {
													menuState = MENU_STATE_NO_BUY;
													textIndex = 4;
												}
											}
											setZoomMode(MODE_OPEN);
											break;
										case 3:
											if (GameState.hasLampPig) {
												menuState = MENU_STATE_USE;
												textIndex = 1;
											} else {
												if (GameState.money >= prices[selectedIndex]) {
													menuState = MENU_STATE_BUY;
													textIndex = 0;
												} else {
													menuState = MENU_STATE_NO_BUY;
													textIndex = 4;
												}
											}
											setZoomMode(MODE_OPEN);
											break;
										case 4:
											if (GameState.hasRocketShoes) {
												// Items 4 and 5 get MENU_STATE_OWNED once owned,
												// not MENU_STATE_USE, so they cannot be selected as
												// the role. Texts 2 and 3 take the place of texts 0
												// and 1 for them.
												menuState = MENU_STATE_OWNED;
												textIndex = 3;
											} else {
												if (GameState.money >= prices[selectedIndex]) {
													menuState = MENU_STATE_BUY;
													textIndex = 2;
												} else {
													menuState = MENU_STATE_NO_BUY;
													textIndex = 4;
												}
											}
											setZoomMode(MODE_OPEN);
											break;
										case 5:
											if (GameState.hasPhantomPotion) {
												menuState = MENU_STATE_OWNED;
												textIndex = 3;
											} else {
												if (GameState.money >= prices[selectedIndex]) {
													menuState = MENU_STATE_BUY;
													textIndex = 2;
												} else {
													menuState = MENU_STATE_NO_BUY;
													textIndex = 4;
												}
											}
											setZoomMode(MODE_OPEN);
											break;
									}
									break;
								// Column 2 wraps to 0; for example, row 1 column 2 (index 5) moves
								// to row 1 column 0 (index 3). setSubState(2) collapses the info
								// panel from full size so that it regrows around the new cell.
								case -4:
								case 54:
									column++;
									if (column > 2) {
										column = 0;
									}
									setSubState(2);
									selectedIndex = row * 3 + column;
									break;
								case -3:
								case 52:
									column--;
									if (column < 0) {
										column = 2;
									}
									setSubState(2);
									selectedIndex = row * 3 + column;
									break;
								// Down and up wrap between the two rows; for example, row 1 column
								// 1 (index 4) moving down goes to row 0, which is index 1.
								case -2:
								case 56:
									row++;
									if (row > 1) {
										row = 0;
									}
									setSubState(2);
									selectedIndex = row * 3 + column;
									break;
								case -1:
								case 50:
									row--;
									if (row < 0) {
										row = 1;
									}
									setSubState(2);
									selectedIndex = row * 3 + column;
									break;
							}
							break;
						// Money was compared with the price when the dialog opened. Confirming
						// with key -6 sets the ownership flag, deducts the price and shows the
						// success popup, while key -7 only closes. Both shrink the dialog from
						// full size.
						case MENU_STATE_BUY:
							switch (selectedIndex) {
								case 0:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.hasSuperPig = true;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											GameState.money -= prices[selectedIndex];
											// The popup goes into GROWING, which blocks the grid
											// until UiResources reports it hidden again.
											showPurchaseSuccess();
											break;
									}
									break;
								case 1:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.hasOriginalRole = true;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											GameState.money -= prices[selectedIndex];
											showPurchaseSuccess();
											break;
									}
									break;
								case 2:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.hasSkirtPig = true;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											GameState.money -= prices[selectedIndex];
											showPurchaseSuccess();
											break;
									}
									break;
								case 3:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.hasLampPig = true;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											GameState.money -= prices[selectedIndex];
											showPurchaseSuccess();
											break;
									}
									break;
								case 4:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.hasRocketShoes = true;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											GameState.money -= prices[selectedIndex];
											showPurchaseSuccess();
											break;
									}
									break;
								case 5:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.hasPhantomPotion = true;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											GameState.money -= prices[selectedIndex];
											showPurchaseSuccess();
											break;
									}
									break;
							}
							break;
						// Key -6 makes the owned item the current role. Cell 0 sets role 1 and
						// cell 1 sets role 0, while cells 2 and 3 match their role numbers; paint
						// uses the same mapping to place the equip mark.
						case MENU_STATE_USE:
							switch (selectedIndex) {
								case 0:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.roleIndex = 1;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
									}
									break;
								case 1:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.roleIndex = 0;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
									}
									break;
								case 2:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.roleIndex = 2;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
									}
									break;
								case 3:
									switch (keyCode) {
										case -7:
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											GameState.roleIndex = 3;
											menuState = MENU_STATE_NORMAL;
											setZoomMode(MODE_ZOOM);
											break;
									}
									break;
								case 4:
									break;
							}
							break;
						// Key -7 returns to NORMAL only when the cell's ownership flag is set, but
						// the dialog shrinks in either case.
						case MENU_STATE_OWNED:
							switch (selectedIndex) {
								case 0:
									break;
								case 1:
									switch (keyCode) {
										case -7:
											if (GameState.hasOriginalRole) {
												menuState = MENU_STATE_NORMAL;
											}
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											break;
									}
									break;
								case 2:
									break;
								case 3:
									break;
								case 4:
									switch (keyCode) {
										case -7:
											if (GameState.hasRocketShoes) {
												menuState = MENU_STATE_NORMAL;
											}
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											break;
									}
									break;
								case 5:
									switch (keyCode) {
										case -7:
											if (GameState.hasPhantomPotion) {
												menuState = MENU_STATE_NORMAL;
											}
											setZoomMode(MODE_ZOOM);
											break;
										case -6:
											break;
									}
									break;
							}
							break;
						// Closing this dialog leaves money and ownership flags unchanged.
						case MENU_STATE_NO_BUY:
							switch (keyCode) {
								case -7:
									menuState = MENU_STATE_NORMAL;
									setZoomMode(MODE_ZOOM);
									break;
							}
							break;
					}
				}
				break;
			case STATE_CONTINUE:
				break;
		}
	}
	
	/**
	 * 根据当前状态绘制界面或执行循环逻辑
	 */
	public final void paint(Graphics g) {
		// Draws one frame of the current screen. The shop returns before the final drawFade call,
		// while game-over and continue reach it; save, load and the initial -1 state draw nothing.
		switch (state) {
			case STATE_GAMEOVER:
			     // Anchor 20 is TOP|LEFT in MIDP Graphics, so the image starts at the screen's
			     // top-left corner.
			     g.drawImage(deadImage, 0, 0, 20);
    			UiResources.drawLeftKeyHint(g, 0);
    			UiResources.drawRightKeyHint(g, 0);
    			
    		     g.setColor(255, 0, 0);
    		     // Anchor 17 is TOP|HCENTER, which centres the text on x 120.
    		     g.drawString("当前为角色死亡", 120, 160, 17);
				break;
			case STATE_SAVE:
				return;
			case STATE_LOAD:
				return;
			case STATE_SHOP:
				g.drawImage(background, 0, 0, 20);
				for (int i = 0; i < 6; i++) {
					// Cells sit on a 58 pixel pitch from (37, 140): i % 3 gives the column and i /
					// 3 the row. For example, i = 4 draws at (95, 198).
					g.drawImage(icons[i], 37 + i % 3 * 58, 140 + i / 3 * 58, 20);
					if (selectedIndex == i) {
						// The selection sprite is drawn 24 pixels into the cell, and only its
						// animation advances, one frame per paint.
						selectSprite.draw(g, 37 + i % 3 * 58 + 24, 140 + i / 3 * 58 + 24);
						selectSprite.nextFrame();
					}
				}
				// Anchor 3 is HCENTER|VCENTER. Each lock point is a cell origin plus 24, for
				// example (61, 164) for cell 0 and (177, 222) for cell 5.
				if (!GameState.hasSuperPig) {
					g.drawImage(lockImage, 61, 164, 3);
				}
				if (!GameState.hasOriginalRole) {
					g.drawImage(lockImage, 119, 164, 3);
				}
				if (!GameState.hasSkirtPig) {
					g.drawImage(lockImage, 177, 164, 3);
				}
				if (!GameState.hasLampPig) {
					g.drawImage(lockImage, 61, 222, 3);
				}
				// Once owned, cells 4 and 5 show equipImage instead of the lock.
				if (!GameState.hasRocketShoes) {
					g.drawImage(lockImage, 119, 222, 3);
				} else {
					g.drawImage(equipImage, 119, 222, 3);
				}
				if (!GameState.hasPhantomPotion) {
					g.drawImage(lockImage, 177, 222, 3);
				} else {
					g.drawImage(equipImage, 177, 222, 3);
				}
				// Anchor 40 is BOTTOM|RIGHT, so the mark ends 24 pixels past a lock centre, at the
				// cell's lower right. roleIndex 0 marks cell 1, 1 marks cell 0, 2 marks cell 2 and
				// 3 marks cell 3.
				switch (GameState.roleIndex) {
					case 0:
						g.drawImage(equipImage, 143, 188, 40);
						break;
					case 1:
						g.drawImage(equipImage, 85, 188, 40);
						break;
					case 2:
						g.drawImage(equipImage, 201, 188, 40);
						break;
					case 3:
						g.drawImage(equipImage, 85, 246, 40);
						break;
				}
				// Every drawing phase clips to the current rectangle around (120, 75), so the
				// fixed tile layout seems to open or close; only phase 1 adds the item name, stats
				// and price.
				switch (phase) {
					case 0:
						break;
					case 1:
						g.setColor(255, 255, 255);
						// The clip is 2 * zoomX by 2 * zoomY centred on (120, 75). At the full
						// size of 110 by 40 it spans x 10..230 and y 35..115.
						g.setClip(120 - zoomX, 75 - zoomY, zoomX << 1, zoomY << 1);
						// 14 by 6 tiles of 16 pixels from (10, 35) cover 224 by 96 pixels, enough
						// for the full panel, and the clip trims the rest.
						for (int i = 0; i < 14; i++) {
							for (int j = 0; j < 6; j++) {
								g.drawImage(UiResources.shopImages[4], 10 + (i << 4), 35 + (j << 4), 20);
							}
						}
						// Edge tiles: the top edge is at y 35, the bottom edge is anchored
						// BOTTOM|LEFT (36) at y 115, the left edge is at x 10, and the right edge
						// is anchored TOP|RIGHT (24) at x 230.
						for (int i = 0; i < 14; i++) {
							g.drawImage(UiResources.shopImages[5], 10 + (i << 4), 35, 20);
							g.drawImage(UiResources.shopImages[6], 10 + (i << 4), 115, 36);
						}
						for (int i = 0; i < 6; i++) {
							g.drawImage(UiResources.shopImages[7], 10, 35 + (i << 4), 20);
							g.drawImage(UiResources.shopImages[8], 230, 35 + (i << 4), 24);
						}
						// The corner images are anchored at the four corners of the clip
						// rectangle, so they follow the panel as it grows or shrinks.
						g.drawImage(UiResources.shopImages[0], 120 - zoomX, 75 - zoomY, 20);
						g.drawImage(UiResources.shopImages[1], 120 + zoomX, 75 - zoomY, 24);
						g.drawImage(UiResources.shopImages[2], 120 + zoomX, 75 + zoomY, 40);
						g.drawImage(UiResources.shopImages[3], 120 - zoomX, 75 + zoomY, 36);
						// Restores the clip to the full 240 by 320 screen so that later drawing is
						// not trimmed.
						g.setClip(0, 0, 240, 320);
						// selectedIndex always comes from row * 3 + column within its ranges, so
						// it stays inside these six-entry arrays.
						g.drawImage(nameImages[selectedIndex], 18, 43, 20);
						g.drawImage(statImages[selectedIndex], 38, 63, 20);
						moneySprite.draw(g, 115, 107);
						CommonUtil.drawNumber(g, UiResources.uiImages, prices[selectedIndex], 133, 81, true);
						break;
					case 2:
						g.setClip(120 - zoomX, 75 - zoomY, zoomX << 1, zoomY << 1);
						for (int i = 0; i < 14; i++) {
							for (int j = 0; j < 6; j++) {
								g.drawImage(UiResources.shopImages[4], 10 + (i << 4), 35 + (j << 4), 20);
							}
						}
						for (int i = 0; i < 14; i++) {
							g.drawImage(UiResources.shopImages[5], 10 + (i << 4), 35, 20);
							g.drawImage(UiResources.shopImages[6], 10 + (i << 4), 115, 36);
						}
						for (int i = 0; i < 6; i++) {
							g.drawImage(UiResources.shopImages[7], 10, 35 + (i << 4), 20);
							g.drawImage(UiResources.shopImages[8], 230, 35 + (i << 4), 24);
						}
						g.drawImage(UiResources.shopImages[0], 120 - zoomX, 75 - zoomY, 20);
						g.drawImage(UiResources.shopImages[1], 120 + zoomX, 75 - zoomY, 24);
						g.drawImage(UiResources.shopImages[2], 120 + zoomX, 75 + zoomY, 40);
						g.drawImage(UiResources.shopImages[3], 120 - zoomX, 75 + zoomY, 36);
						g.setClip(0, 0, 240, 320);
						// Shrink step of 15 and 6 pixels per frame, clamped at 0. From 110 by 40,
						// the height reaches 0 after 7 frames and the width after 8, and then
						// phase 3 regrows the panel.
						zoomX -= 15;
						zoomY -= 6;
						if (zoomX < 0) {
							zoomX = 0;
						}
						if (zoomY < 0) {
							zoomY = 0;
						}
						if (zoomX == 0 && zoomY == 0) {
							phase = 3;
						}
						break;
					case 3:
						g.setClip(120 - zoomX, 75 - zoomY, zoomX << 1, zoomY << 1);
						for (int i = 0; i < 14; i++) {
							for (int j = 0; j < 6; j++) {
								g.drawImage(UiResources.shopImages[4], 10 + (i << 4), 35 + (j << 4), 20);
							}
						}
						for (int i = 0; i < 14; i++) {
							g.drawImage(UiResources.shopImages[5], 10 + (i << 4), 35, 20);
							g.drawImage(UiResources.shopImages[6], 10 + (i << 4), 115, 36);
						}
						for (int i = 0; i < 6; i++) {
							g.drawImage(UiResources.shopImages[7], 10, 35 + (i << 4), 20);
							g.drawImage(UiResources.shopImages[8], 230, 35 + (i << 4), 24);
						}
						g.drawImage(UiResources.shopImages[0], 120 - zoomX, 75 - zoomY, 20);
						g.drawImage(UiResources.shopImages[1], 120 + zoomX, 75 - zoomY, 24);
						g.drawImage(UiResources.shopImages[2], 120 + zoomX, 75 + zoomY, 40);
						g.drawImage(UiResources.shopImages[3], 120 - zoomX, 75 + zoomY, 36);
						g.setClip(0, 0, 240, 320);
						// The grow step mirrors the shrink. From 0, the height clamps to 40 on
						// frame 7 (42 clamped) and the width to 110 on frame 8 (120 clamped), and
						// then phase 1 shows the details.
						zoomX += 15;
						zoomY += 6;
						if (zoomX > 110) {
							zoomX = 110;
						}
						if (zoomY > 40) {
							zoomY = 40;
						}
						if (zoomX == 110 && zoomY == 40) {
							phase = 1;
						}
						break;
				}
				// Dialog animation: MODE_OPEN grows to full width 120 and panelHalfHeight, then
				// becomes MODE_SHOWN. MODE_SHOWN is the steady, fully shown dialog with its text.
				// MODE_ZOOM shrinks it back to MODE_NONE.
				switch (zoomMode) {
					case MODE_NONE:
						break;
					case MODE_SHOWN:
						g.setColor(16750950);
						// The steady dialog fills the whole band across the screen, from 160 -
						// panelHalfHeight to 160 + panelHalfHeight, not just the zoom rectangle.
						g.fillRect(0, 160 - panelHalfHeight, 240, panelHalfHeight << 1);
						g.setClip(120 - zoomW, 160 - zoomH, zoomW << 1, zoomH << 1);
						// 16 columns of 16 pixels cover the 240 pixel width, and (2 *
						// panelHalfHeight) / 16 + 1 rows cover the band; for example, a
						// half-height of 12 gives 24 / 16 + 1 = 2 rows.
						for (int i = 0; i < 16; i++) {
							for (int j = 0; j < (panelHalfHeight << 1) / 16 + 1; j++) {
								g.drawImage(UiResources.shopImages[4], 0 + (i << 4), 160 - panelHalfHeight + (j << 4), 20);
							}
						}
						for (int i = 0; i < 16; i++) {
							g.drawImage(UiResources.shopImages[5], 0 + (i << 4), 160 - panelHalfHeight, 20);
							g.drawImage(UiResources.shopImages[6], 0 + (i << 4), 160 + panelHalfHeight, 36);
						}
						for (int i = 0; i < (panelHalfHeight << 1) / 16 + 1; i++) {
							g.drawImage(UiResources.shopImages[7], 0, 160 - panelHalfHeight + (i << 4), 20);
							g.drawImage(UiResources.shopImages[8], 240, 160 - panelHalfHeight + (i << 4), 24);
						}
						g.drawImage(UiResources.shopImages[0], 120 - zoomW, 160 - zoomH, 20);
						g.drawImage(UiResources.shopImages[1], 120 + zoomW, 160 - zoomH, 24);
						g.drawImage(UiResources.shopImages[2], 120 + zoomW, 160 + zoomH, 40);
						g.drawImage(UiResources.shopImages[3], 120 - zoomW, 160 + zoomH, 36);
						g.setClip(0, 0, 240, 320);
						g.setColor(255, 255, 255);
						g.setFont(Fonts.font);
						// The text is drawn TOP|HCENTER half a line above the centre, so it sits
						// vertically centred in the band.
						g.drawString(dialogTexts[textIndex], 120, 160 - Fonts.lineHeight / 2, 17);
						break;
					case MODE_ZOOM:
						g.setColor(16750950);
						// While closing and opening, only the current rectangle is filled, so the
						// band colour grows and shrinks along with the tiles.
						g.fillRect(120 - zoomW, 160 - zoomH, zoomW << 1, zoomH << 1);
						g.setClip(120 - zoomW, 160 - zoomH, zoomW << 1, zoomH << 1);
						for (int i = 0; i < 16; i++) {
							for (int j = 0; j < (panelHalfHeight << 1) / 16 + 1; j++) {
								g.drawImage(UiResources.shopImages[4], 0 + (i << 4), 160 - panelHalfHeight + (j << 4), 20);
							}
						}
						for (int i = 0; i < 16; i++) {
							g.drawImage(UiResources.shopImages[5], 0 + (i << 4), 160 - panelHalfHeight, 20);
							g.drawImage(UiResources.shopImages[6], 0 + (i << 4), 160 + panelHalfHeight, 36);
						}
						for (int i = 0; i < (panelHalfHeight << 1) / 16 + 1; i++) {
							g.drawImage(UiResources.shopImages[7], 0, 160 - panelHalfHeight + (i << 4), 20);
							g.drawImage(UiResources.shopImages[8], 240, 160 - panelHalfHeight + (i << 4), 24);
						}
						g.drawImage(UiResources.shopImages[0], 120 - zoomW, 160 - zoomH, 20);
						g.drawImage(UiResources.shopImages[1], 120 + zoomW, 160 - zoomH, 24);
						g.drawImage(UiResources.shopImages[2], 120 + zoomW, 160 + zoomH, 40);
						g.drawImage(UiResources.shopImages[3], 120 - zoomW, 160 + zoomH, 36);
						g.setClip(0, 0, 240, 320);
						// The mode returns to MODE_NONE only when both halves have reached 0; the
						// width alone takes 8 frames to shrink from 120.
						zoomW -= 15;
						zoomH -= 6;
						if (zoomW < 0) {
							zoomW = 0;
						}
						if (zoomH < 0) {
							zoomH = 0;
						}
						if (zoomW == 0 && zoomH == 0) {
							zoomMode = MODE_NONE;
						}
						break;
					case MODE_OPEN:
						g.setColor(16750950);
						g.fillRect(120 - zoomW, 160 - zoomH, zoomW << 1, zoomH << 1);
						g.setClip(120 - zoomW, 160 - zoomH, zoomW << 1, zoomH << 1);
						for (int i = 0; i < 16; i++) {
							for (int j = 0; j < (panelHalfHeight << 1) / 16 + 1; j++) {
								g.drawImage(UiResources.shopImages[4], 0 + (i << 4), 160 - panelHalfHeight + (j << 4), 20);
							}
						}
						for (int i = 0; i < 16; i++) {
							g.drawImage(UiResources.shopImages[5], 0 + (i << 4), 160 - panelHalfHeight, 20);
							g.drawImage(UiResources.shopImages[6], 0 + (i << 4), 160 + panelHalfHeight, 36);
						}
						for (int i = 0; i < (panelHalfHeight << 1) / 16 + 1; i++) {
							g.drawImage(UiResources.shopImages[7], 0, 160 - panelHalfHeight + (i << 4), 20);
							g.drawImage(UiResources.shopImages[8], 240, 160 - panelHalfHeight + (i << 4), 24);
						}
						g.drawImage(UiResources.shopImages[0], 120 - zoomW, 160 - zoomH, 20);
						g.drawImage(UiResources.shopImages[1], 120 + zoomW, 160 - zoomH, 24);
						g.drawImage(UiResources.shopImages[2], 120 + zoomW, 160 + zoomH, 40);
						g.drawImage(UiResources.shopImages[3], 120 - zoomW, 160 + zoomH, 36);
						g.setClip(0, 0, 240, 320);
						// Each frame adds 15 and 6, so from 0 the width reaches 120 after exactly
						// 8 frames.
						zoomW += 15;
						zoomH += 6;
						if (zoomW > 120) {
							zoomW = 120;
						}
						if (zoomH > panelHalfHeight) {
							zoomH = panelHalfHeight;
						}
						// Both values are clamped, so this equality is always reached and the
						// dialog settles in MODE_SHOWN.
						if (zoomW == 120 && zoomH == panelHalfHeight) {
							zoomMode = MODE_SHOWN;
						}
						break;
				}
				// Player money is drawn on every shop frame after the panels, so it stays on top
				// of them.
				moneySprite.draw(g, 15, 30);
				moneySprite.nextFrame();
				CommonUtil.drawNumber(g, UiResources.uiImages, GameState.money, 30, 4, true);
				// Key hints follow menuState. OWNED and NO_BUY show only the right hint, since
				// only key -7 is handled there.
				switch (menuState) {
					case MENU_STATE_NORMAL:
						UiResources.drawLeftKeyHint(g, 0);
						UiResources.drawRightKeyHint(g, 0);
						break;
					case MENU_STATE_BUY:
						UiResources.drawLeftKeyFixedHint(g, 0);
						UiResources.drawRightKeyHint(g, 0);
						break;
					case MENU_STATE_USE:
						UiResources.drawLeftKeyFixedAltHint(g, 0);
						UiResources.drawRightKeyHint(g, 0);
						break;
					case MENU_STATE_OWNED:
						UiResources.drawRightKeyHint(g, 0);
						break;
					case MENU_STATE_NO_BUY:
						UiResources.drawRightKeyHint(g, 0);
						break;
				}
				// The popup is drawn last, above the grid, the panels and the dialog.
				UiResources.drawPopup(g);
				return;
				
			case STATE_CONTINUE:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 240, 320);
				
				g.setColor(255, 255, 255);
				g.drawString(titleText, 120, 30, 17);

				g.drawString(subtitleText, 120, 80, 17);
				
				// frameCounter is compared before its increment, so the switch happens on the 35th
				// paint (old value 34). It is then reset to 0, so the next visit waits the full
				// count again.
				if (frameCounter++ > 33) {
					frameCounter = 0;
					// Passes this class's STATE_LOAD constant to GameEvents as the target, with
					// index -1.
					main.game.GameEvents.current.switchState(STATE_LOAD, -1);
				}
				break;
			default:
				return;
		}
		UiResources.drawFade(g);
	}
	
	/**
	 * Sets the dialog mode together with the size its animation starts from. OPEN starts at zero
	 * and grows, and ZOOM starts at full size and shrinks, so closing always plays from full size
	 * even if opening had not finished.
	 */
	private void setZoomMode(int mode) {
		zoomMode = mode;
		switch (zoomMode) {
			case MODE_NONE: 
				zoomW = 0;
				zoomH = 0;
				break;
			case MODE_SHOWN:
				zoomW = 120;
				zoomH = panelHalfHeight;
				break;
			case MODE_ZOOM:
				zoomW = 120;
				zoomH = panelHalfHeight;
				break;
			case MODE_OPEN:
				zoomW = 0;
				zoomH = 0;
				break;
		}
	}
	
	/**
	 * Works the same way for the info panel phase: 2 starts shrinking from 110 by 40, 3 starts
	 * growing from 0, 1 is full size and 0 is empty.
	 */
	private void setSubState(int state) {
		phase = state;
		switch (phase) {
			case POPUP_STATE_HIDDEN:
				zoomX = 0;
				zoomY = 0;
				break;
			case POPUP_STATE_FULL:
				zoomX = 110;
				zoomY = 40;
				break;
			case POPUP_STATE_CLOSE:
				zoomX = 110;
				zoomY = 40;
				break;
			case POPUP_STATE_GROWING:
				zoomX = 0;
				zoomY = 0;
				break;
		}
	}
	
	/**
	 * Shows a popup built by CommonUtil.wrapText from the success message and starts it in
	 * GROWING. Shop input stays blocked until UiResources reports the popup HIDDEN again.
	 */
	private static void showPurchaseSuccess() {
		UiResources.showPopup(null, CommonUtil.wrapText(Fonts.font, "购买成功", "&", 194));
		UiResources.setPopupState(POPUP_STATE_GROWING);
	}
}
