/*
 * Prints a line of text to standard output for tracing.
 */
package sk.minotra.jellymatch;

public class Common
{
	public static void trace(String s)
	{
		System.out.println(s);
	}
}
