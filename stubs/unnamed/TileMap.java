package unnamed;

import javax.microedition.lcdui.Image;

// Stand-in for the game's renderer (not rebuilt): keeps what it is given.
public class TileMap
{
	public Image image;
	public TileSet grass, walls;

	public TileMap(Image image, int tileWidth, int tileHeight, boolean wrap)
	{
		this.image = image;
	}

	public void setTiles(TileSet grass, TileSet walls)
	{
		this.grass = grass;
		this.walls = walls;
	}
}
