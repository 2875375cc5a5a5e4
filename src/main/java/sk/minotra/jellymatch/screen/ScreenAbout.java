/*
 * Shows the About text: the background, a title bar built from button pieces, a tiled window
 * holding the wrapped text, and a Back button in the bottom right corner. beforeShow loads the
 * images, sprites, font and texts and then lays out the rectangles. paint and the pointer handlers
 * use that layout, so beforeShow must run before them. The right soft key, or a tap on Back,
 * returns to the menu.
 */
package sk.minotra.jellymatch.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

/**
 * Shows the About text the way ScreenInstructions shows its own: the title bar, the tiled window
 * with the text, and Back to the menu.
 */
public class ScreenAbout implements IScreen
{
	private MainCanvas mainCanvas;

	private PreparedText _ptTitle;
	private PreparedText _ptAbout;

	private Sprite _sprWindows;
	private Sprite _sprButtonPrs;
	private Sprite _sprFkIcons;

	private Rectangle _rectTop;
	private Rectangle _rectDialog;
	private Rectangle _rectText;
	private Rectangle _rectBack;

	private int _totalRowTiles;
	private int _totalColTiles;

	public ScreenAbout(MainCanvas mainCanvas)
	{
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow()
	{
		Resources.loadImages(new int[] { Resources._IMG_BG });
		Resources.loadSprites(new int[] { Resources._SPR_WINDOWS, Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS });
		Resources.loadGFont(Resources.GFONT_MAIN);
		Resources.loadText(Resources.TEXT_MAIN);

		_sprWindows = Resources.resSprs[Resources._SPR_WINDOWS];
		_sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
		// calculatePositions reads sprite sizes, so the sprites must be fetched first; the title
		// and the text are then wrapped to the widths it sets.
		calculatePositions(Resources.resSprs[Resources._SPR_BUTTON_BAR].getHeight());

		_ptTitle = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptTitle.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ABOUT), _rectTop.width);
		_ptAbout = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptAbout.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(3), _rectText.width);
		// Draws the About lines two pixels closer together than the font height.
		_ptAbout.setLineHeightCorrection(-2);
	}

	public void afterHide()
	{
		Resources.freeImages(new int[] { Resources._IMG_BG });
		Resources.freeSprites(new int[] { Resources._SPR_WINDOWS, Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS });
		Resources.freeGFont(Resources.GFONT_MAIN);
	}

	/**
	 * The same layout as ScreenInstructions: a window a whole number of tiles wide and high
	 * between the title bar and the soft keys.
	 */
	private void calculatePositions(int barHeight)
	{
		// With width 240, a 16-pixel tile, a bar 30 high and button pieces 24 high: offsetX is 120
		// % 16 = 8, offsetTopY is (6 << 1) + 30 = 42, offsetBottomY is 30 + 6 = 36, and with
		// HEIGHT 320 panelHeight is 242, trimmed to 240. That gives a window 224 wide, 14 columns
		// by 15 rows of tiles.
		int tile = _sprWindows.getWidth();
		int width = MainCanvas.WIDTH;
		_rectTop = new Rectangle(5, barHeight - _sprButtonPrs.getHeight(), width - 10, barHeight);

		// When half the width is a whole number of tiles the remainder is 0, so a full tile is
		// used as the margin. The window stays centred and is an even number of tiles wide.
		int offsetX = ((width >> 1) % tile) > 0 ? (width >> 1) % tile : tile;
		int offsetTopY = ((barHeight - _sprButtonPrs.getHeight()) << 1) + barHeight;
		int offsetBottomY = barHeight + (barHeight - _sprButtonPrs.getHeight());
		int panelHeight = MainCanvas.HEIGHT - offsetTopY - offsetBottomY;
		// Drops the remainder so the window ends on a whole tile.
		panelHeight -= panelHeight % tile;

		_rectDialog = new Rectangle(offsetX, offsetTopY, width - (offsetX << 1), panelHeight);
		// The text is inset half a tile on each side and one icon height at the top and bottom.
		_rectText = new Rectangle((tile >> 1) + offsetX, _sprFkIcons.getHeight() + offsetTopY,
				width - (offsetX << 1) - tile, panelHeight - (_sprFkIcons.getHeight() << 1));
		// Back sits in the bottom right corner and is the size of one button piece.
		_rectBack = new Rectangle(MainCanvas.WIDTH - _sprButtonPrs.getWidth(), MainCanvas.HEIGHT - _sprButtonPrs.getHeight(),
				_sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());
		_totalColTiles = _rectDialog.width / tile;
		_totalRowTiles = panelHeight / tile;
	}

	public void beforeInteruption()
	{
	}

	public void afterInteruption()
	{
	}

	public void update(long lastRunLenght)
	{
	}

	public void paint(Graphics g)
	{
		g.drawImage(Resources.resImgs[Resources._IMG_BG], 0, 0, Graphics.TOP | Graphics.LEFT);

		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectTop.x, _rectTop.y);
		_sprButtonPrs.paint(g);
		_sprButtonPrs.setFrame(1);
		// The middle frame is repeated from just after the left cap; frame 2 then closes the bar
		// at its right edge.
		for (int i = _rectTop.x + _sprButtonPrs.getWidth(); i < _rectTop.width - _sprButtonPrs.getWidth(); i += _sprButtonPrs.getWidth())
		{
			_sprButtonPrs.setPosition(i, _rectTop.y);
			_sprButtonPrs.paint(g);
		}
		_sprButtonPrs.setFrame(2);
		_sprButtonPrs.setPosition(_rectTop.x + _rectTop.width - _sprButtonPrs.getWidth(), _rectTop.y);
		_sprButtonPrs.paint(g);
		// The offset is subtracted from y, so the title moves up by a quarter of its own height
		// inside the bar.
		_ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, Graphics.HCENTER | Graphics.TOP);

		int tile = _sprWindows.getWidth();
		for (int x = 0; x < _totalColTiles; x++)
		{
			for (int y = 0; y < _totalRowTiles; y++)
			{
				// Picks a frame from the 3 x 3 window sheet: the first and last column and row
				// take the edge frames and the rest take the middle frame. In a 14 by 15 window,
				// frames 0, 2, 6 and 8 appear only at the corners.
				int col = x == 0 ? 0 : (x == _totalColTiles - 1 ? 2 : 1);
				int row = y == 0 ? 0 : (y == _totalRowTiles - 1 ? 2 : 1);
				_sprWindows.setFrame(row * 3 + col);
				_sprWindows.setPosition(_rectDialog.x + x * tile, _rectDialog.y + y * tile);
				_sprWindows.paint(g);
			}
		}
		_ptAbout.drawText(g, _rectText, 0, Graphics.TOP | Graphics.LEFT);

		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectBack.x, _rectBack.y);
		_sprButtonPrs.paint(g);
		_sprFkIcons.setFrame(9);
		_sprFkIcons.setPosition(_rectBack.getCenterX() - (_sprFkIcons.getWidth() >> 1), _rectBack.getCenterY() - (_sprFkIcons.getHeight() >> 1));
		_sprFkIcons.paint(g);
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
		// Only the right soft key is handled, and only when it is released.
		if (Keys.isFKRightCode(keyCode))
		{
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 5));
			mainCanvas.repaint();
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (_rectBack.contains(x, y))
		{
			// A tap on Back is passed to the canvas as a press of the right soft key, -7.
			mainCanvas.keyPressed(-7);
		}
	}

	public void pointerDragged(int x, int y)
	{
		// Dragging off the button forgets the press, so lifting the finger afterwards does
		// nothing.
		if (!_rectBack.contains(x, y))
		{
			Keys.keyReleased(-7);
		}
	}

	public void pointerReleased(int x, int y)
	{
		// Sends the release only while -7 is still listed as held, which a drag off the button has
		// undone.
		if (Keys.isKeyPressed(-7))
		{
			mainCanvas.keyReleased(-7);
		}
	}
}
