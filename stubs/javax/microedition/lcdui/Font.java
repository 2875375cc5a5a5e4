// Stand-in for the layer that runs MIDP games on Android: the system font, measured by an android Paint.
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font
{
	private static Font defaultFont;

	private final int height;

	private Font()
	{
		height = Math.max(1, new Paint().getFontMetricsInt(null));
	}

	public static synchronized Font getDefaultFont()
	{
		if (defaultFont == null)
		{
			defaultFont = new Font();
		}
		return defaultFont;
	}

	public int getHeight()
	{
		return height;
	}
}
