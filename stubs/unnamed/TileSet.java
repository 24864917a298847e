package unnamed;

// Stand-in for the game's renderer (not rebuilt): does nothing.
public class TileSet
{
	public TileSet(int offset, int size, int steps, int[] gradient) {}
}
