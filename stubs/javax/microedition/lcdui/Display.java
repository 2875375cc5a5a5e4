// Stand-in for the layer that runs MIDP games on Android: shows a Canvas as the activity's content view.
package javax.microedition.lcdui;

import java.util.Map;
import java.util.WeakHashMap;

import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

public class Display
{
	private static final Map<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();

	private final MIDlet midlet;
	private Displayable current;

	private Display(MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet m)
	{
		synchronized (displays)
		{
			Display d = displays.get(m);
			if (d == null)
			{
				d = new Display(m);
				displays.put(m, d);
			}
			return d;
		}
	}

	public void setCurrent(Displayable d)
	{
		current = d;
		if (d instanceof Canvas)
		{
			View v = ((Canvas) d).getView(midlet);
			if (v.getParent() instanceof ViewGroup)
			{
				((ViewGroup) v.getParent()).removeView(v);
			}
			midlet.setContentView(v);
			v.requestFocus();
			v.invalidate();
		}
	}

	public Displayable getCurrent()
	{
		return current;
	}

	/**
	 * Called by MIDlet when the activity resumes: tells the shown Canvas.
	 */
	public void callShowNotify()
	{
		if (current instanceof Canvas)
		{
			((Canvas) current).showNotify();
		}
	}

	/**
	 * Called by MIDlet when the activity pauses: tells the shown Canvas.
	 */
	public void callHideNotify()
	{
		if (current instanceof Canvas)
		{
			((Canvas) current).hideNotify();
		}
	}
}
