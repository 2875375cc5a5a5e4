package sk.minotra.jellymatch;

import sk.minotra.jellymatch.util.Rectangle;

/**
 * Slides a rectangle in from just off one side of the screen (0 left, 1 right, 2 top, 3 bottom) to
 * where it stood when the component was made, or out that way. MainCanvas's loop moves it a step
 * each frame.
 */
public class AnimationComponent
{
	private static final int STEPS = 6;

	private Rectangle _rect;
	private int _iHomeX;
	private int _iHomeY;
	private int _iScreenWidth;
	private int _iScreenHeight;
	private int _iTargetX;
	private int _iTargetY;
	private int _iStepsLeft;

	public AnimationComponent(MainCanvas mainCanvas, Rectangle rect, int screenWidth, int screenHeight)
	{
		_rect = rect;
		_iHomeX = rect.x;
		_iHomeY = rect.y;
		_iScreenWidth = screenWidth;
		_iScreenHeight = screenHeight;
		mainCanvas.addAnimationComponent(this);
	}

	public void startShowAnimation(int side)
	{
		_rect.x = _iHomeX;
		_rect.y = _iHomeY;
		switch (side)
		{
			case 0:
				_rect.x = -_rect.width;
				break;
			case 1:
				_rect.x = _iScreenWidth;
				break;
			case 2:
				_rect.y = -_rect.height;
				break;
			case 3:
				_rect.y = _iScreenHeight;
				break;
		}
		start(_iHomeX, _iHomeY);
	}

	public void startHideAnimation(int side)
	{
		switch (side)
		{
			case 0:
				start(-_rect.width, _rect.y);
				break;
			case 1:
				start(_iScreenWidth, _rect.y);
				break;
			case 2:
				start(_rect.x, -_rect.height);
				break;
			case 3:
				start(_rect.x, _iScreenHeight);
				break;
		}
	}

	private void start(int targetX, int targetY)
	{
		_iTargetX = targetX;
		_iTargetY = targetY;
		_iStepsLeft = STEPS;
	}

	/**
	 * Moves the rectangle one step nearer its target; the last step lands on it.
	 */
	void step()
	{
		if (_iStepsLeft > 0)
		{
			_rect.x += (_iTargetX - _rect.x) / _iStepsLeft;
			_rect.y += (_iTargetY - _rect.y) / _iStepsLeft;
			_iStepsLeft--;
		}
	}
}
