/*
 * Checks the front screens and shared services under native graphics, so screenshots hold real
 * pixels for comparison. It covers the language and splash screens leading to the menu, scrolling
 * in the instructions by key and by touch, and the about screen. It also checks that the sound
 * choice survives a new process, that quit finishes the activity, and that pause drops the music
 * player and resume restarts it. The last test steps AnimationComponent by hand.
 */
package sk.minotra.jellymatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import sk.minotra.jellymatch.screen.ScreenAbout;
import sk.minotra.jellymatch.screen.ScreenInstructions;
import sk.minotra.jellymatch.screen.ScreenLanguage;
import sk.minotra.jellymatch.screen.ScreenMenu;
import sk.minotra.jellymatch.screen.ScreenSplash;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest
{
	private App app;

	@Before
	public void setUp()
	{
		App.newProcess();
		app = new App();
	}

	@After
	public void tearDown()
	{
		app.close();
	}

	@Test
	public void languageSplashThenMenu()
	{
		assertTrue(app.screen() instanceof ScreenLanguage);
		// The tap at (60, 50) chooses the language whose texts are checked below, where the main
		// text for new game must be "PLAY".
		app.tap(60, 50);
		assertTrue(app.screen() instanceof ScreenSplash);
		app.waitFor(ScreenMenu.class);
		assertEquals("PLAY", Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_NEW_GAME));
	}

	@Test
	public void instructionsScrollAndBack()
	{
		app.toMenu();
		app.tap(120, 151);
		ScreenInstructions screen = app.waitFor(ScreenInstructions.class);
		Bitmap top = app.shot();

		// Holding the down key scrolls until the offset passes 20; the release then stops it, and
		// the offset read next is the one the drag starts from.
		app.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		App.waitUntil(() -> (Integer) App.field(screen, "_iTextOffsetY") > 20);
		app.view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
		int offset = (Integer) App.field(screen, "_iTextOffsetY");
		assertFalse(top.sameAs(app.shot()));

		// Dragging the finger 10 px upward must lower _iTextOffsetY below the offset left by the
		// key scroll.
		app.touch(android.view.MotionEvent.ACTION_DOWN, 120, 110);
		app.touch(android.view.MotionEvent.ACTION_MOVE, 120, 100);
		app.touch(android.view.MotionEvent.ACTION_UP, 120, 100);
		assertTrue((Integer) App.field(screen, "_iTextOffsetY") < offset);

		int dragged = (Integer) App.field(screen, "_iTextOffsetY");
		// Holding a touch near the bottom (y 270) keeps scrolling forward until the offset grows.
		// Holding near the top (y 50), below, scrolls it back.
		app.touch(android.view.MotionEvent.ACTION_DOWN, 120, 270);
		App.waitUntil(() -> (Integer) App.field(screen, "_iTextOffsetY") > dragged);
		app.touch(android.view.MotionEvent.ACTION_UP, 120, 270);

		int scrolled = (Integer) App.field(screen, "_iTextOffsetY");
		app.touch(android.view.MotionEvent.ACTION_DOWN, 120, 50);
		App.waitUntil(() -> (Integer) App.field(screen, "_iTextOffsetY") < scrolled);
		app.touch(android.view.MotionEvent.ACTION_UP, 120, 50);

		app.tap(228, 308);
		app.waitFor(ScreenMenu.class);
	}

	@Test
	public void aboutAndBackKey()
	{
		app.toMenu();
		app.tap(120, 227);
		app.waitFor(ScreenAbout.class);
		app.key(KeyEvent.KEYCODE_BACK);
		app.waitFor(ScreenMenu.class);
	}

	@Test
	public void soundChoiceKeptAcrossStarts()
	{
		app.toMenu();
		assertTrue(MainCanvas.soundManager.IsSoundOn());
		// The menu item at y 189 toggles sound, and the menu text for off then reads "SOUND OFF".
		app.tap(120, 189);
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		assertEquals("SOUND OFF", Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF));

		// After close and App.newProcess the new App still starts with sound off, so the choice
		// was stored, not just held in memory.
		app.close();
		App.newProcess();
		app = new App();
		assertFalse(MainCanvas.soundManager.IsSoundOn());
		app.toMenu();
		app.tap(120, 189);
		assertTrue(MainCanvas.soundManager.IsSoundOn());
	}

	@Test
	public void quitEndsTheApp()
	{
		app.toMenu();
		app.tap(228, 308);
		// The right soft key on the menu ends the app, which shows as the activity app.x
		// finishing.
		assertTrue(app.x.isFinishing());
	}

	@Test
	public void pauseStopsAndResumeRestartsMusic()
	{
		app.toMenu();
		// The player can appear some time after the menu, so the test waits for it before pausing;
		// otherwise pause would have nothing to drop.
		App.waitUntil(() -> App.field(MainCanvas.soundManager, "_player") != null);
		app.controller.pause();
		assertTrue(app.canvas.interuptionIn);
		assertEquals(null, App.field(MainCanvas.soundManager, "_player"));
		app.controller.resume();
		assertFalse(app.canvas.interuptionIn);
		App.waitUntil(() -> App.field(MainCanvas.soundManager, "_player") != null);
	}

	@Test
	public void animationSlidesInAndOut()
	{
		// The canvas is stopped and given 100 ms, so that only the step() calls below move rect.
		app.canvas.stop();
		App.sleep(100);
		sk.minotra.jellymatch.util.Rectangle rect = new sk.minotra.jellymatch.util.Rectangle(30, 40, 50, 20);
		AnimationComponent component = new AnimationComponent(app.canvas, rect, 240, 320);
		// Direction 1 starts the rectangle at x 240, the screen width passed in, and six steps
		// bring it to its home x 30. Hiding with direction 2 ends at y -20, which is minus its
		// height. Showing with direction 0 starts at x -50, minus its width, with y back at 40.
		component.startShowAnimation(1);
		assertEquals(240, rect.x);
		component.step();
		assertTrue(rect.x < 240 && rect.x > 30);
		for (int i = 0; i < 5; i++)
		{
			component.step();
		}
		assertEquals(30, rect.x);
		component.startHideAnimation(2);
		for (int i = 0; i < 6; i++)
		{
			component.step();
		}
		assertEquals(-20, rect.y);
		assertEquals(30, rect.x);
		component.startShowAnimation(0);
		assertEquals(-50, rect.x);
		assertEquals(40, rect.y);
	}
}
