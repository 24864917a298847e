package unnamed;

// Stand-in for the game's renderer cache (not rebuilt): does nothing.
public class Cache
{
	public Cache() {}
}
