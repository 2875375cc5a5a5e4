package sk.minotra.jellymatch;

import java.lang.reflect.Field;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.lcdui.Display;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import sk.minotra.jellymatch.powV2.PowV2ScoreTable;
import sk.minotra.jellymatch.screen.IScreen;

/**
 * Test helper: starts X as the launcher does and drives it through its view, while MainCanvas's
 * own loop runs.
 */
class App
{
	final ActivityController<X> controller;
	final X x;
	final MainCanvas canvas;
	final View view;

	/**
	 * Clears what a former start left in memory, as a new process would.
	 */
	static void newProcess()
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RMSObjects.localScores = new PowV2ScoreTable();
		RMSObjects.localScoresBonus = new PowV2ScoreTable();
		RMSObjects.rmsConnects = new RMSObjects.RMSConnect[11];
		RMSObjects.game = new Game();
		MainCanvas.controlsTut = 0;
		MainCanvas.slcPack = 0;
		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
	}

	App()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sk.minotra.jellymatch");
		controller = Robolectric.buildActivity(X.class, launch).setup();
		x = controller.get();
		canvas = (MainCanvas) Display.getDisplay(x).getCurrent();
		view = canvas.getView();
	}

	void close()
	{
		if (!x.isDestroyed())
		{
			controller.pause().stop().destroy();
		}
	}

	IScreen screen()
	{
		return (IScreen) field(canvas, "activeScreen");
	}

	/**
	 * Waits until the loop has shown a screen of that class, then lets its slide-in end.
	 */
	<T> T waitFor(Class<T> type)
	{
		waitUntil(() -> type.isInstance(screen()));
		settle();
		return type.cast(screen());
	}

	/**
	 * Waits until ScreenGame has shown the status asked for and every item of the screen has slid
	 * to its place.
	 */
	void settle()
	{
		waitUntil(() ->
		{
			synchronized (canvas)
			{
				if (screen() instanceof sk.minotra.jellymatch.screen.ScreenGame && (Integer) field(screen(), "_iSequence") != 0)
				{
					return false;
				}
				java.util.Vector components = (java.util.Vector) field(canvas, "animationComponents");
				for (int i = 0; i < components.size(); i++)
				{
					if ((Integer) field(components.elementAt(i), "_iStepsLeft") > 0)
					{
						return false;
					}
				}
				return true;
			}
		});
	}

	void tap(int px, int py)
	{
		touch(MotionEvent.ACTION_DOWN, px, py);
		touch(MotionEvent.ACTION_UP, px, py);
	}

	void touch(int action, int px, int py)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
	}

	void key(int code)
	{
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	Bitmap shot()
	{
		Bitmap bitmap = Bitmap.createBitmap(MainCanvas.WIDTH, MainCanvas.HEIGHT, Bitmap.Config.ARGB_8888);
		synchronized (canvas)
		{
			view.draw(new Canvas(bitmap));
		}
		return bitmap;
	}

	/**
	 * From the language screen through the splash to the menu.
	 */
	void toMenu()
	{
		tap(60, 50);
		waitFor(sk.minotra.jellymatch.screen.ScreenMenu.class);
	}

	/**
	 * From the language screen through the menu's Play to the packs.
	 */
	void toPacks()
	{
		toMenu();
		tap(120, 113);
		waitFor(sk.minotra.jellymatch.screen.ScreenSelectPack.class);
	}

	/**
	 * On to the classic grid, painted once, since its cells are laid out when painted.
	 */
	sk.minotra.jellymatch.screen.ScreenSelectLevel toGrid()
	{
		toPacks();
		tap(120, 151);
		sk.minotra.jellymatch.screen.ScreenSelectLevel grid = waitFor(sk.minotra.jellymatch.screen.ScreenSelectLevel.class);
		shot();
		return grid;
	}

	/**
	 * Saves stars for levels 0 to count - 1 in connect id (0 classic, 10 bonus), as finished levels
	 * do in a start of the app of their own, and forgets them in memory.
	 */
	static void saveScores(int id, int count, int stars)
	{
		App app = new App();
		RMSObjects.createRMSConnect(id);
		for (int i = 0; i < count; i++)
		{
			sk.minotra.jellymatch.powV2.PowV2ScoreItem item = new sk.minotra.jellymatch.powV2.PowV2ScoreItem();
			item.scorePos = i;
			item.scoreValue = stars;
			(id == 10 ? RMSObjects.localScoresBonus : RMSObjects.localScores).insertScoreItem(item, i);
		}
		RMSObjects.rmsConnects[id].create();
		RMSObjects.rmsConnects[id].save();
		app.close();
		newProcess();
	}

	/**
	 * Lays out the board by rows: a digit is a jelly of that colour, R a ring, D a diamond, S a
	 * spectrum, b a bomb and c a cross of colour 0; the rest of a short row follows
	 * (3 * column + 2 * row) % 7, which has no line.
	 */
	static void lay(Game game, String... rows)
	{
		for (int r = 0; r < Game.SIZE; r++)
		{
			for (int c = 0; c < Game.SIZE; c++)
			{
				char ch = r < rows.length && c < rows[r].length() ? rows[r].charAt(c) : '.';
				int kind = ch == 'R' ? Jewel.RING : ch == 'D' ? Jewel.DIAMOND : ch == 'S' ? Jewel.SPECTRUM
						: ch == 'b' ? Jewel.BOMB : ch == 'c' ? Jewel.CROSS : Jewel.JELLY;
				int colour = Character.isDigit(ch) ? ch - '0' : ch == '.' ? (3 * c + 2 * r) % 7 : 0;
				game.board[c][r] = new Jewel(kind, colour, c, r);
			}
		}
	}

	static void waitUntil(java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 6000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			sleep(10);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	static Object field(Object o, String name)
	{
		try
		{
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}
}
