/*
 * Shows one GameView as the MIDlet's screen and tells it to exit when the MIDlet is destroyed.
 */
package root;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class MyMidlet extends MIDlet
{
	public GameView game;

	protected void startApp()
	{
		// Made only once, so a later startApp shows the same view.
		if (game == null) game = new GameView(this);
		Display.getDisplay(this).setCurrent(game);
	}

	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional)
	{
		game.exitGame();
	}
}
