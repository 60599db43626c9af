/*
 * Runs a gem-pushing puzzle on a full-screen canvas as a state machine: a background thread times
 * two splash screens, then key presses drive the music question, menus, help, scores and play. A
 * level's text rows become a grid of tile numbers; a pushed gem that stops beside gems of its
 * colour clears with them, and clearing the last gem opens the exit. Stepping onto the open exit
 * stores the move count as the level's best in Localizer when it beats the saved one. paint draws
 * the splash, the grid, or the state's lines with the selected item highlighted.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import app.ui.App;
import app.ui.Localizer;

public class VikingVexCanvas extends Canvas implements Runnable {
	/**
	 * State numbers index ITEMS; SPLASH and PLAY have no items, and keyPressed handles both before
	 * the cursor modulo, which would divide by zero.
	 */
	static final int SPLASH = 0, MUSIC = 1, MENU = 2, PLAY = 3, PAUSE = 4, COMPLETE = 5,
			WELL_DONE = 6, HELP = 7, SCORES = 8;
	// The menu items of each state; they are its last lines.
	private static final int[] ITEMS = {0, 2, 5, 0, 3, 2, 1, 1, 1};
	// Map characters by tile number from 1: wall, floor, closed exit, open exit, player, gems.
	private static final String TILES = "#.EOPabc";
	/**
	 * Tile numbers are a letter's index in TILES plus one; every number above PLAYER is a gem.
	 */
	private static final int FLOOR = 2, CLOSED_EXIT = 3, OPEN_EXIT = 4, PLAYER = 5;
	private static final int[] KEYS = {UP, DOWN, LEFT, RIGHT}, DX = {0, 0, -1, 1}, DY = {-1, 1, 0, 0};
	private static final String[][] LEVELS = {
		{
			"#######",
			"#Pa.a.#",
			"#.....#",
			"#.b...#",
			"#.....#",
			"#.b...#",
			"##E####"
		},
		{
			"#########",
			"#P.ab...#",
			"#.......#",
			"#..a.b..#",
			"#.......#",
			"####E####"
		},
		{
			"#######",
			"#P.a..#",
			"#.c.c.#",
			"#.b.a.#",
			"#..b..#",
			"###E###"
		}
	};
	private static final int LINE = 14;
	
	private VikingVex midlet;
	private Image[] tiles = new Image[TILES.length()];
	private Image fontImage;
	private FontDraw font = new FontDraw(8, 12, 10, 0,
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-()!/.:?");
	private SplashScreen splash = new SplashScreen();
	private TileMap tileMap = new TileMap();
	private Player player;
	private long splashTime;
	
	int state, splashType, cursor, page;
	int level = 1, moves, record, gems, playerX, playerY;
	boolean music;
	char[][] map;
	
	public VikingVexCanvas(VikingVex midlet, Display display) {
		this.midlet = midlet;
		App.enableFullScreen(this);
		try {
			for(int i = 0; i < tiles.length; i++) {
				tiles[i] = Image.createImage("/tile" + (i + 1) + ".png");
			}
			fontImage = Image.createImage("/font.png");
		}
		catch(IOException e) {
			App.showError(e.getMessage(), e);
		}
		splash.loadImages(0);
		tileMap.tileWidth = tileMap.tileHeight = 16;
		splashTime = System.currentTimeMillis();
		new Thread(this).start();
	}
	
	/**
	 * Polls every 100 ms and ends once nextSplash reports the splash gone, whether by time or by a
	 * key.
	 */
	public void run() {
		do {
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e) {
			}
		} while(nextSplash(1500));
	}
	
	// Goes on from the splash once it has shown for wait ms; returns whether a splash still shows.
	synchronized boolean nextSplash(long wait) {
		// Synchronized because both the polling thread and keyPressed call it; a key passes 0 to
		// advance at once. The first timeout turns splash type 0 to 1, the second opens MUSIC.
		if(state == SPLASH && System.currentTimeMillis() - splashTime >= wait) {
			splashTime = System.currentTimeMillis();
			if(splashType == 0) {
				splashType = 1;
			}
			else {
				state = MUSIC;
			}
			repaint();
		}
		return state == SPLASH;
	}
	
	public void resume() {
		// player is null whenever no music plays, so this starts the looping MIDI only once; a
		// failure leaves the game silent.
		if(music && player == null) {
			try {
				player = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
				player.setLoopCount(-1);
				player.start();
			}
			catch(Throwable t) {
			}
		}
	}
	
	public void pause() {
		if(player != null) {
			player.close();
			player = null;
		}
		if(state == PLAY) {
			open(PAUSE);
		}
	}
	
	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		int count = ITEMS[state];
		if(state == SPLASH) {
			nextSplash(0);
		}
		else if(state == PLAY) {
			if(action == FIRE) {
				open(PAUSE);
			}
			for(int d = 0; d < 4; d++) {
				if(action == KEYS[d]) {
					move(DX[d], DY[d]);
				}
			}
		}
		else if(action == UP) {
			// Adding count keeps the value non-negative, so UP wraps from the first item to the
			// last, e.g. menu cursor 0 to 4.
			cursor = (cursor + count - 1) % count;
		}
		else if(action == DOWN) {
			cursor = (cursor + 1) % count;
		}
		else if(state == MENU && cursor == 1 && (action == LEFT || action == RIGHT || action == FIRE)) {
			// Cycles level through 1 to LEVELS.length: with 3 levels RIGHT or FIRE takes 3 to 3 %
			// 3 + 1 = 1, and LEFT takes 1 to (1 + 1) % 3 + 1 = 3. FIRE on item 1 stops here, so
			// choose never sees that item.
			level = (level + (action == LEFT ? LEVELS.length - 2 : 0)) % LEVELS.length + 1;
		}
		else if(action == FIRE) {
			choose();
		}
		repaint();
	}
	
	private void choose() {
		switch(state) {
		case MUSIC:
			music = cursor == 0;
			resume();
			open(MENU);
			break;
		case MENU:
			if(cursor == 0) {
				startLevel();
			}
			else if(cursor == 2) {
				page = 0;
				open(HELP);
			}
			else if(cursor == 3) {
				open(SCORES);
			}
			else {
				midlet.exit();
				midlet.notifyDestroyed();
			}
			break;
		case PAUSE:
			if(cursor == 0) {
				state = PLAY;
			}
			else if(cursor == 1) {
				startLevel();
			}
			else {
				open(MENU);
			}
			break;
		case COMPLETE:
			if(cursor == 1) {
				startLevel();
			}
			else if(level < LEVELS.length) {
				level++;
				startLevel();
			}
			else {
				open(WELL_DONE);
			}
			break;
		case HELP:
			// The first FIRE turns to page 1; on that page the case falls through to default and
			// returns to the menu.
			if(page == 0) {
				page = 1;
				break;
			}
		default:
			open(MENU);
		}
	}
	
	private void open(int newState) {
		state = newState;
		cursor = 0;
	}
	
	private void startLevel() {
		String[] rows = LEVELS[level - 1];
		map = new char[rows.length][];
		gems = 0;
		for(int y = 0; y < rows.length; y++) {
			map[y] = new char[rows[y].length()];
			for(int x = 0; x < map[y].length; x++) {
				// For example 'P' at index 4 becomes PLAYER 5 and 'b' becomes 7; the P cell gives
				// the start, and every higher number counts as a gem.
				map[y][x] = (char) (TILES.indexOf(rows[y].charAt(x)) + 1);
				if(map[y][x] == PLAYER) {
					playerX = x;
					playerY = y;
				}
				else if(map[y][x] > PLAYER) {
					gems++;
				}
			}
		}
		moves = 0;
		open(PLAY);
	}
	
	private void move(int dx, int dy) {
		int x = playerX + dx;
		int y = playerY + dy;
		// No bounds checks are needed here: level edges hold only walls and the exit, gems are
		// pushed only onto interior floor, and reaching the open exit ends play.
		int tile = map[y][x];
		if(tile > PLAYER) {
			// A gem is pushed only onto floor.
			if(map[y + dy][x + dx] != FLOOR) {
				return;
			}
			map[y + dy][x + dx] = (char) tile;
			// Clearing the old cell before vanish keeps it, a neighbour of the gem's new cell,
			// from matching as the same colour.
			map[y][x] = FLOOR;
			vanish(x + dx, y + dy, tile);
		}
		else if(tile != FLOOR && tile != OPEN_EXIT) {
			return;
		}
		map[playerY][playerX] = FLOOR;
		map[y][x] = PLAYER;
		playerX = x;
		playerY = y;
		moves++;
		// tile keeps the target's original number, so a pushed gem never counts as the exit.
		if(tile == OPEN_EXIT) {
			complete();
		}
	}
	
	// A gem at rest beside gems of its colour vanishes with them; the last gem opens the exit.
	private void vanish(int x, int y, int tile) {
		// Only the four direct neighbours are checked. In level 1, pushing the a at column 2 onto
		// column 3 meets the a at column 4, so both clear and gems drops from 4 to 2.
		int found = 0;
		for(int d = 0; d < 4; d++) {
			if(map[y + DY[d]][x + DX[d]] == tile) {
				map[y + DY[d]][x + DX[d]] = FLOOR;
				found++;
			}
		}
		if(found == 0) {
			return;
		}
		map[y][x] = FLOOR;
		gems -= found + 1;
		// This scan runs only once gems reaches 0.
		for(int row = 0; gems == 0 && row < map.length; row++) {
			for(int col = 0; col < map[row].length; col++) {
				if(map[row][col] == CLOSED_EXIT) {
					map[row][col] = OPEN_EXIT;
				}
			}
		}
	}
	
	private void complete() {
		String key = "best" + level;
		record = Localizer.get(key);
		// Localizer.get gives 0 when nothing is stored, so 0 means no record yet.
		if(record == 0 || moves < record) {
			record = moves;
			Localizer.put(key, moves);
		}
		open(COMPLETE);
	}
	
	private String[] lines() {
		String[] m = Lang.messages;
		// The last ITEMS[state] lines of each array are that state's items, in cursor order.
		switch(state) {
		case MUSIC:
			return new String[] {m[31], m[2], m[32], m[33]};
		case MENU:
			return new String[] {m[0], m[1], m[2], m[3], m[4] + " " + level, m[5], m[6], m[7]};
		case PAUSE:
			return new String[] {m[17], m[18], m[19]};
		case COMPLETE:
			return new String[] {m[4] + " " + level + " " + m[8], m[9] + " " + moves,
					m[10] + " " + record, m[2], m[11], m[12]};
		case WELL_DONE:
			return new String[] {m[13], m[14], m[15], m[2], m[16]};
		case HELP:
			if(page == 0) {
				return new String[] {m[20], m[21], m[22], m[23], m[24], m[25], m[2], m[26]};
			}
			return new String[] {m[27], m[28], m[29], m[2], m[16]};
		}
		// Only SCORES reaches here: one line per level with its best or "-", then two more lines,
		// the last being its single item.
		String[] lines = new String[LEVELS.length + 2];
		for(int i = 0; i < LEVELS.length; i++) {
			int best = Localizer.get("best" + (i + 1));
			lines[i] = m[4] + " " + (i + 1) + "  " + (best == 0 ? "-" : "" + best);
		}
		lines[LEVELS.length] = m[2];
		lines[LEVELS.length + 1] = m[16];
		return lines;
	}
	
	protected void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setClip(0, 0, w, h);
		g.setColor(0);
		g.fillRect(0, 0, w, h);
		if(state == SPLASH) {
			splash.paintSplash(g, w, h, splashType);
			drawText(g, Lang.messages[30], h - LINE);
		}
		else if(state == PLAY) {
			drawText(g, Lang.messages[4] + " " + level, 0);
			drawText(g, Lang.messages[9] + " " + moves, LINE);
			tileMap.columnCount = map[0].length;
			tileMap.rowCount = map.length;
			tileMap.viewWidth = map[0].length * tileMap.tileWidth;
			tileMap.viewHeight = map.length * tileMap.tileHeight;
			// A 9-column level is 144 pixels wide, so on a 176-pixel screen it starts at x = 16.
			tileMap.originX = (w - tileMap.viewWidth) / 2;
			tileMap.originY = LINE * 2;
			tileMap.paint(g, tiles, map, 0, 0);
		}
		else {
			String[] lines = lines();
			int top = (h - lines.length * LINE) / 2;
			for(int i = 0; i < lines.length; i++) {
				if(i == lines.length - ITEMS[state] + cursor) {
					g.setColor(0x404080);
					g.fillRect(0, top + i * LINE - 1, w, LINE);
				}
				drawText(g, lines[i], top + i * LINE);
			}
		}
	}
	
	private void drawText(Graphics g, String text, int y) {
		// Centres by character count times the fixed character width, then resets the clip to the
		// whole canvas, as paint does first.
		font.drawText(g, fontImage, (getWidth() - text.length() * font.charWidth) / 2, y, text);
		g.setClip(0, 0, getWidth(), getHeight());
	}
}
