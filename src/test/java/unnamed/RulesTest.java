/*
 * Each test enters a flight, sets positions, units, lives or the random source by hand, calls
 * FlightState methods directly and checks the shared static state in Stage, Mission and GameView.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// The flight rules, tried on the running game while it is paused.
public class RulesTest
{
	/**
	 * Flies the mission, sends key 35 and returns the shared player for direct update, fire and
	 * hit calls.
	 */
	static FlightState pausedFlight(int mission) throws Exception
	{
		FlightTest.fly(mission);
		Play.press(35);
		return GameView.player;
	}

	static void place(FlightState player, int x, int y)
	{
		player.posX = x;
		player.posY = y;
	}

	@Test
	public void checkpointsCountOnlyInTheirOrder() throws Exception
	{
		FlightState player = pausedFlight(0);
		Stage level = GameView.level;
		// Checkpoint 1 comes before 0, so the stage stays 0; only 0 advances it, and revisiting 0
		// changes nothing.
		place(player, level.checkX[1], level.checkY[1]);
		player.update();
		assertEquals(0, Stage.currentStage);
		place(player, level.checkX[0], level.checkY[0]);
		player.update();
		assertEquals(1, Stage.currentStage);
		assertEquals("Checkpoint reached", GameView.message);
		place(player, level.checkX[0], level.checkY[0]);
		player.update();
		assertEquals(1, Stage.currentStage);
	}

	@Test
	public void aShotTakesTheNearestLiveUnitAheadWithinRange() throws Exception
	{
		FlightState player = pausedFlight(0);
		Stage level = GameView.level;
		for (int i = 0; i < level.unitAlive.length; i++) level.unitAlive[i] = false;
		// With heading 0 at (100, 500), unit 1 is 150 ahead and unit 0 is 300 ahead, so they fall
		// in that order.
		place(player, 100, 500);
		player.heading = 0;
		int[][] units = {{400, 500}, {250, 500}, {200, 400}, {50, 500}, {500, 500}};
		for (int i = 0; i < units.length; i++)
		{
			level.unitX[i] = units[i][0];
			level.unitY[i] = units[i][1];
			level.unitAlive[i] = true;
		}
		// 1 is nearest ahead; 2 is nearer but 45 degrees off, 3 behind, 4 out of range
		player.fire();
		assertFalse(level.unitAlive[1]);
		player.fire();
		assertFalse(level.unitAlive[0]);
		player.fire();
		assertTrue(level.unitAlive[2] && level.unitAlive[3] && level.unitAlive[4]);
	}

	@Test
	public void aHitOnABrokenPartCostsALifeAndTheDamage() throws Exception
	{
		FlightState player = pausedFlight(0);
		// Both draws pick part 2, taking its LED to 2; one more hit there sets mission state 8 and
		// clears that damage.
		Play.randomGives(2, 2);
		assertFalse(player.hit());
		assertFalse(player.hit());
		assertEquals(2, player.ledStates[2]);
		Play.randomGives(2);
		assertTrue(player.hit());
		assertEquals(8, Mission.state);
		assertEquals(2, Play.game.infoScreen.lives);
		assertEquals(0, FlightState.damage[2]);
	}

	@Test
	public void afterGameOverACampaignOffersARestartWithTheLivesBack() throws Exception
	{
		Play.campaign();
		Play.game.infoScreen.lives = 2;
		for (int i = 0; i < 2; i++)
		{
			// With 2 lives, two ended flights lead to menu 50, whose first row must restore the 2
			// lives.
			GameView.player.fuel = 1;
			Play.waitFor(() -> Play.screen() == 200 && Mission.state != 1);
			Play.press(-5);
		}
		Play.waitFor(() -> Play.screen() == 10 && Play.game.mainMenu.menuId == 50);
		assertArrayEquals(new String[] {"Restart mission", "Main menu"}, Play.game.mainMenu.rows);
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 1);
		assertEquals(2, Play.game.infoScreen.lives);
	}
}
