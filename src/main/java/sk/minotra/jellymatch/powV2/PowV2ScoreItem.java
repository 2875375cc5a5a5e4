/*
 * One score entry: game, position, value and user name.
 */
package sk.minotra.jellymatch.powV2;

public class PowV2ScoreItem
{
	public int powGameId;
	public int scorePos;
	public int scoreValue;
	public String userName;
}
