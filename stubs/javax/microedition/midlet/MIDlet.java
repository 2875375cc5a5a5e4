// Stand-in for the layer that runs MIDP games on Android: a MIDlet is an Activity.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.lcdui.Display;

/**
 * Maps Android lifecycle callbacks to MIDP calls; unlike MIDP, notifyDestroyed ends in onDestroy,
 * so destroyApp(true) still runs after it.
 */
public abstract class MIDlet extends Activity
{
	private static Context context;

	private boolean paused = false;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	public final void notifyDestroyed()
	{
		finish();
	}

	/**
	 * The application context of the most recently created MIDlet.
	 */
	public static Context getContext()
	{
		return context;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = getApplicationContext();
		startApp();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pauseApp();
		Display.getDisplay(this).callHideNotify();
		paused = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (paused)
		{
			startApp();
			Display.getDisplay(this).callShowNotify();
			paused = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		destroyApp(true);
		super.onDestroy();
	}
}
