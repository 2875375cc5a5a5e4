package sk.minotra.jellymatch.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.jellymatch.graphics.GFont;
import sk.minotra.jellymatch.util.Rectangle;

/**
 * A text broken into lines of a given width, drawn with a bitmap font.
 */
public class PreparedText
{
	private GFont _font;
	private Vector _vLines = new Vector();
	private int _iLineHeightCorrection;

	public PreparedText(GFont font)
	{
		_font = font;
	}

	/**
	 * Breaks the text at "\n" and wraps its words to width. A word wider than width stands on a
	 * line of its own.
	 */
	public void prepareText(String text, int width)
	{
		_vLines.removeAllElements();
		int start = 0;
		while (true)
		{
			int end = text.indexOf('\n', start);
			wrap(end < 0 ? text.substring(start) : text.substring(start, end), width);
			if (end < 0)
			{
				break;
			}
			start = end + 1;
		}
	}

	private void wrap(String paragraph, int width)
	{
		String line = "";
		int start = 0;
		while (start <= paragraph.length())
		{
			int end = paragraph.indexOf(' ', start);
			if (end < 0)
			{
				end = paragraph.length();
			}
			String word = paragraph.substring(start, end);
			String candidate = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && _font.stringWidth(candidate) > width)
			{
				_vLines.addElement(line);
				line = word;
			}
			else
			{
				line = candidate;
			}
			start = end + 1;
		}
		_vLines.addElement(line);
	}

	public void setLineHeightCorrection(int correction)
	{
		_iLineHeightCorrection = correction;
	}

	private int getLineHeight()
	{
		return _font.getHeight() + _iLineHeightCorrection;
	}

	public int getTextHeight()
	{
		return _vLines.size() * getLineHeight();
	}

	/**
	 * Draws the lines inside rect, clipped to it, moved up by offsetY. The anchor places them: LEFT,
	 * RIGHT, else centred; TOP, BOTTOM or VCENTER.
	 */
	public void drawText(Graphics g, Rectangle rect, int offsetY, int anchor)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(rect.x, rect.y, rect.width, rect.height);

		int y = rect.y;
		if ((anchor & Graphics.BOTTOM) != 0)
		{
			y = rect.y + rect.height - getTextHeight();
		}
		else if ((anchor & Graphics.VCENTER) != 0)
		{
			y = rect.y + ((rect.height - getTextHeight()) >> 1);
		}
		y -= offsetY;

		for (int i = 0; i < _vLines.size(); i++)
		{
			String line = (String) _vLines.elementAt(i);
			int x = rect.x;
			if ((anchor & Graphics.RIGHT) != 0)
			{
				x = rect.x + rect.width - _font.stringWidth(line);
			}
			else if ((anchor & Graphics.LEFT) == 0)
			{
				x = rect.x + ((rect.width - _font.stringWidth(line)) >> 1);
			}
			_font.drawString(g, line, x, y);
			y += getLineHeight();
		}

		g.setClip(clipX, clipY, clipW, clipH);
	}
}
