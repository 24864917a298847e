package unnamed;

// Stand-in for the game's renderer data loader (not rebuilt): does nothing.
public class DataLoader
{
	public DataLoader(String path, int size) {}
}
