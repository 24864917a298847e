/*
 * Plays the game's music through one Player created on first play; stop pauses it, and release
 * closes it so the next play creates a new one.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer
{
	public Player player;

	public SoundPlayer(GameView game)
	{
	}

	// Tune 0 is the only one: the game's music, looped.
	public void play(int tune)
	{
		try
		{
			if (player == null)
			{
				player = Manager.createPlayer(getClass().getResourceAsStream("/muzyka.wav"), "audio/x-wav");
				// -1 loops the music without end.
				player.setLoopCount(-1);
			}
			player.start();
		}
		catch (Exception ex)
		{
			Utils.logError(ex, "play " + tune);
		}
	}

	public void stop()
	{
		try
		{
			if (player != null) player.stop();
		}
		catch (Exception ex)
		{
			Utils.logError(ex, "stop");
		}
	}

	public void release()
	{
		if (player != null) player.close();
		player = null;
	}
}
