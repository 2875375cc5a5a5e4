package sk.minotra.jellymatch;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One piece of the board: a jelly of a colour, a bonus, a ring or a diamond. Its position is kept
 * in 8.8 fixed point, relative to the board's top left corner.
 */
public class Jewel
{
	public static int BLOCKSIZE;
	public static int MOVE_VELOCITY;
	public static int DSP_BNSBOMB;
	public static int DSP_BNSCROSS;

	static final int JELLY = 0;
	static final int BOMB = 1;
	static final int CROSS = 2;
	static final int SPECTRUM = 3;
	static final int RING = 4;
	static final int DIAMOND = 5;

	int kind;
	int colour;
	int x;
	int y;
	private int targetX;
	private int targetY;

	Jewel(int kind, int colour, int col, int row)
	{
		this.kind = kind;
		this.colour = colour;
		x = targetX = (col * BLOCKSIZE) << 8;
		y = targetY = (row * BLOCKSIZE) << 8;
	}

	void moveTo(int col, int row)
	{
		targetX = (col * BLOCKSIZE) << 8;
		targetY = (row * BLOCKSIZE) << 8;
	}

	/**
	 * Moves MOVE_VELOCITY nearer the target; true while it still moves.
	 */
	boolean update()
	{
		x = step(x, targetX);
		y = step(y, targetY);
		return x != targetX || y != targetY;
	}

	private static int step(int from, int to)
	{
		if (Math.abs(to - from) <= MOVE_VELOCITY)
		{
			return to;
		}
		return from + (to > from ? MOVE_VELOCITY : -MOVE_VELOCITY);
	}

	/**
	 * Jellies and the bonuses that keep a colour make lines.
	 */
	boolean isMatchable()
	{
		return kind <= CROSS;
	}

	boolean isSwappable()
	{
		return kind <= SPECTRUM;
	}

	void paint(Graphics g, int boardX, int boardY, int blink, int frame)
	{
		Sprite sprite;
		int dsp = 0;
		switch (kind)
		{
			case BOMB:
				sprite = Resources.resSprs[Resources._SPR_GAME_BONUS_BOMB];
				sprite.setFrame(colour * 2 + blink);
				dsp = DSP_BNSBOMB;
				break;
			case CROSS:
				sprite = Resources.resSprs[Resources._SPR_GAME_BONUS_CROSS];
				sprite.setFrame(colour * 2 + blink);
				dsp = DSP_BNSCROSS;
				break;
			case SPECTRUM:
				sprite = Resources.resSprs[Resources._SPR_GAME_BONUS_SPECTRUM];
				sprite.setFrame(frame % 5);
				break;
			case RING:
			case DIAMOND:
				sprite = Resources.resSprs[Resources._SPR_GAME_BONUS_FALL_ESC];
				sprite.setFrame(frame % 8);
				break;
			default:
				sprite = Resources.resSprs[Resources._SPR_GAME_JELLY];
				sprite.setFrame(colour * 2 + blink);
				break;
		}
		sprite.setPosition(boardX + (x >> 8) - dsp, boardY + (y >> 8) - dsp);
		sprite.paint(g);
	}
}
