/*
 * Checks the text and key rules without a running app. A bitmap font cut from a plain tile is
 * measured and wrapped by PreparedText, drawn text is located by scanning pixels for each anchor
 * and scroll offset, and Keys maps raw key codes to actions and tracks held keys.
 */
package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jellymatch.graphics.GFont;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest
{
	/**
	 * A font of A (4 px), B (6 px) and C (2 px), cut from a solid 24 px tile, 1 px between glyphs, space 5 px.
	 */
	private GFont font() throws Exception
	{
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		return new GFont(Image.createImage("/240x320/DarkTile.png"), new char[] { 'A', 'B', 'C' }, new short[] { 4, 6, 2 }, (short) 1, (short) 5);
	}

	@Test
	public void gfontWidths() throws Exception
	{
		GFont font = font();
		assertEquals(24, font.getHeight());
		// Each glyph adds its width plus the 1 px gap: (4+1) + (6+1) + (2+1) = 15. In "A a" the
		// space is 5 and the lowercase a, which is not among the glyphs, also adds 5.
		assertEquals(5 + 7 + 3, font.stringWidth("ABC"));
		assertEquals(5 + 5 + 5, font.stringWidth("A a"));
	}

	@Test
	public void preparedTextWrapsAndBreaks() throws Exception
	{
		PreparedText text = new PreparedText(font());
		// "AB" is 12 px wide, so "AB AB" is 12 + 5 + 12 = 29 and fits in 30, while the third word
		// goes to a second line: 2 × 24.
		text.prepareText("AB AB AB", 30);
		assertEquals(2 * 24, text.getTextHeight());
		text.prepareText("AB\nA", 100);
		assertEquals(2 * 24, text.getTextHeight());
		// A single word wider than the width stays on one line; it is not broken inside the word.
		text.prepareText("ABABABABAB", 10);
		assertEquals(24, text.getTextHeight());
		text.setLineHeightCorrection(-2);
		// The empty line between the breaks still counts, and each of the three lines is 24 − 2 =
		// 22 px.
		text.prepareText("A\n\nA", 100);
		assertEquals(3 * 22, text.getTextHeight());
	}

	/**
	 * Where the text's first drawn column and row land for an anchor.
	 */
	private int[] drawnAt(int anchor, int offsetY) throws Exception
	{
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		PreparedText text = new PreparedText(font());
		text.prepareText("B", 100);
		text.drawText(new Graphics(new Canvas(bitmap)), new Rectangle(10, 20, 60, 40), offsetY, anchor);
		// The smallest x and y are found separately over all non-transparent pixels. When nothing
		// is drawn both stay at 100, which the last assertion below relies on.
		int minX = 100, minY = 100;
		for (int y = 0; y < 100; y++)
		{
			for (int x = 0; x < 100; x++)
			{
				if (Color.alpha(bitmap.getPixel(x, y)) != 0)
				{
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
				}
			}
		}
		return new int[] { minX, minY };
	}

	@Test
	public void preparedTextAnchorsAndClip() throws Exception
	{
		assertEquals(10, drawnAt(Graphics.TOP | Graphics.LEFT, 0)[0]);
		assertEquals(20, drawnAt(Graphics.TOP | Graphics.LEFT, 0)[1]);
		// "B" is measured as 6 + 1 = 7 px, so right alignment in the 10..70 box puts it at 63.
		// Bottom alignment gives 60 − 24 = 36, and offset 4 raises it to 32.
		assertEquals(10 + 60 - 7, drawnAt(Graphics.BOTTOM | Graphics.RIGHT, 4)[0]);
		assertEquals(20 + 40 - 24 - 4, drawnAt(Graphics.BOTTOM | Graphics.RIGHT, 4)[1]);
		// This is centred both ways: x 10 + 53 / 2 = 36 and y 20 + 16 / 2 = 28.
		assertEquals(10 + (60 - 7) / 2, drawnAt(Graphics.BASELINE | Graphics.VCENTER, 0)[0]);
		assertEquals(20 + (40 - 24) / 2, drawnAt(Graphics.BASELINE | Graphics.VCENTER, 0)[1]);
		// With offset 10 the first rows fall above the box and are clipped, so the first drawn row
		// is the box top, 20. With offset 50 nothing is drawn.
		assertEquals(20, drawnAt(Graphics.TOP | Graphics.LEFT, 10)[1]);
		assertEquals(100, drawnAt(Graphics.TOP | Graphics.LEFT, 50)[1]);
	}

	@Test
	public void keysMakeActions()
	{
		// These are Android key codes, which the Canvas stub passes on unchanged: 19 and 20 are
		// the up and down pads, 22 the right pad, and 8, 11, 12 and 15 the digit keys 1, 4, 5 and
		// 8. Action 5 accepts both 12 and 66, the enter key, but not 8.
		assertTrue(Keys.isActionGeneratedByKey(1, 19));
		assertTrue(Keys.isActionGeneratedByKey(2, 15));
		assertTrue(Keys.isActionGeneratedByKey(3, 11));
		assertTrue(Keys.isActionGeneratedByKey(4, 22));
		assertTrue(Keys.isActionGeneratedByKey(5, 12));
		assertTrue(Keys.isActionGeneratedByKey(5, 66));
		assertFalse(Keys.isActionGeneratedByKey(5, 8));
		// −6 and −7 are what the Canvas stub sends for the menu and back keys.
		assertTrue(Keys.isFKLeftCode(-6));
		assertTrue(Keys.isFKRightCode(-7));
		Keys.keyPressed(20);
		assertTrue(Keys.isActionPressed(2));
		Keys.keyReleased(20);
		assertFalse(Keys.isActionPressed(2));
		Keys.keyPressed(9);
		Keys.resetAllPressedKeysAndActions();
		assertFalse(Keys.isKeyPressed(9));
	}
}
