package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jellymatch.screen.ScreenGame;
import sk.minotra.jellymatch.screen.ScreenSelectLevel;

/**
 * A level of each of the modes 2 to 6, played through ScreenGame to its goal: the board is laid so
 * that one move reaches it.
 */
@RunWith(J2meTestRunner.class)
public class ModesTest
{
	private App app;

	@Before
	public void setUp()
	{
		App.newProcess();
	}

	@After
	public void tearDown()
	{
		app.close();
	}

	/**
	 * Plays level, of mode, with the board rows, and the move at (0, 7) and (1, 7) that clears
	 * column 0's bottom three and then row 7's first three.
	 */
	private void playToGoal(int level, int mode, String... rows)
	{
		App.saveScores(0, level, 1);
		app = new App();
		ScreenGame screen = GameTest.startLevel(app, level);
		assertEquals(mode, Level._iGameMode);
		synchronized (app.canvas)
		{
			App.lay(RMSObjects.game, rows);
			RMSObjects.game.blocks = new int[Game.SIZE][Game.SIZE];
			RMSObjects.game.blocks[1][7] = 1;
			Level._iScoreMin = 0;
			Level._iEscapeObjCount = 1;
			Level._iDownfallObjCount = 1;
		}
		app.tap(36, 244);
		app.tap(60, 244);
		App.waitUntil(() -> GameTest.status(screen) == GameTest.STATUS_RESULTDIALOG);
		assertTrue(RMSObjects.game.isLevelDone());
		app.settle();
		app.tap(12, 308);
		app.waitFor(ScreenSelectLevel.class);
		assertEquals(level + 1, RMSObjects.localScores.getScoresForGame(0).size());
	}

	@Test
	public void escapingRingsPopped()
	{
		playToGoal(5, 2, "", "", "", "", "", "", "3R", "1.1");
		assertEquals(1, Game.progressSecondary);
	}

	@Test
	public void diamondBroughtDown()
	{
		playToGoal(7, 3, "", "", "", "D", "", "", "3", "1.1");
		assertEquals(1, Game.progressSecondary);
	}

	@Test
	public void blocksClearedInTime()
	{
		playToGoal(8, Level.TYPE_MIXED_TIME_AND_BLOCKS, "", "", "", "", "", "", "3", "1.1");
	}

	@Test
	public void blocksClearedInMoves()
	{
		playToGoal(4, Level.TYPE_BLOCKER, "", "", "", "", "", "", "3", "1.1");
	}

	@Test
	public void escapingRingsPoppedInTime()
	{
		playToGoal(9, 6, "", "", "", "", "", "", "3R", "1.1");
	}
}
