/*
 * Callbacks a screen answers to: being shown and hidden, interruptions, timed updates, painting,
 * and key and pointer input.
 */
package sk.minotra.jellymatch.screen;

import javax.microedition.lcdui.Graphics;

public interface IScreen
{
	void beforeShow();

	void afterHide();

	void beforeInteruption();

	void afterInteruption();

	void update(long lastRunLenght);

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);
}
