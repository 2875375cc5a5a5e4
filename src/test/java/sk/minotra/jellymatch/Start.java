/*
 * Launches the app's activity through the package's launch intent, as the home screen would. After
 * a fixed wait it draws the window's decor view into a MainCanvas.WIDTH by MainCanvas.HEIGHT
 * bitmap and saves it as a PNG under target.
 */
package sk.minotra.jellymatch;

import java.io.FileOutputStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android's launcher does and writes what the screen shows to
 * target/screen.png.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sk.minotra.jellymatch");
		X x = Robolectric.buildActivity(X.class, launch).setup().get();
		// The picture is taken after a fixed half-second wait, not on any signal from the app, so
		// a first frame that takes longer is captured unfinished.
		Thread.sleep(500);
		View view = x.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(MainCanvas.WIDTH, MainCanvas.HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
