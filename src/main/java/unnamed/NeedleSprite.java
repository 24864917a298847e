/*
 * Builds and shows the map screen from the level's map image, which the constructor copies into an
 * int array once. paint draws nothing until reset() sets dirty. Each draw recentres the window on
 * the player through setCenter, which fills the static image buffer and offsets that paint then
 * draws. update turns a pending key into a screen change. The window buffer and offsets are
 * static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The on-board computer's map screen (101) and the 58x58 map window that the cockpit shows.
public class NeedleSprite
{
	/**
	 * Row-major 58x58 pixels; setCenter rewrites every one, then marks units and the checkpoint
	 * over them.
	 */
	public static int[] image = new int[58 * 58];
	/**
	 * The helicopter's pixel inside the window, used by paint for its 3x3 marker.
	 */
	public static int offsetX, offsetY;

	public GameView game;
	public boolean visible;
	public boolean mapVisible = true;
	// whether the flight has begun: the hint reads continue, else start
	public boolean active;
	public boolean dirty;
	/**
	 * One int a map pixel, and one map pixel a tile, since setCenter divides world units by 16.
	 */
	public int[] mapPixels;
	public int mapWidth, mapHeight;

	public NeedleSprite(GameView game)
	{
		this.game = game;
		Image map = GameView.level.tileImage;
		mapWidth = map.getWidth();
		mapHeight = map.getHeight();
		mapPixels = new int[mapWidth * mapHeight];
		map.getRGB(mapPixels, 0, mapWidth, 0, 0, mapWidth, mapHeight);
	}

	// Fills the window around the helicopter, held inside the map, with the checkpoint and units.
	public void setCenter(int posX, int posY)
	{
		// Clamped so the window never runs off the map: posX 100 gives 6 - 29 = -23, so left is 0;
		// posX 3200 on a 200-wide map gives 171, held to 142.
		int left = Math.max(0, Math.min((posX >> 4) - 29, mapWidth - 58));
		int top = Math.max(0, Math.min((posY >> 4) - 29, mapHeight - 58));
		for (int y = 0; y < 58; y++)
			for (int x = 0; x < 58; x++)
				image[y * 58 + x] = mapPixels[(top + y) * mapWidth + left + x];
		Stage level = GameView.level;
		for (int i = 0; i < level.unitAlive.length; i++)
			if (level.unitAlive[i]) mark(level.unitX[i], level.unitY[i], left, top, 0xc00000);
		if (Stage.currentStage < Stage.stageCount) mark(level.checkX[Stage.currentStage], level.checkY[Stage.currentStage], left, top, 0xffff00);
		offsetX = (posX >> 4) - left;
		offsetY = (posY >> 4) - top;
		mapVisible = true;
	}

	public void mark(int x, int y, int left, int top, int color)
	{
		x = (x >> 4) - left;
		y = (y >> 4) - top;
		// A 2x2 block; x and y stop at 56 so the right and lower pixels stay inside the row and
		// the buffer.
		if (x >= 0 && y >= 0 && x < 57 && y < 57) image[y * 58 + x] = image[y * 58 + x + 1] = image[y * 58 + x + 58] = image[y * 58 + x + 59] = color;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void reset()
	{
		dirty = true;
	}

	public void paint(Graphics g)
	{
		// Only reset sets dirty, so the screen is painted once after each reset.
		if (!dirty) return;
		dirty = false;
		g.drawImage(game.computerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x666688);
		int x = GameView.screenWidth >> 1;
		if (mapVisible)
		{
			setCenter(GameView.player.posX, GameView.player.posY);
			ImageUtil.drawRGB(g, image, 0, 58, x - 29, 24, 58, 58, false);
			// One pixel up and left of the helicopter's pixel, so the 3x3 square is centred on it.
			g.fillRect(x - 30 + offsetX, 23 + offsetY, 3, 3);
		}
		else g.drawString("The map is out of order", x, 40, Graphics.TOP | Graphics.HCENTER);
		// Capped so the page reads n/n once the last checkpoint is passed and currentStage equals
		// stageCount.
		g.drawString("Checkpoint " + Math.min(Stage.currentStage + 1, Stage.stageCount) + "/" + Stage.stageCount, x, 96, Graphics.TOP | Graphics.HCENTER);
		// The same distance / 2 - 3 that FlightState counts as reached at 0, held at 0 here.
		g.drawString("Distance: " + Math.max(0, (GameView.level.distance >> 1) - 3), x, 96 + Fonts.height, Graphics.TOP | Graphics.HCENTER);
		game.infoScreen.drawNavigation(g, active ? 3 : 1, 2);
	}

	public void update()
	{
		int k = game.getPendingKey();
		// Nothing happens while keysReleased is set or no key is pending; the key is cleared
		// before it is acted on.
		if (game.keysReleased || k == 0) return;
		game.clearKeys();
		// Fire or -6 go back to screen 20; -7 opens the in-mission menu 40.
		if (k == -5 || k == -6) game.setScreen(20);
		if (k == -7) game.openSubMenu(40);
	}
}
