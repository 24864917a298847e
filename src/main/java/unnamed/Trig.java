package unnamed;

// Sine and cosine of whole degrees in 1/8192 units.
public class Trig
{
	public static int[] sinTable;

	public Trig()
	{
		sinTable = new int[360];
		for (int i = 0; i < 360; i++) sinTable[i] = (int) (Math.sin(Math.toRadians(i)) * 8192);
	}

	public static int sin(int deg)
	{
		deg %= 360;
		if (deg < 0) deg += 360;
		return sinTable[deg];
	}

	public static int cos(int deg)
	{
		return sin(deg + 90);
	}

	// The power of two that n is, e.g. 4 for 16.
	public static int shiftFor(int n)
	{
		int shift = 0;
		while ((1 << shift) < n) shift++;
		return shift;
	}
}
