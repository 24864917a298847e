package unnamed;

import javax.microedition.lcdui.Image;

// Stand-in for the game's renderer (not rebuilt): does nothing.
public class TileMap
{
	public TileMap(Image image, int tileWidth, int tileHeight, boolean wrap) {}

	public void setTiles(TileSet grass, TileSet walls) {}
}
