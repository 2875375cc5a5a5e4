package sk.minotra.jellymatch.powV2;

import java.util.Vector;

/**
 * A table of score items, kept in position order.
 */
public class PowV2ScoreTable
{
	public String userName;

	private Vector _vItems = new Vector();

	/**
	 * The items of that game in position order, or null when it has none.
	 */
	public Vector getScoresForGame(int gameId)
	{
		Vector scores = new Vector();
		for (int i = 0; i < _vItems.size(); i++)
		{
			PowV2ScoreItem item = (PowV2ScoreItem) _vItems.elementAt(i);
			if (item.powGameId == gameId)
			{
				scores.addElement(item);
			}
		}
		return scores.size() > 0 ? scores : null;
	}

	/**
	 * Puts the item at position pos, in place of the one there; past the end it is added last.
	 */
	public void insertScoreItem(PowV2ScoreItem item, int pos)
	{
		if (pos < _vItems.size())
		{
			_vItems.setElementAt(item, pos);
		}
		else
		{
			_vItems.addElement(item);
		}
	}

	public Vector getItems()
	{
		return _vItems;
	}
}
