/*
 * Lets the player pick a language from image buttons laid out on a two-column, four-row grid, then
 * applies that language and moves on to the splash screen. Key actions move a selection index, and
 * a yellow frame follows it unless touch is active. A touch on an item becomes a press of key code
 * 12 on the canvas. Confirming the selection maps the index to a code in langCodes for
 * Resources.initLangDirs.
 */
package sk.minotra.jellymatch.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

public class ScreenLanguage implements IScreen {
	MainCanvas mainCanvas;

	private static final int selectorPadding = 0;
	private Rectangle rectSelector;

	/**
	 * Sized by imgsForCompId, which as a static array is already set when instance fields
	 * initialize, so it has one slot.
	 */
	private Rectangle[] rectItems = new Rectangle[imgsForCompId.length];

	private int selectedCompId;

	private static int[] imgsForCompId = { Resources._IMG_LANGUAGE_SELECTOR, };
	
	/**
	 * Indexed by selectedCompId when a language is confirmed.
	 */
	private static String[] langCodes = {
		"en",
		"de",
		"fr",
		"it",
		"es",
		"pt",
		"ru",
		"sk",
	};

	public ScreenLanguage(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow() {
		Resources.loadImages(new int[] { Resources._IMG_LANGUAGE_SELECTOR });
		calculatePositions();
		// Selection restarts at the first item on each show; calculatePositions must run first so
		// the selector rectangle exists.
		selectedCompId = 0;
		calculateSelectorPos();

	}

	public void afterHide() {
		Resources.freeImages(new int[] { Resources._IMG_LANGUAGE_SELECTOR });
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {

	}

	private void calculatePositions() {
		int btnWidth = Resources.resImgs[Resources._IMG_LANGUAGE_SELECTOR].getWidth();
		int btnHeight = Resources.resImgs[Resources._IMG_LANGUAGE_SELECTOR].getHeight();
		// Leaves equal gaps around two columns and four rows. Example: width 240 and 100-pixel
		// buttons give (240 - 200) / 3 = 13, so column 0 is at x 13 and column 1 at 126.
		int spaceX = (MainCanvas.WIDTH - 2 * btnWidth) / 3; // zobrazuju 2 stlpce
		int spaceY = (MainCanvas.HEIGHT - 4 * btnHeight) / 5; // zobrazuju 4 riadky

		for (int i = 0; i < imgsForCompId.length; i++) {
			// Index i goes to column i % 2 and row i / 2, filling left to right, then down.
			rectItems[i] = new Rectangle(i % 2 * (btnWidth + spaceX) + spaceX,
					(i / 2) * (btnHeight + spaceY) + spaceY, btnWidth,
					btnHeight);
		}
		Image imgFlag = Resources.resImgs[Resources._IMG_LANGUAGE_SELECTOR];
		rectSelector = new Rectangle(0, 0, imgFlag.getWidth()
						+ selectorPadding, imgFlag.getHeight()
						+ selectorPadding);
	}

	private void calculateSelectorPos() {
		// With touch active, the selector is neither moved nor painted.
		if (!MainCanvas.touchActivated) {
			rectSelector.x = rectItems[selectedCompId].x + selectorPadding;
			rectSelector.y = rectItems[selectedCompId].y + selectorPadding;
		}
	}

	public void update(long lastRunLenght) {
	}

	public void keyPressed(int keyCode) {
	}

	/**
	 * Actions 3 and 4 move one column within the row, and 1 and 2 move one row, each only if the
	 * target index exists. Action 5 applies the language for the current index and switches to the
	 * splash screen.
	 */
	public void keyReleased(int keyCode) {

		if (Keys.isActionGeneratedByKey(3, keyCode)) {
			if (selectedCompId % 2 == 1) {
				selectedCompId--;
				calculateSelectorPos();
			}
		} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
			if (selectedCompId % 2 == 0
					&& selectedCompId + 1 < rectItems.length) {
				selectedCompId++;
				calculateSelectorPos();
			}
		} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
			if (selectedCompId / 2 > 0) {
				selectedCompId -= 2;
				calculateSelectorPos();
			}
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
			if (selectedCompId / 2 < 3
					&& selectedCompId + 2 < rectItems.length) {
				selectedCompId += 2;
				calculateSelectorPos();
			}
		} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
			Resources.initLangDirs(langCodes[selectedCompId]);
			mainCanvas.changeLastActiveScreen(new ScreenSplash(mainCanvas));
		}
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(94, 18, 48);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		for (int i = 0; i < imgsForCompId.length; i++) {
			g.drawImage(Resources.resImgs[imgsForCompId[i]],rectItems[i].x,
					rectItems[i].y, Graphics.TOP | Graphics.LEFT);
		}

		if (!MainCanvas.touchActivated) {
			g.setColor(0xFFE700);
			g.drawRect(rectSelector.x, rectSelector.y, rectSelector.width,
					rectSelector.height);

			// The frame is drawn twice, one pixel apart, to make it two pixels thick.
			g.drawRect(rectSelector.x - 1, rectSelector.y - 1,
					rectSelector.width + 2, rectSelector.height + 2);
		}
	}

	/**
	 * The touched index is stored so pointerDragged and pointerReleased act on the same item.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				switch (selectedCompId) {
				default:
					mainCanvas.keyPressed(12);
					break;
				}
			}
		}
	}

	public void pointerDragged(int x, int y) {
		switch (selectedCompId) {
		default:
			if (!rectItems[selectedCompId].contains(x, y)) {
				Keys.keyReleased(12);
			}
			break;
		}
	}

	/**
	 * Releases key 12 through the canvas only if Keys still has it pressed, since a drag off the
	 * item may already have released it.
	 */
	public void pointerReleased(int x, int y) {
		switch (selectedCompId) {
		default:
			if (Keys.isKeyPressed(12)) {
				mainCanvas.keyReleased(12);
			}
			break;
		}
	}
}
