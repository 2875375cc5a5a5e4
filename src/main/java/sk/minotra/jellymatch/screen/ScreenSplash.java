/*
 * Shows the splash image over a black screen until the times passed to update add up to two
 * seconds, then hands over to the menu. beforeShow loads the main text along with the image and
 * resets the timer, so the wait starts again each time this screen is shown.
 */
package sk.minotra.jellymatch.screen;

import javax.microedition.lcdui.Graphics;

import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.Resources;

/**
 * Shows the splash image for about two seconds, then the menu.
 */
public class ScreenSplash implements IScreen
{
	private static final long SHOW_MS = 2000;

	private MainCanvas mainCanvas;
	private long _lShownMs;

	public ScreenSplash(MainCanvas mainCanvas)
	{
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow()
	{
		Resources.loadText(Resources.TEXT_MAIN);
		Resources.loadImage(Resources._IMG_SPLASH);
		_lShownMs = 0;
	}

	public void afterHide()
	{
		Resources.freeImage(Resources._IMG_SPLASH);
	}

	public void beforeInteruption()
	{
	}

	public void afterInteruption()
	{
	}

	public void update(long lastRunLenght)
	{
		// lastRunLenght is counted as milliseconds: at 40 ms per frame, the 50th update reaches
		// 2000.
		_lShownMs += lastRunLenght;
		if (_lShownMs >= SHOW_MS)
		{
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
		}
	}

	public void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.drawImage(Resources.resImgs[Resources._IMG_SPLASH], 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void pointerDragged(int x, int y)
	{
	}

	public void pointerReleased(int x, int y)
	{
	}
}
