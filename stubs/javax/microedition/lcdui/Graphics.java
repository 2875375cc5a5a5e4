// Stand-in for the layer that runs MIDP games on Android: MIDP drawing over android.graphics.Canvas.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics
{
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public static final int SOLID = 0;
	public static final int DOTTED = 1;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect clip = new Rect();
	private int saveCount;
	private int color = 0;

	public Graphics(android.graphics.Canvas c)
	{
		canvas = c;
		saveCount = c.save();
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setDither(false);
		paint.setStyle(Paint.Style.FILL);
		setColor(0);
	}

	public android.graphics.Canvas getCanvas()
	{
		return canvas;
	}

	public void setColor(int rgb)
	{
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public void setColor(int r, int g, int b)
	{
		setColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	public int getColor()
	{
		return color;
	}

	public void fillRect(int x, int y, int w, int h)
	{
		if (w <= 0 || h <= 0)
		{
			return;
		}
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * MIDP's outline: covers w+1 by h+1 pixels.
	 */
	public void drawRect(int x, int y, int w, int h)
	{
		if (w < 0 || h < 0)
		{
			return;
		}
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y + 1, 1, h - 1);
		fillRect(x + w, y + 1, 1, h - 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		if (x1 == x2 || y1 == y2)
		{
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
	}

	/**
	 * Replaces the current clip.
	 */
	public void setClip(int x, int y, int w, int h)
	{
		canvas.restoreToCount(saveCount);
		saveCount = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	/**
	 * Intersects the current clip.
	 */
	public void clipRect(int x, int y, int w, int h)
	{
		canvas.clipRect(x, y, x + w, y + h);
	}

	public int getClipX()
	{
		canvas.getClipBounds(clip);
		return clip.left;
	}

	public int getClipY()
	{
		canvas.getClipBounds(clip);
		return clip.top;
	}

	public int getClipWidth()
	{
		canvas.getClipBounds(clip);
		return clip.width();
	}

	public int getClipHeight()
	{
		canvas.getClipBounds(clip);
		return clip.height();
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		// A null image draws nothing in this stub. MIDP's drawImage throws NullPointerException.
		if (img == null)
		{
			return;
		}
		Bitmap b = img.getBitmap();
		int w = b.getWidth();
		int h = b.getHeight();
		canvas.drawBitmap(b, anchorX(x, w, anchor), anchorY(y, h, anchor), paint);
	}

	public void drawRegion(Image src, int xSrc, int ySrc, int width, int height, int transform, int xDst, int yDst, int anchor)
	{
		if (src == null || width <= 0 || height <= 0)
		{
			return;
		}
		int x = anchorX(xDst, width, anchor);
		int y = anchorY(yDst, height, anchor);
		Rect from = new Rect(xSrc, ySrc, xSrc + width, ySrc + height);
		// Only TRANS_MIRROR_ROT180 is honoured, as a vertical flip, and any other transform is
		// drawn untransformed. MIDP applies all eight Sprite transforms.
		if (transform == Sprite.TRANS_MIRROR_ROT180)
		{
			int count = canvas.save();
			canvas.translate(x, y + height);
			canvas.scale(1, -1);
			canvas.drawBitmap(src.getBitmap(), from, new Rect(0, 0, width, height), paint);
			canvas.restoreToCount(count);
		}
		else
		{
			canvas.drawBitmap(src.getBitmap(), from, new Rect(x, y, x + width, y + height), paint);
		}
	}

	/**
	 * BASELINE is placed as HCENTER.
	 */
	private static int anchorX(int x, int w, int anchor)
	{
		// No anchor is rejected in this stub. MIDP throws IllegalArgumentException for an invalid
		// anchor, such as BASELINE on an image.
		if ((anchor & (HCENTER | BASELINE)) != 0)
		{
			return x - w / 2;
		}
		if ((anchor & RIGHT) != 0)
		{
			return x - w;
		}
		return x;
	}

	private static int anchorY(int y, int h, int anchor)
	{
		if ((anchor & VCENTER) != 0)
		{
			return y - h / 2;
		}
		if ((anchor & BOTTOM) != 0)
		{
			return y - h;
		}
		return y;
	}
}
