/*
 * Drives the menus by key presses through Play and checks their rows, the stored options and the
 * saved campaigns. The high-score test fills scores first and then pages with left and right. The
 * campaign test saves to slot 2 and then loads that slot. The last test covers each row of the
 * in-mission menu 40.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest
{
	@Test
	public void optionsAreSavedOnLeavingAndReadOnStart() throws Exception
	{
		Play.toMenu();
		GameView game = Play.game;
		game.selectedDifficulty = 3;
		GameView.soundEnabled = 1;
		game.hintsEnabled = 0;
		// Down four times to row 4, the options menu.
		Play.press(-2, -2, -2, -2, -5);
		// Difficulty 3 reads expert.
		assertEquals("Difficulty: expert", game.mainMenu.rows[0]);
		// Each select changes its row: difficulty 3 wraps to 0, sound 1 goes off, hints 0 go on.
		Play.press(-5, -2, -5, -2, -5);
		assertArrayEquals(new String[] {"Difficulty: easy", "Sound: off", "Hints: on"}, game.mainMenu.rows);
		// Back stores the options and returns to the main menu.
		Play.press(-7);
		assertEquals(0, game.mainMenu.menuId);
		byte[] stored = Utils.readRecord("rmsOpcje");
		// Changed after saving, so loadOptions must bring the stored values back.
		game.selectedDifficulty = 2;
		game.hintsEnabled = 0;
		game.loadOptions();
		// The first stored byte is the difficulty.
		assertEquals(0, stored[0]);
		assertEquals(0, game.selectedDifficulty);
		assertEquals(0, GameView.soundEnabled);
		assertEquals(1, game.hintsEnabled);
	}

	@Test
	public void highScorePageStepsThroughMissionsAndDifficulties() throws Exception
	{
		Play.toMenu();
		GameView game = Play.game;
		// One score for mission 1 and one for difficulty 2, the lists the page shows below.
		game.highScores.insertScore(false, 1, 321);
		game.highScores.insertScore(true, 2, 654);
		HighScores.listType = 0;
		HighScores.trackIndex = 0;
		HighScores.difficulty = 1;
		// Opens high scores, row 3, then right steps the mission from 0 to 1.
		Play.press(-2, -2, -2, -5, -4);
		String[] rows = game.mainMenu.rows;
		assertEquals(game.infoScreen.missionLabels[1], rows[0]);
		// After the header and a blank line.
		assertEquals("321 points", rows[2]);
		// Select switches to the difficulty lists; right steps difficulty 1 to 2, hard.
		Play.press(-5, -4);
		rows = game.mainMenu.rows;
		assertEquals("hard", rows[0]);
		assertEquals("654 points", rows[2]);
		// Three steps left wrap 2, 1, 0 back to 3, expert.
		Play.press(-3, -3, -3);
		assertEquals("expert", game.mainMenu.rows[0]);
		Play.press(-7);
		assertEquals(0, game.mainMenu.menuId);
	}

	@Test
	public void campaignGoesOnSavesAndLoadsItsMission() throws Exception
	{
		Play.campaign();
		Play.reachCheckpoints();
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 10 && Play.game.mainMenu.menuId == 50);
		// A finished mission offers next, save and main menu.
		assertEquals(3, Play.game.mainMenu.rows.length);
		// save game, slot 2
		Play.press(-2, -5, -2, -5);
		assertEquals(50, Play.game.mainMenu.menuId);
		// next mission
		Play.press(-5);
		// Next mission opens mission index 1.
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 1 && Play.game.infoScreen.missionIndex == 1);
		Play.toMenu();
		Play.press(-2, -5);
		// The autosave written on reaching menu 50 comes first, then slot 2.
		assertArrayEquals(new String[] {"Mission 2 (Autosave)", "Mission 2"}, Play.game.mainMenu.rows);
		// Loads slot 2, the second row.
		Play.press(-2, -5);
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 1);
		assertEquals(1, Play.game.infoScreen.missionIndex);
		assertTrue(Play.game.infoScreen.campaignMode);
	}

	@Test
	public void inMissionMenuContinuesRestartsOrLeaves() throws Exception
	{
		Play.toMenu();
		Play.game.hintsEnabled = 0;
		// Single-mission menu, second mission.
		Play.press(-2, -2, -5, -2, -5);
		Play.takeOff();
		// -7 in flight opens the in-mission menu 40.
		Play.press(-7);
		Play.waitFor(() -> Play.screen() == 10 && Play.game.mainMenu.menuId == 40);
		// Row 0 continues the flight.
		Play.press(-5);
		Play.waitFor(() -> Play.screen() == 20);
		// Row 1 restarts the same single mission, not a campaign.
		Play.press(-7, -2, -5);
		Play.waitFor(() -> Play.screen() == 200 && Mission.state == 1);
		assertEquals(1, Play.game.infoScreen.missionIndex);
		assertFalse(Play.game.infoScreen.campaignMode);
		// Row 2 leaves to the main menu and drops the level.
		Play.press(-7, -2, -2, -5);
		Play.waitFor(() -> Play.screen() == 10 && Play.game.mainMenu.menuId == 0 && GameView.level == null);
	}
}
