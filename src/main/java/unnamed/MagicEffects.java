package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pools of fixed-size effect slots, one pool per effect kind; each draw call also advances every
 * live slot by one frame and frees it after its last frame.
 */
public final class MagicEffects {
	/**
	 * Added to each live slot's y every frame, so effects scroll with the scene; 0 keeps them
	 * still.
	 */
	private int speed = 0;

	// Each slot row: [0] effect type (-1 = free), [1] x, [2] y, [3] frame
	private int[][] slots1;
	private AnimSprite fruitSprite;
	private int[][] slots2;
	private AnimSprite fireSprite;

	private int[][] slots3;
	private AnimSprite groundSprite;
	private int[][] slots4;
	private AnimSprite dustSprite;
	private int[][] slots5;
	private AnimSprite starSprite;
	private int[][] slots6;
	private AnimSprite rushSprite;
	private int[][] slots7;

	/**
	 * Pools and sprites are null until init() runs; the draw and spawn methods must not be called
	 * before it.
	 */
	MagicEffects() {
	}

	/**
	 * slots4 and dustSprite are not cleared here, so they survive release and init() reuses them.
	 */
	public final void release() {
		slots1 = null;
		fruitSprite = null;
		slots2 = null;
		fireSprite = null;
		slots3 = null;
		groundSprite = null;
		slots5 = null;
		starSprite = null;
		slots6 = null;
		rushSprite = null;
		slots7 = null;
	}

	/**
	 * Safe to call again: existing pools are kept and every slot is reset to free, and sprites are
	 * loaded only once.
	 */
	public final void init() {
		if (slots2 == null) {
			slots2 = new int[40][6];
		}
		for (int i = 0; i < slots2.length; i++) {
			for (int j2 = 0; j2 < slots2[i].length; j2++) {
				if (j2 == 0) {
					slots2[i][j2] = -1;
				} else {
					slots2[i][j2] = 0;
				}
			}
		}
		if (fireSprite == null) {
			fireSprite = new AnimSprite("/magic/huoyan_huo.sprite",
					"/magic/huoyan_huo.png");
		}
		if (slots3 == null) {
			slots3 = new int[40][6];
		}
		for (int i = 0; i < slots3.length; i++) {
			for (int j2 = 0; j2 < slots3[i].length; j2++) {
				if (j2 == 0) {
					slots3[i][j2] = -1;
				} else {
					slots3[i][j2] = 0;
				}
			}
		}
		if (groundSprite == null) {
			groundSprite = new AnimSprite("/magic/huoyan_diban.sprite",
					"/magic/huoyan_diban.png");
		}
		if (slots1 == null) {
			slots1 = new int[30][6];
		}
		for (int i = 0; i < slots1.length; i++) {
			for (int j2 = 0; j2 < slots1[i].length; j2++) {
				if (j2 == 0) {
					slots1[i][j2] = -1;
				} else {
					slots1[i][j2] = 0;
				}
			}
		}
		if (fruitSprite == null) {
			fruitSprite = new AnimSprite("/magic/shuiGuo_Bao.sprite",
					"/magic/shuiGuo_Bao.png");
		}
		if (slots4 == null) {
			slots4 = new int[10][6];
		}
		for (int i = 0; i < slots4.length; i++) {
			for (int j2 = 0; j2 < slots4[i].length; j2++) {
				if (j2 == 0) {
					slots4[i][j2] = -1;
				} else {
					slots4[i][j2] = 0;
				}
			}
		}
		if (dustSprite == null) {
			dustSprite = new AnimSprite("/magic/chentu.sprite",
					"/magic/chentu.png");
		}
		if (slots5 == null) {
			slots5 = new int[80][6];
		}
		for (int i = 0; i < slots5.length; i++) {
			for (int j2 = 0; j2 < slots5[i].length; j2++) {
				if (j2 == 0) {
					slots5[i][j2] = -1;
				} else {
					slots5[i][j2] = 0;
				}
			}
		}
		if (starSprite == null) {
			starSprite = new AnimSprite("/magic/fn_xx.sprite",
					"/magic/fn_xx.png");
		}
		if (slots7 == null) {
			slots7 = new int[10][6];
		}
		for (int i = 0; i < slots7.length; i++) {
			for (int j2 = 0; j2 < slots7[i].length; j2++) {
				if (j2 == 0) {
					slots7[i][j2] = -1;
				} else {
					slots7[i][j2] = 0;
				}
			}
		}
		if (slots6 == null) {
			slots6 = new int[20][6];
		}
		for (int i = 0; i < slots6.length; i++) {
			for (int j2 = 0; j2 < slots6[i].length; j2++) {
				if (j2 == 0) {
					slots6[i][j2] = -1;
				} else {
					slots6[i][j2] = 0;
				}
			}
		}
		if (rushSprite == null) {
			rushSprite = new AnimSprite("/magic/chongpo.sprite",
					"/magic/chongpo.png");
		}
	}

	/**
	 * Drawn over the scene: pools 4, 6 and 7. Call at most once per frame, since each call
	 * advances the animation.
	 */
	public final void drawFront(Graphics gfx) {
		for (int i = 0; i < slots4.length; i++) {
			if (slots4[i][0] != -1) {
				dustSprite.setFrame(slots4[i][3]);
				dustSprite.draw(gfx, slots4[i][1], slots4[i][2]);
				slots4[i][2] += speed;
				slots4[i][3]++;
				// A slot lives for getFrameCount() frames; with 8 frames it is freed after showing
				// frame 7.
				if (slots4[i][3] > dustSprite.getFrameCount() - 1) {
					slots4[i][3] = 0;
					slots4[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < slots6.length; i++) {
			if (slots6[i][0] != -1) {
				rushSprite.setFrame(slots6[i][3]);
				rushSprite.draw(gfx, slots6[i][1], slots6[i][2]);
				slots6[i][2] += speed;
				// drift horizontally toward the target's x
				if (slots6[i][1] > GameManager.current.stage.player.posX) {
					// Moves one pixel per frame, so an effect that reaches the player's x steps
					// back and forth around it.
					slots6[i][1]--;
				} else {
					slots6[i][1]++;
				}
				slots6[i][3]++;
				if (slots6[i][3] > rushSprite.getFrameCount() - 1) {
					slots6[i][3] = 0;
					slots6[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < slots7.length; i++) {
			if (slots7[i][0] != -1) {
				// Sits 13 pixels left of the number; anchor 24 is Graphics.RIGHT | Graphics.TOP.
				gfx.drawImage(UiResources.fsnDigitImages[10],
						slots7[i][1] - 13, slots7[i][2], 24);
				// Shows the current GameState.scoreStep, not the value at spawn time, so all live
				// popups show the same number.
				CommonUtil.drawNumberPadded(gfx, UiResources.fsnDigitImages, GameState.scoreStep, 2,
						slots7[i][1], slots7[i][2]);
				slots7[i][2] += speed;
				slots7[i][3]++;
				// Fixed lifetime of 11 frames (counter 0 through 10), independent of any sprite.
				if (slots7[i][3] > 10) {
					slots7[i][3] = 0;
					slots7[i][0] = -1;
				}
			}
		}
	}

	/**
	 * Drawn behind the scene: pools 3, 2, 1 and 5, in that order, so later pools draw on top.
	 */
	public final void drawBack(Graphics gfx) {
		for (int i = 0; i < slots3.length; i++) {
			if (slots3[i][0] != -1) {
				groundSprite.setFrame(slots3[i][3]);
				groundSprite.draw(gfx, slots3[i][1], slots3[i][2]);
				slots3[i][2] += speed;
				slots3[i][3]++;
				if (slots3[i][3] > groundSprite.getFrameCount() - 1) {
					slots3[i][3] = 0;
					slots3[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < slots2.length; i++) {
			if (slots2[i][0] != -1) {
				fireSprite.setFrame(slots2[i][3]);
				fireSprite.draw(gfx, slots2[i][1], slots2[i][2]);
				slots2[i][2] += speed;
				slots2[i][3]++;
				if (slots2[i][3] > fireSprite.getFrameCount() - 1) {
					slots2[i][3] = 0;
					slots2[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < slots1.length; i++) {
			if (slots1[i][0] != -1) {
				fruitSprite.setFrame(slots1[i][3]);
				fruitSprite.draw(gfx, slots1[i][1], slots1[i][2]);
				slots1[i][2] += speed;
				slots1[i][3]++;
				if (slots1[i][3] > fruitSprite.getFrameCount() - 1) {
					slots1[i][3] = 0;
					slots1[i][0] = -1;
				}
			}
		}
		for (int i = 0; i < slots5.length; i++) {
			if (slots5[i][0] != -1) {
				starSprite.setFrame(slots5[i][3]);
				starSprite.draw(gfx, slots5[i][1], slots5[i][2]);
				slots5[i][2] += speed;
				// drift horizontally toward the target's x
				if (slots5[i][1] > GameManager.current.stage.player.posX) {
					slots5[i][1]--;
				} else {
					slots5[i][1]++;
				}
				slots5[i][3]++;
				if (slots5[i][3] > starSprite.getFrameCount() - 1) {
					slots5[i][3] = 0;
					slots5[i][0] = -1;
				}
			}
		}
	}

	/**
	 * Takes the first free slot of the pool for this type; if the pool is full the request is
	 * dropped. Unknown types do nothing.
	 */
	public final void spawn(byte type, int x, int y) {
		boolean flag = false;
		switch (type) {
		case 6: {
			for (int i = 0; i < slots7.length; i++) {
				if (slots7[i][0] == -1) {
					flag = true;
					slots7[i][0] = 6;
					slots7[i][1] = x;
					// Starts 30 pixels above the given point.
					slots7[i][2] = y - 30;
					slots7[i][3] = 0;
					slots7[i][4] = 0;
					slots7[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_ADDSCORE------列表已满");
			}
			break;
		}
		case 4: {
			for (int i = 0; i < slots5.length; i++) {
				if (slots5[i][0] == -1) {
					flag = true;
					slots5[i][0] = 4;
					// Scatter of up to 15 pixels either way, so bursts at one point spread out.
					slots5[i][1] = x + CommonUtil.randomRange(-15, 15);
					slots5[i][2] = y + CommonUtil.randomRange(-15, 15);
					slots5[i][3] = 0;
					slots5[i][4] = 0;
					slots5[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_fennu_xingxing------列表已满");
			}
			break;
		}
		case 0: {
			for (int i = 0; i < slots1.length; i++) {
				if (slots1[i][0] == -1) {
					flag = true;
					slots1[i][0] = 0;
					slots1[i][1] = x;
					slots1[i][2] = y;
					slots1[i][3] = 0;
					slots1[i][4] = 0;
					slots1[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_ShuiGuo_Bao------列表已满");
			}
			break;
		}
		case 3: {
			for (int i = 0; i < slots4.length; i++) {
				if (slots4[i][0] == -1) {
					flag = true;
					slots4[i][0] = 3;
					slots4[i][1] = x;
					slots4[i][2] = y;
					slots4[i][3] = 0;
					slots4[i][4] = 0;
					slots4[i][5] = 0;
					break;
				}
			}
			// A full pool here is dropped without a log line.
			break;
		}
		case 5: {
			for (int i = 0; i < slots6.length; i++) {
				if (slots6[i][0] == -1) {
					flag = true;
					// Marks the slot as used with 3; only -1 versus any other value matters to
					// drawFront.
					slots6[i][0] = 3;
					slots6[i][1] = x;
					slots6[i][2] = y;
					slots6[i][3] = 0;
					slots6[i][4] = 0;
					slots6[i][5] = 0;
					break;
				}
			}
			break;
		}
		case 1: {
			for (int i = 0; i < slots2.length; i++) {
				if (slots2[i][0] == -1) {
					flag = true;
					slots2[i][0] = 1;
					slots2[i][1] = x + CommonUtil.randomRange(-15, 15);
					slots2[i][2] = y + CommonUtil.randomRange(-15, 15);
					slots2[i][3] = 0;
					slots2[i][4] = 0;
					slots2[i][5] = 0;
					break;
				}
			}
			if (!flag) {
				System.out.println("MAGIC_HuoYuan_Huo------列表已满");
			}
			break;
		}
		case 2: {
			for (int i = 0; i < slots3.length; i++) {
				if (slots3[i][0] == -1) {
					flag = true;
					slots3[i][0] = 2;
					// Offset range is skewed to -30..20 on both axes.
					slots3[i][1] = x + CommonUtil.randomRange(-30, 20);
					slots3[i][2] = y + CommonUtil.randomRange(-30, 20);
					slots3[i][3] = 0;
					slots3[i][4] = 0;
					slots3[i][5] = 0;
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

	public final void setSpeed(int i) {
		speed = i;
	}
}
