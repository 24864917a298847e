package unnamed;

// Stand-in for the game's 3D renderer (not rebuilt). prepare paints the sky above the horizon
// line, shifted with the heading, and the horizon colour below; mark draws a filled square at the
// column of a world point's bearing, larger when nearer.
public class Renderer
{
	public Sky sky;
	public Horizon view;
	public int horizonColor;
	public int viewX, viewY, viewHeading;

	public Renderer(TileMap map, Sky sky)
	{
		this.sky = sky;
	}

	public void setView(int x, int y, int heading, int altitude, int speed, int roll)
	{
		viewX = x;
		viewY = y;
		viewHeading = heading;
	}

	public void addLayer(Horizon view, int a, int b, int c, int d, int[] rows, int e, int f, int horizonColor)
	{
		this.view = view;
		this.horizonColor = horizonColor;
	}

	public void setTables(short[] pattern, short[] data) {}

	public void prepare()
	{
		int shift = ((360 - viewHeading % 360) % 360) * sky.width / 360;
		for (int y = 0; y < view.height; y++)
			for (int x = 0; x < view.width; x++)
				view.pixels[y * view.width + x] = y < sky.height ? sky.pixels[y * sky.width + (x + shift) % sky.width] : horizonColor;
	}

	public void mark(int x, int y, int color)
	{
		int dx = x - viewX, dy = y - viewY;
		int ahead = (dx * Trig.cos(viewHeading) - dy * Trig.sin(viewHeading)) >> 13;
		int right = (dx * Trig.sin(viewHeading) + dy * Trig.cos(viewHeading)) >> 13;
		if (ahead <= 0) return;
		int size = 2 + 2048 / ahead;
		if (size > 24) size = 24;
		int column = view.width / 2 + right * (view.width / 2) / ahead;
		for (int row = sky.height - size; row < sky.height; row++)
			for (int c = column - size / 2; c < column + size / 2; c++)
				if (c >= 0 && c < view.width && row >= 0) view.pixels[row * view.width + c] = color;
	}
}
