// Stand-in for the layer that runs MIDP games on Android: a Canvas paints through an android View.
package javax.microedition.lcdui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends Displayable
{
	private CanvasView view;

	protected abstract void paint(Graphics g);

	public int getWidth()
	{
		return metrics().widthPixels;
	}

	public int getHeight()
	{
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics()
	{
		Context ctx = view != null ? view.getContext() : MIDlet.getContext();
		if (ctx == null)
		{
			return Resources.getSystem().getDisplayMetrics();
		}
		return ctx.getResources().getDisplayMetrics();
	}

	public void repaint()
	{
		if (view != null)
		{
			view.postInvalidate();
		}
	}

	/**
	 * This stub returns without painting anything. MIDP's serviceRepaints forces any pending
	 * repaint to finish before it returns.
	 */
	public void serviceRepaints()
	{
	}

	public boolean hasPointerEvents()
	{
		return true;
	}

	protected void showNotify()
	{
	}

	protected void hideNotify()
	{
	}

	protected void keyPressed(int keyCode)
	{
	}

	protected void keyReleased(int keyCode)
	{
	}

	protected void pointerPressed(int x, int y)
	{
	}

	protected void pointerDragged(int x, int y)
	{
	}

	protected void pointerReleased(int x, int y)
	{
	}

	public View getView()
	{
		if (view == null)
		{
			view = new CanvasView(MIDlet.getContext());
		}
		return view;
	}

	/**
	 * The View for the given activity; made anew when the one there is was made from another context.
	 */
	View getView(Context ctx)
	{
		if (view == null || view.getContext() != ctx)
		{
			view = new CanvasView(ctx);
		}
		return view;
	}

	private static int mapKey(int keyCode)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return -6;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return -7;
		}
		return keyCode;
	}

	private class CanvasView extends View
	{
		CanvasView(Context ctx)
		{
			super(ctx);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas c)
		{
			int count = c.save();
			paint(new Graphics(c));
			c.restoreToCount(count);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked())
			{
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					pointerReleased(x, y);
					break;
				default:
					break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Repeats of a held key are swallowed here, and this stub has no keyRepeated. MIDP's
			// Canvas reports repeats through keyRepeated.
			if (event.getRepeatCount() > 0)
			{
				return true;
			}
			keyPressed(mapKey(keyCode));
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
			keyReleased(mapKey(keyCode));
			return true;
		}
	}
}
