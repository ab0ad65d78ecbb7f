/*
 * Runs the end-of-level results panel for won and lost levels as a state machine that paint
 * advances once per frame, so timing and drawing happen in the same step. After load and then
 * initWin or initLose, paint slides the panel in and rolls the score, best and money-reward
 * counters up digit by digit. It then stores the best score, moves the reward into GameState.money
 * and waits for keys. keyPressed records the player's choice, and paint slides the panel out and
 * hands over through GameEvents. After a win, the shared score dialog takes over drawing and keys
 * while it is showing, and updateKeys must be called separately to animate the soft-key hints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ImageLoader;
import main.game.GameEvents;
import main.myMid;

public final class ResultScreen {

	// 1 after a won level, -1 after a lost one
	private int mode = 0;
	// 0: slide in, 1: idle, 2: slide out, 3: leave, 4: counting up
	private int state = 0;
	/**
	 * Moves 4 per frame toward 0 while idle (state 1) and back toward 40 while sliding out (state
	 * 2).
	 */
	private int barOffset = 40;
	/**
	 * Used to time the state changes rather than to draw: state 0 moves it from -220 down to 50,
	 * and state 2 moves it back past -220.
	 */
	private int panelY = -220;
	/**
	 * Drops by 1 per frame, to no less than 1, while sliding in, and rises by 1 per frame while
	 * sliding out. Starting from 23, the slide-in takes 21 frames: after 20 frames panelY is
	 * exactly 50, which does not pass the limit.
	 */
	private int panelSpeed = 23;
	/**
	 * Selects what state 4 rolls up: 0 score, 1 best, 2 money reward, 3 reward transfer, 4 done.
	 * It also gates drawing of the best row (from 1) and the money row (from 2).
	 */
	private int countPhase = 0;
	private int score = 0;
	private int shownScore = 0;
	private int bestScore = 0;
	private int shownBest = 0;
	private boolean newRecord = false;
	private int shownMoney = 0;
	/**
	 * Starts as score / 100 (a score of 1234 gives 12) and is drained to 0 in phase 3, while
	 * shownMoney keeps the counted value on screen.
	 */
	private int moneyReward = 0;
	private AnimSprite moneySprite = null;
	private Image scoreLabel = null;
	private Image bestLabel = null;
	private Image moneyLabel = null;
	private Image bannerImage = null;
	private Image winTitle = null;
	private Image loseTitle = null;
	private Image shadeImage = null;
	/**
	 * Set by keyPressed only in win mode. Once either flag is set, further keys are ignored and
	 * state 3 acts on it.
	 */
	private boolean goShop = false;
	private boolean goNext = false;
	private int tick = 0;
	/**
	 * Thousands, hundreds, tens and units counters, each rising by at most one per frame toward
	 * its target digit.
	 */
	private int[] scoreDigits = new int[4];
	private int[] bestDigits = new int[4];
	private int[] moneyDigits = new int[4];
	private AnimSprite newRecordSprite = null;
	/**
	 * Lose mode only: while set, a full-screen prompt covers the panel and keys answer it.
	 */
	private boolean confirmExit = false;
	/**
	 * Hint animation states: 3 slides the hints in, 1 rests at 0, 2 slides them out, 0 rests at
	 * ±35. Only updateKeys advances them.
	 */
	private int keyAnimState = 0;
	private int leftKeyOffset = 0;
	private int rightKeyOffset = 0;
	private int keySpeed = 0;
	/**
	 * The panel, money and title slides share this numbering. Only state 3 moves anything in
	 * paint, and it ends in state 1 at offset 0.
	 */
	private int panelAnimState = 0;
	private int panelOffset = 0;
	private int panelVelocity = 0;
	private boolean panelBouncing = false;
	private int moneyAnimState = 0;
	private int moneyOffset = 0;
	private int moneyVelocity = 0;
	private int titleAnimState = 0;
	private int titleOffset = 0;
	private int titleVelocity = 0;
	private boolean titleBouncing = false;

	ResultScreen() {
	}

	/**
	 * After this, load must run again before paint, because paint draws these images without null
	 * checks.
	 */
	public final void release() {
		this.shadeImage = null;
		this.moneySprite = null;
		this.winTitle = null;
		this.loseTitle = null;
		this.scoreLabel = null;
		this.bestLabel = null;
		this.moneyLabel = null;
		this.bannerImage = null;
		this.newRecordSprite = null;
	}

	public final void load() {
		// These assets load only when moneySprite is null, which happens on first use or after
		// release, so repeated calls reuse them.
		if (this.moneySprite == null) {
			this.moneySprite = new AnimSprite("/ui/win_money.sprite", "/ui/win_money.png");
			this.scoreLabel = ImageLoader.loadImage("/menu/mScore.png");
			this.bestLabel = ImageLoader.loadImage("/menu/sMax.png");
			this.moneyLabel = ImageLoader.loadImage("/menu/mMoney.png");
			this.bannerImage = ImageLoader.loadImage("/menu/ban.png");
			this.winTitle = ImageLoader.loadImage("/menu/winTop.png");
			this.loseTitle = ImageLoader.loadImage("/menu/loseTop.png");
			this.newRecordSprite = new AnimSprite("/ui/newS.sprite", "/ui/newS.png");
		}
		if (this.shadeImage == null) {
			this.shadeImage = ImageLoader.loadImage("/ui/touming.png");
		}

		// Every load resets the screen for a win, so a loss needs initLose to be called after
		// load.
		this.initWin();
	}

	/**
	 * Must follow load, because paint draws the loaded images from the first frame.
	 */
	public final void initWin() {
		this.state = 0;
		this.panelY = -220;
		this.barOffset = 40;
		this.panelSpeed = 23;
		this.goShop = false;
		this.goNext = false;
		this.countPhase = 0;
		this.shownScore = 0;
		this.score = GameState.score;
		for (int i = 0; i < this.scoreDigits.length; ++i) {
			this.scoreDigits[i] = this.bestDigits[i] = this.moneyDigits[i] = 0;
		}

		this.shownBest = 0;
		// A score above the stored best for the current level becomes the new best. It is written
		// back only when the best counter finishes.
		if (this.score > GameState.bestScores[GameState.level]) {
			this.newRecord = true;
			this.bestScore = this.score;
		} else {
			this.bestScore = GameState.bestScores[GameState.level];
			this.newRecord = false;
		}

		this.shownMoney = 0;
		this.moneyReward = this.score / 100;
		this.initKeyAnim(3);
		this.initTitleAnim(3);
		this.initPanelAnim(3);
		this.initMoneyAnim(3);
		this.mode = 1;
	}

	/**
	 * Performs the same reset as initWin and also clears the exit confirmation. Mode -1 routes
	 * paint and keyPressed to the lose branches.
	 */
	public final void initLose() {
		this.confirmExit = false;
		this.state = 0;
		this.panelY = -220;
		this.barOffset = 40;
		this.panelSpeed = 23;
		this.goShop = false;
		this.goNext = false;
		this.countPhase = 0;
		this.shownScore = 0;
		this.score = GameState.score;
		for (int i = 0; i < this.scoreDigits.length; ++i) {
			this.scoreDigits[i] = this.bestDigits[i] = this.moneyDigits[i] = 0;
		}

		this.shownBest = 0;
		if (this.score > GameState.bestScores[GameState.level]) {
			this.newRecord = true;
			this.bestScore = this.score;
		} else {
			this.bestScore = GameState.bestScores[GameState.level];
			this.newRecord = false;
		}

		this.shownMoney = 0;
		this.moneyReward = this.score / 100;
		this.initKeyAnim(3);
		this.initTitleAnim(3);
		this.initPanelAnim(3);
		this.initMoneyAnim(3);
		this.mode = -1;
	}

	/**
	 * Keys are taken only once the counting is done (state 1), so a press cannot skip the reward,
	 * and not after a leave choice is made, so a second press cannot change the destination.
	 */
	public final void keyPressed(int key) {
		switch (this.mode) {
		case -1:
			if (this.state == 1 && !this.goShop && !this.goNext) {
				// After a loss, key -6 calls GameManager.current.start() and key -7 opens the
				// confirmation. While confirming, -7 cancels and -6 switches state through
				// GameEvents.
				if (this.confirmExit) {
					switch (key) {
					case -7:
						this.confirmExit = false;
						break;
					case -6:
						GameEvents.current.switchState(1, -2);
					}

					return;
				}

				switch (key) {
				case -7:
					this.confirmExit = true;
					return;
				case -6:
					GameManager.current.start();
					return;
				default:
					return;
				}
			}

			return;
		case 1:
			if (this.state != 1 || this.goShop || this.goNext) {
				return;
			}

			// While the score dialog is shown it receives the keys instead of this screen, and it
			// receives none while it is busy.
			if (myMid.instance.scoreDialog.isShowing()) {
				if (!myMid.instance.scoreDialog.isBusy()) {
					myMid.instance.scoreDialog.keyPressed(key);
				}

				return;
			}

			switch (key) {
			case -7:
				this.goNext = true;
				this.state = 2;
				break;
			case -6:
				// Key -6 sets goShop only below level 8, which matches paint drawing the left hint
				// only in that case.
				if (GameState.level < 8) {
					this.goShop = true;
					this.state = 2;
					return;
				}
			}

		}
	}

	/**
	 * Each call advances every animation and the state machine before drawing. While the score
	 * dialog is showing, nothing here advances.
	 */
	public final void paint(Graphics graphics) {
		if (myMid.instance.scoreDialog.isShowing()) {
			if (!myMid.instance.scoreDialog.isBusy()) {
				myMid.instance.scoreDialog.paint(graphics);
			}

		} else {
			switch (this.state) {
			case 0:
				this.panelY += this.panelSpeed;
				if (this.panelSpeed > 1) {
					--this.panelSpeed;
				}

				if (this.panelY > 50) {
					this.panelY = 50;
					this.state = 4;
				}
				break;
			case 1:
				if (this.barOffset > 0) {
					this.barOffset -= 4;
				}
				break;
			case 2:
				// The slide-out speeds up by 1 per frame, starting from the speed the slide-in
				// left behind.
				this.panelY -= this.panelSpeed;
				++this.panelSpeed;
				if (this.panelY < -220) {
					this.panelY = -220;
					this.state = 3;
				}

				if (this.barOffset < 40) {
					this.barOffset += 4;
				}
				break;
			case 3:
				if (this.goShop) {
					// Moves to the next level before the shop hand-off, so level 3 becomes 4.
					// goShop is only set below level 8.
					switch (GameState.level + 1) {
					case 1:
						GameState.level = 1;
						break;
					case 2:
						GameState.level = 2;
						break;
					case 3:
						GameState.level = 3;
						break;
					case 4:
						GameState.level = 4;
						break;
					case 5:
						GameState.level = 5;
						break;
					case 6:
						GameState.level = 6;
						break;
					case 7:
						GameState.level = 7;
						break;
					case 8:
						GameState.level = 8;
						break;
					case 9:
						GameState.level = 9;
					}

					ShopScreen.setReturnTarget(2, GameState.level);
					GameEvents.current.switchState(7, 3);
				} else if (this.goNext) {
					// Level 9 (level + 1 == 10) stays at 9 and switches with (4, 100). Lower
					// levels advance by one and switch with (2, 1).
					switch (GameState.level + 1) {
					case 1:
						GameState.level = 1;
						GameEvents.current.switchState(2, 1);
						break;
					case 2:
						GameState.level = 2;
						GameEvents.current.switchState(2, 1);
						break;
					case 3:
						GameState.level = 3;
						GameEvents.current.switchState(2, 1);
						break;
					case 4:
						GameState.level = 4;
						GameEvents.current.switchState(2, 1);
						break;
					case 5:
						GameState.level = 5;
						GameEvents.current.switchState(2, 1);
						break;
					case 6:
						GameState.level = 6;
						GameEvents.current.switchState(2, 1);
						break;
					case 7:
						GameState.level = 7;
						GameEvents.current.switchState(2, 1);
						break;
					case 8:
						GameState.level = 8;
						GameEvents.current.switchState(2, 1);
						break;
					case 9:
						GameState.level = 9;
						GameEvents.current.switchState(2, 1);
						break;
					case 10:
						GameState.level = 9;
						GameEvents.current.switchState(4, 100);
					}
				}
				break;
			case 4:
				// roll each digit up toward its target value
				switch (this.countPhase) {
				case 0:
					// For a score of 1234 the targets are 1, 2, 3 and 4, so after four frames
					// shownScore is 1234 and phase 1 begins. Each phase lasts as many frames as
					// its largest digit target.
					if (this.scoreDigits[0] < this.score / 1000) {
						++this.scoreDigits[0];
					}

					if (this.scoreDigits[1] < this.score % 1000 / 100) {
						++this.scoreDigits[1];
					}

					if (this.scoreDigits[2] < this.score % 100 / 10) {
						++this.scoreDigits[2];
					}

					if (this.scoreDigits[3] < this.score % 10) {
						++this.scoreDigits[3];
					}

					this.shownScore = this.scoreDigits[0] * 1000 + this.scoreDigits[1] * 100 + this.scoreDigits[2] * 10 + this.scoreDigits[3];
					if (this.score == this.shownScore) {
						this.countPhase = 1;
					}
					break;
				case 1:
					if (this.bestDigits[0] < this.bestScore / 1000) {
						++this.bestDigits[0];
					}

					if (this.bestDigits[1] < this.bestScore % 1000 / 100) {
						++this.bestDigits[1];
					}

					if (this.bestDigits[2] < this.bestScore % 100 / 10) {
						++this.bestDigits[2];
					}

					if (this.bestDigits[3] < this.bestScore % 10) {
						++this.bestDigits[3];
					}

					this.shownBest = this.bestDigits[0] * 1000 + this.bestDigits[1] * 100 + this.bestDigits[2] * 10 + this.bestDigits[3];
					if (this.bestScore == this.shownBest) {
						this.countPhase = 2;
						// The best score is saved after wins and losses alike, but only once its
						// counter finishes.
						GameState.bestScores[GameState.level] = this.bestScore;
					}
					break;
				case 2:
					if (this.moneyDigits[0] < this.moneyReward / 1000) {
						++this.moneyDigits[0];
					}

					if (this.moneyDigits[1] < this.moneyReward % 1000 / 100) {
						++this.moneyDigits[1];
					}

					if (this.moneyDigits[2] < this.moneyReward % 100 / 10) {
						++this.moneyDigits[2];
					}

					if (this.moneyDigits[3] < this.moneyReward % 10) {
						++this.moneyDigits[3];
					}

					this.shownMoney = this.moneyDigits[0] * 1000 + this.moneyDigits[1] * 100 + this.moneyDigits[2] * 10 + this.moneyDigits[3];
					if (this.moneyReward == this.shownMoney) {
						this.countPhase = 3;
					}
					break;
				case 3:
					// move the reward into the player's money in shrinking steps
					if (this.moneyReward > 100) {
						this.moneyReward -= 100;
						GameState.money += 100;
					} else if (this.moneyReward > 50) {
						this.moneyReward -= 10;
						GameState.money += 10;
					} else if (this.moneyReward > 10) {
						this.moneyReward -= 2;
						GameState.money += 2;
					} else if (this.moneyReward > 0) {
						--this.moneyReward;
						++GameState.money;
					} else {
						this.countPhase = 4;
					}
				}

				// Keys are accepted from here on. After a win, the score dialog opens with the
				// score, which pauses this screen while it shows.
				if (this.countPhase == 4) {
					this.state = 1;
					if (this.mode == 1) {
						myMid.instance.scoreDialog.show(3);
						myMid.instance.scoreDialog.submitScore(this.score);
					}
				}
			}

			switch (this.panelAnimState) {
			case 3:
				// The panel starts at 200 with velocity -30, so the first frame lands at 170 and
				// ends the bounce at velocity 0. It then rises 0, 1, 2… pixels per frame until it
				// passes 0 and is clamped.
				if (this.panelBouncing) {
					this.panelOffset += this.panelVelocity;
					this.panelVelocity -= 2;
					if (this.panelVelocity <= 0) {
						this.panelVelocity = 0;
						this.panelBouncing = false;
					}
				} else {
					this.panelOffset -= this.panelVelocity;
					++this.panelVelocity;
					if (this.panelOffset < 0) {
						this.panelOffset = 0;
						this.panelAnimState = 1;
					}
				}
			}

			// Anchor 17 is TOP|HCENTER, so each row is centred on x 120 and shifted down by
			// panelOffset.
			graphics.drawImage(this.bannerImage, 120, 120 + this.panelOffset, 17);
			graphics.drawImage(this.scoreLabel, 120, 125 + this.panelOffset, 17);
			CommonUtil.drawNumberPadded(graphics, UiResources.uiImages, this.shownScore, 4, 120, 141 + this.panelOffset);
			graphics.drawImage(this.bestLabel, 120, 175 + this.panelOffset, 17);
			if (this.countPhase > 0) {
				CommonUtil.drawNumberPadded(graphics, UiResources.uiImages, this.shownBest, 4, 120, 191 + this.panelOffset);
				// New-record sprites appear only after the money reward has finished counting.
				if (this.newRecord && this.countPhase >= 3) {
					this.newRecordSprite.draw(graphics, 64, 209 + this.panelOffset);
					this.newRecordSprite.draw(graphics, 178, 209 + this.panelOffset);
					this.newRecordSprite.nextFrame();
				}
			}

			graphics.drawImage(this.moneyLabel, 120, 225 + this.panelOffset, 17);
			if (this.countPhase >= 2) {
				CommonUtil.drawNumberPadded(graphics, UiResources.uiImages, this.shownMoney, 4, 120, 241 + this.panelOffset);
			}

			switch (this.titleAnimState) {
			case 3:
				// The title starts at -100 with velocity 25, crosses 0 and peaks 69 pixels below
				// its place after 13 frames. It then returns in growing steps to 0.
				if (this.titleBouncing) {
					this.titleOffset += this.titleVelocity;
					this.titleVelocity -= 2;
					if (this.titleVelocity <= 0) {
						this.titleVelocity = 0;
						this.titleBouncing = false;
					}
				} else {
					this.titleOffset -= this.titleVelocity;
					++this.titleVelocity;
					if (this.titleOffset < 0) {
						this.titleOffset = 0;
						this.titleAnimState = 1;
					}
				}
			}

			switch (this.mode) {
			case -1:
				// Anchor 33 is BOTTOM|HCENTER, so the title's bottom edge sits at y 120 plus its
				// offset, on top of the panel.
				graphics.drawImage(this.loseTitle, 120, 120 + this.titleOffset, 33);
				break;
			case 1:
				graphics.drawImage(this.winTitle, 120, 120 + this.titleOffset, 33);
			}

			switch (this.moneyAnimState) {
			case 3:
				// Eases in from -100 at velocity 13 and reaches -10 after 12 frames. Velocity is
				// then held at 1, so the last pixels pass one per frame until it clamps at 0.
				this.moneyOffset += this.moneyVelocity;
				--this.moneyVelocity;
				if (this.moneyVelocity <= 0) {
					this.moneyVelocity = 1;
				}

				if (this.moneyOffset > 0) {
					this.moneyOffset = 0;
					this.moneyAnimState = 1;
				}
			}

			this.moneySprite.draw(graphics, 15 + this.moneyOffset, 30);
			this.moneySprite.nextFrame();
			CommonUtil.drawNumber(graphics, UiResources.uiImages, GameState.money, 30 + this.moneyOffset, 4, true);
			switch (this.mode) {
			case -1:
				// The prompt fills the whole 240x320 screen in black over everything drawn above.
				if (this.confirmExit) {
					graphics.setColor(0);
					graphics.fillRect(0, 0, 240, 320);
					graphics.setColor(-1);
					graphics.setFont(Fonts.font);
					graphics.drawString("\u662f\u5426\u8fd4\u56de\u4e3b\u83dc\u5355", 120, 160, 17);
					UiResources.drawLeftKeyHint(graphics, this.rightKeyOffset);
					UiResources.drawRightKeyHint(graphics, this.rightKeyOffset);
				} else {
					UiResources.drawLeftKeyHint5(graphics, this.leftKeyOffset);
					UiResources.drawRightKeyHint(graphics, this.rightKeyOffset);
				}
				break;
			case 1:
				if (GameState.level < 8) {
					UiResources.drawLeftKeyAltHint(graphics, this.leftKeyOffset);
				}

				UiResources.drawRightKeyAltHint(graphics, this.rightKeyOffset);
			}

		}
	}

	/**
	 * Starts the slide-in with the hints 35 pixels off each side at speed 10.
	 */
	private void initKeyAnim(int unused) {
		this.keyAnimState = 3;
		switch (this.keyAnimState) {
		case 0:
			this.leftKeyOffset = -35;
			this.rightKeyOffset = 35;
			break;
		case 1:
			this.leftKeyOffset = 0;
			this.rightKeyOffset = 0;
			break;
		case 2:
			this.leftKeyOffset = 0;
			this.rightKeyOffset = 0;
			this.keySpeed = 0;
			break;
		case 3:
			this.leftKeyOffset = -35;
			this.rightKeyOffset = 35;
			this.keySpeed = 10;
		}

	}

	/**
	 * Starts the panel 200 pixels down, moving up at 30, in bounce mode.
	 */
	private void initPanelAnim(int unused) {
		this.panelAnimState = 3;
		switch (this.panelAnimState) {
		case 0:
			this.panelOffset = 200;
			this.panelVelocity = -30;
			break;
		case 1:
			this.panelOffset = 0;
			this.panelVelocity = -10;
			break;
		case 2:
			this.panelOffset = 0;
			this.panelVelocity = -10;
			break;
		case 3:
			this.panelOffset = 200;
			this.panelVelocity = -30;
			this.panelBouncing = true;
		}

	}

	/**
	 * Starts the money sprite 100 pixels left, moving right at 13.
	 */
	private void initMoneyAnim(int unused) {
		this.moneyAnimState = 3;
		switch (this.moneyAnimState) {
		case 0:
			this.moneyOffset = -100;
			this.moneyVelocity = 30;
			break;
		case 1:
			this.moneyOffset = 0;
			this.moneyVelocity = -10;
			break;
		case 2:
			this.moneyOffset = 0;
			this.moneyVelocity = -10;
			break;
		case 3:
			this.moneyOffset = -100;
			this.moneyVelocity = 13;
		}

	}

	/**
	 * Starts the title 100 pixels up, moving down at 25, in bounce mode.
	 */
	private void initTitleAnim(int unused) {
		this.titleAnimState = 3;
		switch (this.titleAnimState) {
		case 0:
			this.titleOffset = -100;
			this.titleVelocity = 30;
			break;
		case 1:
			this.titleOffset = 0;
			this.titleVelocity = 10;
			break;
		case 2:
			this.titleOffset = 0;
			this.titleVelocity = 10;
			break;
		case 3:
			this.titleOffset = -100;
			this.titleVelocity = 25;
			this.titleBouncing = true;
		}

	}

	/**
	 * Call once per frame alongside paint. From a slide-in the left offset goes -35, -25, -16, -8,
	 * -1 and clamps to 0 on the fifth call.
	 */
	public final void updateKeys() {
		switch (this.keyAnimState) {
		case 0:
			return;
		case 1:
			return;
		case 2:
			// The slide-out accelerates to at most 10 per frame and stops at ±35 in state 0.
			this.leftKeyOffset -= this.keySpeed;
			this.rightKeyOffset += this.keySpeed;
			++this.keySpeed;
			if (this.keySpeed > 10) {
				this.keySpeed = 10;
			}

			if (this.leftKeyOffset < -35) {
				this.leftKeyOffset = -35;
				this.rightKeyOffset = 35;
				this.keyAnimState = 0;
				return;
			}
			break;
		case 3:
			this.leftKeyOffset += this.keySpeed;
			this.rightKeyOffset -= this.keySpeed;
			--this.keySpeed;
			if (this.keySpeed <= 0) {
				this.keySpeed = 1;
			}

			if (this.leftKeyOffset > 0) {
				this.leftKeyOffset = 0;
				this.rightKeyOffset = 0;
				this.keyAnimState = 1;
			}
		}

	}
}
