/*
 * Checks level and pack selection against seeded scores. App.saveScores writes a number of scored
 * levels with a star count into a store before a fresh App reads it: store 0 holds the classic
 * pack and store 10 the bonus pack. Levels open one past the last scored, the bonus pack needs all
 * 60 classic levels, and a keypad selection survives a won level and the return to its grid. The
 * last test covers PowV2ScoreTable's slot rules and an empty bonus store directly.
 */
package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.powV2.PowV2ScoreTable;
import sk.minotra.jellymatch.screen.ScreenGame;
import sk.minotra.jellymatch.screen.ScreenMenu;
import sk.minotra.jellymatch.screen.ScreenSelectBonusLevel;
import sk.minotra.jellymatch.screen.ScreenSelectLevel;
import sk.minotra.jellymatch.screen.ScreenSelectPack;
import sk.minotra.jellymatch.util.Rectangle;

@RunWith(J2meTestRunner.class)
public class PacksTest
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

	private void toPacks()
	{
		app = new App();
		app.toPacks();
	}

	private ScreenSelectLevel toGrid()
	{
		app = new App();
		return app.toGrid();
	}

	@Test
	public void bonusPackLockedUntilAllClassicLevelsScored()
	{
		// With 59 classic levels scored, a tap on the bonus pack at y 189 stays on the pack list;
		// 60 scored levels open it.
		App.saveScores(0, 59, 1);
		toPacks();
		app.tap(120, 189);
		assertTrue(app.screen() instanceof ScreenSelectPack);
		app.close();

		App.saveScores(0, 60, 1);
		toPacks();
		app.tap(120, 189);
		app.waitFor(ScreenSelectBonusLevel.class);
		app.key(KeyEvent.KEYCODE_BACK);
		app.waitFor(ScreenSelectPack.class);
		app.tap(228, 308);
		app.waitFor(ScreenMenu.class);
	}

	@Test
	public void gridOpensOneLevelPastTheLastScored()
	{
		// Three levels at 2 stars each make the 6 total stars. Levels 0 to 2 are scored, so cell 4
		// (33, 89) is still locked and cell 3 (207, 35) opens level 3.
		App.saveScores(0, 3, 2);
		toGrid();
		assertEquals(6, MainCanvas.totalStars);
		app.tap(33, 89);
		assertTrue(app.screen() instanceof ScreenSelectLevel);
		app.tap(207, 35);
		ScreenGame game = app.waitFor(ScreenGame.class);
		assertEquals(3, App.field(game, "_iActualLevel"));
	}

	@Test
	public void arrowsMoveBetweenPacks()
	{
		// The centre soft key moves to pack 1, and a tap at (20, 10) leaves it there. Cell 1 of
		// pack 1 is level 21, which is open because 25 levels are scored and a pack holds 20.
		App.saveScores(0, 25, 3);
		ScreenSelectLevel grid = toGrid();
		app.tap(120, 308);
		assertEquals(1, App.field(grid, "selectedPack"));
		app.tap(20, 10);
		assertEquals(1, App.field(grid, "selectedPack"));
		app.shot();
		app.tap(91, 35);
		ScreenGame game = app.waitFor(ScreenGame.class);
		assertEquals(21, App.field(game, "_iActualLevel"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void keypadSelectionShowsStartsAndStaysAfterTheLevel()
	{
		App.saveScores(0, 1, 3);
		ScreenSelectLevel grid = toGrid();
		app.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(highlighted(grid, 1, 0));
		app.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, App.field(app.waitFor(ScreenGame.class), "_iActualLevel"));
		// After the win the grid is shown again with level 1 still selected. Five down presses
		// then carry the selection into pack 1, at selectdLevel 20.
		grid = winAndBack(ScreenSelectLevel.class);
		assertEquals(1, App.field(grid, "selectdLevel"));
		for (int i = 0; i < 5; i++)
		{
			app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		assertEquals(1, App.field(grid, "selectedPack"));
		assertEquals(20, App.field(grid, "selectdLevel"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bonusSoftKeyStartsTheSelectionThatStaysAfterTheLevel()
	{
		App.saveScores(0, 60, 3);
		App.saveScores(10, 8, 3);
		toPacks();
		app.tap(120, 189);
		ScreenSelectBonusLevel grid = app.waitFor(ScreenSelectBonusLevel.class);
		// In a four-column grid, two down presses from cell 0 reach cell 8. KEYCODE_MENU becomes
		// -6 in the Canvas stub, the code Keys treats as the left soft key, and that key starts
		// the selected level.
		app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		app.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(highlighted(grid, 8, 0));
		app.key(KeyEvent.KEYCODE_MENU);
		assertEquals(8, App.field(app.waitFor(ScreenGame.class), "_iActualLevel"));
		grid = winAndBack(ScreenSelectBonusLevel.class);
		assertEquals(8, App.field(grid, "selectdLevel"));
	}

	/**
	 * Wins the level just started with one move and goes back to its grid.
	 */
	private <T> T winAndBack(Class<T> grid)
	{
		// The level limits are lowered only after toPlay, once the level has set its own values,
		// so one move wins.
		ScreenGame game = GameTest.toPlay(app, (ScreenGame) app.screen());
		Level._iMoves = 1;
		Level._iScoreMin = 0;
		GameTest.play(app);
		App.waitUntil(() -> GameTest.status(game) == GameTest.STATUS_RESULTDIALOG);
		app.settle();
		app.tap(12, 308);
		return app.waitFor(grid);
	}

	/**
	 * Whether the grid paints the button of cell selected otherwise than that of cell plain.
	 */
	private boolean highlighted(Object grid, int selected, int plain)
	{
		Bitmap shot = app.shot();
		Rectangle[] cells = (Rectangle[]) App.field(grid, "_rectLevel");
		// Each button is sampled 4 px inside its left edge at its vertical centre. The selected
		// and plain cells differ there only if the grid paints them differently.
		return shot.getPixel(cells[selected].x + 4, cells[selected].getCenterY()) != shot.getPixel(cells[plain].x + 4, cells[plain].getCenterY());
	}

	@Test
	public void bonusGridStartsItsLevels()
	{
		App.saveScores(0, 60, 3);
		App.saveScores(10, 1, 3);
		toPacks();
		app.tap(120, 189);
		app.waitFor(ScreenSelectBonusLevel.class);
		app.shot();
		// Only bonus level 0 is scored, so cell 2 at (149, 35) stays locked and the screen does
		// not change; cell 1 starts bonus level 1 with _bBonusPack set.
		app.tap(149, 35);
		assertTrue(app.screen() instanceof ScreenSelectBonusLevel);
		app.tap(91, 35);
		ScreenGame game = app.waitFor(ScreenGame.class);
		assertEquals(1, App.field(game, "_iActualLevel"));
		assertEquals(Boolean.TRUE, App.field(game, "_bBonusPack"));
	}

	@Test
	public void scoreTableRules()
	{
		app = new App();
		PowV2ScoreTable table = new PowV2ScoreTable();
		// An empty table gives null for a game, not an empty Vector.
		assertNull(table.getScoresForGame(0));
		table.insertScoreItem(item(0, 1), 0);
		table.insertScoreItem(item(0, 2), 1);
		// The second argument is a slot. Slot 0 of game 0 is written twice, so value 3 replaces
		// value 1, and game 0 ends with two items, 3 then 2. The item for game 1 is not counted.
		table.insertScoreItem(item(0, 3), 0);
		table.insertScoreItem(item(1, 1), 2);
		Vector scores = table.getScoresForGame(0);
		assertEquals(2, scores.size());
		assertEquals(3, ((PowV2ScoreItem) scores.elementAt(0)).scoreValue);
		assertEquals(2, ((PowV2ScoreItem) scores.elementAt(1)).scoreValue);

		// Connect 10 feeds localScoresBonus. It neither exists nor loads until create(), and after
		// loading, the empty bonus table again gives null.
		RMSObjects.createRMSConnect(10);
		assertFalse(RMSObjects.rmsConnects[10].isExist());
		assertFalse(RMSObjects.rmsConnects[10].load());
		RMSObjects.rmsConnects[10].create();
		assertTrue(RMSObjects.rmsConnects[10].isExist());
		assertTrue(RMSObjects.rmsConnects[10].load());
		assertNull(RMSObjects.localScoresBonus.getScoresForGame(0));
	}

	private static PowV2ScoreItem item(int game, int value)
	{
		PowV2ScoreItem item = new PowV2ScoreItem();
		item.powGameId = game;
		item.scoreValue = value;
		return item;
	}
}
