/*
 * Boots the game and checks the main menu: screen 10, menu 0 led by New game, both extra screens
 * built.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	@Test
	public void gameReachesMainMenu() throws Exception
	{
		GameView game = Play.start();
		assertEquals(10, Play.screen());
		assertNotNull(game.infoScreen);
		assertNotNull(game.highScores);
		assertEquals(0, game.mainMenu.menuId);
		assertEquals("New game", game.mainMenu.rows[0]);
	}
}
