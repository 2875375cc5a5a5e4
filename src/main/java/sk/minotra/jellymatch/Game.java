package sk.minotra.jellymatch;

import javax.microedition.lcdui.Graphics;

public class Game
{
	public static boolean bhint;
	public static int progressSecondary;

	public void restartGame(MainCanvas mainCanvas, int mode, int level, int scheme, int colours)
	{
	}

	public void update(long elapsed)
	{
	}

	public void paint(Graphics g)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void moveLeft()
	{
	}

	public void moveRight()
	{
	}

	public void moveUp()
	{
	}

	public void moveDown()
	{
	}

	public void DragOrDrop()
	{
	}

	public void showHint()
	{
	}

	public boolean isLevelDone()
	{
		return false;
	}

	public boolean isGameOver()
	{
		return false;
	}

	public int getLoseMode()
	{
		return 0;
	}

	public int getScore()
	{
		return 0;
	}

	public int getTimeInSec()
	{
		return 0;
	}

	public int getBombScore()
	{
		return 0;
	}

	public int getEscScore()
	{
		return 0;
	}

	public int getDownScore()
	{
		return 0;
	}
}
