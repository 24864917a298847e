package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// Runs last (surefire runs the classes in reverse alphabetical order): it ends the game.
public class ExitTest
{
	@Test
	public void exitSavesOptionsAndEndsTheMidlet() throws Exception
	{
		Play.toMenu();
		Play.game.selectedDifficulty = 2;
		Play.press(-2, -2, -2, -2, -2, -5);
		Play.waitFor(() -> Play.game.exitRequested);
		assertEquals(30, GameView.gameState);
		assertNull(Play.game.gameThread);
		assertEquals(2, Utils.readRecord("rmsOpcje")[0]);
	}
}
