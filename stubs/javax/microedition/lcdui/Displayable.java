// Stand-in for the layer that runs MIDP games on Android: the base of what a Display shows.
package javax.microedition.lcdui;

public abstract class Displayable
{
}
