/*
 * Tracks held key codes in one shared list and maps them to actions through ACTION_KEYS, where row
 * n lists the codes that make action n. Callers press and release codes here, then ask whether a
 * key or an action is held. The soft keys are told apart only by their codes and make no action.
 */
package sk.minotra.jellymatch.util;

import java.util.Vector;

/**
 * Pressed keys and the actions they make: 1 up, 2 down, 3 left, 4 right, 5 fire. The soft keys
 * come as -6 (left) and -7 (right).
 */
public class Keys
{
	/**
	 * Row 0 is empty, so action 0 matches no key.
	 */
	private static final int[][] ACTION_KEYS =
	{
		{},
		{ 19, 9 },
		{ 20, 15 },
		{ 21, 11 },
		{ 22, 13 },
		{ 23, 66, 12 },
	};

	private static final Vector pressedKeys = new Vector();

	public static void keyPressed(int keyCode)
	{
		// A code pressed twice is stored once, so one release clears it.
		if (!isKeyPressed(keyCode))
		{
			pressedKeys.addElement(Integer.valueOf(keyCode));
		}
	}

	public static void keyReleased(int keyCode)
	{
		pressedKeys.removeElement(Integer.valueOf(keyCode));
	}

	public static boolean isKeyPressed(int keyCode)
	{
		return pressedKeys.contains(Integer.valueOf(keyCode));
	}

	public static void resetAllPressedKeysAndActions()
	{
		pressedKeys.removeAllElements();
	}

	public static boolean isActionGeneratedByKey(int action, int keyCode)
	{
		// Actions outside 1 to 5 are never generated.
		if (action < 1 || action >= ACTION_KEYS.length)
		{
			return false;
		}
		for (int i = 0; i < ACTION_KEYS[action].length; i++)
		{
			if (ACTION_KEYS[action][i] == keyCode)
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isActionPressed(int action)
	{
		for (int i = 0; i < pressedKeys.size(); i++)
		{
			if (isActionGeneratedByKey(action, ((Integer) pressedKeys.elementAt(i)).intValue()))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isFKLeftCode(int keyCode)
	{
		return keyCode == -6;
	}

	public static boolean isFKRightCode(int keyCode)
	{
		return keyCode == -7;
	}
}
