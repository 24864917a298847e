/*
 * Loads every menu's title and fixed labels from one data string, plus the scroll bar images.
 * select opens a menu and resets its cursor, then refresh builds the rows for that menu from the
 * fixed labels or from live game data. update turns a pending key into a cursor move or page step,
 * or hands it to choose or back, which call into GameView and Mission or open another menu. paint
 * redraws only when a change has set redraw. The arrow images and track geometry are static, set
 * by the constructor and read by paint.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The menus: main 0, load 1, single mission 2, high scores 3, options 4, in a mission 40, after a
// campaign mission 50 and save 51. Their titles and fixed labels come from the data file.
public class ScrollBar
{
	public static Image upArrow, downArrow, thumb;
	/**
	 * Thumb height 10 gives trackTop 23 and trackLength 130, so the thumb's centre runs from y 23
	 * to 153, 5 px inside each arrow.
	 */
	public static int trackTop, trackLength;

	public GameView game;
	public boolean redraw;
	// 1 browsing, 0 closed
	public int state;
	public int menuId;
	/**
	 * Indexed by menu id, so ids in the data file must be below 52.
	 */
	public String[] titles = new String[52];
	public String[][] labels = new String[52][];
	/**
	 * The rows on screen now; cursor indexes them and scroll is the first one shown.
	 */
	public String[] rows;
	public int cursor, scroll;
	public int rowHeight, visibleRows;

	public ScrollBar(String path, GameView game)
	{
		this.game = game;
		try
		{
			// "id;title;label;label...", menus separated by '#'
			DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream(path));
			// The whole file is read as one readUTF string.
			String[] menus = Utils.split(dis.readUTF(), '#');
			dis.close();
			for (int i = 0; i < menus.length; i++)
			{
				String[] fields = Utils.split(menus[i], ';');
				int id = Utils.parseInt(fields[0]);
				titles[id] = fields[1];
				// Everything after the id and title: "4;Options;Difficulty;Sound;Hints;off;on"
				// gives 5 labels, the layout case 4 of refresh relies on.
				labels[id] = new String[fields.length - 2];
				System.arraycopy(fields, 2, labels[id], 0, fields.length - 2);
			}
			upArrow = Image.createImage("/gora.png");
			downArrow = Image.createImage("/dol.png");
			thumb = Image.createImage("/suwak.png");
			// The thumb's centre runs between the arrows, which end at y 18 and start at y 158.
			trackTop = 18 + thumb.getHeight() / 2;
			trackLength = 158 - thumb.getHeight() - 18;
		}
		catch (Exception ex)
		{
			Utils.logError(ex, "Menu");
		}
		// Font height 13 gives rowHeight 17 and (158 - 36) / 17 = 7 visible rows between y 36 and
		// the lower arrow.
		rowHeight = Fonts.height + 4;
		visibleRows = (158 - 36) / rowHeight;
		// Menu 0 takes its fixed labels, so no mission data is read yet.
		select(0);
	}

	public void select(int menuId)
	{
		this.menuId = menuId;
		cursor = 0;
		scroll = 0;
		state = 1;
		// A finished campaign mission is saved to record 0, the autosave.
		if (menuId == 50 && game.infoScreen.finished) game.infoScreen.saveCampaign(0);
		refresh();
	}

	// Reads the rows of the menu shown anew: lists, scores and option values change.
	public void refresh()
	{
		Mission mission = game.infoScreen;
		String[] fixed = labels[menuId];
		switch (menuId)
		{
			case 1: rows = mission.listSaves(); break;
			case 2: rows = mission.missionLabels; break;
			case 3:
				String name = HighScores.listType == 0 ? mission.missionLabels[HighScores.trackIndex] : HighScores.difficultyNames[HighScores.difficulty];
				// Header, blank line, then the score lines, so the first score is rows[2].
				rows = Utils.split(name + "\n\n" + game.highScores.getScoreText(), '\n');
				break;
			case 4:
				// the labels end with "off" and "on"
				rows = new String[] {fixed[0] + ": " + HighScores.difficultyNames[game.selectedDifficulty],
						fixed[1] + ": " + fixed[3 + GameView.soundEnabled], fixed[2] + ": " + fixed[3 + game.hintsEnabled]};
				break;
			// When the mission is unfinished only restart and main menu are shown; choose maps
			// those rows back with 3 - cursor.
			case 50:
				// the labels are next mission, save game, main menu and restart mission
				rows = mission.finished ? new String[] {fixed[0], fixed[1], fixed[2]} : new String[] {fixed[3], fixed[2]};
				break;
			case 51: rows = mission.slotNames(); break;
			default: rows = fixed;
		}
		redraw = true;
	}

	public void close()
	{
		state = 0;
	}

	public void setState(int state)
	{
		this.state = state;
		redraw = true;
	}

	public void update()
	{
		int k = game.getPendingKey();
		// Keys count only while browsing, state 1.
		if (state != 1 || game.keysReleased || k == 0) return;
		game.clearKeys();
		switch (k)
		{
			case -1: if (cursor > 0) cursor--; break;
			// Held to the last row; with one row the cursor stays at 0.
			case -2: if (cursor < rows.length - 1) cursor++; break;
			case -3:
			case -4:
				if (menuId != 3) break;
				int step = k == -3 ? -1 : 1;
				// Wraps both ways: trackIndex 0 with step -1 and 5 missions gives (0 - 1 + 5) % 5
				// = 4.
				if (HighScores.listType == 0) HighScores.trackIndex = (HighScores.trackIndex + step + GameView.missionCount) % GameView.missionCount;
				else HighScores.difficulty = (HighScores.difficulty + step + 4) % 4;
				refresh();
				break;
			case -5:
			case -6: choose(); break;
			case -7: back(); break;
		}
		// Keeps the cursor in view: with 7 visible rows, cursor 9 sets scroll to 3, showing rows 3
		// to 9.
		if (cursor < scroll) scroll = cursor;
		if (cursor >= scroll + visibleRows) scroll = cursor - visibleRows + 1;
		redraw = true;
	}

	public void choose()
	{
		Mission mission = game.infoScreen;
		switch (menuId)
		{
			case 0:
				// Row 0 is new game; rows past 4 exit.
				if (cursor == 0) game.startNewGame();
				// rows 1 to 4 open the menus of the same ids
				else if (cursor < 5) select(cursor);
				else
				{
					game.exitGame();
					// Ends the MIDlet after the game has been told to exit.
					game.midlet.notifyDestroyed();
				}
				break;
			case 1: mission.loadCampaign(cursor); break;
			case 2: game.startMap(cursor, false, game.selectedDifficulty, 3, 0); break;
			case 3:
				HighScores.listType = 1 - HighScores.listType;
				refresh();
				break;
			case 4:
				// Cycles through the four difficulties, 0 to 3 and back.
				if (cursor == 0) game.selectedDifficulty = (game.selectedDifficulty + 1) % 4;
				if (cursor == 1)
				{
					GameView.soundEnabled = 1 - GameView.soundEnabled;
					// Turning sound on starts the music at once; turning it off stops it.
					if (GameView.soundEnabled == 1) game.soundPlayer.play(0);
					else game.soundPlayer.stop();
				}
				// Cast because hintsEnabled is a byte.
				if (cursor == 2) game.hintsEnabled = (byte) (1 - game.hintsEnabled);
				refresh();
				break;
			case 40:
				// Rows are continue, restart and leave.
				if (cursor == 0) back();
				if (cursor == 1) mission.restartMission();
				if (cursor == 2) leave();
				break;
			case 50:
				// Finished: rows 0, 1 and 2 are next, save and main menu. Unfinished: rows 0 and 1
				// become 3 and 2, restart and main menu.
				int action = mission.finished ? cursor : 3 - cursor;
				if (action == 0) mission.nextMission();
				if (action == 1) select(51);
				if (action == 2) leave();
				if (action == 3) mission.restartMission();
				break;
			case 51:
				// Slot cursor + 1, since record 0 is the autosave.
				mission.saveCampaign(cursor + 1);
				// Back on menu 50, select saves the autosave again while the mission is finished.
				select(50);
				break;
		}
	}

	public void back()
	{
		switch (menuId)
		{
			// Back does nothing on the main menu or after a mission; there the rows must be used.
			case 0:
			case 50: break;
			case 4:
				// Options are stored only when the options menu is left with back.
				game.saveOptions();
				select(0);
				break;
			// Returns to the screen shown before the menu opened.
			case 40: game.setScreen(GameView.previousScreen); break;
			case 51: select(50); break;
			default: select(0);
		}
	}

	// Drops the mission and goes back to the main menu, as Mission does.
	public void leave()
	{
		game.returnToMenu();
		game.restartRequested = true;
	}

	public void paint(Graphics g)
	{
		// Paints only after a change has set redraw.
		if (!redraw) return;
		redraw = false;
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		// Only the main menu uses the menu background.
		g.drawImage(menuId == 0 ? game.menuImage : game.computerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		int x = GameView.screenWidth >> 1;
		g.setFont(Fonts.title);
		g.setColor(0x3355aa);
		g.drawString(titles[menuId], x, 12, Graphics.TOP | Graphics.HCENTER);
		g.setFont(Fonts.main);
		// The bar is drawn only when rows overflow, which also keeps the thumb's divisor above 0.
		if (rows.length > visibleRows)
		{
			// Text centre moves 7 px left to clear the bar at x 192.
			x -= 7;
			g.drawImage(upArrow, 192, 18, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawImage(downArrow, 192, 158, Graphics.TOP | Graphics.HCENTER);
			// Scroll 3 of 12 rows with 7 visible and trackLength 130 puts the thumb at 23 + 390 /
			// 5 = 101.
			g.drawImage(thumb, 192, trackTop + (scroll * trackLength) / (rows.length - visibleRows), Graphics.VCENTER | Graphics.HCENTER);
		}
		for (int i = scroll; i < rows.length && i < scroll + visibleRows; i++)
		{
			// Rows start at y 36, the same top that visibleRows is measured from.
			int y = 36 + (i - scroll) * rowHeight;
			g.setColor(0x666688);
			// the high-score page has no cursor
			if (i == cursor && menuId != 3)
			{
				g.setColor(0x4477dd);
				g.fillRect(12, y, x * 2 - 24, rowHeight);
				g.setColor(0xffffff);
			}
			g.drawString(rows[i], x, y + 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
