/*
 * Runs a stepped loading sequence between game scenes and draws its progress. loadImages must run
 * first, since it allocates the buttons table that start and paint index and the spinner frames
 * that paint draws. start records the target scene and parameter and rewinds the counter; each
 * update call then performs one numbered step from 0 to 100, where step 10 saves and releases the
 * scene being left and the other steps load the target's resources. paint turns the step into a
 * 0–240 progress value, and once update sees loading done with progress at 240 it switches
 * GameEvents to the target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.ImageLoader;
import main.game.GameEvents;

public final class LoadingScreen {
	/**
	 * Scene entered by the last completed load and released at step 10 of the next one; it starts
	 * at 0, so the first load releases state 0.
	 */
	private int shownScene = 0;
	private boolean running = false;

	private int step = 0;
	private Image[] loadingFrames = null;

	private int progress = 0;
	/**
	 * Six rows of [lit flag, x, y]; the flag stays -1 until the progress sweep reaches the icon,
	 * then becomes 0.
	 */
	private int[][] buttons;
	private Image loadBarImage = null;
	private Image bgImage = null;
	/**
	 * Index of the raised spinner dot, cycling 0–3; at 3 no dot matches, so all three sit level
	 * for that phase.
	 */
	private int frameIndex = 0;

	private int nextScene;

	private int nextParam;

	public final void loadImages() {
		// One random variant serves both the background and the bar image so the pair matches.
		int variant = CommonUtil.randomBelow(5);
		StringBuffer buf = new StringBuffer();
		buf.append("/game/sgk");
		buf.append(variant);
		buf.append(".png");
		bgImage = ImageLoader.loadImage(buf.toString());
		buf = new StringBuffer();
		buf.append("/game/load");
		buf.append(variant);
		buf.append(".png");
		loadBarImage = ImageLoader.loadImage(buf.toString());
		// Spinner frames load only once and are kept across later calls.
		if (loadingFrames == null) {
			loadingFrames = new Image[2];
			for (int i = 0; i < loadingFrames.length; i++) {
				buf = new StringBuffer();
				buf.append("/game/loading");
				buf.append(i);
				buf.append(".png");
				loadingFrames[i] = ImageLoader.loadImage(buf.toString());
			}
		}
		buttons = new int[6][3];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i][0] = -1;
			// Icons sit 30 px apart starting at x 45: 45, 75, …, 195.
			buttons[i][1] = (i * 30) + 30 + 15;
			buttons[i][2] = 290;
		}
	}

	/**
	 * Must follow loadImages, since it rewrites the buttons rows allocated there; it draws a new
	 * variant, so each load can show different art.
	 */
	public final void start(int nextScene, int nextParam) {
		Navigator.instance.onLoadStart();
		int variant = CommonUtil.randomBelow(5);
		StringBuffer buf = new StringBuffer();
		buf.append("/game/sgk");
		buf.append(variant);
		buf.append(".png");
		bgImage = ImageLoader.loadImage(buf.toString());
		buf = new StringBuffer();
		buf.append("/game/load");
		buf.append(variant);
		buf.append(".png");
		loadBarImage = ImageLoader.loadImage(buf.toString());
		GameEvents.current.setState(3);
		this.nextScene = nextScene;
		this.nextParam = nextParam;
		running = true;
		step = 0;
		progress = 0;
		for (int i = 0; i < buttons.length; i++) {
			buttons[i][0] = -1;
			buttons[i][1] = (i * 30) + 30 + 15;
			buttons[i][2] = 290;
		}
	}

	public final void paint(Graphics gfx) {
		// Anchor 40 is RIGHT|BOTTOM and 36 is LEFT|BOTTOM, so the dots begin 2 px right of the
		// base frame's right edge and step 8 px; the active dot is drawn 2 px higher.
		gfx.drawImage(loadingFrames[0], 120, 310, 40);
		for (int i = 0; i < 3; i++) {
			if (i == frameIndex) {
				gfx.drawImage(loadingFrames[1], 122 + i * 8, 308, 36);
			} else {
				gfx.drawImage(loadingFrames[1], 122 + i * 8, 310, 36);
			}
		}
		// The dot advances only when Fonts.frame is a multiple of 5.
		if (Fonts.frame % 5 == 0) {
			frameIndex++;
			if (frameIndex >= 4) {
				frameIndex = 0;
			}
		}
		for (int i = 0; i < buttons.length; i++) {
			// Anchor 33 is HCENTER|BOTTOM. The test passes progress and 290 with the box (x-12,
			// y-12, 24, 24); icon 0 spans x 33–57, which progress reaches at step 14 (240·14/100 =
			// 33). Once the flag is 0, the bar image stays drawn over that icon.
			gfx.drawImage(bgImage, buttons[i][1], buttons[i][2], 33);
			if (buttons[i][0] == 0) {
				gfx.drawImage(loadBarImage, buttons[i][1], buttons[i][2], 33);
			} else if (CommonUtil.isInButtonArea(progress, 290,
					buttons[i][1] - 12, buttons[i][2] - 12, 24, 24)) {
				buttons[i][0] = 0;
			}
		}
		// Set here, not in update, so update's finish check waits for a paint at step 100 or
		// later; integer division gives 120 at step 50 and 240 at step 100.
		progress = 240 * step / 100;
	}

	/**
	 * Each call while running performs exactly one step, so steps 0 through 100 take 101 calls
	 * before running turns false.
	 */
	public final void update() {
		if (running) {
			switch (step) {
			// Step 10 saves data and frees the scene being left, recorded in shownScene by the
			// previous load.
			case 10:
				SaveManager.saveData();
				// release the resources of the state being left
				switch (shownScene) {
				case 0:
					GameEvents.current.releaseState0();
					break;
				case 1:
					GameEvents.current.releaseState1();
					break;
				case 2:
					GameEvents.current.releaseState2();
					// Scene 2 also frees the UiResources images that its own load brings in at
					// step 20.
					UiResources.releaseImages();
					break;
				case 4:
					GameEvents.current.releaseState4();
					break;
				case 5:
					GameEvents.current.releaseState5();
					break;
				case 6:
					GameEvents.current.releaseState6();
					break;
				case 7:
					GameEvents.current.releaseState7();
					break;
				default:
					break;
				}
				// Requests collection right after the release, before the target's loads begin.
				System.gc();
				break;
			default:
				break;
			}
			// Per-target work; targets without a case, such as 0 and 3, do nothing beyond step 10.
			switch (nextScene) {
			case 1:
				switch (step) {
				case 20:
					UiResources.loadDigitImages();
					break;

				case 40:
					UiResources.loadKeyImages();
					break;

				case 50:
					UiResources.loadShopImages();
					break;

				case 100:
					break;

				// Catches every unlisted step from 0 to 98, including 10, so loadState1 also runs
				// right after the release.
				default:
					if (nextParam == -1) {
						GameEvents.current.loadState1(step);
					} else {
						GameEvents.current.loadState1(step);
					}

					break;
				case 99:
					// The Navigator mode is set one step before the end: mode 0 for scene 1, mode
					// 1 for scene 4, mode 2 for the others.
					Navigator.instance.setMode(0);
					break;
				}

				break;
			default:
				break;

			case 2:
				switch (step) {
				case 20:
					UiResources.loadImages();
					break;

				case 95:
					GameState.init();
					break;
				case 40:
				case 30:
				case 100:
					break;

				default:
					if (step == 50) {
						UiResources.resetFade(false);

					} else if (step == 99) {
						Navigator.instance.setMode(2);
					} else {
						GameEvents.current.loadState2(step);
					}
					break;
				}

				break;

			case 4:
				switch (step) {
				case 40:
					// nextParam is narrowed to byte here, so values outside -128..127 wrap.
					GameEvents.current.loadState4((byte) nextParam);
					break;

				case 50:
					UiResources.resetFade(false);
					break;
				case 99:
					Navigator.instance.setMode(1);
					break;
				}

				break;

			case 5:
				// Scenes 5 and 6 skip the listed steps and send every other step to their own
				// loader.
				if (step == 20 || step == 30 || step == 40 || step == 50
						|| step == 95 || step == 100) {

				} else if (step == 99) {
					Navigator.instance.setMode(2);
				} else {
					GameEvents.current.loadState5(step);

				}

				break;

			case 6:
				if (step == 20 || step == 30 || step == 40 || step == 50
						|| step == 95 || step == 100) {

				} else if (step == 99) {
					Navigator.instance.setMode(2);
				} else {
					GameEvents.current.loadState6(step);
				}
				break;

			// Scene 7 branches on nextParam; only 0, 3 and 4 do any work, and param 0 sets the
			// mode at step 95 rather than 99.
			case 7:
				switch (nextParam) {
				case 0:
					switch (step) {
					case 20:
						GameEvents.current.loadState7((byte) 0);
						break;

					case 30:
						UiResources.loadKeyImages();
						break;

					case 40:
						UiResources.resetFade(false);
						break;
					default:
						if (step == 95) {
							Navigator.instance.setMode(2);
						}
						break;
					}
					break;
				case 3:
					switch (step) {
					case 20:
						UiResources.loadDigitImages();
						break;
					case 30:
						UiResources.loadShopImages();
						break;
					case 50:
						GameEvents.current.loadState7((byte) 3);
						break;
					default:
						if (step == 95) {
							UiResources.resetFade(false);

						} else if (step == 99) {
							Navigator.instance.setMode(2);
						}
						break;
					}
					break;
				case 4:
					switch (step) {
					case 40:
						GameEvents.current.loadState7((byte) 4);
						break;
					default:
						if (step == 95) {
							UiResources.resetFade(false);

						}
						if (step == 99) {
							Navigator.instance.setMode(2);
						}
						break;
					}
					break;
				default:
					break;
				}
				break;
			}
			step++;
			// After the increment, step 101 ends the run, and the else branch below then waits on
			// progress.
			if (step > 100) {
				running = false;
			}
		} else {
			// Once paint has pushed progress to 240, the target becomes both the GameEvents state
			// and shownScene, so the next load releases it.
			if (progress >= 240) {
				GameEvents.current.setState(nextScene);
				shownScene = nextScene;
				Navigator.instance.onLoadEnd();
			}
		}
	}
}
