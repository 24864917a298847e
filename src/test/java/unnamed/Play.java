package unnamed;

import java.lang.reflect.Field;
import java.util.Random;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import root.MyMidlet;

// Starts the game once in MicroEmulator, in-process, and drives it as a player: keys in, state out.
public class Play
{
	public static GameView game;

	public static GameView start() throws Exception
	{
		if (game != null) return game;
		Headless.main(new String[] {"--resizableDevice", "208", "208", "--rms", "memory", "--appclassloader", "system", "root.MyMidlet"});
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MyMidlet && ((MyMidlet) MIDletBridge.getCurrentMIDlet()).game != null);
		game = ((MyMidlet) MIDletBridge.getCurrentMIDlet()).game;
		waitFor(() -> screen() == 10);
		return game;
	}

	public static int screen() throws Exception
	{
		Field field = GameView.class.getDeclaredField("screen");
		field.setAccessible(true);
		return field.getInt(null);
	}

	public interface Condition
	{
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.holds())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out; screen " + screen() + ", mission state " + Mission.state);
			Thread.sleep(20);
		}
	}

	// A press and release, after the 300 ms in which a new screen ignores keys.
	public static void press(int... keys) throws Exception
	{
		for (int key : keys)
		{
			Thread.sleep(350);
			game.keyPressed(key);
			game.keyReleased(key);
			Thread.sleep(150);
		}
	}

	// Utils.random answers these values in turn, then n-1 (no enemy hit) for ever.
	public static void randomGives(final int... values)
	{
		Utils.rand = new Random()
		{
			int next;

			public int nextInt(int n)
			{
				return next < values.length ? values[next++] : n - 1;
			}
		};
	}

	// Drops whatever is going on and waits for the main menu, as the in-mission menu does.
	public static void toMenu() throws Exception
	{
		start();
		randomGives();
		while (GameView.gameState == 20) press(35);
		game.returnToMenu();
		game.restartRequested = true;
		waitFor(() -> screen() == 10 && !game.restartRequested);
	}

	// From the briefing: the map screen, then flight.
	public static void takeOff() throws Exception
	{
		waitFor(() -> screen() == 200 && Mission.state == 1);
		press(-5);
		waitFor(() -> screen() == 101);
		press(-5);
		waitFor(() -> screen() == 20);
	}

	// A new campaign, without the tutorial offer, in flight.
	public static void campaign() throws Exception
	{
		toMenu();
		game.hintsEnabled = 0;
		press(-5);
		takeOff();
	}

	// Flies through each checkpoint left by putting the helicopter on it.
	public static void reachCheckpoints() throws Exception
	{
		while (Stage.currentStage < Stage.stageCount && screen() == 20)
		{
			final int stage = Stage.currentStage;
			waitFor(() -> {
				GameView.player.posX = GameView.level.checkX[stage];
				GameView.player.posY = GameView.level.checkY[stage];
				return Stage.currentStage > stage;
			});
		}
		waitFor(() -> screen() == 200 && Mission.state == 3);
	}
}
