/*
 * An axis-aligned box used for layout and hit tests, with its near edges inclusive and its far
 * edges exclusive.
 */
package sk.minotra.jellymatch.util;

public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int px, int py)
	{
		// For x 10 and width 5, points 10 to 14 are inside and 15 is outside.
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public int getCenterX()
	{
		return x + (width >> 1);
	}

	public int getCenterY()
	{
		return y + (height >> 1);
	}

	public int getBottom()
	{
		return y + height;
	}
}
