/*
 * Keeps fixed pools of short sprite effects, each a slot table with an AnimSprite, except score
 * popups, which draw from UiResources digit images. spawn claims the lowest free row of the
 * matching pool; drawBack and drawFront then draw each live row once per call, shift its y by
 * speed, advance its frame and free the row after its last frame. init must run before spawn or
 * either draw method, and again after release, because release nulls every pool except dust. Star
 * and rush effects also steer toward the player's x, read from GameManager on every draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MagicEffects {
	/**
	 * Pixels added to every live effect's y on each draw call; the default of 0 leaves effects in
	 * place.
	 */
	private int speed = 0;

	// Each slot row: [0] effect type (-1 = free), [1] x, [2] y, [3] frame
	private int[][] fruitSlots;
	private AnimSprite fruitSprite;
	private int[][] fireSlots;
	private AnimSprite fireSprite;

	private int[][] groundSlots;
	private AnimSprite groundSprite;
	private int[][] dustSlots;
	private AnimSprite dustSprite;
	private int[][] starSlots;
	private AnimSprite starSprite;
	private int[][] rushSlots;
	private AnimSprite rushSprite;
	/**
	 * Score popups have no sprite, and their life is a fixed 11 draws rather than a frame count.
	 */
	private int[][] scoreSlots;

	MagicEffects() {
	}

	/**
	 * dustSlots and dustSprite are not cleared here, so they survive release and init() reuses them.
	 */
	public final void release() {
		// Until init runs again, spawn and both draw methods reach these null tables.
		fruitSlots = null;
		fruitSprite = null;
		fireSlots = null;
		fireSprite = null;
		groundSlots = null;
		groundSprite = null;
		starSlots = null;
		starSprite = null;
		rushSlots = null;
		rushSprite = null;
		scoreSlots = null;
	}

	/**
	 * Allocates only missing pools and sprites, so repeated calls keep the same arrays and sprite
	 * objects; every call marks all rows free with zeroed fields, dropping any live effects.
	 */
	public final void init() {
		if (fireSlots == null) {
			// Pool sizes cap simultaneous effects per kind: fire 40, ground 40, fruit 30, dust 10,
			// star 80, score 10, rush 20.
			fireSlots = new int[40][6];
		}
		for (int i = 0; i < fireSlots.length; i++) {
			for (int j = 0; j < fireSlots[i].length; j++) {
				if (j == 0) {
					fireSlots[i][j] = -1;
				} else {
					fireSlots[i][j] = 0;
				}
			}
		}
		// Sprites load from /magic resources only when absent, so a re-init after release reloads
		// exactly the ones release dropped.
		if (fireSprite == null) {
			fireSprite = new AnimSprite("/magic/huoyan_huo.sprite",
					"/magic/huoyan_huo.png");
		}
		if (groundSlots == null) {
			groundSlots = new int[40][6];
		}
		for (int i = 0; i < groundSlots.length; i++) {
			for (int j = 0; j < groundSlots[i].length; j++) {
				if (j == 0) {
					groundSlots[i][j] = -1;
				} else {
					groundSlots[i][j] = 0;
				}
			}
		}
		if (groundSprite == null) {
			groundSprite = new AnimSprite("/magic/huoyan_diban.sprite",
					"/magic/huoyan_diban.png");
		}
		if (fruitSlots == null) {
			fruitSlots = new int[30][6];
		}
		for (int i = 0; i < fruitSlots.length; i++) {
			for (int j = 0; j < fruitSlots[i].length; j++) {
				if (j == 0) {
					fruitSlots[i][j] = -1;
				} else {
					fruitSlots[i][j] = 0;
				}
			}
		}
		if (fruitSprite == null) {
			fruitSprite = new AnimSprite("/magic/shuiGuo_Bao.sprite",
					"/magic/shuiGuo_Bao.png");
		}
		if (dustSlots == null) {
			dustSlots = new int[10][6];
		}
		for (int i = 0; i < dustSlots.length; i++) {
			for (int j = 0; j < dustSlots[i].length; j++) {
				if (j == 0) {
					dustSlots[i][j] = -1;
				} else {
					dustSlots[i][j] = 0;
				}
			}
		}
		// Dust keeps its sprite across release, so this load happens once.
		if (dustSprite == null) {
			dustSprite = new AnimSprite("/magic/chentu.sprite",
					"/magic/chentu.png");
		}
		if (starSlots == null) {
			starSlots = new int[80][6];
		}
		for (int i = 0; i < starSlots.length; i++) {
			for (int j = 0; j < starSlots[i].length; j++) {
				if (j == 0) {
					starSlots[i][j] = -1;
				} else {
					starSlots[i][j] = 0;
				}
			}
		}
		if (starSprite == null) {
			starSprite = new AnimSprite("/magic/fn_xx.sprite",
					"/magic/fn_xx.png");
		}
		// No sprite is created for score popups; drawFront uses UiResources.fsnDigitImages for
		// them.
		if (scoreSlots == null) {
			scoreSlots = new int[10][6];
		}
		for (int i = 0; i < scoreSlots.length; i++) {
			for (int j = 0; j < scoreSlots[i].length; j++) {
				if (j == 0) {
					scoreSlots[i][j] = -1;
				} else {
					scoreSlots[i][j] = 0;
				}
			}
		}
		if (rushSlots == null) {
			rushSlots = new int[20][6];
		}
		for (int i = 0; i < rushSlots.length; i++) {
			for (int j = 0; j < rushSlots[i].length; j++) {
				if (j == 0) {
					rushSlots[i][j] = -1;
				} else {
					rushSlots[i][j] = 0;
				}
			}
		}
		if (rushSprite == null) {
			rushSprite = new AnimSprite("/magic/chongpo.sprite",
					"/magic/chongpo.png");
		}
	}

	/**
	 * Drawn over the scene: the dust, rush and score pools. Call at most once per frame, since each
	 * call advances the animation.
	 */
	public final void drawFront(Graphics gfx) {
		// Removal rule: with a 6-frame sprite, a row shows frames 0–5 and is freed during its
		// sixth draw.
		for (int i = 0; i < dustSlots.length; i++) {
			if (dustSlots[i][0] != -1) {
				dustSprite.setFrame(dustSlots[i][3]);
				dustSprite.draw(gfx, dustSlots[i][1], dustSlots[i][2]);
				dustSlots[i][2] += speed;
				dustSlots[i][3]++;
				if (dustSlots[i][3] > dustSprite.getFrameCount() - 1) {
					dustSlots[i][3] = 0;
					dustSlots[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < rushSlots.length; i++) {
			if (rushSlots[i][0] != -1) {
				rushSprite.setFrame(rushSlots[i][3]);
				rushSprite.draw(gfx, rushSlots[i][1], rushSlots[i][2]);
				rushSlots[i][2] += speed;
				// drift horizontally toward the target's x
				if (rushSlots[i][1] > GameManager.current.stage.player.posX) {
					rushSlots[i][1]--;
				} else {
					// Also taken when x equals posX, so an effect sitting on the target moves one
					// pixel right and then back on alternate draws.
					rushSlots[i][1]++;
				}
				rushSlots[i][3]++;
				if (rushSlots[i][3] > rushSprite.getFrameCount() - 1) {
					rushSlots[i][3] = 0;
					rushSlots[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < scoreSlots.length; i++) {
			if (scoreSlots[i][0] != -1) {
				// Anchor 24 is RIGHT|TOP, so digit image 10 ends 13 px left of x, and the number
				// is drawn at (x, y).
				gfx.drawImage(UiResources.fsnDigitImages[10],
						scoreSlots[i][1] - 13, scoreSlots[i][2], 24);
				// Shows the current GameState.scoreStep, not the value at spawn time, so all live
				// popups show the same number.
				CommonUtil.drawNumberPadded(gfx, UiResources.fsnDigitImages, GameState.scoreStep, 2,
						scoreSlots[i][1], scoreSlots[i][2]);
				scoreSlots[i][2] += speed;
				scoreSlots[i][3]++;
				// Fixed life: frame values 0–10 give 11 draws before the row frees.
				if (scoreSlots[i][3] > 10) {
					scoreSlots[i][3] = 0;
					scoreSlots[i][0] = -1;
				}
			}
		}
	}

	/**
	 * Drawn behind the scene: the ground, fire, fruit and star pools, in that order, so later pools
	 * draw on top.
	 */
	public final void drawBack(Graphics gfx) {
		// Each pool here follows the same draw, move, advance, free sequence as drawFront.
		for (int i = 0; i < groundSlots.length; i++) {
			if (groundSlots[i][0] != -1) {
				groundSprite.setFrame(groundSlots[i][3]);
				groundSprite.draw(gfx, groundSlots[i][1], groundSlots[i][2]);
				groundSlots[i][2] += speed;
				groundSlots[i][3]++;
				if (groundSlots[i][3] > groundSprite.getFrameCount() - 1) {
					groundSlots[i][3] = 0;
					groundSlots[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < fireSlots.length; i++) {
			if (fireSlots[i][0] != -1) {
				fireSprite.setFrame(fireSlots[i][3]);
				fireSprite.draw(gfx, fireSlots[i][1], fireSlots[i][2]);
				fireSlots[i][2] += speed;
				fireSlots[i][3]++;
				if (fireSlots[i][3] > fireSprite.getFrameCount() - 1) {
					fireSlots[i][3] = 0;
					fireSlots[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < fruitSlots.length; i++) {
			if (fruitSlots[i][0] != -1) {
				fruitSprite.setFrame(fruitSlots[i][3]);
				fruitSprite.draw(gfx, fruitSlots[i][1], fruitSlots[i][2]);
				fruitSlots[i][2] += speed;
				fruitSlots[i][3]++;
				if (fruitSlots[i][3] > fruitSprite.getFrameCount() - 1) {
					fruitSlots[i][3] = 0;
					fruitSlots[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < starSlots.length; i++) {
			if (starSlots[i][0] != -1) {
				starSprite.setFrame(starSlots[i][3]);
				starSprite.draw(gfx, starSlots[i][1], starSlots[i][2]);
				starSlots[i][2] += speed;
				// drift horizontally toward the target's x
				if (starSlots[i][1] > GameManager.current.stage.player.posX) {
					starSlots[i][1]--;
				} else {
					starSlots[i][1]++;
				}
				starSlots[i][3]++;
				if (starSlots[i][3] > starSprite.getFrameCount() - 1) {
					starSlots[i][3] = 0;
					starSlots[i][0] = -1;
				}
			}
		}
	}

	/**
	 * A linear scan from index 0 takes the first free row, so a full pool costs a full pass; type
	 * codes with no case do nothing.
	 */
	public final void spawn(byte type, int x, int y) {
		boolean flag = false;
		switch (type) {
		case 6: {
			for (int i = 0; i < scoreSlots.length; i++) {
				if (scoreSlots[i][0] == -1) {
					flag = true;
					// Score popups start 30 px above the given y.
					scoreSlots[i][0] = 6;
					scoreSlots[i][1] = x;
					scoreSlots[i][2] = y - 30;
					scoreSlots[i][3] = 0;
					scoreSlots[i][4] = 0;
					scoreSlots[i][5] = 0;
					break;
				}
			}
			// A full pool prints a console message and drops the request; the dust and rush cases
			// drop it without a message.
			if (!flag) {
				System.out.println("MAGIC_ADDSCORE------列表已满");
			}
			break;
		}
		case 4: {
			for (int i = 0; i < starSlots.length; i++) {
				if (starSlots[i][0] == -1) {
					flag = true;
					starSlots[i][0] = 4;
					// Stars and fire scatter by CommonUtil.randomRange(-15, 15) on each axis and
					// ground by (-30, 20); fruit, dust and rush start exactly at (x, y).
					starSlots[i][1] = x + CommonUtil.randomRange(-15, 15);
					starSlots[i][2] = y + CommonUtil.randomRange(-15, 15);
					starSlots[i][3] = 0;
					starSlots[i][4] = 0;
					starSlots[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_fennu_xingxing------列表已满");
			}
			break;
		}
		case 0: {
			for (int i = 0; i < fruitSlots.length; i++) {
				if (fruitSlots[i][0] == -1) {
					flag = true;
					fruitSlots[i][0] = 0;
					fruitSlots[i][1] = x;
					fruitSlots[i][2] = y;
					fruitSlots[i][3] = 0;
					fruitSlots[i][4] = 0;
					fruitSlots[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_ShuiGuo_Bao------列表已满");
			}
			break;
		}
		case 3: {
			for (int i = 0; i < dustSlots.length; i++) {
				if (dustSlots[i][0] == -1) {
					flag = true;
					dustSlots[i][0] = 3;
					dustSlots[i][1] = x;
					dustSlots[i][2] = y;
					dustSlots[i][3] = 0;
					dustSlots[i][4] = 0;
					dustSlots[i][5] = 0;
					break;
				}
			}
			break;
		}
		case 5: {
			for (int i = 0; i < rushSlots.length; i++) {
				if (rushSlots[i][0] == -1) {
					flag = true;
					// Rush rows store 3 as their type; the draw code tests only for -1, so any
					// other value marks the row live.
					rushSlots[i][0] = 3;
					rushSlots[i][1] = x;
					rushSlots[i][2] = y;
					rushSlots[i][3] = 0;
					rushSlots[i][4] = 0;
					rushSlots[i][5] = 0;
					break;
				}
			}
			break;
		}
		case 1: {
			for (int i = 0; i < fireSlots.length; i++) {
				if (fireSlots[i][0] == -1) {
					flag = true;
					fireSlots[i][0] = 1;
					fireSlots[i][1] = x + CommonUtil.randomRange(-15, 15);
					fireSlots[i][2] = y + CommonUtil.randomRange(-15, 15);
					fireSlots[i][3] = 0;
					fireSlots[i][4] = 0;
					fireSlots[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_HuoYuan_Huo------列表已满");
			}
			break;
		}
		case 2: {
			for (int i = 0; i < groundSlots.length; i++) {
				if (groundSlots[i][0] == -1) {
					flag = true;
					groundSlots[i][0] = 2;
					groundSlots[i][1] = x + CommonUtil.randomRange(-30, 20);
					groundSlots[i][2] = y + CommonUtil.randomRange(-30, 20);
					groundSlots[i][3] = 0;
					groundSlots[i][4] = 0;
					groundSlots[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_HuoYuan_DiBan------列表已满");
			}
			break;
		}
		}
	}

	/**
	 * Applies from the next draw to every live effect, including those already on screen.
	 */
	public final void setSpeed(int i) {
		speed = i;
	}
}
