package unnamed;

// Unit counts and losses of the mission being flown, and its time.
public class Stats
{
	public static int helicopterCount, tankCount, boatCount;
	public static int helicoptersDestroyed, tanksDestroyed, boatsDestroyed;
	public static int missionTimeMs;
}
