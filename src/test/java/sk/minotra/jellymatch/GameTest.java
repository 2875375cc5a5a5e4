/*
 * Drives whole levels through ScreenGame. startLevel taps a cell of the classic grid, toPlay
 * passes the tutorial and start pages with the left soft key, and play asks the shared
 * RMSObjects.game for a move and taps its two cells. Each step waits on state read through
 * App.field before the next touch: ScreenGame's _iStatus, Game's _iState and
 * MainCanvas.moveCounter. The tests lower the static Level limits only after the level has
 * started, so that one or two moves end it. They then check the result status, the stored scores
 * and the reset counters.
 */
package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.screen.ScreenGame;
import sk.minotra.jellymatch.screen.ScreenMenu;
import sk.minotra.jellymatch.screen.ScreenSelectLevel;

/**
 * A level played through ScreenGame: the soft keys are touched at their buttons, the board at its
 * cells.
 */
@RunWith(J2meTestRunner.class)
public class GameTest
{
	/**
	 * These values are compared with ScreenGame's _iStatus. The tests never wait for 3 or 7.
	 */
	static final int STATUS_GAME = 0;
	static final int STATUS_INGAMEMENU = 1;
	static final int STATUS_RESULTDIALOG = 2;
	static final int STATUS_TUTORIAL = 4;
	static final int STATUS_STARTSCREEN = 5;
	static final int STATUS_RESTARTSCREEN = 6;
	static final int STATUS_REALY_QUIT = 8;

	private App app;
	private ScreenGame screen;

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
	 * From the start through the classic grid to the level in the given cell, through its tutorial
	 * pages when it has them, to play.
	 */
	static ScreenGame startLevel(App app, int cell)
	{
		app.toGrid();
		// The grid has four columns 58 px apart starting at x 33, and rows 54 px apart starting at
		// y 35. Cell 5 is column 1, row 1, which gives (91, 89). PacksTest's taps use the same
		// spacing: (207, 35) is cell 3.
		app.tap(33 + 58 * (cell % 4), 35 + 54 * (cell / 4));
		return toPlay(app, app.waitFor(ScreenGame.class));
	}

	/**
	 * From a level's start, through its tutorial pages when it has them, to play.
	 */
	static ScreenGame toPlay(App app, ScreenGame screen)
	{
		// A tutorial takes two left-key taps. The first is not followed by a status wait; the
		// second must end on the start screen, which the assertion below then demands in either
		// case.
		if (status(screen) == STATUS_TUTORIAL)
		{
			app.tap(12, 308);
			app.settle();
			tapLeft(app, screen, STATUS_STARTSCREEN);
		}
		assertEquals(STATUS_STARTSCREEN, status(screen));
		tapLeft(app, screen, STATUS_GAME);
		return screen;
	}

	static int status(ScreenGame screen)
	{
		return (Integer) App.field(screen, "_iStatus");
	}

	/**
	 * Touches the left soft key and waits for the screen to show another status, or that one.
	 */
	static void tapLeft(App app, ScreenGame screen, int next)
	{
		app.tap(12, 308);
		// This returns only once _iStatus equals next, and then calls app.settle(), so the
		// caller's next tap comes after the switch.
		App.waitUntil(() -> status(screen) == next);
		app.settle();
	}

	static void tapRight(App app, ScreenGame screen, int next)
	{
		app.tap(228, 308);
		App.waitUntil(() -> status(screen) == next);
		app.settle();
	}

	/**
	 * Makes a move that the board offers by touching its two cells, and waits until play can go
	 * on.
	 */
	static void play(App app)
	{
		Game game = RMSObjects.game;
		// When _iState is 0, these tests treat the board as idle. A move is looked for only then.
		App.waitUntil(() -> (Integer) App.field(game, "_iState") == 0);
		int[] move;
		// The board is read while holding app.canvas's monitor, the same lock that ModesTest holds
		// while it lays out a board.
		synchronized (app.canvas)
		{
			move = game.findMove();
		}
		int moves = MainCanvas.moveCounter;
		// Board cells are 24 px squares from (24, 64), and +12 aims at a cell's centre. A move at
		// column 0, row 7 is tapped at (36, 244), and column 1 at (60, 244), which are ModesTest's
		// taps.
		app.tap(24 + 24 * move[0] + 12, 64 + 24 * move[1] + 12);
		app.tap(24 + 24 * move[2] + 12, 64 + 24 * move[3] + 12);
		// First the move must be counted, then the board must go idle again. Each wait also stops
		// on game over or level done, so a finished level does not hang on a state that never
		// returns to 0.
		App.waitUntil(() -> MainCanvas.moveCounter > moves || game.isGameOver() || game.isLevelDone());
		App.waitUntil(() -> (Integer) App.field(game, "_iState") == 0 || game.isGameOver() || game.isLevelDone());
	}

	@Test
	public void wonLevelSavesStarsAndOpensTheNext()
	{
		app = new App();
		screen = startLevel(app, 0);
		// The limits are set after the level has loaded its own values. The third threshold is out
		// of reach, so two moves can pass only the lower two, and the stored scoreValue checked
		// below is 2.
		Level._iMoves = 2;
		Level._iScoreMin = 10;
		Level._iScoreMid = 20;
		Level._iScoreHig = 100000;
		play(app);
		play(app);
		App.waitUntil(() -> status(screen) == STATUS_RESULTDIALOG);
		assertTrue(RMSObjects.game.isLevelDone());
		app.settle();
		app.tap(12, 308);
		app.waitFor(ScreenSelectLevel.class);
		Vector scores = RMSObjects.localScores.getScoresForGame(0);
		assertEquals(2, ((PowV2ScoreItem) scores.elementAt(0)).scoreValue);

		app.shot();
		// Cell 1 is the level that winning level 0 opened.
		app.tap(91, 35);
		assertEquals(1, App.field(app.waitFor(ScreenGame.class), "_iActualLevel"));
		app.close();
		// A new process then reads connect 0 straight from storage, so the single score item must
		// have been written, not only kept in memory.
		App.newProcess();
		app = new App();
		RMSObjects.createRMSConnect(0);
		RMSObjects.rmsConnects[0].load();
		assertEquals(1, RMSObjects.localScores.getScoresForGame(0).size());
	}

	@Test
	public void lostLevelAndRetry()
	{
		app = new App();
		screen = startLevel(app, 0);
		// One move against an unreachable minimum makes the level lost rather than done, with lose
		// mode 1.
		Level._iMoves = 1;
		Level._iScoreMin = 100000;
		play(app);
		App.waitUntil(() -> status(screen) == STATUS_RESULTDIALOG);
		assertTrue(RMSObjects.game.isGameOver());
		assertEquals(1, RMSObjects.game.getLoseMode());
		app.settle();
		// The left key on the lost dialog leads back to the start screen with the move counter and
		// score both reset to 0.
		tapLeft(app, screen, STATUS_STARTSCREEN);
		assertEquals(0, MainCanvas.moveCounter);
		assertEquals(0, RMSObjects.game.getScore());
		tapLeft(app, screen, STATUS_GAME);
		assertTrue(!RMSObjects.game.isGameOver());
	}

	@Test
	public void inGameMenuRestartsAndLeaves()
	{
		app = new App();
		screen = startLevel(app, 0);
		play(app);
		tapRight(app, screen, STATUS_INGAMEMENU);
		// The in-game menu item at y 113 leads to the restart confirmation. The item at y 227,
		// used below, leads to the quit confirmation.
		app.tap(120, 113);
		App.waitUntil(() -> status(screen) == STATUS_RESTARTSCREEN);
		app.settle();
		tapLeft(app, screen, STATUS_GAME);
		assertEquals(0, MainCanvas.moveCounter);
		assertEquals(0, RMSObjects.game.getScore());

		tapRight(app, screen, STATUS_INGAMEMENU);
		// A second right-key press closes the menu and returns to play.
		tapRight(app, screen, STATUS_GAME);
		tapRight(app, screen, STATUS_INGAMEMENU);
		app.tap(120, 227);
		App.waitUntil(() -> status(screen) == STATUS_REALY_QUIT);
		app.settle();
		app.tap(12, 308);
		app.waitFor(ScreenMenu.class);
	}

	@Test
	public void pauseDuringPlayOpensTheMenu()
	{
		app = new App();
		screen = startLevel(app, 0);
		// Pausing does not change _iStatus at once: it records the in-game menu in _iNextMode, and
		// the status switches only after resume.
		app.controller.pause();
		assertEquals(STATUS_INGAMEMENU, (int) App.field(screen, "_iNextMode"));
		app.controller.resume();
		App.waitUntil(() -> status(screen) == STATUS_INGAMEMENU);
	}
}
