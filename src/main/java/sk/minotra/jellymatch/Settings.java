/*
 * Holds one shared flag for whether music is on.
 */
package sk.minotra.jellymatch;

public class Settings
{
	public static boolean musicOn = true;
}
