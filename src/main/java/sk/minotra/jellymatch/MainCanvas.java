/*
 * Drives the game's screens from one canvas. The constructor reads the screen size and pointer
 * support into statics, loads the sound choice and shows the language screen, and start launches
 * the frame loop. Each frame steps every registered AnimationComponent, counts down playMusic,
 * updates the active screen and asks for a repaint. A screen change clears the component list.
 */
package sk.minotra.jellymatch;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.jellymatch.fx.SoundManager;
import sk.minotra.jellymatch.screen.IScreen;
import sk.minotra.jellymatch.screen.ScreenLanguage;
import sk.minotra.jellymatch.util.Keys;

/**
 * Runs the screens: a loop in a thread of its own updates the active screen about 25 times a
 * second and repaints. Update, paint and input hold this canvas's lock, so they never run at the
 * same time.
 */
public class MainCanvas extends Canvas implements Runnable
{
	/**
	 * 40 ms a frame gives 25 frames a second.
	 */
	private static final int FRAME_MS = 40;

	public static int WIDTH;
	public static int HEIGHT;
	public static boolean touchActivated;
	public static SoundManager soundManager;

	/**
	 * Frames left until the menu music starts; 0 when none is due.
	 */
	public static int playMusic;

	public static int counterX;
	public static int counterY;
	public static int slcPack;
	public static int totalStars;
	public static int totalBonusStars;
	public static int moveCounter;
	public static int controlsTut;

	public boolean interuptionIn;

	private IScreen activeScreen;
	private Vector animationComponents = new Vector();
	/**
	 * Volatile, so the loop thread sees the change that stop makes.
	 */
	private volatile boolean running;

	public MainCanvas()
	{
		WIDTH = getWidth();
		HEIGHT = getHeight();
		touchActivated = hasPointerEvents();
		Resources.initGraphicsDirs(WIDTH, HEIGHT);
		soundManager = new SoundManager();
		soundManager.SetSoundOn(SoundSettings.load() == 1);
		changeLastActiveScreen(new ScreenLanguage(this));
	}

	public void start()
	{
		running = true;
		Thread thread = new Thread(this);
		// A daemon thread, so the loop does not keep the program alive.
		thread.setDaemon(true);
		thread.start();
	}

	public void stop()
	{
		running = false;
	}

	public void run()
	{
		long last = System.currentTimeMillis();
		while (running)
		{
			long now = System.currentTimeMillis();
			tick(now - last);
			last = now;
			repaint();
			// The frame's own work is taken off the sleep, so 15 ms of work gives a 25 ms sleep; a
			// frame that runs late still sleeps 1 ms.
			long wait = FRAME_MS - (System.currentTimeMillis() - now);
			try
			{
				Thread.sleep(wait > 0 ? wait : 1);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	synchronized void tick(long elapsed)
	{
		for (int i = 0; i < animationComponents.size(); i++)
		{
			((AnimationComponent) animationComponents.elementAt(i)).step();
		}
		// The countdown runs even with sound off, so music that falls due then is skipped, not
		// delayed.
		if (playMusic > 0 && --playMusic == 0 && soundManager.IsSoundOn() && !interuptionIn)
		{
			soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		activeScreen.update(elapsed);
	}

	synchronized void addAnimationComponent(AnimationComponent component)
	{
		animationComponents.addElement(component);
	}

	public synchronized void changeLastActiveScreen(IScreen next)
	{
		if (activeScreen != null)
		{
			activeScreen.afterHide();
		}
		// The list is cleared before beforeShow, so any components the new screen registers there
		// are kept.
		animationComponents.removeAllElements();
		next.beforeShow();
		activeScreen = next;
	}

	protected synchronized void paint(Graphics g)
	{
		activeScreen.paint(g);
	}

	public synchronized void keyPressed(int keyCode)
	{
		// Keys records a press before the screen sees it, and forgets a release only after the
		// screen has handled it.
		Keys.keyPressed(keyCode);
		activeScreen.keyPressed(keyCode);
	}

	public synchronized void keyReleased(int keyCode)
	{
		activeScreen.keyReleased(keyCode);
		Keys.keyReleased(keyCode);
	}

	protected synchronized void pointerPressed(int x, int y)
	{
		activeScreen.pointerPressed(x, y);
	}

	protected synchronized void pointerDragged(int x, int y)
	{
		activeScreen.pointerDragged(x, y);
	}

	protected synchronized void pointerReleased(int x, int y)
	{
		activeScreen.pointerReleased(x, y);
	}

	protected synchronized void hideNotify()
	{
		// The flag stops the menu music from starting while the canvas is hidden.
		interuptionIn = true;
		activeScreen.beforeInteruption();
	}

	protected synchronized void showNotify()
	{
		interuptionIn = false;
		activeScreen.afterInteruption();
	}
}
