/*
 * Runs one level on an 8 by 8 board. restartGame fills the board, and update moves the pieces each
 * frame. Once no piece moves, settle steps a small state machine from swap through clearing,
 * falling and chained clears, and then judge decides a win or a loss. The input methods act only
 * in the idle state and start a swap through trySwap. board and blocks are indexed [column][row],
 * with row 0 at the top.
 */
package sk.minotra.jellymatch;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The board of one level and its rules: swaps, lines, falls, bonuses, blocks, escaping rings and
 * falling diamonds, the limits and the end of the level.
 */
public class Game
{
	/**
	 * Set true only when showHint finds a move; a move and a restart clear it.
	 */
	public static boolean bhint;
	/**
	 * Counts rings popped plus diamonds taken off in this level; goalMet compares it with the
	 * level's count.
	 */
	public static int progressSecondary;

	static final int SIZE = 8;
	private static final int POINTS = 10;
	private static final int BONUS_POINTS = 100;

	private static final int STATE_IDLE = 0;
	private static final int STATE_SWAP = 1;
	private static final int STATE_SWAP_BACK = 2;
	private static final int STATE_FALL = 3;

	/**
	 * Block strengths, 0 to 3, row by row, for TYPE_MIXED_TIME_AND_BLOCKS and TYPE_BLOCKER.
	 */
	private static final String[][] BLOCK_SCHEMES =
	{
		{ "00000000", "00000000", "00111100", "00111100", "00111100", "00111100", "00000000", "00000000" },
		{ "00000000", "00000000", "00000000", "00000000", "00000000", "00000000", "11111111", "11111111" },
		{ "00010000", "00010000", "00010000", "11111111", "00010000", "00010000", "00010000", "00010000" },
		{ "11000011", "11000011", "00000000", "00022000", "00022000", "00000000", "11000011", "11000011" },
	};

	/**
	 * Null only between a clear and the fall that refills the column.
	 */
	Jewel[][] board = new Jewel[SIZE][SIZE];
	/**
	 * Each clear on a cell lowers its block by one, down to 0.
	 */
	int[][] blocks = new int[SIZE][SIZE];

	private int _iMode;
	private int _iColours;
	private int _iScore;
	private int _iBombScore;
	private int _iEscScore;
	private int _iDownScore;
	private long _lTimeMs;
	private int _iState;
	private int _iChain;
	private boolean _bMoved;
	private boolean _bLevelDone;
	private boolean _bGameOver;
	private int _iLoseMode;
	private int _iCursorX;
	private int _iCursorY;
	/**
	 * -1 means nothing is picked.
	 */
	private int _iPickX = -1;
	private int _iPickY;
	/**
	 * Holds the last plain swap as { c1, r1, c2, r2 }, used to swap back when no line forms and to
	 * place the bonus of the first clear.
	 */
	private int[] _swap;
	private int[] _hint;
	private int _iRingsCome;
	private int _iDiamondsCome;
	private int _iFrame;
	/**
	 * Holds effects as { sprite, column, row, first frame, age }; each one lives six updates.
	 */
	private Vector _vEffects = new Vector();
	private Random _random = new Random();

	public void restartGame(MainCanvas mainCanvas, int mode, int level, int scheme, int colours)
	{
		_iMode = mode;
		_iColours = colours;
		_iScore = _iBombScore = _iEscScore = _iDownScore = 0;
		_lTimeMs = 0;
		MainCanvas.moveCounter = 0;
		progressSecondary = 0;
		bhint = false;
		_hint = null;
		_bLevelDone = _bGameOver = _bMoved = false;
		_iLoseMode = 0;
		_iState = STATE_IDLE;
		_iPickX = -1;
		_iCursorX = _iCursorY = 0;
		_iRingsCome = _iDiamondsCome = 0;
		_vEffects.removeAllElements();
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				// Each scheme string is a row, read by charAt(column); scheme 4 wraps round to
				// scheme 0.
				blocks[c][r] = hasBlocks() ? BLOCK_SCHEMES[scheme % BLOCK_SCHEMES.length][r].charAt(c) - '0' : 0;
			}
		}
		// Repeats the whole board until findMove finds a swap that makes a line.
		do
		{
			for (int c = 0; c < SIZE; c++)
			{
				for (int r = 0; r < SIZE; r++)
				{
					int colour;
					// Rerolls any colour that would make three with the two cells to its left or
					// the two above; with a single colour this loop could never end, so colours
					// must be at least 2.
					do
					{
						colour = _random.nextInt(_iColours);
					}
					while ((c >= 2 && colourAt(c - 1, r) == colour && colourAt(c - 2, r) == colour)
							|| (r >= 2 && colourAt(c, r - 1) == colour && colourAt(c, r - 2) == colour));
					board[c][r] = new Jewel(Jewel.JELLY, colour, c, r);
				}
			}
		}
		while (findMove() == null);
		// Rings or diamonds of the level's mode appear on the new board at once.
		spawnSpecials();
	}

	private boolean hasBlocks()
	{
		return _iMode == Level.TYPE_BLOCKER || _iMode == Level.TYPE_MIXED_TIME_AND_BLOCKS;
	}

	private boolean usesMoves()
	{
		return _iMode == 0 || _iMode == 2 || _iMode == 3 || _iMode == Level.TYPE_BLOCKER || _iMode == 7;
	}

	private boolean usesTime()
	{
		// Mode 7 is in both lists, so both limits apply to it.
		return _iMode == 1 || _iMode == Level.TYPE_MIXED_TIME_AND_BLOCKS || _iMode == 6 || _iMode == 7;
	}

	private int colourAt(int c, int r)
	{
		// Off-board cells, empty cells and unmatchable pieces give -1, which equals no colour, so
		// line tests stop there.
		Jewel j = c >= 0 && c < SIZE && r >= 0 && r < SIZE ? board[c][r] : null;
		return j != null && j.isMatchable() ? j.colour : -1;
	}

	private int boardX()
	{
		// Centres the eight columns; a 240 wide screen with 24 pixel cells gives (240 - 192) / 2 =
		// 24.
		return (MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1;
	}

	private int boardY()
	{
		return (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1;
	}

	public void update(long elapsed)
	{
		// Once the level ends nothing advances, not even the clock.
		if (_bLevelDone || _bGameOver)
		{
			return;
		}
		_lTimeMs += elapsed;
		_iFrame++;
		// Walks backwards so that removing an effect does not skip the next one.
		for (int i = _vEffects.size() - 1; i >= 0; i--)
		{
			int[] effect = (int[]) _vEffects.elementAt(i);
			if (++effect[4] >= 6)
			{
				_vEffects.removeElementAt(i);
			}
		}
		boolean moving = false;
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				if (board[c][r] != null && board[c][r].update())
				{
					moving = true;
				}
			}
		}
		// settle runs only after every piece reaches its cell, so each stage's animation ends
		// before the next stage begins.
		if (!moving)
		{
			settle();
		}
	}

	/**
	 * Runs when no piece moves: finishes a swap, goes on with a chain, then judges the level.
	 */
	private void settle()
	{
		// A swap that makes no line is undone and animated back; on the next settle, SWAP_BACK
		// falls through to idle.
		if (_iState == STATE_SWAP)
		{
			// Chain 1 scores 10 per cell; each clear after a fall raises it, so the second clear
			// scores 20 per cell.
			_iChain = 1;
			if (clearLines())
			{
				madeMove();
				fall();
			}
			else
			{
				swapCells(_swap[0], _swap[1], _swap[2], _swap[3]);
				_iState = STATE_SWAP_BACK;
			}
			return;
		}
		if (_iState == STATE_FALL)
		{
			// Diamonds in the bottom row go first, and the board falls again before any line is
			// checked.
			if (takeDiamondsOff())
			{
				fall();
				return;
			}
			_iChain++;
			if (clearLines())
			{
				fall();
				return;
			}
			// Rings rise once per move, after all chained clears have ended; ringsRise returns
			// true only when a ring escapes.
			if (_bMoved)
			{
				_bMoved = false;
				if (ringsRise())
				{
					return;
				}
			}
		}
		// Every stage ends here: idle again, specials topped up, then the level judged.
		_iState = STATE_IDLE;
		spawnSpecials();
		judge();
	}

	private void madeMove()
	{
		MainCanvas.moveCounter++;
		_bMoved = true;
		bhint = false;
		_hint = null;
	}

	private void judge()
	{
		// A limit counts as reached once the counter equals it, e.g. 20 moves used of 20.
		boolean movesOut = usesMoves() && MainCanvas.moveCounter >= Level._iMoves;
		boolean timeOut = usesTime() && getTimeInSec() >= Level._lTime;
		// Modes 2 to 6 need their goal and the minimum score. Other modes win only when a limit
		// runs out with the minimum score reached.
		if (_iMode >= 2 && _iMode <= 6)
		{
			if (goalMet() && _iScore >= Level._iScoreMin)
			{
				win();
				return;
			}
			if (movesOut || timeOut)
			{
				// Loss codes are 1 for moves out, 3 for time out, 2 for no move left and 4 for an
				// escaped ring; moves out is chosen when both limits run out.
				lose(movesOut ? 1 : 3);
				return;
			}
		}
		else if (movesOut || timeOut)
		{
			if (_iScore >= Level._iScoreMin)
			{
				win();
			}
			else
			{
				lose(movesOut ? 1 : 3);
			}
			return;
		}
		if (findMove() == null)
		{
			lose(2);
		}
	}

	private boolean goalMet()
	{
		if (hasBlocks())
		{
			for (int c = 0; c < SIZE; c++)
			{
				for (int r = 0; r < SIZE; r++)
				{
					if (blocks[c][r] > 0)
					{
						return false;
					}
				}
			}
			return true;
		}
		// Mode 3 counts diamonds; any other mode without blocks counts rings.
		return progressSecondary >= (_iMode == 3 ? Level._iDownfallObjCount : Level._iEscapeObjCount);
	}

	/**
	 * Each bonus left on the board adds its points.
	 */
	private void win()
	{
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				Jewel j = board[c][r];
				// Kinds 1 to 3 are bomb, cross and spectrum.
				if (j != null && j.kind >= Jewel.BOMB && j.kind <= Jewel.SPECTRUM)
				{
					_iBombScore += BONUS_POINTS;
					_iScore += BONUS_POINTS;
				}
			}
		}
		_bLevelDone = true;
	}

	private void lose(int loseMode)
	{
		_iLoseMode = loseMode;
		_bGameOver = true;
	}

	/**
	 * One ring and one diamond at a time, until the level's counts have come.
	 */
	private void spawnSpecials()
	{
		// A ring replaces the piece in a random column of the bottom row, and a diamond one in the
		// top row; a new one comes only when none is left on the board.
		if ((_iMode == 2 || _iMode == 6) && count(Jewel.RING) == 0 && _iRingsCome < Level._iEscapeObjCount)
		{
			int c = _random.nextInt(SIZE);
			board[c][SIZE - 1] = new Jewel(Jewel.RING, 0, c, SIZE - 1);
			_iRingsCome++;
		}
		if (_iMode == 3 && count(Jewel.DIAMOND) == 0 && _iDiamondsCome < Level._iDownfallObjCount)
		{
			int c = _random.nextInt(SIZE);
			board[c][0] = new Jewel(Jewel.DIAMOND, 0, c, 0);
			_iDiamondsCome++;
		}
	}

	private int count(int kind)
	{
		int n = 0;
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				if (board[c][r] != null && board[c][r].kind == kind)
				{
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * After a move every ring rises one row; one that rises from the top row escapes.
	 */
	private boolean ringsRise()
	{
		// Scans rows from the top, so a ring moved up into a row already scanned does not move
		// again in this call.
		for (int r = 0; r < SIZE; r++)
		{
			for (int c = 0; c < SIZE; c++)
			{
				if (board[c][r] != null && board[c][r].kind == Jewel.RING)
				{
					if (r == 0)
					{
						lose(4);
						return true;
					}
					swapCells(c, r, c, r - 1);
				}
			}
		}
		return false;
	}

	private boolean takeDiamondsOff()
	{
		boolean taken = false;
		for (int c = 0; c < SIZE; c++)
		{
			Jewel j = board[c][SIZE - 1];
			if (j != null && j.kind == Jewel.DIAMOND)
			{
				// Leaves the cell empty for the next fall to fill.
				board[c][SIZE - 1] = null;
				progressSecondary++;
				_iDownScore += BONUS_POINTS;
				_iScore += BONUS_POINTS;
				addEffect(Resources._SPR_GAME_FLAME, c, SIZE - 1, 0);
				taken = true;
			}
		}
		return taken;
	}

	/**
	 * Clears every line of three or more and leaves the bonuses that long lines and crossing
	 * lines make; false when there is no line.
	 */
	private boolean clearLines()
	{
		boolean[][] inRow = new boolean[SIZE][SIZE];
		boolean[][] inColumn = new boolean[SIZE][SIZE];
		Vector runs = new Vector();
		for (int horizontal = 0; horizontal < 2; horizontal++)
		{
			for (int a = 0; a < SIZE; a++)
			{
				// The first pass walks columns (horizontal 0) and the second walks rows; start
				// marks the first cell of the current run.
				int start = 0;
				for (int b = 1; b <= SIZE; b++)
				{
					int colour = horizontal == 1 ? colourAt(start, a) : colourAt(a, start);
					int next = b == SIZE ? -1 : (horizontal == 1 ? colourAt(b, a) : colourAt(a, b));
					// A run ends at a colour change, at an unmatchable cell or at the edge (b ==
					// SIZE gives -1). For colours 1 1 1 2, a run of length 3 from start 0 closes
					// at b = 3.
					if (next != colour || colour < 0)
					{
						if (colour >= 0 && b - start >= 3)
						{
							// Stores each run as { horizontal, line, start, length, colour }.
							runs.addElement(new int[] { horizontal, a, start, b - start, colour });
							for (int i = start; i < b; i++)
							{
								if (horizontal == 1)
								{
									inRow[i][a] = true;
								}
								else
								{
									inColumn[a][i] = true;
								}
							}
						}
						start = b;
					}
				}
			}
		}
		if (runs.size() == 0)
		{
			return false;
		}

		Vector bonuses = new Vector();
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				// A cell in both a row run and a column run becomes a cross of that cell's colour.
				if (inRow[c][r] && inColumn[c][r])
				{
					bonuses.addElement(new int[] { c, r, Jewel.CROSS, board[c][r].colour });
				}
			}
		}
		for (int i = 0; i < runs.size(); i++)
		{
			int[] run = (int[]) runs.elementAt(i);
			// A run of 4 that crosses no other run leaves a bomb, and a run of 5 or more leaves a
			// spectrum; crossing runs give only the cross.
			if (run[3] >= 4 && !crossesRun(run, inRow, inColumn))
			{
				// The bonus goes to the run's second cell, or, in the clear right after a swap, to
				// the swapped cell the run contains.
				int at = run[2] + 1;
				for (int k = run[2]; k < run[2] + run[3]; k++)
				{
					if (_iChain == 1 && _swap != null && (isCell(run, k, _swap[0], _swap[1]) || isCell(run, k, _swap[2], _swap[3])))
					{
						at = k;
					}
				}
				int c = run[0] == 1 ? at : run[1];
				int r = run[0] == 1 ? run[1] : at;
				bonuses.addElement(new int[] { c, r, run[3] >= 5 ? Jewel.SPECTRUM : Jewel.BOMB, run[4] });
			}
		}

		// Bonuses are gathered before clearing and placed after it, so clearCell cannot remove
		// them.
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				if (inRow[c][r] || inColumn[c][r])
				{
					clearCell(c, r, true);
				}
			}
		}
		for (int i = 0; i < bonuses.size(); i++)
		{
			int[] bonus = (int[]) bonuses.elementAt(i);
			// A spectrum has no colour and is stored with 0.
			board[bonus[0]][bonus[1]] = new Jewel(bonus[2], bonus[2] == Jewel.SPECTRUM ? 0 : bonus[3], bonus[0], bonus[1]);
		}
		return true;
	}

	private static boolean isCell(int[] run, int k, int c, int r)
	{
		return run[0] == 1 ? (c == k && r == run[1]) : (c == run[1] && r == k);
	}

	private static boolean crossesRun(int[] run, boolean[][] inRow, boolean[][] inColumn)
	{
		for (int k = run[2]; k < run[2] + run[3]; k++)
		{
			int c = run[0] == 1 ? k : run[1];
			int r = run[0] == 1 ? run[1] : k;
			if (inRow[c][r] && inColumn[c][r])
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the piece of a cell, lowers its block and sets off a bomb or a cross. Rings and
	 * diamonds stay; a line pops the rings next to it.
	 */
	private void clearCell(int c, int r, boolean byLine)
	{
		// Off-board and empty cells end the recursion, and this includes a bomb's own cell when
		// its blast comes back to it.
		if (c < 0 || c >= SIZE || r < 0 || r >= SIZE || board[c][r] == null)
		{
			return;
		}
		Jewel j = board[c][r];
		if (j.kind == Jewel.RING || j.kind == Jewel.DIAMOND)
		{
			return;
		}
		board[c][r] = null;
		// The chain multiplies every piece cleared, blasts included.
		_iScore += POINTS * _iChain;
		if (blocks[c][r] > 0)
		{
			blocks[c][r]--;
		}
		addEffect(Resources._SPR_GAME_PARTICLES, c, r, j.colour * 6);
		if (byLine)
		{
			// Only line clears pop neighbouring rings; blasts pass them by.
			popRing(c - 1, r);
			popRing(c + 1, r);
			popRing(c, r - 1);
			popRing(c, r + 1);
		}
		if (j.kind == Jewel.BOMB)
		{
			addEffect(Resources._SPR_GAME_FLAME, c, r, 0);
			// A bomb clears the 3 by 3 square around it and a cross clears its row and column; any
			// bonus hit this way goes off in turn.
			for (int dc = -1; dc <= 1; dc++)
			{
				for (int dr = -1; dr <= 1; dr++)
				{
					clearCell(c + dc, r + dr, false);
				}
			}
		}
		else if (j.kind == Jewel.CROSS)
		{
			addEffect(Resources._SPR_GAME_FLAME, c, r, 0);
			for (int i = 0; i < SIZE; i++)
			{
				clearCell(i, r, false);
				clearCell(c, i, false);
			}
		}
	}

	private void popRing(int c, int r)
	{
		if (c >= 0 && c < SIZE && r >= 0 && r < SIZE && board[c][r] != null && board[c][r].kind == Jewel.RING)
		{
			board[c][r] = null;
			progressSecondary++;
			_iEscScore += BONUS_POINTS;
			_iScore += BONUS_POINTS;
			addEffect(Resources._SPR_GAME_FLAME, c, r, 0);
		}
	}

	private void addEffect(int sprite, int c, int r, int frame)
	{
		_vEffects.addElement(new int[] { sprite, c, r, frame, 0 });
	}

	/**
	 * The pieces fall into the empty cells below them and new jellies drop in from above.
	 */
	private void fall()
	{
		for (int c = 0; c < SIZE; c++)
		{
			// write is the lowest cell not yet filled; pieces move down to it in order, so their
			// order in the column is kept.
			int write = SIZE - 1;
			for (int r = SIZE - 1; r >= 0; r--)
			{
				Jewel j = board[c][r];
				if (j != null)
				{
					board[c][r] = null;
					board[c][write] = j;
					j.moveTo(c, write);
					write--;
				}
			}
			// New jellies start above the board in the same spacing: with 2 cells missing, rows 1
			// and 0 start at rows -1 and -2, and moveTo sends them down.
			int missing = write + 1;
			for (int r = write; r >= 0; r--)
			{
				Jewel j = new Jewel(Jewel.JELLY, _random.nextInt(_iColours), c, r - missing);
				j.moveTo(c, r);
				board[c][r] = j;
			}
		}
		_iState = STATE_FALL;
	}

	private void swapCells(int c1, int r1, int c2, int r2)
	{
		Jewel j = board[c1][r1];
		board[c1][r1] = board[c2][r2];
		board[c2][r2] = j;
		// Both cells must hold a piece, since each one is given its new target.
		board[c1][r1].moveTo(c1, r1);
		board[c2][r2].moveTo(c2, r2);
	}

	private boolean isSwappable(int c, int r)
	{
		return c >= 0 && c < SIZE && r >= 0 && r < SIZE && board[c][r] != null && board[c][r].isSwappable();
	}

	/**
	 * A swap of two neighbours; a spectrum swapped with a jelly clears every jelly of its colour.
	 */
	private void trySwap(int c1, int r1, int c2, int r2)
	{
		// Any swap attempt drops the pick, even one that is refused.
		_iPickX = -1;
		if (!isSwappable(c1, r1) || !isSwappable(c2, r2))
		{
			return;
		}
		_iCursorX = c2;
		_iCursorY = r2;
		Jewel a = board[c1][r1];
		Jewel b = board[c2][r2];
		if (a.kind == Jewel.SPECTRUM || b.kind == Jewel.SPECTRUM)
		{
			// Swapping two spectrums does nothing.
			if (a.kind == b.kind)
			{
				return;
			}
			// The colour cleared is the other piece's, and the move counts even though no line
			// forms.
			int colour = a.kind == Jewel.SPECTRUM ? b.colour : a.colour;
			_iChain = 1;
			madeMove();
			if (a.kind == Jewel.SPECTRUM)
			{
				clearCell(c1, r1, false);
			}
			else
			{
				clearCell(c2, r2, false);
			}
			for (int c = 0; c < SIZE; c++)
			{
				for (int r = 0; r < SIZE; r++)
				{
					// Pieces already cleared are skipped by colourAt, and a matching bomb or cross
					// goes off when hit.
					if (colourAt(c, r) == colour)
					{
						clearCell(c, r, false);
					}
				}
			}
			fall();
			return;
		}
		// Lines are checked in settle once the swap animation ends.
		_swap = new int[] { c1, r1, c2, r2 };
		swapCells(c1, r1, c2, r2);
		_iState = STATE_SWAP;
	}

	/**
	 * A swap that makes a line, as { c1, r1, c2, r2 }, or null when there is none.
	 */
	int[] findMove()
	{
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				// d 0 tries the cell below and d 1 the cell to the right, so each neighbouring
				// pair is tried once.
				for (int d = 0; d < 2; d++)
				{
					int c2 = c + d;
					int r2 = r + 1 - d;
					if (!isSwappable(c, r) || !isSwappable(c2, r2))
					{
						continue;
					}
					// A spectrum next to any other swappable piece is always a move.
					if ((board[c][r].kind == Jewel.SPECTRUM) != (board[c2][r2].kind == Jewel.SPECTRUM))
					{
						return new int[] { c, r, c2, r2 };
					}
					// The swap is made in the array only, without moveTo, and undone before the
					// result is used, so nothing on screen moves.
					Jewel j = board[c][r];
					board[c][r] = board[c2][r2];
					board[c2][r2] = j;
					boolean line = hasLineAt(c, r) || hasLineAt(c2, r2);
					board[c2][r2] = board[c][r];
					board[c][r] = j;
					if (line)
					{
						return new int[] { c, r, c2, r2 };
					}
				}
			}
		}
		return null;
	}

	private boolean hasLineAt(int c, int r)
	{
		int colour = colourAt(c, r);
		if (colour < 0)
		{
			return false;
		}
		int h = 1;
		for (int i = c - 1; colourAt(i, r) == colour; i--)
		{
			h++;
		}
		for (int i = c + 1; colourAt(i, r) == colour; i++)
		{
			h++;
		}
		int v = 1;
		for (int i = r - 1; colourAt(c, i) == colour; i--)
		{
			v++;
		}
		for (int i = r + 1; colourAt(c, i) == colour; i++)
		{
			v++;
		}
		return h >= 3 || v >= 3;
	}

	private boolean acceptsInput()
	{
		return _iState == STATE_IDLE && !_bLevelDone && !_bGameOver;
	}

	/**
	 * Picks the jelly under the point, or swaps the picked one with it when they are neighbours.
	 */
	public void pointerPressed(int x, int y)
	{
		// Points left of or above the board are refused before dividing, since integer division
		// truncates toward zero and -5 / 24 would give column 0.
		if (!acceptsInput() || x < boardX() || y < boardY())
		{
			return;
		}
		int c = (x - boardX()) / Jewel.BLOCKSIZE;
		int r = (y - boardY()) / Jewel.BLOCKSIZE;
		if (c >= SIZE || r >= SIZE || (c == _iPickX && r == _iPickY))
		{
			return;
		}
		// Only a neighbour across one edge, not a diagonal, swaps with the pick.
		if (_iPickX >= 0 && Math.abs(c - _iPickX) + Math.abs(r - _iPickY) == 1)
		{
			trySwap(_iPickX, _iPickY, c, r);
			return;
		}
		_iCursorX = c;
		_iCursorY = r;
		pick();
	}

	private void pick()
	{
		_iPickX = isSwappable(_iCursorX, _iCursorY) ? _iCursorX : -1;
		_iPickY = _iCursorY;
	}

	private void move(int dc, int dr)
	{
		if (!acceptsInput())
		{
			return;
		}
		int c = _iCursorX + dc;
		int r = _iCursorY + dr;
		if (c < 0 || c >= SIZE || r < 0 || r >= SIZE)
		{
			return;
		}
		// The cursor sits on the pick, so the arrow swaps the picked piece with that neighbour.
		if (_iPickX >= 0)
		{
			trySwap(_iPickX, _iPickY, c, r);
		}
		else
		{
			_iCursorX = c;
			_iCursorY = r;
		}
	}

	public void moveLeft()
	{
		move(-1, 0);
	}

	public void moveRight()
	{
		move(1, 0);
	}

	public void moveUp()
	{
		move(0, -1);
	}

	public void moveDown()
	{
		move(0, 1);
	}

	public void DragOrDrop()
	{
		// Dropping a pick works in any state; picking needs idle input.
		if (_iPickX >= 0)
		{
			_iPickX = -1;
		}
		else if (acceptsInput())
		{
			pick();
		}
	}

	public void showHint()
	{
		if (acceptsInput())
		{
			_hint = findMove();
			bhint = _hint != null;
		}
	}

	public void paint(Graphics g)
	{
		int bx = boardX();
		int by = boardY();
		int size = Jewel.BLOCKSIZE;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// The clip hides new jellies that start above the board and effects that overrun its
		// edges; the old clip is restored at the end.
		g.setClip(bx, by, size * SIZE, size * SIZE);

		Sprite blockSprite = Resources.resSprs[Resources._SPR_GAME_BLOCKS];
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				g.drawImage(Resources.resImgs[(c + r) % 2 == 0 ? Resources._IMG_GAME_DARK_TILE : Resources._IMG_GAME_BRIGHT_TILE],
						bx + c * size, by + r * size, Graphics.TOP | Graphics.LEFT);
				if (blocks[c][r] > 0)
				{
					// Block strengths 1 to 3 use frames 0 to 2.
					blockSprite.setFrame(blocks[c][r] - 1);
					blockSprite.setPosition(bx + c * size, by + r * size);
					blockSprite.paint(g);
				}
			}
		}
		for (int c = 0; c < SIZE; c++)
		{
			for (int r = 0; r < SIZE; r++)
			{
				if (board[c][r] != null)
				{
					// Each cell blinks for 4 of every 60 frames, offset by 7 per column and 13 per
					// row so cells do not blink together; the animation frame advances every third
					// update.
					board[c][r].paint(g, bx, by, (_iFrame + c * 7 + r * 13) % 60 < 4 ? 1 : 0, _iFrame / 3);
				}
			}
		}

		Sprite selector = Resources.resSprs[Resources._SPR_GAME_JELLY_SELECTOR];
		// On touch screens the cursor shows only while something is picked; frame 1 marks a pick.
		if (!MainCanvas.touchActivated || _iPickX >= 0)
		{
			selector.setFrame(_iPickX >= 0 ? 1 : 0);
			selector.setPosition(bx + _iCursorX * size, by + _iCursorY * size);
			selector.paint(g);
		}
		// The hint pair flashes, five frames on and five off.
		if (bhint && _hint != null && (_iFrame / 5) % 2 == 0)
		{
			selector.setFrame(0);
			selector.setPosition(bx + _hint[0] * size, by + _hint[1] * size);
			selector.paint(g);
			selector.setPosition(bx + _hint[2] * size, by + _hint[3] * size);
			selector.paint(g);
		}
		for (int i = 0; i < _vEffects.size(); i++)
		{
			int[] effect = (int[]) _vEffects.elementAt(i);
			Sprite sprite = Resources.resSprs[effect[0]];
			sprite.setFrame(effect[3] + effect[4]);
			// Each effect is centred in its cell whatever the sprite's size.
			sprite.setPosition(bx + effect[1] * size + ((size - sprite.getWidth()) >> 1), by + effect[2] * size + ((size - sprite.getHeight()) >> 1));
			sprite.paint(g);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public boolean isLevelDone()
	{
		return _bLevelDone;
	}

	public boolean isGameOver()
	{
		return _bGameOver;
	}

	public int getLoseMode()
	{
		return _iLoseMode;
	}

	public int getScore()
	{
		return _iScore;
	}

	public int getTimeInSec()
	{
		// Whole seconds, truncated: 2999 ms gives 2.
		return (int) (_lTimeMs / 1000);
	}

	public int getBombScore()
	{
		return _iBombScore;
	}

	public int getEscScore()
	{
		return _iEscScore;
	}

	public int getDownScore()
	{
		return _iDownScore;
	}
}
