/*
 * Runs a pause overlay with four screens (a main list of four rows, a volume slider, a help
 * browser over ten entries, and an exit prompt) drawn on a board hung from ropes inside an
 * eight-piece screen frame, with two key-hint panels. Three animations run side by side: the board
 * slide (advanced in paint via drawBackdrop), the hint panels (advanced in update) and the frame
 * (advanced in paint via drawBorder). Key presses act only once the panels are fully shown; they
 * start hide animations and record intent, and update switches screens once panels and board have
 * both finished hiding. When the frame finishes closing, drawBorder hands control back to the
 * game. loadImages, which also resets state, must run before paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ImageLoader;

// 暂停菜单
public final class PauseMenu {
	/**
	 * Values for state, picking which screen paint, key handling and update use.
	 */
	private static final byte IN_MAIN_MENU = -1;
	private static final byte IN_SETTINGS = 1;
	private static final byte IN_HELP = 2;
	private static final byte IN_EXIT_CONFIRM = 3;
	// 动画阶段：隐藏、显示、收起中、展开中
	private static final byte HIDDEN = 0;
	private static final byte SHOWN = 1;
	private static final byte HIDING = 2;
	private static final byte SHOWING = 3;
	private static final int NO_ACTION = -1;
	/**
	 * Marks a pending switch between the help list and its text view; it is distinct from the row
	 * numbers 0..3 that pendingAction can also hold.
	 */
	private static final int SHOW_HELP = -1000;
	private byte state = IN_MAIN_MENU;
	/**
	 * Main-menu row 0..3, kept in range by the key handler; reset sets it to 0, so the 1 here only
	 * lasts until loadImages runs.
	 */
	private byte selection = 1;
	private boolean leftHeld = false;
	private boolean rightHeld = false;
	private Image[] frameImages = null;
	private Image boardImage = null;
	private Image ropeImage = null;
	private int slideState = 0;
	/**
	 * Vertical shift added to the board, ropes and screen contents; -230 puts them off-screen
	 * above, 0 is at rest.
	 */
	private int slideOffset = 0;
	private int slideSpeed = 0;
	/**
	 * True during the first, overshooting stage of the board's slide-in.
	 */
	private boolean slidingIn = false;
	private Image sliderImage = null;
	private Image soundFrameImage = null;
	private Image[] arrowImages = null;
	private Image[] listImages = null;
	/**
	 * Help entry 0..9 shown in the highlighted slot; it wraps at both ends.
	 */
	private int listCursor = 0;
	private boolean textVisible = false;
	/**
	 * Gap in pixels opened below the highlighted help row for the text, eased between 0 and 90 by
	 * 20 per frame in paint.
	 */
	private int textOffset = 0;
	/**
	 * Indexed by listCursor up to 9, so the shared array needs at least ten entries.
	 */
	private String[] helpTexts = GameMenu.descriptions;
	private String[] wrappedText = null;
	/**
	 * Pages of wrapped lines for the chosen help entry, as [page][line]; null lines are skipped
	 * when drawn.
	 */
	private String[][] textPages = null;
	private int pageIndex = 0;
	private int pageCount = 0;
	private Image[] iconImages = null;
	private int panelPhase = 0;
	/**
	 * Offsets handed to the key-hint drawers: left runs -35..0, right 0..35, with 0 fully shown.
	 */
	private int leftPanelOffset = 0;
	private int rightPanelOffset = 0;
	private int panelSpeed = 0;
	private int pendingAction = NO_ACTION;
	private Image exitImage = null;
	private boolean confirmPressed = false;
	private boolean waitingRelease = false;
	private int backgroundPhase = 0;
	private int backgroundX = 0;
	private int backgroundY = 0;
	
	/**
	 * Builds nothing, so loadImages must be called before the first paint.
	 */
	@SuppressWarnings("unused")
	PauseMenu() {
		String[] labels = new String[] { "\u7ee7\u7eed\u6e38\u620f", "\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9",
				"\u8fd4\u56de\u83dc\u5355" };
	}
	
	// 加载图片资源
	public final void loadImages() {
		// Each open starts from the main list with every animation set to play in.
		this.reset();
		// Each group loads only if its field is null, so after releaseImages only the freed groups
		// are reloaded.
		if (this.frameImages == null) {
			this.frameImages = new Image[8];
			for (int j = 0; j < this.frameImages.length; j++) {
				this.frameImages[j] = ImageLoader.loadImage("/menu/kuang" + (j + 1) + ".png");
			}
		}
		if (this.boardImage == null) {
			this.boardImage = ImageLoader.loadImage("/menu/banzi.png");
		}
		if (this.ropeImage == null) {
			this.ropeImage = ImageLoader.loadImage("/menu/shengzi.png");
		}
		if (this.sliderImage == null) {
			this.sliderImage = ImageLoader.loadImage("/menu/tiaozheng.png");
			this.soundFrameImage = ImageLoader.loadImage("/menu/shengyinkuang.png");
			this.arrowImages = new Image[2];
			this.arrowImages[0] = ImageLoader.loadImage("/ui/jt0.png");
			this.arrowImages[1] = ImageLoader.loadImage("/ui/jt1.png");
		}
		if (this.listImages == null) {
			this.listImages = new Image[10];
			for (int j = 0; j < this.listImages.length; j++) {
				this.listImages[j] = ImageLoader.loadImage("/menu/list" + j + ".png");
			}
		}
		if (this.iconImages == null) {
			this.iconImages = new Image[4];
			for (int j = 0; j < this.iconImages.length; j++) {
				this.iconImages[j] = ImageLoader.loadImage("/menu/gm_" + j + ".png");
			}
		}
		if (this.exitImage == null) {
			this.exitImage = ImageLoader.loadImage("/menu/exit.png");
		}
	}
	
	// 重置菜单状态
	public final void reset() {
		state = IN_MAIN_MENU;
		selection = 0;
		leftHeld = false;
		rightHeld = false;
		confirmPressed = false;
		waitingRelease = false;
		listCursor = 0;
		textOffset = 0;
		textVisible = false;
		this.setBackgroundPhase(SHOWING);
		this.setSlideState(SHOWING);
		this.setPanelPhase(SHOWING);
	}
	
	// 释放该面板内资源
	public final void releaseImages() {
		this.boardImage = null;
		this.ropeImage = null;
		this.sliderImage = null;
		this.soundFrameImage = null;
		this.arrowImages = null;
		this.listImages = null;
	}
	
	// 处理按键
	public final void handleKeyPressed(int key) {
		// Keys are ignored unless the hint panels are fully shown, so nothing can retrigger while
		// a transition is still running.
		switch (this.panelPhase) {
		case SHOWN: {
			switch (state) {
			case IN_MAIN_MENU: {
				switch (key) {
				// Closes the menu whatever row is selected; confirmPressed tells update to close
				// the frame instead of opening the selected screen.
				case -7: {
					confirmPressed = true;
					this.setSlideState(HIDING);
					this.setPanelPhase(HIDING);
					break;
				}
				case -6:
				case -5:
				case 53: {
					if (selection == 0) {
						confirmPressed = true;
						this.setSlideState(HIDING);
						this.setPanelPhase(HIDING);
						break;
					}
					// Rows 1..3 hide the board and panels first; update opens the matching screen
					// from selection once both are hidden.
					pendingAction = selection;
					this.setSlideState(HIDING);
					this.setPanelPhase(HIDING);
					break;
				}
				case -3:
				case 50:
				case -1:
				case 52: {
					if (selection > 0) {
						selection--;
						break;
					}
					break;
				}
				case -4:
				case 54:
				case -2:
				case 56: {
					if (selection < 3) {
						++selection;
						break;
					}
					break;
				}
				}
				break;
			}
			case IN_SETTINGS: {
				switch (key) {
				case -7: {
					// Held flags are cleared here because no release event may arrive after the
					// screen changes.
					leftHeld = false;
					rightHeld = false;
					pendingAction = NO_ACTION;
					this.setPanelPhase(HIDING);
					this.setSlideState(HIDING);
					break;
				}
				case -3:
				case 52: {
					// Only sets a flag; update then steps the volume by 1 on each tick while it
					// stays set.
					leftHeld = true;
					break;
				}
				case -4:
				case 54: {
					rightHeld = true;
					break;
				}
				case -6: {
					// Mutes at once, unlike the held keys, which step the volume one unit per
					// tick.
					Navigator.volume = 0;
					Navigator.instance.applyVolume();
					Navigator.instance.stop();
					break;
				}
				}
				break;
			}
			case IN_HELP: {
				switch (key) {
				case -7: {
					// In text view, leaving returns to the list: with SHOW_HELP pending, update
					// sees textVisible first and turns it off.
					if (textVisible) {
						this.setPanelPhase(HIDING);
						pendingAction = SHOW_HELP;
						break;
					}
					// Clearing the pending action matters: if it were left as SHOW_HELP, update
					// would reopen the text instead of returning to the main list.
					pendingAction = NO_ACTION;
					this.setPanelPhase(HIDING);
					this.setSlideState(HIDING);
					break;
				}
				case -3:
				case 50:
				case -1:
				case 52: {
					if (textVisible) {
						pageIndex--;
						if (pageIndex < 0) {
							pageIndex = 0;
							break;
						}
						break;
					}
					listCursor--;
					if (listCursor < 0) {
						listCursor = 9;
						break;
					}
					break;
				}
				case -4:
				case 54:
				case -2:
				case 56: {
					if (textVisible) {
						pageIndex++;
						if (pageIndex > pageCount - 1) {
							pageIndex = pageCount - 1;
							break;
						}
						break;
					}
					listCursor++;
					if (listCursor > 9) {
						listCursor = 0;
						break;
					}
					break;
				}
				case -6:
				case -5:
				case 53: {
					if (textVisible) {
						break;
					}
					// Wraps the chosen entry, then pages it; page count and index reset so paging
					// starts at the first page.
					wrappedText = CommonUtil.wrapText(
                            Fonts.font, helpTexts[listCursor], "&",
                            133);
					textPages = CommonUtil.paginate(Fonts.font, wrappedText, 90,
							2);
					pageCount = textPages.length;
					pageIndex = 0;
					this.setPanelPhase(HIDING);
					pendingAction = SHOW_HELP;
					break;
				}
				}
				break;
			}
			case IN_EXIT_CONFIRM: {
				switch (key) {
				case -7: {
					pendingAction = NO_ACTION;
					this.setPanelPhase(HIDING);
					this.setSlideState(HIDING);
					break;
				}
				case -3:
				case 52: {
					break;
				}
				case -4:
				case 54: {
					break;
				}
				case -6:
				case -5:
				case 53: {
					// Confirms leaving via the game's event state switch; the board and panels are
					// not animated out first.
					main.game.GameEvents.current.switchState(1,
							-2);
					break;
				}
				}
				break;
			}
			}
			break;
		}
		}
	}
	
	// 释放按键
	public final void handleKeyReleased(int key) {
		// Unlike key presses, releases are handled in any panel phase, so hold flags clear even
		// mid-animation.
		switch (state) {
		case IN_MAIN_MENU: {
			switch (key) {
			case -4:
			case -5:
			case -6:
			case 53:
			case 54: {
				break;
			}
			case -3:
			case 52: {
				break;
			}
			}
			break;
		}
		case IN_SETTINGS: {
			switch (key) {
			case -3:
			case 52: {
				leftHeld = false;
				break;
			}
			case -4:
			case 54: {
				rightHeld = false;
				break;
			}
			}
			break;
		}
		}
	}
	
	// 绘制菜单界面
	public final void paint(Graphics g) {
		int n = 0;
		// Board origin: x 45, y 0; every screen position below is relative to it.
		int n2 = 45;
		switch (state) {
		case IN_MAIN_MENU: {
			this.drawBackdrop(g, n2 + 0, n + 0);
			// Five lines bound the four 18-pixel rows starting at y 118; the selected row is
			// filled and each icon is centred (HCENTER|TOP) on x 120.
			for (int i = 0; i < 5; ++i) {
				g.setColor(11357733);
				g.drawLine(n2 + 6, n + 118 + i * 18 + slideOffset,
						n2 + 143, n + 118 + i * 18 + slideOffset);
			}
			for (int i = 0; i < iconImages.length; ++i) {
				if (i == selection) {
					g.setColor(11357733);
					g.fillRect(n2 + 3, n + 118 + i * 18 + slideOffset,
							143, 18);
				}
				g.drawImage(iconImages[i], n2 + 75,
						n + 120 + i * 18 + slideOffset, 17);
			}
			this.drawBorder(g);
			UiResources.drawLeftKeyHint(g, leftPanelOffset);
			UiResources.drawRightKeyHint(g, rightPanelOffset);
			break;
		}
		case IN_SETTINGS: {
			this.drawBackdrop(g, n2 + 0, n + 0);
			g.drawImage(sliderImage, n2 + 75,
					n + 120 + slideOffset, 33);
			g.drawImage(soundFrameImage, n2 + 21,
					n + 140 + slideOffset, 20);
			g.setColor(16776960);
			// The bar's width in pixels equals the volume, so 0..99 fills up to 99 pixels.
			g.fillRect(n2 + 24,
					n + 152 + slideOffset, Navigator.volume, 6);
			// A held arrow is drawn 2 pixels further out as press feedback.
			if (leftHeld) {
				g.drawImage(arrowImages[0], n2 + 4,
						n + 152 + slideOffset, 20);
			}
			else {
				g.drawImage(arrowImages[0], n2 + 6,
						n + 152 + slideOffset, 20);
			}
			if (rightHeld) {
				g.drawImage(arrowImages[1], n2 + 146,
						n + 152 + slideOffset, 24);
			}
			else {
				g.drawImage(arrowImages[1], n2 + 144,
						n + 152 + slideOffset, 24);
			}
			this.drawBorder(g);
			UiResources.drawLeftKeyHint6(g, leftPanelOffset);
			UiResources.drawRightKeyHint(g, rightPanelOffset);
			break;
		}
		case IN_HELP: {
			this.drawBackdrop(g, n2 + 0, n + 0);
			// The clip keeps rows from drawing below the board while it slides.
			g.setClip(n2 + 0, n + 0, 150, 250 + slideOffset);
			for (int i = 0; i < 10; ++i) {
				if (i > 4) {
					g.setColor(11357733);
					// Rows past the fifth slot shift down by textOffset, opening a gap under the
					// highlight.
					g.drawLine(n2 + 3, n + 70 + i * 18 + slideOffset - 2
							+ textOffset, n2 + 143, n + 70 + i * 18
							+ slideOffset - 2 + textOffset);
				}
				else {
					g.setColor(11357733);
					g.drawLine(n2 + 3, n + 70 + i * 18 + slideOffset - 2,
							n2 + 143,
							n + 70 + i * 18 + slideOffset - 2);
				}
			}
			g.setColor(14914873);
			g.fillRect(n2 + 3, n + 140 + slideOffset, 143, 17);
			int item = listCursor;
			// Slot (i+4)%10 shows entry listCursor+i mod 10, so the cursor's entry lands in slot 4
			// at y 142, inside the band filled at y 140. Example: cursor 7 puts entry 7 in slot 4
			// and entry 3 in slot 0.
			for (int i = 0; i < 10; ++i) {
				if ((i + 4) % 10 > 4) {
					g.drawImage(listImages[item % 10], n2 + 75, n
							+ 70 + (i + 4) % 10 * 18 + slideOffset
							+ textOffset, 17);
				}
				else {
					g.drawImage(listImages[item % 10], n2 + 75, n
							+ 70 + (i + 4) % 10 * 18 + slideOffset, 17);
				}
				++item;
			}
			if (textVisible) {
				// Starting from 0, the offset runs 20, 40, 60, 80 and then clamps to 90 on the
				// fifth frame; text is drawn only once it is clamped, so it appears only when the
				// gap is fully open.
				textOffset += 20;
				if (textOffset > 90) {
					textOffset = 90;
					g.setColor(-1);
					g.setFont(Fonts.font);
					for (int i = 0; i < textPages[pageIndex].length; ++i) {
						if (textPages[pageIndex][i] != null) {
							g.drawString(textPages[pageIndex][i], n2 + 6,
									n + 160 + i * (Fonts.lineHeight + 2), 20);
						}
					}
				}
			}
			else {
				textOffset -= 20;
				if (textOffset < 0) {
					textOffset = 0;
				}
			}
			// Restores a full 240x320 clip for the frame and hints.
			g.setClip(0, 0, 240, 320);
			this.drawBorder(g);
			if (!textVisible) {
				UiResources.drawLeftKeyHint(g, leftPanelOffset);
			}
			UiResources.drawRightKeyHint(g, rightPanelOffset);
			break;
		}
		case IN_EXIT_CONFIRM: {
			this.drawBackdrop(g, n2 + 0, n + 0);
			g.drawImage(exitImage, n2 + 75, n + 160 + slideOffset,
					33);
			this.drawBorder(g);
			UiResources.drawLeftKeyHint(g, leftPanelOffset);
			UiResources.drawRightKeyHint(g, rightPanelOffset);
			break;
		}
		}
	}
	
	/**
	 * Only SHOWING repositions the frame; HIDING starts from wherever the pieces are, which is 0,0
	 * once shown.
	 */
	private void setBackgroundPhase(int phase) {
		backgroundPhase = phase;
		switch (backgroundPhase) {
		case SHOWING: {
			backgroundX = -30;
			backgroundY = -30;
		}
		}
	}
	
	/**
	 * Advances the frame by 6 pixels per paint; from -30, five frames open or close it. On the
	 * first paint after it is fully closed, it returns the game to its running state, resumes the
	 * stage and draws nothing.
	 */
	private void drawBorder(Graphics g) {
		switch (backgroundPhase) {
		case HIDDEN: {
			if (backgroundPhase == HIDDEN) {
				// 边框完全收起后返回游戏
				GameManager.setState((byte)0);
				GameManager.current.stage.resume();
				return;
			}
			break;
		}
		case HIDING: {
			backgroundX -= 6;
			if (backgroundX < -30) {
				backgroundX = -30;
			}
			backgroundY -= 6;
			if (backgroundY < -30) {
				backgroundY = -30;
			}
			if (backgroundY == -30 && backgroundX == -30) {
				backgroundPhase = HIDDEN;
				break;
			}
			break;
		}
		case SHOWING: {
			backgroundX += 6;
			if (backgroundX > 0) {
				backgroundX = 0;
			}
			backgroundY += 6;
			if (backgroundY > 0) {
				backgroundY = 0;
			}
			if (backgroundY == 0 && backgroundX == 0) {
				backgroundPhase = SHOWN;
				break;
			}
			break;
		}
		}
		// Anchors are Graphics constants: corners use TOP|LEFT, TOP|RIGHT, BOTTOM|LEFT and
		// BOTTOM|RIGHT, edge centres use HCENTER or VCENTER, so each piece sits flush with the
		// 240x320 screen.
		g.drawImage(frameImages[0], 0 + backgroundX, 0 + backgroundY,
				20);
		g.drawImage(frameImages[1], 240 - backgroundX,
				0 + backgroundX, 24);
		g.drawImage(frameImages[2], 0 + backgroundX, 320 - backgroundY,
				36);
		g.drawImage(frameImages[3], 240 - backgroundX, 320 - backgroundY,
				40);
		g.drawImage(frameImages[4], 120, 0 + backgroundY, 17);
		g.drawImage(frameImages[5], 120, 320 - backgroundY,
				33);
		g.drawImage(frameImages[6], 0 + backgroundX, 160, 6);
		g.drawImage(frameImages[7], 240 - backgroundX, 160, 10);
	}
	
	/**
	 * Sets the start offset and speed for each phase; drawBackdrop then advances them once per
	 * paint.
	 */
	private void setSlideState(int newState) {
		slideState = newState;
		switch (slideState) {
		case HIDING: {
			slideOffset = 0;
			slideSpeed = 10;
			break;
		}
		case SHOWING: {
			slideOffset = -230;
			slideSpeed = 30;
			slidingIn = true;
			break;
		}
		case HIDDEN: {
			slideOffset = -230;
			slideSpeed = 10;
			break;
		}
		case SHOWN: {
			slideOffset = 0;
			slideSpeed = 10;
			break;
		}
		}
	}
	
	/**
	 * Slide-in example: from -230 at speed 30 falling by 2, fifteen steps add 240, so the board
	 * overshoots to 10 with speed 0. It then climbs back by a rising speed: 9, 7, 4, 0, then -5,
	 * which clamps to 0 and marks SHOWN. Sliding out from 0 at speed 10 first dips to 30, then
	 * accelerates upward until the offset passes -230.
	 */
	private void drawBackdrop(Graphics g, int x, int y) {
		switch (slideState) {
		case HIDING: {
			slideOffset += slideSpeed;
			slideSpeed -= 2;
			if (slideOffset < -230) {
				// Assigned directly rather than through setSlideState, so the offset stays just
				// past -230.
				slideState = HIDDEN;
				break;
			}
			break;
		}
		case SHOWING: {
			if (slidingIn) {
				slideOffset += slideSpeed;
				slideSpeed -= 2;
				if (slideSpeed <= 0) {
					slideSpeed = 0;
					slidingIn = false;
					break;
				}
			}
			else {
				slideOffset -= slideSpeed;
				++slideSpeed;
				if (slideOffset < 0) {
					slideOffset = 0;
					slideState = SHOWN;
				}
			}
			break;
		}
		}
		// Fifteen rope segments 8 pixels apart hang from both sides, 116 pixels apart, and move
		// with the board.
		for (int i = 0; i < 15; i++) {
			g.drawImage(ropeImage, x + 10, y - 30
					+ (i << 3) + slideOffset, 20);
			g.drawImage(ropeImage, x + 10 + 116, y - 30
					+ (i << 3) + slideOffset, 20);
		}
		g.drawImage(boardImage, x, y + 50 + slideOffset,
				20);
	}
	
	/**
	 * Sets start offsets and speed; update then moves both panels by the same speed in mirror
	 * image.
	 */
	private void setPanelPhase(int phase) {
		panelPhase = phase;
		switch (panelPhase) {
		case HIDDEN: {
			leftPanelOffset = -35;
			rightPanelOffset = 35;
			break;
		}
		case SHOWN: {
			leftPanelOffset = 0;
			rightPanelOffset = 0;
			break;
		}
		case HIDING: {
			leftPanelOffset = 0;
			rightPanelOffset = 0;
			panelSpeed = 0;
			break;
		}
		case SHOWING: {
			leftPanelOffset = -35;
			rightPanelOffset = 35;
			panelSpeed = 10;
			break;
		}
		}
	}
	
	/**
	 * Call once per tick: it acts on finished hides, advances the hint panels, and steps the
	 * volume while an arrow is held.
	 */
	public final void update() {
		switch (panelPhase) {
		case HIDDEN: {
			// 按键提示收起后切换界面
			switch (state) {
			case IN_MAIN_MENU: {
				if (slideState == HIDDEN) {
					// The menu is closing: start the frame's hide. waitingRelease then blocks the
					// selection switch below on later ticks, which would otherwise open a screen
					// after a close from a non-zero row.
					if (confirmPressed) {
						this.setBackgroundPhase(HIDING);
						confirmPressed = false;
						waitingRelease = true;
						break;
					}
					if (!waitingRelease) {
						switch (selection) {
						case 1: {
							state = IN_SETTINGS;
							this.setPanelPhase(SHOWING);
							this.setSlideState(SHOWING);
							break;
						}
						case 2: {
							state = IN_HELP;
							this.setPanelPhase(SHOWING);
							this.setSlideState(SHOWING);
							break;
						}
						case 3: {
							state = IN_EXIT_CONFIRM;
							this.setPanelPhase(SHOWING);
							this.setSlideState(SHOWING);
							break;
						}
						}
						break;
					}
					break;
				}
				break;
			}
			case IN_SETTINGS: {
				if (slideState == HIDDEN) {
					state = IN_MAIN_MENU;
					this.setSlideState(SHOWING);
					this.setPanelPhase(SHOWING);
					break;
				}
				break;
			}
			case IN_HELP: {
				// textVisible is checked before pendingAction so one SHOW_HELP value toggles
				// between the list and the text.
				if (textVisible) {
					textVisible = false;
					this.setPanelPhase(SHOWING);
					break;
				}
				if (pendingAction == SHOW_HELP) {
					textVisible = true;
					this.setPanelPhase(SHOWING);
					break;
				}
				if (slideState == HIDDEN) {
					this.setSlideState(SHOWING);
					this.setPanelPhase(SHOWING);
					state = IN_MAIN_MENU;
					textVisible = false;
					break;
				}
				break;
			}
			case IN_EXIT_CONFIRM: {
				if (pendingAction == SHOW_HELP) {
					break;
				}
				if (slideState == HIDDEN) {
					state = IN_MAIN_MENU;
					this.setSlideState(SHOWING);
					this.setPanelPhase(SHOWING);
					break;
				}
				break;
			}
			}
			break;
		}
		case HIDING: {
			// Hiding starts at speed 0 and accelerates (capped at 10); the left offset goes 0, -1,
			// -3, -6, -10, -15, -21, -28, then -36, which clamps to -35 and marks HIDDEN.
			leftPanelOffset -= panelSpeed;
			rightPanelOffset += panelSpeed;
			panelSpeed++;
			if (panelSpeed > 10) {
				panelSpeed = 10;
			}
			if (leftPanelOffset < -35) {
				leftPanelOffset = -35;
				rightPanelOffset = 35;
				panelPhase = HIDDEN;
				break;
			}
			break;
		}
		case SHOWING: {
			// Showing decelerates from speed 10 (kept at least 1): -35 goes to -25, -16, -8, -1,
			// then 5, which clamps to 0 and marks SHOWN.
			leftPanelOffset += panelSpeed;
			rightPanelOffset -= panelSpeed;
			--panelSpeed;
			if (panelSpeed <= 0) {
				panelSpeed = 1;
			}
			if (leftPanelOffset > 0) {
				leftPanelOffset = 0;
				rightPanelOffset = 0;
				panelPhase = SHOWN;
				break;
			}
			break;
		}
		}
		switch (state) {
		case IN_SETTINGS: {
			// Left wins when both arrows are held. Reaching 0 stops playback, and stepping up from
			// 0 reloads and restarts the current sound before raising the volume.
			if (leftHeld) {
				if (Navigator.volume > 0) {
					--Navigator.volume;
					Navigator.instance.applyVolume();
					if (Navigator.volume == 0) {
						Navigator.instance.stop();
					}
				}
			}
			else if (rightHeld && Navigator.volume < 99) {
				if (Navigator.volume == 0) {
					++Navigator.volume;
					Navigator.instance.load(Navigator.instance.currentSound);
					Navigator.instance.applyVolume();
					Navigator.instance.start();
				}
				else {
					++Navigator.volume;
					Navigator.instance.applyVolume();
				}
			}
			break;
		}
		}
	}
}
