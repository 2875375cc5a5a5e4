/*
 * Checks Game's rules on boards built by hand: swaps that go back, chains and refills, move and
 * time limits, boards with no move, hints, bombs, crosses, spectra, blocks, rings and diamonds.
 * start sets Level's statics and, after restartGame, replaces Game's random source with a counter.
 * board lays out the jellies, swap taps two cells, and run updates in 40 ms steps until the board
 * is still. Each test then reads the recorded score steps, the board and Game's private fields.
 */
package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Game's rules on boards laid out by hand. Its new jellies come from a counter, so a test knows
 * them.
 */
@RunWith(J2meTestRunner.class)
public class GameRulesTest
{
	private Game game;

	@Before
	public void setUp()
	{
		// These sizes fix the board layout that swap's tap coordinates and the y check in
		// chainScoresFallAndRefill rely on.
		Jewel.BLOCKSIZE = 24;
		// (192 << 8) / 48 is 1024, which is 4 pixels in the fixed point with 8 fraction bits that
		// jelly y uses.
		Jewel.MOVE_VELOCITY = (192 << 8) / 48;
		MainCanvas.WIDTH = 240;
		MainCanvas.HEIGHT = 320;
		game = new Game();
	}

	private void start(int mode)
	{
		Level.getLevel(0);
		Level._iGameMode = mode;
		Level._iMoves = 10;
		Level._lTime = 100;
		Level._iScoreMin = 10000;
		Level._iEscapeObjCount = 0;
		Level._iDownfallObjCount = 0;
		game = new Game();
		game.restartGame(null, mode, 0, 0, 7);
		// nextInt returns 0, 1, 2 and so on modulo the bound, with one count shared across calls;
		// with bound 7 the seventh call gives 6 and the eighth gives 0. It is set after
		// restartGame, so only jellies made later come from it.
		Random counter = new Random()
		{
			private int next;

			@Override
			public int nextInt(int bound)
			{
				return next++ % bound;
			}
		};
		set("_random", counter);
	}

	private void board(String... rows)
	{
		App.lay(game, rows);
	}

	/**
	 * Updates until the board is still and play waits for input, or the level ends.
	 */
	private Vector run()
	{
		Vector scores = new Vector();
		// 1000 steps of 40 ms allow 40 seconds of game time before run throws.
		for (int i = 0; i < 1000; i++)
		{
			game.update(40);
			// Only changes are kept, so element 0 is the score after the first update and each
			// later element is the total after another clearing.
			if (scores.isEmpty() || !scores.lastElement().equals(game.getScore()))
			{
				scores.addElement(game.getScore());
			}
			if ((Integer) get("_iState") == 0 || game.isGameOver() || game.isLevelDone())
			{
				return scores;
			}
		}
		throw new AssertionError("board never still");
	}

	private void swap(int c1, int r1, int c2, int r2)
	{
		// Taps cell centres, taking cells 24 pixels wide from (24, 64); column 1, row 7 is tapped
		// at (60, 244).
		game.pointerPressed(24 + 24 * c1 + 12, 64 + 24 * r1 + 12);
		game.pointerPressed(24 + 24 * c2 + 12, 64 + 24 * r2 + 12);
	}

	private int kind(int c, int r)
	{
		return game.board[c][r].kind;
	}

	private Object get(String name)
	{
		try
		{
			Field f = Game.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(game);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	private void set(String name, Object value)
	{
		try
		{
			Field f = Game.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(game, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	private boolean hasLine()
	{
		for (int c = 0; c < Game.SIZE; c++)
		{
			for (int r = 0; r < Game.SIZE; r++)
			{
				int colour = game.board[c][r].colour;
				// c < 6 and r < 6 keep the third cell on the board.
				if ((c < 6 && game.board[c + 1][r].colour == colour && game.board[c + 2][r].colour == colour)
						|| (r < 6 && game.board[c][r + 1].colour == colour && game.board[c][r + 2].colour == colour))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void newBoardHasNoLineAndAMove()
	{
		for (int i = 0; i < 20; i++)
		{
			// Each restart uses Game's own random source, so twenty fresh boards are checked.
			game.restartGame(null, 0, 0, 0, 4);
			assertFalse(hasLine());
			assertNotNull(game.findMove());
		}
	}

	@Test
	public void swapWithoutLineGoesBack()
	{
		start(0);
		board();
		Jewel a = game.board[0][0];
		// Colours 0 and 3 make no line here, so the swap shows at once and then goes back with no
		// move counted and no score.
		swap(0, 0, 1, 0);
		assertTrue(game.board[1][0] == a);
		run();
		assertTrue(game.board[0][0] == a);
		assertEquals(0, MainCanvas.moveCounter);
		assertEquals(0, game.getScore());
	}

	@Test
	public void chainScoresFallAndRefill()
	{
		start(0);
		// Row 7 reads 1, 3, 1, and the pattern puts a 3 at (0, 5) above the 3 at row 6. The swap
		// drops a 3 into (0, 7) to make a column of three, worth 30, and the refill chain brings
		// the total to 90.
		board("", "", "", "", "", "", "3", "1.1");
		run();
		swap(0, 7, 1, 7);
		Vector scores = run();
		assertEquals(1, MainCanvas.moveCounter);
		assertEquals(30, scores.elementAt(1));
		assertEquals(90, scores.elementAt(2));
		for (int c = 0; c < Game.SIZE; c++)
		{
			for (int r = 0; r < Game.SIZE; r++)
			{
				// y >> 8 gives pixels and / 24 gives the row, so every jelly has landed in its own
				// cell.
				assertEquals(r, (game.board[c][r].y >> 8) / 24);
			}
		}
		assertFalse(hasLine());
	}

	@Test
	public void limitsAndLoseModes()
	{
		start(0);
		board();
		Level._iMoves = 0;
		run();
		assertTrue(game.isGameOver());
		assertEquals(1, game.getLoseMode());

		start(7);
		board();
		Level._iMoves = 0;
		Level._iScoreMin = 0;
		run();
		assertTrue(game.isLevelDone());

		start(1);
		board("", "", "", "", "", "", "3", "1.1");
		// Two seconds: after 1500 ms the game goes on, and 600 more passes 2000 and ends it with
		// lose mode 3.
		Level._lTime = 2;
		game.update(1500);
		assertFalse(game.isGameOver());
		game.update(600);
		assertTrue(game.isGameOver());
		assertEquals(3, game.getLoseMode());
		assertEquals(2, game.getTimeInSec());

		start(2);
		board();
		Level._iMoves = 0;
		Level._iEscapeObjCount = 1;
		run();
		assertEquals(1, game.getLoseMode());
	}

	@Test
	public void boardWithoutMoveIsLost()
	{
		start(0);
		// Each colour stands only in every other row and column, so no swap can line up three.
		board("02020202", "13131313", "02020202", "13131313", "02020202", "13131313", "02020202", "13131313");
		assertNull(game.findMove());
		run();
		assertTrue(game.isGameOver());
		assertEquals(2, game.getLoseMode());
	}

	@Test
	public void hintIsARealMove()
	{
		start(0);
		board("", "", "", "", "", "", "3", "1.1");
		game.showHint();
		assertTrue(Game.bhint);
		int[] hint = (int[]) get("_hint");
		swap(hint[0], hint[1], hint[2], hint[3]);
		run();
		assertEquals(1, MainCanvas.moveCounter);
		assertFalse(Game.bhint);
	}

	@Test
	public void lineOfFourLeavesABombThatBlasts()
	{
		start(0);
		// Moving the 0 down puts four 0s in row 7, worth 40, and leaves a bomb of colour 0 where
		// the swap landed.
		board("", "", "", "", "", "", "..0", "00.0");
		swap(2, 6, 2, 7);
		assertEquals(40, run().elementAt(1));
		assertEquals(Jewel.BOMB, kind(2, 7));
		assertEquals(0, game.board[2][7].colour);

		start(0);
		// With a bomb in the line, the same swap scores 70 instead of 40.
		board("", "", "", "", "", "", "..0", "0b.0");
		swap(2, 6, 2, 7);
		assertEquals(70, run().elementAt(1));
	}

	@Test
	public void crossingLinesLeaveACrossThatClearsRowAndColumn()
	{
		start(0);
		// The swap makes row 7 and column 2 meet at (2, 7): five jellies, worth 50, and a cross of
		// colour 1 there.
		board("", "", "", "", "", "..1", "..1", "11.1");
		swap(2, 7, 3, 7);
		assertEquals(50, run().elementAt(1));
		assertEquals(Jewel.CROSS, kind(2, 7));
		assertEquals(1, game.board[2][7].colour);

		start(0);
		// With a cross of colour 0 in the line, the same kind of swap scores 150.
		board("", "", "", "", "", "", "..0", "c0.0");
		swap(2, 6, 2, 7);
		assertEquals(150, run().elementAt(1));
	}

	@Test
	public void lineOfFiveLeavesASpectrumThatClearsAColour()
	{
		start(0);
		// Five 0s in row 7 score 50 and leave a spectrum at (2, 7).
		board("", "", "", "", "", "", "..0", "00.00");
		swap(2, 6, 2, 7);
		assertEquals(50, run().elementAt(1));
		assertEquals(Jewel.SPECTRUM, kind(2, 7));

		start(0);
		board("S");
		// Counts the jellies of colour 3, the colour of the jelly at (1, 0) that the spectrum is
		// swapped with; the board's pattern sets how many there are.
		int threes = 0;
		for (int c = 0; c < Game.SIZE; c++)
		{
			for (int r = 0; r < Game.SIZE; r++)
			{
				threes += game.board[c][r].colour == 3 && game.board[c][r].kind == Jewel.JELLY ? 1 : 0;
			}
		}
		swap(0, 0, 1, 0);
		assertEquals(1, MainCanvas.moveCounter);
		// Each cleared jelly and the spectrum score 10, all within the first update.
		assertEquals(10 * (threes + 1), run().elementAt(0));
	}

	@Test
	public void blocksLowerWithEachClearing()
	{
		start(Level.TYPE_BLOCKER);
		board("", "", "", "", "", "", "3", "1.1");
		game.blocks = new int[Game.SIZE][Game.SIZE];
		game.blocks[0][5] = 2;
		game.blocks[1][7] = 1;
		Level._iScoreMin = 0;
		swap(0, 7, 1, 7);
		run();
		// The block of 2 drops to 1 and the block of 1 drops to 0; a block still left keeps the
		// level from ending.
		assertEquals(1, game.blocks[0][5]);
		assertEquals(0, game.blocks[1][7]);
		assertFalse(game.isLevelDone());

		start(Level.TYPE_MIXED_TIME_AND_BLOCKS);
		board("", "", "", "", "", "", "3", "1.1");
		game.blocks = new int[Game.SIZE][Game.SIZE];
		game.blocks[1][7] = 1;
		Level._iScoreMin = 0;
		swap(0, 7, 1, 7);
		run();
		// In the mixed mode, clearing the single block with no score needed ends the level.
		assertTrue(game.isLevelDone());
	}

	@Test
	public void ringsRisePopAndEscape()
	{
		start(2);
		Level._iEscapeObjCount = 3;
		board("", "", "", "", "", "", "3", "1.1..R");
		swap(0, 7, 1, 7);
		run();
		// The ring at (5, 7) has moved up one row.
		assertEquals(Jewel.RING, kind(5, 6));

		start(2);
		Level._iEscapeObjCount = 3;
		board(".....R", "", "", "", "", "", "3R", "1.1");
		swap(0, 7, 1, 7);
		run();
		// The ring in the top row escapes, giving progress 1 and 100 escape points, and the game
		// ends with lose mode 4.
		assertEquals(1, Game.progressSecondary);
		assertEquals(100, game.getEscScore());
		assertTrue(game.isGameOver());
		assertEquals(4, game.getLoseMode());
	}

	@Test
	public void diamondAtTheBottomIsTakenOff()
	{
		start(3);
		Level._iDownfallObjCount = 2;
		board("", "", "", "D", "", "", "3", "1.1");
		swap(0, 7, 1, 7);
		run();
		// The diamond that reaches the bottom is counted once and is worth 100 down points.
		assertEquals(1, Game.progressSecondary);
		assertEquals(100, game.getDownScore());
	}
}
