package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.powV2.PowV2ScoreTable;
import sk.minotra.jellymatch.screen.ScreenGame;
import sk.minotra.jellymatch.screen.ScreenMenu;
import sk.minotra.jellymatch.screen.ScreenSelectBonusLevel;
import sk.minotra.jellymatch.screen.ScreenSelectLevel;
import sk.minotra.jellymatch.screen.ScreenSelectPack;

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
		App.saveScores(0, 59, 1);
		toPacks();
		app.tap(120, 189);
		assertTrue(app.screen() instanceof ScreenSelectPack);
		app.close();

		App.saveScores(0, 60, 1);
		toPacks();
		app.tap(120, 189);
		app.waitFor(ScreenSelectBonusLevel.class);
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.waitFor(ScreenSelectPack.class);
		app.tap(228, 308);
		app.waitFor(ScreenMenu.class);
	}

	@Test
	public void gridOpensOneLevelPastTheLastScored()
	{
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
		App.saveScores(0, 25, 3);
		ScreenSelectLevel grid = toGrid();
		app.tap(120, 308);
		assertEquals(1, App.field(grid, "selectedPack"));
		app.shot();
		app.tap(91, 35);
		ScreenGame game = app.waitFor(ScreenGame.class);
		assertEquals(21, App.field(game, "_iActualLevel"));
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
		assertNull(table.getScoresForGame(0));
		table.insertScoreItem(item(0, 1), 0);
		table.insertScoreItem(item(0, 2), 1);
		table.insertScoreItem(item(0, 3), 0);
		table.insertScoreItem(item(1, 1), 2);
		Vector scores = table.getScoresForGame(0);
		assertEquals(2, scores.size());
		assertEquals(3, ((PowV2ScoreItem) scores.elementAt(0)).scoreValue);
		assertEquals(2, ((PowV2ScoreItem) scores.elementAt(1)).scoreValue);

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
