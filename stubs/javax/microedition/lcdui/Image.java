// Stand-in for the layer that runs MIDP games on Android: an Image holds an android Bitmap.
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a classpath resource into an unscaled Bitmap using the static config; unlike MIDP, no
 * mutable or pixel-array images can be made.
 */
public class Image
{
	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	private final Bitmap bitmap;

	private Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public static void setImageConfig(Bitmap.Config c)
	{
		config = c;
	}

	public static Image createImage(String name) throws IOException
	{
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null)
		{
			throw new IOException("no resource " + name);
		}
		Bitmap b;
		try
		{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = config;
			opts.inScaled = false;
			b = BitmapFactory.decodeStream(in, null, opts);
		}
		finally
		{
			in.close();
		}
		if (b == null)
		{
			throw new IOException("can't decode " + name);
		}
		return new Image(b);
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}
}
