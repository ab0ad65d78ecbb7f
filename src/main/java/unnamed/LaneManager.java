/*
 * Keeps an 11-row by 8-column grid of scrolling objects for the current level, draws them, moves
 * them each tick and lets a caller take the object under a point. Each cell holds six ints: type
 * (-1 for empty), x, y, animation frame, a step counter and a movement state. loadLevel builds the
 * grid, map set and sprite, and clearObjects rerolls the rows in place. update adds scrollSpeed to
 * every y, and each time the running offset reaches 52 pixels it shifts all rows by one. A forward
 * shift spawns a new top row, either random or copied from a map, in a cycle of 30 random rows
 * then 10 map rows out of every 40. A backward shift drops the top row, and eight backward shifts
 * with no forward shift between them end the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.ImageLoader;
import main.core.canvas.scene.stage.Launcher;

public final class LaneManager{
	/**
	 * Indexed [row][column][field]. Rows 0 to 10 run from top to bottom. Field 1 is x and field 2
	 * is y, the bottom-center of the object's 20 by 30 hit box. Field 3 is the animation frame,
	 * field 4 is the step counter and field 5 is the movement state.
	 */
	private int[][][] grid;
	/**
	 * Level sprite shared by types 0, 1 and 2; paint sets its frame from each cell right before
	 * drawing, so one instance serves every such cell.
	 */
	private AnimSprite sprite;
	private Image spriteImage;
	/**
	 * Starts at 11, rises by one on each forward shift and falls by one on each backward shift.
	 * Its value modulo 40 decides whether the next top row comes from a map (30 to 39) or is
	 * random. From 11, the first map row arrives on the 19th forward shift, when the counter
	 * reaches 30.
	 */
	private int rowCounter = 11;
	/**
	 * mapIndex is the map picked for the current map window; mapRow is the last row of that map
	 * copied in, counting down from the map's length.
	 */
	private int mapRow = 0, mapIndex = 0;
	/**
	 * One entry per map file of the level; update reads each map as rows holding at least 8 type
	 * values.
	 */
	private int[][][] maps;
	/**
	 * Pixels added to every cell's y per update. A positive value moves objects down and spawns
	 * rows at the top; a negative value moves them up.
	 */
	private int scrollSpeed = 1;
	/**
	 * Pixels scrolled since the last row shift; update subtracts or adds 52 when it reaches 52 or
	 * -52.
	 */
	private int scrollOffset = 0;
	/**
	 * Number of backward row shifts since the last forward shift; update sets the game-over flag
	 * once it passes 7.
	 */
	private int downCount = 0;

	/**
	 * After this, paint, update and clearObjects index grid directly and would fail, so loadLevel
	 * must run again before any of them.
	 */
	public final void release(){
		maps = null;
		grid = null;
		spriteImage = null;
		sprite = null;
	}

	/**
	 * Rebuilds all per-level state from GameState.level. It allocates a fresh grid, loads that
	 * level's map set (the map file count differs per level, from 10 to 20), fills the opening
	 * rows randomly, and loads the level's sprite sheet and sprite. For a level outside 0..9 the new
	 * grid keeps all fields at 0, so every cell reads as type 0.
	 */
	public final void loadLevel(){
		// Clears the backward streak and restarts the row cycle at 11. scrollOffset, scrollSpeed,
		// mapIndex and mapRow keep their values; mapRow is set again at 30 before anything reads
		// it.
		downCount = 0;
		rowCounter = 11;
		// Fresh zeroed grid of 11 rows, 8 columns and 6 fields; each case below overwrites it for
		// levels 0 to 9.
		grid = new int[11][8][6];
		int x, y, k, r;
		// Every case builds the same random opening rows. The cases differ only in how many map
		// files they load and the file-name prefix, which for levels 0, 1 and 2 is 2_, 3_ and 1_
		// rather than level + 1.
		switch(GameState.level){
			// Level 0: 12 maps read from /map/2_1.map through /map/2_12.map.
			case 0:
				maps = new int[12][][];
				// k + 1 makes file numbers start at 1, while map indexes start at 0.
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/2_" + (k + 1) + ".map");

				// Rows 0 to 7 (y from -104 to 260) get random objects; rows 8 to 10 start empty.
				for(k = 0; k < 11; k++){
					if(k < 8){
						// Becomes true as soon as any column of this row rolls an object.
						boolean cho = false;
						// Each of the 8 columns gets a 125/1000 (12.5%) chance of type 0.
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							// Column centers run 15, 45, ..., 225, 30 pixels apart. Row y is -104
							// + 52k, so row 0 sits at -104, above the visible top, and row 7 sits
							// at 260.
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							// Frame, step counter and state start at 0, so animation and movement
							// begin from their first step.
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						// Guarantees at least one object per opening row.
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						// Only the type is set; x and y of rows 8 to 10 stay 0 until a forward
						// shift copies a real row over them.
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				// Both the image and the sprite file name use the level number directly, so level
				// 0 loads /game/sg0.png and /game/sg0.sprite.
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 1: 12 maps from /map/3_N.map.
			case 1:
				maps = new int[12][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/3_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 2: 10 maps from /map/1_N.map, the smallest set.
			case 2:
				maps = new int[10][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/1_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 3: 14 maps from /map/4_N.map; from this level on the prefix is level + 1.
			case 3:
				maps = new int[14][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/4_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 4: 15 maps from /map/5_N.map.
			case 4:
				maps = new int[15][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/5_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 5: 17 maps from /map/6_N.map.
			case 5:
				maps = new int[17][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/6_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 6: 15 maps from /map/7_N.map.
			case 6:
				maps = new int[15][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/7_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 7: 11 maps from /map/8_N.map.
			case 7:
				maps = new int[11][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/8_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 8: 12 maps from /map/9_N.map.
			case 8:
				maps = new int[12][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/9_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
			// Level 9: 20 maps from /map/10_N.map, the largest set.
			case 9:
				maps = new int[20][][];
				for(k = 0; k < maps.length; k++)
					maps[k] = CommonUtil.INSTANCE.loadMap("/map/10_" + (k + 1) + ".map");

				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				spriteImage = ImageLoader.loadImage("/game/sg" + GameState.level + ".png");
				sprite = new AnimSprite("/game/sg" + GameState.level + ".sprite", spriteImage);
				break;
		}

	}

	/**
	 * Rerolls all 11 rows the same way loadLevel does, but keeps the existing grid array, maps and
	 * sprite. Only downCount is reset, so rowCounter, scrollOffset and the map window carry on
	 * from where they were. For a level outside 0 to 9 no case matches and the grid is left as it
	 * was.
	 */
	public final void clearObjects(){
		downCount = 0;
		int x, y, k, r;
		switch(GameState.level){
			case 0:
				// Every field of rows 0 to 7 is rewritten. Rows 8 to 10 get only their type
				// cleared, so they keep old coordinates and frames under type -1.
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						// Clearing the type is enough to hide a cell: paint skips -1 and
						// takeObjectAt ignores it.
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 1:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 2:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 3:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 4:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 5:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 6:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 7:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 8:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
			case 9:
				for(k = 0; k < 11; k++){
					if(k < 8){
						boolean cho = false;
						for(x = 0; x < grid[k].length; x++){
							if(CommonUtil.randomBelow(1000) < 125){
								cho = true;
								grid[k][x][0] = 0;
							} else{
								grid[k][x][0] = -1;
							}
							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + k * 52;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						}
						if(!cho){
							r = CommonUtil.randomBelow(grid[k].length);
							grid[k][r][0] = 0;
							grid[k][r][1] = r * 30 + 15;
							grid[k][r][2] = -104 + k * 52;
							grid[k][r][3] = 0;
							grid[k][r][4] = 0;
							grid[k][r][5] = 0;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
					}
				}
				break;
		}
	}

	/**
	 * Draws each non-empty cell at its own x and y. Animation advances here rather than in update:
	 * each drawn cell steps its frame and wraps to 0 after the sprite's last frame, so frame rate
	 * follows how often paint runs and the shared Fonts.frame counter.
	 */
	public final void paint(Graphics g){
		for(int k = 0; k < grid.length; k++){
			for(int x = 0; x < grid[k].length; x++){
				// Empty cells are skipped; any type with no case below, such as 10 or anything
				// above 14, is skipped too.
				if(grid[k][x][0] != -1){
					switch(grid[k][x][0]){
						// Type 0 steps its frame on every even Fonts.frame, twice as often as
						// every other type, which steps every fourth.
						case 0:
							// The sprite is shared by types 0 to 2, so its frame must be set just
							// before this draw, from this cell's own field 3.
							sprite.setFrame(grid[k][x][3]);
							sprite.draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 2 == 0){
								grid[k][x][3]++;
								// With a 4-frame sprite the frame runs 0, 1, 2, 3 and returns to 0
								// when it would become 4.
								if(grid[k][x][3] > sprite.getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						// Types 1 and 2 draw exactly like type 0 apart from the slower frame step;
						// update gives them their own sideways movement.
						case 1:
							sprite.setFrame(grid[k][x][3]);
							sprite.draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > sprite.getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 2:
							sprite.setFrame(grid[k][x][3]);
							sprite.draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > sprite.getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						// Types 3 to 9 use itemSprites[type - 3], so type 3 uses index 0 and type
						// 9 uses index 6.
						case 3:
							UiResources.itemSprites[0].setFrame(grid[k][x][3]);
							UiResources.itemSprites[0].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[0].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 4:
							UiResources.itemSprites[1].setFrame(grid[k][x][3]);
							UiResources.itemSprites[1].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[1].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 5:
							UiResources.itemSprites[2].setFrame(grid[k][x][3]);
							UiResources.itemSprites[2].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[2].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 6:
							UiResources.itemSprites[3].setFrame(grid[k][x][3]);
							UiResources.itemSprites[3].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[3].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 7:
							UiResources.itemSprites[4].setFrame(grid[k][x][3]);
							UiResources.itemSprites[4].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[4].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 8:
							UiResources.itemSprites[5].setFrame(grid[k][x][3]);
							UiResources.itemSprites[5].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[5].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 9:
							UiResources.itemSprites[6].setFrame(grid[k][x][3]);
							UiResources.itemSprites[6].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[6].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						// Types 11 to 14 use itemSprites[type - 4], so type 11 uses index 7 and
						// type 14 uses index 10.
						case 11:
							UiResources.itemSprites[7].setFrame(grid[k][x][3]);
							UiResources.itemSprites[7].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[7].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 12:
							UiResources.itemSprites[8].setFrame(grid[k][x][3]);
							UiResources.itemSprites[8].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[8].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						case 13:
							UiResources.itemSprites[9].setFrame(grid[k][x][3]);
							UiResources.itemSprites[9].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[9].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
						// Type 14 is also the type that update slides leftward and wraps around
						// the screen.
						case 14:
							UiResources.itemSprites[10].setFrame(grid[k][x][3]);
							UiResources.itemSprites[10].draw(g, grid[k][x][1], grid[k][x][2]);
							if(Fonts.frame % 4 == 0){
								grid[k][x][3]++;
								if(grid[k][x][3] > UiResources.itemSprites[10].getFrameCount() - 1)
									grid[k][x][3] = 0;
							}
							break;
					}

				}
			}
		}
	}

	/**
	 * One tick: moves every cell by scrollSpeed, applies per-type sideways movement, then adds
	 * scrollSpeed to scrollOffset. It performs at most one row shift per call, forward at 52 or
	 * backward at -52.
	 */
	public final void update(){
		int k, x = 0, y = 0, pattern;
		k = 0;
		while(k < grid.length){
			y = 0;
			while(y < grid[k].length){
				// Empty cells change y as well; they are simply not drawn.
				grid[k][y][2] += scrollSpeed;
				switch(grid[k][y][0]){
					// Type 1 patrols sideways at 2 pixels per tick. State 0 moves left until x is
					// 0 or less, and state 1 moves right until x is 240 or more. From column 0 (x
					// 15) it takes 8 ticks to reach -1 and turn around.
					case 1:
						if(grid[k][y][5] == 0){
							grid[k][y][1] -= 2;
							if(grid[k][y][1] <= 0){
								grid[k][y][5] = 1;
							}
							break;
						} else if(grid[k][y][5] == 1){
							grid[k][y][1] += 2;
							if(grid[k][y][1] >= 240){
								grid[k][y][5] = 0;
							}
						}
						break;
					// Type 2 waits in state 0 until CommonUtil.isInHitArea reports a hit between
					// its 20 by 30 box and a 90 by 90 box. That box is centered on
					// Launcher.anchorX and ends at Launcher.anchorY. In state 1 the object then
					// moves sideways.
					case 2:
						// Left of 120 it moves left, otherwise right. The side is rechecked every
						// tick, but the movement only carries x further from 120, so the direction
						// never flips.
						if(grid[k][y][1] < 120){
							if(grid[k][y][5] == 0){
								if(CommonUtil.isInHitArea(Launcher.anchorX - 45, Launcher.anchorY - 90, 90, 90, grid[k][y][1] - 10, grid[k][y][2] - 30, 20, 30)){
									grid[k][y][5] = 1;
								}
							} else if(grid[k][y][5] == 1){
								// Field 4 rises by 4 per tick, and x moves 2 pixels while it stays
								// at or below 60. After 15 moves (30 pixels), the 16th tick brings
								// it to 64, clamps it to 60 and sets state 2, where the object
								// stops moving sideways.
								grid[k][y][4] += 4;
								if(grid[k][y][4] > 60){
									grid[k][y][4] = 60;
									grid[k][y][5] = 2;
								} else{
									grid[k][y][1] -= 2;
								}
							}
						} else{
							if(grid[k][y][5] == 0){
								if(CommonUtil.isInHitArea(Launcher.anchorX - 45, Launcher.anchorY - 90, 90, 90, grid[k][y][1] - 10, grid[k][y][2] - 30, 20, 30)){
									grid[k][y][5] = 1;
								}
							} else if(grid[k][y][5] == 1){
								grid[k][y][4] += 4;
								if(grid[k][y][4] > 60){
									grid[k][y][4] = 60;
									grid[k][y][5] = 2;
								} else{
									grid[k][y][1] += 2;
								}
							}
						}
						break;
					// Type 14 drifts left 1 pixel per tick and reappears at x 290 once it passes
					// -50. It goes from 290 down to -51, so one lap takes 341 ticks.
					case 14:
						grid[k][y][1]--;
						if(grid[k][y][1] < -50){
							grid[k][y][1] = 290;
						}
						break;
				}
				y++;
			}
			k++;
		}
		scrollOffset += scrollSpeed;
		// 52 is the row spacing. Subtracting it, rather than zeroing, keeps the remainder: with
		// speed 3, an offset of 54 becomes 2 and the new row spawns at -102, exactly 52 above the
		// previous top row.
		if(scrollOffset > 0 && scrollOffset >= 52){
			scrollOffset -= 52;
			rowCounter++;
			// Rows are copied from the bottom upward so each row is read before it is overwritten;
			// row 10's old contents are dropped.
			k = grid.length - 1;
			while(k >= 0){
				if(k != 0){
					y = 0;
					while(y < grid[k].length){
						// arraycopy copies the six ints of each cell into the row's own array, so
						// rows never share cell arrays.
						System.arraycopy(grid[k - 1][y], 0, grid[k][y], 0, grid[k - 1][y].length);
						y++;
					}
				} else{
					y = 0;
					while(y < grid[k].length){
						// Row 0 is emptied first, so columns not chosen below stay empty.
						grid[k][y][0] = -1;
						y++;
					}
					// Of every 40 rows, those with rowCounter modulo 40 from 30 to 39 come from a
					// map; the other 30 are random.
					if(rowCounter % 40 >= 30 && rowCounter % 40 < 40){
						// At 30 a map is picked and mapRow starts at its length. With only forward
						// shifts, its last ten rows are read bottom line first, so once all ten
						// have entered they stand in file order, top to bottom. mapRow stays in
						// range only for a map of at least ten rows.
						if(rowCounter % 40 == 30){
							mapIndex = CommonUtil.randomBelow(maps.length);
							System.out.println("随机关卡 : " + (GameState.level + 1) + " map " + (mapIndex + 1));
							mapRow = maps[mapIndex].length;
						}
						mapRow--;
						y = 0;
						while(y < grid[k].length){
							grid[k][y][0] = maps[mapIndex][mapRow][y];
							grid[k][y][1] = y * 30 + 15;
							// Map cells get the same column x and remainder-based y as random
							// rows.
							grid[k][y][2] = -104 + scrollOffset;
							grid[k][y][3] = 0;
							grid[k][y][4] = 0;
							grid[k][y][5] = 0;
							y++;
						}
					} else{
						for(y = 0; y < grid[k].length; y++){
							grid[k][y][0] = -1;
						}
						// pattern picks the row's layout from 0..999: below 500 (50%) one object,
						// 500-799 two draws, 800-899 three, 900-949 four, 950-979 one, and 980 or
						// more eight draws. Draws can land on the same column, so a row can hold
						// fewer objects than draws.
						if((pattern = CommonUtil.randomBelow(1000)) < 500){
							x = CommonUtil.randomBelow(grid[k].length);
							// Only in the single-object layout can the object become type 7.
							// Levels 0 to 4 give that a 50, 40, 30, 20 or 10 percent chance; any
							// other level always places type 0.
							switch(GameState.level){
								case 0:
									if(CommonUtil.randomBelow(100) < 50)
										grid[k][x][0] = 7;
									else
										grid[k][x][0] = 0;
									break;
								case 1:
									if(CommonUtil.randomBelow(100) < 40)
										grid[k][x][0] = 7;
									else
										grid[k][x][0] = 0;
									break;
								case 2:
									if(CommonUtil.randomBelow(100) < 30)
										grid[k][x][0] = 7;
									else
										grid[k][x][0] = 0;
									break;
								case 3:
									if(CommonUtil.randomBelow(100) < 20)
										grid[k][x][0] = 7;
									else
										grid[k][x][0] = 0;
									break;
								case 4:
									if(CommonUtil.randomBelow(100) < 10)
										grid[k][x][0] = 7;
									else
										grid[k][x][0] = 0;
									break;
								default:
									grid[k][x][0] = 0;
									break;
							}

							grid[k][x][1] = x * 30 + 15;
							grid[k][x][2] = -104 + scrollOffset;
							grid[k][x][3] = 0;
							grid[k][x][4] = 0;
							grid[k][x][5] = 0;
						} else{
							if(pattern < 800){
								for(y = 0; y < 2; y++){
									x = CommonUtil.randomBelow(grid[k].length);
									grid[k][x][0] = 0;
									grid[k][x][1] = x * 30 + 15;
									grid[k][x][2] = -104 + scrollOffset;
									grid[k][x][3] = 0;
									grid[k][x][4] = 0;
									grid[k][x][5] = 0;
								}
							} else if(pattern < 900){
								for(y = 0; y < 3; y++){
									x = CommonUtil.randomBelow(grid[k].length);
									grid[k][x][0] = 0;
									grid[k][x][1] = x * 30 + 15;
									grid[k][x][2] = -104 + scrollOffset;
									grid[k][x][3] = 0;
									grid[k][x][4] = 0;
									grid[k][x][5] = 0;
								}
							} else if(pattern < 950){
								for(y = 0; y < 4; y++){
									x = CommonUtil.randomBelow(grid[k].length);
									grid[k][x][0] = 0;
									grid[k][x][1] = x * 30 + 15;
									grid[k][x][2] = -104 + scrollOffset;
									grid[k][x][3] = 0;
									grid[k][x][4] = 0;
									grid[k][x][5] = 0;
								}
							} else if(pattern < 980){
								x = CommonUtil.randomBelow(grid[k].length);
								grid[k][x][0] = 0;
								grid[k][x][1] = x * 30 + 15;
								grid[k][x][2] = -104 + scrollOffset;
								grid[k][x][3] = 0;
								grid[k][x][4] = 0;
								grid[k][x][5] = 0;
							} else{
								// Eight draws over eight columns fill all of them only if no two
								// draws match. On average about 5.3 distinct columns get an
								// object, from 8 × (1 − 0.875^8).
								for(y = 0; y < 8; y++){
									x = CommonUtil.randomBelow(grid[k].length);
									grid[k][x][0] = 0;
									grid[k][x][1] = x * 30 + 15;
									grid[k][x][2] = -104 + scrollOffset;
									grid[k][x][3] = 0;
									grid[k][x][4] = 0;
									grid[k][x][5] = 0;
								}
							}
						}
					}
				}
				k--;
			}
			// Any forward shift clears the backward streak.
			downCount = 0;
		} else if(scrollOffset < 0){
			// A backward shift happens only once the offset reaches -52, and adding 52 back keeps
			// the remainder. At speed -2 that takes 26 ticks from 0.
			if(scrollOffset <= -52){
				scrollOffset += 52;
				shiftRows();
				downCount++;
				// The eighth backward shift without a forward one between them makes downCount 8
				// and sets PlayerCharacter.gameOver.
				if(downCount > 7)
					PlayerCharacter.gameOver = true;
				System.out.println("downMax=" + downCount);
			}
		}
	}

	/**
	 * Moves every row up one index, drops row 0, empties row 10 and steps rowCounter back. Inside
	 * a map window it moves mapRow up by one, so the next forward shift rereads the map row just
	 * dropped. When the counter falls to 39, mapRow is set to 0 instead.
	 */
	private void shiftRows(){ // 上卷
		rowCounter--;
		for(int k = 0; k < grid.length; k++){
			if(k != grid.length - 1){
				for(int x = 0; x < grid[k].length; x++){
					// Copies run from the top down, so each source row is read before it is
					// replaced.
					System.arraycopy(grid[k + 1][x], 0, grid[k][x], 0, grid[k + 1][x].length);
				}
			} else{
				for(int i = 0; i < grid[k].length; i++){
					// Only the type is cleared; the bottom row keeps its coordinates, which row 9
					// now holds as well.
					grid[k][i][0] = -1;
				}
				if(rowCounter % 40 >= 30 && rowCounter % 40 < 40){
					mapRow++;
					if(rowCounter % 40 == 39)
						mapRow = 0;
				}
			}
		}
	}

	/**
	 * The sign sets the direction of travel. With 0, vertical movement and row shifts stop, while
	 * types 1, 2 and 14 can still move sideways.
	 */
	public final void setScrollSpeed(int sp){
		scrollSpeed = sp;
	}

	/**
	 * Scans rows from the top and columns from the left. It tests a 20 by 20 box with its corner
	 * at (x, y) against each non-empty cell's 20 by 30 box with CommonUtil.isInHitArea. On the
	 * first hit it returns that cell's type and, for most types, empties the cell; -1 means no
	 * hit.
	 */
	public final int takeObjectAt(int x, int y, int w, int h){
		try{
			for(int row = 0; row < grid.length; row++){
				for(int col = 0; col < grid[row].length; col++){
					if(grid[row][col][0] != -1 && CommonUtil.isInHitArea(x, y, 20, 20, grid[row][col][1] - 10, grid[row][col][2] - 30, 20, 30)){
						int type = -1;
						switch(grid[row][col][0]){
							case 0:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 1:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 2:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 3:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 4:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 5:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 6:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 7:
								// Type 7 is reported but left in place, so it is returned again on
								// every later call while the boxes still overlap.
								type = grid[row][col][0];
								break;
							case 8:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 9:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 11:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 12:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 13:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							case 14:
								type = grid[row][col][0];
								grid[row][col][0] = -1;
								break;
							default:
								break;
						}
						// A hit on a type with no case, such as 10, still ends the scan and
						// returns -1 at once.
						return type;
					}
				}
			}
		} catch(Exception e){
			// Any exception, including a null grid after release, is logged, and the method falls
			// through to return -1.
			System.out.println("isTouchPlayer错误");
		}
		return -1;
	}

}
