/*
 * Runs the game as a MIDlet: startApp builds, starts and shows one MainCanvas, and destroyApp
 * stops that canvas and the shared sound manager.
 */
package sk.minotra.jellymatch;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: makes MainCanvas once and shows it.
 */
public class X extends MIDlet
{
	public static X singleton;

	private MainCanvas mainCanvas;

	protected void startApp()
	{
		singleton = this;
		// startApp can run again after a pause, so the null check keeps the first canvas and its
		// loop.
		if (mainCanvas == null)
		{
			mainCanvas = new MainCanvas();
			mainCanvas.start();
		}
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		mainCanvas.stop();
		MainCanvas.soundManager.Stop();
	}

	public static void quitApp()
	{
		singleton.notifyDestroyed();
	}
}
