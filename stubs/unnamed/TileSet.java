package unnamed;

// Stand-in for the game's renderer (not rebuilt): keeps the gradient it is given.
public class TileSet
{
	public int[] gradient;

	public TileSet(int offset, int size, int steps, int[] gradient)
	{
		this.gradient = gradient;
	}
}
