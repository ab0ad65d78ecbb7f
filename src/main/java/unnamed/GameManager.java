/*
 * Runs one level of the game. loadStep creates or reuses the stage, the background layer and the
 * overlay one numbered step at a time, start() resets them for a fresh run, and release() drops
 * them. Key, update and paint calls are routed by the static state: the overlay always gets keys
 * and updates, the stage only in state 0. update() in state 0 steers scrolling, recomputes
 * fruitsLeft and enters state 6 once the level's goal is met, and setState applies each state's
 * entry effects through the static current manager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameManager {

	/**
	 * Set by load step 60 and by start(); setState reaches the stage and overlay through it, so
	 * one of those must run first.
	 */
	public static GameManager current;

	public Stage stage;
	private Background spriteLayer;
	public GameScreen overlay;

	/**
	 * Stays -1 until setState first runs; paint draws nothing for -1 or for any state it does not
	 * list.
	 */
	public static byte state = -1;
	public static byte phase = -1;
	public static int fruitsLeft = 0;

	/**
	 * Each step sets up one piece of a level; case 65 needs a Stage, which is created on first
	 * use and then reused.
	 */
	public final void loadStep(int step) {
		switch (step) {
		case 60:
			SaveManager.loadData();
	        current = this;
			break;

		case 65:
			if (stage == null)
			{
				stage = new Stage();
			}
			stage.loadLevel();
			break;

		case 73:
			if (spriteLayer == null)
			{
				spriteLayer = new Background();
			}
			spriteLayer.loadMap();
			break;

		case 76:
			if (overlay == null)
			{
				overlay = new GameScreen();
			}
			overlay.load();
	        break;

		case 80:
			resetFruitsLeft();
			break;

		case 82:
			// Level 0 opens with the hint (state 5) and every other level with the goal screen
			// (state 10), the same choice start() makes.
			switch (GameState.level)
			{
			case 0x00:
				setState((byte) 5);
				break;

			default:
				setState((byte) 10);
				break;
			}
			break;
		}

	}


	public final void start()
	{
		// Requires that stage, spriteLayer and overlay were already created by loadStep, or this
		// throws NullPointerException.
		SaveManager.saveData();

		GameState.init();
		current = this;
		stage.restart();
		spriteLayer.setupLayout();
		this.overlay.reset();
        resetFruitsLeft();
        switch (GameState.level)
        {
		case 0x00:
			setState((byte) 5);
			break;

		default:
			setState((byte) 10);
			break;
        }
	}

	public final void release()
	{
		if (stage != null)
		{
			stage.unload();
			stage = null;
		}
		if (spriteLayer != null)
		{
			spriteLayer.release();
			spriteLayer = null;
		}

		if (overlay != null)
		{
			overlay.release();
			overlay = null;
		}
	}

	public final void keyPressed(int key)
	{
		// The overlay sees every key; the stage sees keys only while state is 0.
		if (overlay != null)
		{
			overlay.handleKey(key);
		}
		switch (state)
		{
		case 0:
			if (stage != null)
			{
				stage.handleKey(key);
			}
			break;
		}
	}

	public final void keyReleased(int key)
	{
		if (overlay != null)
		{
			overlay.handleKeyRelease(key);
		}
		switch (state)
		{
		case 0:
			if (stage != null)
			{
				stage.handleKeyReleased(key);
			}
			break;
		}
	}

	public final void paint(Graphics g)
	{
		// States 0, 3 and 5 to 10 draw the same three layers back to front: background, stage,
		// overlay.
		switch (state)
		{
		case 0:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 3:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 5:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 6:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 7:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 8:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 9:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;

		case 10:
			if (spriteLayer != null)
			{
				spriteLayer.paint(g);
			}
			if (stage != null)
			{
				stage.paint(g);
			}
			if (overlay != null)
			{
				overlay.render(g);
			}
			break;
		}
	}

	public final void update()
	{
		// The overlay updates in every state; the stage and background move only in state 0.
		if (overlay != null)
		{
			overlay.update();
		}
		switch (state)
		{
		case 0:
			if (spriteLayer != null)
			{
				spriteLayer.update();
			}
			if (stage != null)
			{
				stage.update();
			}

			// scroll direction follows the lane the player is on
			if (stage.player.isAtRiseTop())
			{
				// At the rise top the lane and both background layers scroll at the action frame
				// count, at the fall bottom at its negative, and otherwise they stand still.
				stage.lane.setScrollSpeed(PlayerCharacter.getActionFrames());
				spriteLayer.setFarSpeed(PlayerCharacter.getActionFrames());
				spriteLayer.setNearSpeed(PlayerCharacter.getActionFrames());
			}
			else if (stage.player.isAtFallBottom())
			{
				stage.lane.setScrollSpeed(-PlayerCharacter.getActionFrames());
				spriteLayer.setFarSpeed(-PlayerCharacter.getActionFrames());
				spriteLayer.setNearSpeed(-PlayerCharacter.getActionFrames());
			}
			else
			{
				stage.lane.setScrollSpeed(0);
				spriteLayer.setFarSpeed(0);
				spriteLayer.setNearSpeed(0);
			}

			int fruitGoal;
			// Goals rise from 300 at level 0 to 999 at level 8 and 1500 at level 9; any other
			// level uses 1000.
			switch (GameState.level)
			{
			case 0x00:
				fruitGoal = 300;
				break;
			case 0x01:
				fruitGoal = 350;
				break;
			case 0x02:
				fruitGoal = 400;
				break;
			case 0x03:
				fruitGoal = 500;
				break;
			case 0x04:
				fruitGoal = 600;
				break;
			case 0x05:
				fruitGoal = 700;
				break;
			case 0x06:
				fruitGoal = 800;
				break;
			case 0x07:
				fruitGoal = 900;
				break;
			case 0x08:
				fruitGoal = 999;
				break;
			case 0x09:
				fruitGoal = 1500;
				break;
			default:
				fruitGoal = 1000;
				break;
			}
			// Fruits left are the level's goal minus the score; for example level 2 with a score
			// of 150 gives 400 - 150 = 250.
			fruitsLeft = fruitGoal - GameState.score;

			{
				// Set to 1 on every frame of state 0.
				phase = 1;
				boolean goalReached;
				switch (GameState.level)
				{
				case 0x00:
					// Levels 0 to 9 finish at or below 0; any other level never ends here.
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x01:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x02:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x03:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x04:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x05:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x06:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x07:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x08:
					goalReached = (fruitsLeft <= 0);
					break;
				case 0x09:
					goalReached = (fruitsLeft <= 0);
					break;
				default:
					goalReached = false;
					break;
				}
				if (goalReached)
				{
					// State 6 raises maxLevel and opens the result panel.
					setState((byte) 6);
				}
			}

			break;
		}
	}

	public static void setState(byte state)
	{
		GameManager.state = state;
		// The level ends (6 won, 7 lost): a closed combo's bonus that is still counting up goes into
		// the score now, so the result, the best score and the money take the whole score.
		if (state == 6 || state == 7)
		{
			GameState.score += GameState.pendingScore;
			GameState.pendingScore = 0;
		}

		switch (state)
		{
		case 0:
			// State 0 makes the player visible again while busy.
			if (GameManager.current.stage.player.busy)
			{
				GameManager.current.stage.player.visible = true;
			}
			break;

		case 3:
			// State 3 loads the menu panel images and hides the player while busy.
			GameManager.current.overlay.menuPanel.loadImages();
			if (GameManager.current.stage.player.busy)
			{
				GameManager.current.stage.player.visible = false;
			}
			break;

		case 5:
			GameManager.current.overlay.showHint();
			break;

		case 6:
			// maxLevel becomes at least level + 1, capped at 9: winning level 9 gives 10, which is
			// cut back to 9.
			if (GameState.maxLevel < (GameState.level + 1))
			{
				GameState.maxLevel = GameState.level + 1;
			}
			if (GameState.maxLevel > 9)
			{
				GameState.maxLevel = 9;
			}
			GameManager.current.overlay.resultPanel.initWin();
			GameManager.current.stage.player.busy = false;
			break;

		case 7:
			GameManager.current.overlay.resultPanel.initLose();
			break;

		case 9:
			break;

		// State 10 shows the goal; state 9 only records the state.
		case 10:
			GameManager.current.overlay.showGoal();
			break;
		}
	}


	private static void resetFruitsLeft()
	{
		fruitsLeft = 0;
	}

}
