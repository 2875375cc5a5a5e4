/*
 * Shows a scrollable help text inside a tiled window under a title bar, with a back button in the
 * bottom-right corner. beforeShow loads the shared resources, lays out every rectangle from the
 * screen and sprite sizes, and wraps the text to fit them; afterHide frees those resources and
 * drops the references. Key actions scroll the text through update. A touch on one of the three
 * hit rectangles becomes a key press on the canvas. A drag in the upper or lower half scrolls the
 * text directly. Scroll state is _iTextOffsetY plus two flags that choose which arrows are
 * painted.
 */
package sk.minotra.jellymatch.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.Sounds;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

/**
 * Trieda ScreenInstructions zobrazuje popis ovládania hry
 */
public class ScreenInstructions implements IScreen {

	MainCanvas mainCanvas;

	/**
	 * Indexes into _rectItems, also stored in _iSelectedCompId by the pointer handlers.
	 */
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_ARR_UP = 1;
	private static final int COMP_ID_ARR_DOWN = 2;
	private static final int TOTAL_COMP_IDS = 3;

	private PreparedText _ptInstructions;
	private PreparedText _ptTitle;

	private Image _imgBg;

	private Sprite _sprWindows;
	private Sprite _sprButtonPrs;
	private Sprite _sprButtonBar;
	private Sprite _sprFkIcons;

	private Rectangle _rectTop;
	private Rectangle _rectDialog;
	private Rectangle _rectText;

	/**
	 * Dialog height in pixels, rounded down to a whole number of window tiles.
	 */
	private int _iFinalHeight;
	/**
	 * Left and right margin of the dialog, chosen so its width is a whole number of tiles.
	 */
	private int _iOffsetX;
	/**
	 * Index of the last touched hit rectangle; pointerDragged and pointerReleased release the key
	 * code belonging to that item.
	 */
	private int _iSelectedCompId;
	/**
	 * Vertical scroll offset handed to drawText, kept between 0 and the text height minus the text
	 * area height.
	 */
	private int _iTextOffsetY;

	/**
	 * These two flags control which scroll arrows paintArrows draws. They start with only the
	 * down arrow shown.
	 */
	private boolean _bScrollUP = false;
	private boolean _bScrollDOWN = true;

	private boolean needRepaint;

	private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];

	/**
	 * Countdown for update: once it reaches 0, update releases the selected item's key and
	 * restarts it at 20, so the release happens once every 21 calls.
	 */
	private int _iCycle = 20;

	private int _WIDTH = 0;
	private int _HEIGHT = 0;

	/**
	 * Window size in tiles, used by getWindowTileFrame to tell border tiles from interior ones.
	 */
	private int _totalRowTiles = 0;
	private int _totalColTiles = 0;

	private int _iOffsetXDefault = 5;

	/**
	 * Screen size is read once here, so the layout follows the canvas size at construction time.
	 */
	public ScreenInstructions(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		initDimensions();
	}

	/**
	 * The order matters: calculatePositions needs the sprites taken by initSprites, and prepareTxt
	 * wraps text to the widths of _rectText and _rectTop, which calculatePositions creates. The
	 * scroll offset restarts at the top on each show.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[] { Resources._IMG_BG });
		Resources.loadSprites(new int[] { Resources._SPR_WINDOWS, Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS });
		Resources.loadGFont(Resources.GFONT_MAIN);
		Resources.loadText(Resources.TEXT_MAIN);

		initImages();
		initSprites();
		initFonts();
		calculatePositions();
		prepareTxt();
		_iTextOffsetY = 0;
	}

	public void afterHide() {
		Resources.freeImages(new int[] { Resources._IMG_BG });
		Resources.freeSprites(new int[] { Resources._SPR_WINDOWS, Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS });
		Resources.freeGFont(Resources.GFONT_MAIN);
		freeResources();
	}

	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages() {
		_imgBg = Resources.resImgs[Resources._IMG_BG];
	}

	private void initSprites() {
		_sprWindows = Resources.resSprs[Resources._SPR_WINDOWS];
		_sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
		_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
	}

	private void initFonts() {
		_ptTitle = new PreparedText(
				Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptInstructions = new PreparedText(
				Resources.resGFonts[Resources.GFONT_MAIN]);
	}

	/**
	 * Joins the general instructions, the touch control text and the menu item text with blank
	 * lines between them, then wraps the result to the text area width; the title is wrapped to
	 * the title bar width.
	 */
	private void prepareTxt() {
		String ctrlGameL1 = Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_CONTROLS_TOUCH_1);
		_ptInstructions.prepareText(Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS)
				+ "\n\n"
				+ ctrlGameL1
				+ "\n\n"
				+ Resources.resTexts[Resources.TEXT_MAIN]
						.getHashedString(Resources.TEXT_MENU_ITEMS), _rectText.width);
		_ptInstructions.setLineHeightCorrection(-2);
		_ptTitle.prepareText(Resources.resTexts[Resources.TEXT_MAIN]
				.getHashedString(Resources.TEXT_INSTRUCT), _rectTop.width);
	}

	private void freeResources() {
		_imgBg = null;

		_sprWindows = null;
		_sprButtonPrs = null;
		_sprButtonBar = null;
		_sprFkIcons = null;

		_ptTitle = null;
		_ptInstructions = null;
	}

	public void beforeInteruption() {
	}

	/**
	 * Starts the menu music again after an interruption, but only when the canvas's interuptionIn
	 * flag is clear and sound is on.
	 */
	public void afterInteruption() {
		if (!mainCanvas.interuptionIn)
			if (MainCanvas.soundManager.IsSoundOn())
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	}

	private void calculatePositions() {
		// The title bar spans the width minus a 5-pixel margin on each side and starts at the
		// height difference between the bar and the button sprites.
		_rectTop = new Rectangle(_iOffsetXDefault, _sprButtonBar.getHeight()
				- _sprButtonPrs.getHeight(), _WIDTH - (_iOffsetXDefault << 1),
				_sprButtonBar.getHeight());

		int _halfWidth = _WIDTH >> 1;

		int _offsetX = 0;

		// When half the width divides evenly by the tile width, the margin becomes one full tile,
		// so the dialog width stays twice a tile multiple. Example: width 240 with 16-pixel tiles
		// gives 120 % 16 = 8, a margin of 8 and a dialog width of 224, or 14 tiles.
		if ((_halfWidth % _sprWindows.getWidth()) > 0)
			_offsetX = _halfWidth % _sprWindows.getWidth();
		else
			_offsetX = _sprWindows.getWidth();

		// Example with a 30-pixel bar and a 20-pixel button: the top offset is (10 << 1) + 30 = 50
		// and the bottom offset is 30 + 10 = 40.
		int _offsetTopY = ((_sprButtonBar.getHeight() - _sprButtonPrs
				.getHeight()) << 1)
				+ _sprButtonBar.getHeight();
		int _offsetBottomY = _sprButtonBar.getHeight()
				+ (_sprButtonBar.getHeight() - _sprButtonPrs.getHeight());

		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
		_iOffsetX = _offsetX;

		// Rows are stepped by the tile width, so the tiles are taken as square and the height is
		// cut to a multiple of it: 320 - 50 - 40 = 230 becomes 224, or 14 rows.
		if (_panelHeight % _sprWindows.getWidth() != 0)
			_panelHeight -= _panelHeight % _sprWindows.getWidth();

		_iFinalHeight = _panelHeight;

		_rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH
				- (_offsetX << 1), _iFinalHeight);

		// The text area is inset half a tile on the left and one tile in total width, so it sits
		// centred in the dialog. It is also inset one arrow icon height at top and bottom, leaving
		// room for the scroll arrows.
		_rectText = new Rectangle((_sprWindows.getWidth() >> 1) + _offsetX,
				_sprFkIcons.getHeight() + _offsetTopY, _WIDTH
						- (_offsetX << 1) - _sprWindows.getWidth(),
				_iFinalHeight - (_sprFkIcons.getHeight() << 1));

		// The up arrow sits inside the dialog's top edge, as the down arrow sits inside its bottom.
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(_rectDialog.getCenterX()
				- (_sprFkIcons.getWidth() >> 1), _rectDialog.y, _sprFkIcons.getWidth(),
				_sprFkIcons.getHeight());
		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle(_rectDialog.getCenterX()
				- (_sprFkIcons.getWidth() >> 1), _rectDialog.y
				+ _rectDialog.height - _sprFkIcons.getHeight(), _sprFkIcons
				.getWidth(), _sprFkIcons.getHeight());

		// The back button sits in the bottom-right corner and is sized to the button sprite.
		_rectItems[COMP_ID_BACK] = new Rectangle(
				MainCanvas.WIDTH - _sprButtonPrs.getWidth(),
				MainCanvas.HEIGHT - _sprButtonPrs.getHeight(), _sprButtonPrs
						.getWidth(), _sprButtonPrs.getHeight());

		// This must follow _iFinalHeight and _iOffsetX, because getWindowTileFrame depends on the
		// tile counts.
		calculateWindowTiles();
	}

	/**
	 * Example: a dialog 224 wide and 224 high with 16-pixel tiles gives 14 columns and 14 rows.
	 */
	private void calculateWindowTiles() {
		_totalColTiles = (_WIDTH - (_iOffsetX << 1)) / _sprWindows.getWidth();
		_totalRowTiles = _iFinalHeight / _sprWindows.getWidth();
	}

	/**
	 * Key scrolling runs on every call, and a repaint is requested each time whether or not the
	 * text moved.
	 */
	public void update(long lastRunLenght) {
		if (_iCycle > 0) {
			_iCycle--;
		} else {
			// Releases the touched item's key if Keys still reports it pressed; pointerReleased
			// ignores the coordinates.
			pointerReleased(1, 1);
			_iCycle = 20;
		}
		scrollInstructions();
		if (needRepaint)
			mainCanvas.repaint();
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintBody(g);
		paintFK(g);
	}

	/**
	 * Vykresľovanie pozadia
	 * 
	 * @param g
	 */
	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void paintBody(Graphics g) {
		paintTitle(g);
		paintWindow(g);
		paintInstructions(g);
		paintArrows(g);
	}

	/**
	 * Builds the bar from the button sprite: frame 0 as the left cap, frame 1 repeated across the
	 * middle and frame 2 as the right cap.
	 */
	private void paintTitle(Graphics g) {
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectTop.x, _rectTop.y);
		_sprButtonPrs.paint(g);

		_sprButtonPrs.setFrame(1);
		for (int i = _rectTop.x + _sprButtonPrs.getWidth(); i < _rectTop.x + _rectTop.width
				- _sprButtonPrs.getWidth(); i += _sprButtonPrs.getWidth()) {
			_sprButtonPrs.setPosition(i, _rectTop.y);
			_sprButtonPrs.paint(g);
		}

		_sprButtonPrs.setFrame(2);
		_sprButtonPrs.setPosition(_rectTop.x + _rectTop.width
				- _sprButtonPrs.getWidth(), _rectTop.y);
		_sprButtonPrs.paint(g);

		_ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2,
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Walks the dialog column by column, counting tile indices so each tile gets its border or
	 * interior frame; the vertical step is the tile width, matching the square-tile layout.
	 */
	private void paintWindow(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;

		for (int x = _rectDialog.x; x < _rectDialog.x + _rectDialog.width; x += _sprWindows
				.getWidth()) {
			for (int y = _rectDialog.y; y < _rectDialog.y + _rectDialog.height; y += _sprWindows
					.getWidth()) {
				_sprWindows.setFrame(getWindowTileFrame(_actualTileX,
						_actualTileY));
				_sprWindows.setPosition(x, y);
				_sprWindows.paint(g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
	}

	private void paintInstructions(Graphics g) {
		_ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Draws the back button background, then centres icon frame 9 on it.
	 */
	private void paintFK(Graphics g) {
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectItems[COMP_ID_BACK].x,
				_rectItems[COMP_ID_BACK].y);
		_sprButtonPrs.paint(g);
		_sprFkIcons.setFrame(9);

		_sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x
				+ (_sprButtonPrs.getWidth() >> 1)
				- (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_BACK].y
				+ (_sprButtonPrs.getHeight() >> 1)
				- (_sprFkIcons.getHeight() >> 1));
		_sprFkIcons.paint(g);
	}

	/**
	 * Picks a nine-slice frame for a tile: 0, 1 and 2 along the top row (left corner, edge, right
	 * corner), then 3, 4 and 5 for the left edge, interior and right edge, and 6, 7 and 8 along
	 * the bottom row. The top-row tests come first, so a one-row window uses only top frames. With
	 * 14 columns and 14 rows, (13, 0) gives 2, (0, 5) gives 3, (5, 13) gives 7 and (5, 5) gives 4.
	 */
	private int getWindowTileFrame(int _x, int _y) {
		return _y == 0 && _x == 0 ? 0 : _y == 0 && _x < _totalColTiles - 1
				&& _x > 0 ? 1 : _y == 0 && _x == _totalColTiles - 1 ? 2
				: _y == _totalRowTiles - 1 && _x == 0 ? 6 : _x == 0
						&& _y < _totalRowTiles - 1 && _y > 0 ? 3 : _x == _totalColTiles
						- 1 && _y < _totalRowTiles - 1 && _y > 0 ? 5 : _y == _totalRowTiles
						- 1
						&& _x < _totalColTiles - 1
						&& _x > 0 ? 7 : _y == _totalRowTiles - 1
						&& _x == _totalColTiles - 1 ? 8 : 4;
	}

	/**
	 * Vykresľovanie šípok pre scroll textu
	 * 
	 * @param g
	 */
	private void paintArrows(Graphics g) {
		// Arrows appear only when the text is at least as tall as its area, with frame 7 at the up
		// position and frame 8 at the down position.
		if (_ptInstructions.getTextHeight() >= _rectText.height) {
			if (_bScrollUP) {
				_sprFkIcons.setFrame(7);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_UP].x,
						_rectItems[COMP_ID_ARR_UP].y);
				_sprFkIcons.paint(g);
			}
			if (_bScrollDOWN) {
				_sprFkIcons.setFrame(8);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_DOWN].x,
						_rectItems[COMP_ID_ARR_DOWN].y);
				_sprFkIcons.paint(g);
			}
		}
	}

	/**
	 * scrollovanie instrukcií
	 */
	private void scrollInstructions() {
		// Each step is half a line height, and the offset is clamped to the range 0 to text height
		// minus area height. Going past an end clamps the offset and hides that end's arrow.
		if (Keys.isActionPressed(1)) {
			// The step comes from the system font when Resources.sysFont is set, otherwise from
			// the main bitmap font.
			if (Resources.sysFont) {
				_iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				_bScrollUP = true;
				_bScrollDOWN = true;
			} else {
				_iTextOffsetY -= Resources.resGFonts[Resources.GFONT_MAIN]
						.getHeight() >> 1;
				_bScrollUP = true;
				_bScrollDOWN = true;
			}
			if (_iTextOffsetY < 0) {
				_iTextOffsetY = 0;
				_bScrollUP = false;
				_bScrollDOWN = true;
			}
			needRepaint = true;
		} else if (Keys.isActionPressed(2)) {
			// Math.max keeps the limit at 0 when the text fits, so the offset cannot grow.
			// Example: text 300 high in a 200-pixel area gives a limit of 100; from 98 a 6-pixel
			// step reaches 104, which is clamped to 100 and hides the down arrow.
			int maxOffsetY = Math.max(0, _ptInstructions.getTextHeight() - _rectText.height);
			if (Resources.sysFont) {
				_iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
				_bScrollUP = true;
				_bScrollDOWN = true;
			} else {
				_iTextOffsetY += Resources.resGFonts[Resources.GFONT_MAIN]
						.getHeight() >> 1;
				_bScrollUP = true;
				_bScrollDOWN = true;
			}

			if (_iTextOffsetY > maxOffsetY) {
				_iTextOffsetY = maxOffsetY;
				_bScrollUP = true;
				_bScrollDOWN = false;
			}
			needRepaint = true;
		}
	}

	public void keyPressed(int keyCode) {
	}

	/**
	 * The right soft key returns to the menu by building a new ScreenMenu with 5 as its second
	 * argument.
	 */
	public void keyReleased(int keyCode) {
		if (Keys.isFKRightCode(keyCode)) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
					5));
			mainCanvas.repaint();
		}

	}

	/**
	 * Turns a touch on the back button, up arrow or down arrow into key code -7, 9 or 15 on the
	 * canvas, playing a tap sound for the back button. The hit index is kept so that drag and
	 * release act on the same key.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				switch (_iSelectedCompId) {
				case COMP_ID_BACK:
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_TAP2,
								1);
					}
					mainCanvas.keyPressed(-7);
					break;
				case COMP_ID_ARR_UP:
					mainCanvas.keyPressed(9);
					break;
				case COMP_ID_ARR_DOWN:
					mainCanvas.keyPressed(15);
					break;
				default:
					mainCanvas.keyPressed(12);
					break;
				}
			}
		}
	}

	/**
	 * Sliding off the touched item releases its key in Keys directly, so a later pointerReleased
	 * finds it no longer pressed and does nothing.
	 */
	public void pointerDragged(int x, int y) {
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch (_iSelectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(-7);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(9);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(15);
				break;
			default:
				Keys.keyReleased(12);
				break;
			}
		}
		// Scroll text
		if (y > MainCanvas.HEIGHT / 2
				&& y < MainCanvas.HEIGHT
						- Resources.resSprs[Resources._SPR_FK_ICONS].getHeight()) {
			// A drag in the lower half, above a bottom strip one icon high, scrolls down. One in
			// the upper half, below a top strip of the same height, scrolls up. Both only count
			// within the dialog's horizontal span, and a y exactly at half height scrolls neither
			// way.
			if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width) {
				dragTxtDown();
			}
		} else if (y < MainCanvas.HEIGHT / 2
				&& y > Resources.resSprs[Resources._SPR_FK_ICONS]
						.getHeight()) {
			if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width) {
				dragTxtUp();
			}
		}
	}

	/**
	 * Unlike key scrolling, the bitmap font step here is a full line height, while the system font
	 * step stays at half. The offset is clamped at 0 and the screen is repainted at once.
	 */
	public void dragTxtUp() {
		if (Resources.sysFont) {
			_iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
			_bScrollUP = true;
			_bScrollDOWN = true;
		} else {
			_iTextOffsetY -= Resources.resGFonts[Resources.GFONT_MAIN]
					.getHeight();
			_bScrollUP = true;
			_bScrollDOWN = true;
		}
		if (_iTextOffsetY < 0) {
			_iTextOffsetY = 0;
			_bScrollUP = false;
			_bScrollDOWN = true;
		}
		needRepaint = true;
		mainCanvas.repaint();
	}

	/**
	 * Mirrors dragTxtUp in the downward direction, clamped at the text height minus the area
	 * height.
	 */
	public void dragTxtDown() {
		int maxOffsetY = Math.max(0, _ptInstructions.getTextHeight() - _rectText.height);
		if (Resources.sysFont) {
			_iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
			_bScrollUP = true;
			_bScrollDOWN = true;
		} else {
			_iTextOffsetY += Resources.resGFonts[Resources.GFONT_MAIN]
					.getHeight();
			_bScrollUP = true;
			_bScrollDOWN = true;
		}

		if (_iTextOffsetY > maxOffsetY) {
			_iTextOffsetY = maxOffsetY;
			_bScrollUP = true;
			_bScrollDOWN = false;
		}
		needRepaint = true;
		mainCanvas.repaint();
	}

	/**
	 * Releases through the canvas only when Keys still reports the key pressed, so a key already
	 * released by a drag is not released twice; x and y are not used.
	 */
	public void pointerReleased(int x, int y) {
		switch (_iSelectedCompId) {
		case COMP_ID_BACK:
			if (Keys.isKeyPressed(-7))
				mainCanvas.keyReleased(-7);
			break;
		case COMP_ID_ARR_UP:
			if (Keys.isKeyPressed(9))
				mainCanvas.keyReleased(9);
			break;
		case COMP_ID_ARR_DOWN:
			if (Keys.isKeyPressed(15))
				mainCanvas.keyReleased(15);
			break;
		default:
			if (Keys.isKeyPressed(12))
				mainCanvas.keyReleased(12);
			break;
		}
	}
}
