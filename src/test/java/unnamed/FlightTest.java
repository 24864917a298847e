/*
 * Plays the game through the Play helper by pressing key codes and waiting for screen and Mission
 * states, then checks game fields. fly(n) gets each flight test airborne from the main menu with
 * hints off. Key 35 toggles pause, so a test can move the player between frames before going on.
 * The tests share the static game state, so each one starts from Play.toMenu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class FlightTest
{
	// Starts single mission n (0-based) from the main menu and takes off.
	static void fly(int mission) throws Exception
	{
		Play.toMenu();
		Play.game.hintsEnabled = 0;
		// Down twice to row 2, which opens the single-mission menu 2.
		Play.press(-2, -2, -5);
		for (int i = 0; i < mission; i++) Play.press(-2);
		// Select starts the chosen mission.
		Play.press(-5);
		Play.takeOff();
	}

	@Test
	public void newGameOffersTheTutorialOnceItsPagesStepAndItLeavesToMenu() throws Exception
	{
		Play.toMenu();
		Play.game.hintsEnabled = 1;
		// Row 0 is new game; with hints on the tutorial is offered, Mission state 10.
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 10);
		assertTrue(Play.game.infoScreen.campaignMode);
		Play.press(-6);
		Play.waitFor(() -> Play.screen() == 320);
		// Right, right, left from page 0 ends on page 1.
		Play.press(-4, -4, -3);
		assertEquals(1, Play.game.tutorial.pageIndex);
		assertTrue(Play.game.tutorial.pageCount > 3);
		Play.press(-7);
		Play.waitFor(() -> Play.screen() == 10);
		// A second new game skips the tutorial offer and goes straight to state 1.
		Play.toMenu();
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 1);
	}

	@Test
	public void flyingBurnsFuelRunsTheClockAndMoves() throws Exception
	{
		fly(0);
		FlightState player = GameView.player;
		int x = player.posX, distance = GameView.level.distance;
		// 1.5 s at dt * 3 / 10 fuel a ms burns about 450 of the 65536.
		Thread.sleep(1500);
		assertTrue(player.fuel < 65536);
		// Limits are in seconds, so over a second must have run off the clock.
		assertTrue(GameView.level.timeLeft < GameView.level.timeLimits[Play.game.selectedDifficulty] * 1000 - 1000);
		assertTrue(player.posX > x);
		assertTrue(GameView.level.distance < distance);
		int heading = player.heading;
		// -3 sets turn to 1, so heading rises by about 60 degrees a second.
		Play.game.keyPressed(-3);
		Thread.sleep(500);
		Play.game.keyReleased(-3);
		assertTrue(player.heading > heading);
	}

	@Test
	public void pauseAndMapScreenFromFlight() throws Exception
	{
		fly(0);
		// 35 pauses: the position must not change over 300 ms.
		Play.press(35);
		int x = GameView.player.posX;
		Thread.sleep(300);
		assertEquals(x, GameView.player.posX);
		Play.press(35);
		Play.waitFor(() -> GameView.player.posX != x);
		// -6 opens the map screen 101; active is set because the flight has begun.
		Play.press(-6);
		Play.waitFor(() -> Play.screen() == 101);
		assertTrue(GameView.mapScreen.active);
		// Fire leaves the map for flight screen 20.
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 20);
	}

	@Test
	public void shootingAUnitAheadCountsIt() throws Exception
	{
		// Mission 1's unit 0 is a boat, worth 20 points.
		fly(1);
		Stage level = GameView.level;
		Play.press(35);
		// 100 units west of the unit facing east: ahead = 100 * 8192 >> 13 = 100 and side = 0,
		// inside range 320 and the firing cone.
		GameView.player.posX = level.unitX[0] - 100;
		GameView.player.posY = level.unitY[0];
		GameView.player.heading = 0;
		// Unpause, then fire at once.
		Play.press(35, -5);
		assertFalse(level.unitAlive[0]);
		assertEquals(1, Stats.boatsDestroyed);
		assertEquals(20, FlightState.score);
	}

	@Test
	public void anEnemyHitRaisesTheStateGaugeAndItsLamp() throws Exception
	{
		fly(0);
		Play.press(35);
		GameView.player.posX = GameView.level.unitX[0];
		GameView.player.posY = GameView.level.unitY[0];
		// 0 passes the random(20000) < dt check for unit 0, and 1 picks part 1 in hit.
		Play.randomGives(0, 1);
		Play.press(35);
		Play.waitFor(() -> FlightState.damage[1] == 1);
		assertEquals(1, GameView.player.ledStates[1]);
		assertEquals(0, FlightState.damage[0]);
	}

	@Test
	public void reachingEveryCheckpointShowsTheResultAndStoresTheScore() throws Exception
	{
		fly(0);
		// Flying through every checkpoint finishes the mission, and its score becomes the top
		// score of mission 0.
		Play.reachCheckpoints();
		Mission mission = Play.game.infoScreen;
		assertTrue(mission.finished);
		assertTrue(mission.missionScore > 0);
		assertEquals(mission.missionScore, Play.game.highScores.trackScores[0][0]);
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 10 && Play.game.mainMenu.menuId == 0);
	}

	@Test
	public void lostLivesLeaveFlyingOnUntilTheLastEndsTheGame() throws Exception
	{
		fly(0);
		// Starts with 3 lives; fuel 1 runs out in the next frame and costs one.
		for (int lives = 2; lives > 0; lives--)
		{
			GameView.player.fuel = 1;
			Play.waitFor(() -> Play.screen() == 200 && Mission.state == 8);
			assertEquals(lives, Play.game.infoScreen.lives);
			Play.press(-5);
			Play.waitFor(() -> Play.screen() == 20);
			// resume refills fuel to 65536 before flight goes on.
			assertTrue(GameView.player.fuel > 60000);
		}
		// Losing the last life ends the mission, state 4, unfinished.
		GameView.player.fuel = 1;
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 4);
		assertFalse(Play.game.infoScreen.finished);
	}

	@Test
	public void theLastCampaignMissionEndsWithTheCongratulation() throws Exception
	{
		Play.toMenu();
		Play.game.hintsEnabled = 0;
		// a campaign saved before mission 3: easy, 3 lives, 100 points
		Utils.writeRecord("Misja3", new byte[] {0, 2, 3, 0, 100}, 5);
		// Down, select opens the load menu 1.
		Play.press(-2, -5);
		String[] rows = Play.game.mainMenu.rows;
		for (int i = 0; !rows[i].equals("Mission 3"); i++) Play.press(-2);
		Play.press(-5);
		Play.takeOff();
		// Mission indices count from 0.
		assertEquals(2, Play.game.infoScreen.missionIndex);
		Play.reachCheckpoints();
		// -6 after the result of the last mission leads to the congratulation, state 11.
		Play.press(-6);
		Play.waitFor(() -> Mission.state == 11);
		assertTrue(Play.game.infoScreen.wrappedLines[0].startsWith("Congratulations!"));
		// The campaign total, above the 100 it resumed with, enters the easy difficulty table.
		assertTrue(Play.game.highScores.difficultyScores[0][0] > 100);
	}
}
