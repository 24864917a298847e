package unnamed;

// Stand-in for the game's renderer (not rebuilt): the view's pixel buffer. Renderer.prepare
// paints into it; the other members do nothing.
public class Horizon
{
	public int width, height;
	public int[] pixels;

	public Horizon(int width, int height)
	{
		this.width = width;
		this.height = height;
		pixels = new int[width * height];
	}

	public void setLayer(int layer, byte value) {}

	public void update() {}

	public void clear(int x, int y, int width, int height) {}

	public void build() {}
}
