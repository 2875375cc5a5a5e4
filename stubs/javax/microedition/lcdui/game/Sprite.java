// Stand-in for the layer that runs MIDP games on Android: a Sprite draws frames cut from one Image.
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cuts frames left to right, top to bottom, and paints the current one at x,y; unlike MIDP, there
 * is no frame sequence and setTransform never moves the sprite.
 */
public class Sprite
{
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int cols;
	private final int count;
	private int frame = 0;
	private int x = 0;
	private int y = 0;
	private int transform = TRANS_NONE;

	public Sprite(Image image, int frameWidth, int frameHeight)
	{
		if (image == null)
		{
			throw new NullPointerException();
		}
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0 || image.getHeight() % frameHeight != 0)
		{
			throw new IllegalArgumentException();
		}
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		cols = image.getWidth() / frameWidth;
		count = cols * (image.getHeight() / frameHeight);
	}

	public void setFrame(int f)
	{
		if (f < 0 || f >= count)
		{
			throw new IndexOutOfBoundsException("frame " + f);
		}
		frame = f;
	}

	public int getFrame()
	{
		return frame;
	}

	public int getFrameSequenceLength()
	{
		return count;
	}

	public int getRawFrameCount()
	{
		return count;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return frameWidth;
	}

	public int getHeight()
	{
		return frameHeight;
	}

	public void setTransform(int transform)
	{
		this.transform = transform;
	}

	public void paint(Graphics g)
	{
		g.drawRegion(image, (frame % cols) * frameWidth, (frame / cols) * frameHeight, frameWidth, frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
