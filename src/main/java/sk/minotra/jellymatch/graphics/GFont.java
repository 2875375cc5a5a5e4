package sk.minotra.jellymatch.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font: the glyphs stand side by side in one image, in the order of chars, each as wide
 * as its entry in widths.
 */
public class GFont
{
	private Image _imgGlyphs;
	private char[] _chars;
	private short[] _widths;
	private int[] _offsets;
	private int _spaceBetweenChars;
	private int _spaceWidth;

	public GFont(Image image, char[] chars, short[] widths, short spaceBetweenChars, short spaceWidth)
	{
		_imgGlyphs = image;
		_chars = chars;
		_widths = widths;
		_spaceBetweenChars = spaceBetweenChars;
		_spaceWidth = spaceWidth;
		_offsets = new int[chars.length];
		for (int i = 1; i < chars.length; i++)
		{
			_offsets[i] = _offsets[i - 1] + widths[i - 1];
		}
	}

	public int getHeight()
	{
		return _imgGlyphs.getHeight();
	}

	private int indexOf(char c)
	{
		for (int i = 0; i < _chars.length; i++)
		{
			if (_chars[i] == c)
			{
				return i;
			}
		}
		return -1;
	}

	public int charWidth(char c)
	{
		int i = indexOf(c);
		return i < 0 ? _spaceWidth : _widths[i] + _spaceBetweenChars;
	}

	public int stringWidth(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
		{
			w += charWidth(s.charAt(i));
		}
		return w;
	}

	/**
	 * Draws s with its top left corner at x, y.
	 */
	public void drawString(Graphics g, String s, int x, int y)
	{
		for (int i = 0; i < s.length(); i++)
		{
			int idx = indexOf(s.charAt(i));
			if (idx >= 0 && _widths[idx] > 0)
			{
				g.drawRegion(_imgGlyphs, _offsets[idx], 0, _widths[idx], getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += charWidth(s.charAt(i));
		}
	}
}
