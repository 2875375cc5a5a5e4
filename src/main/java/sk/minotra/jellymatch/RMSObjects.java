/*
 * Holds the objects that outlast a screen as statics: the game, two score tables and up to 11
 * connects that save them. Each RMSConnect writes its table as a single record in a named store
 * and reads it back. create makes an empty store, and isExist looks the store up by name. Connects
 * are made once per id and dropped with freeRMSConnect, while the tables stay.
 */
package sk.minotra.jellymatch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.powV2.PowV2ScoreTable;

/**
 * The objects that live across screens: the score tables, their record stores and the game.
 */
public class RMSObjects
{
	public static PowV2ScoreTable localScores = new PowV2ScoreTable();
	public static PowV2ScoreTable localScoresBonus = new PowV2ScoreTable();
	public static Game game = new Game();
	public static RMSConnect[] rmsConnects = new RMSConnect[11];

	/**
	 * Makes connect id when there is none: 0 keeps localScores and 10 keeps localScoresBonus.
	 */
	public static void createRMSConnect(int id)
	{
		if (rmsConnects[id] == null)
		{
			// Any id but 10, not only 0, gets a connect to the "scores" store and localScores.
			rmsConnects[id] = id == 10 ? new RMSConnect("scoresBonus", localScoresBonus) : new RMSConnect("scores", localScores);
		}
	}

	public static void freeRMSConnect(int id)
	{
		rmsConnects[id] = null;
	}

	/**
	 * Keeps one score table in a record store of its own, as one record.
	 */
	public static class RMSConnect
	{
		private String _sStoreName;
		private PowV2ScoreTable _table;

		RMSConnect(String storeName, PowV2ScoreTable table)
		{
			_sStoreName = storeName;
			_table = table;
		}

		/**
		 * Reads the store into the table; false when there is no store.
		 */
		public boolean load()
		{
			try
			{
				// Passing false makes a missing store throw, and the catch then returns false.
				RecordStore rs = RecordStore.openRecordStore(_sStoreName, false);
				Vector items = _table.getItems();
				// The table is emptied first, so an empty store gives an empty table and true.
				items.removeAllElements();
				if (rs.getNumRecords() > 0)
				{
					// Record 1 is the store's first record. Its layout is the user name, the item
					// count, then for each item the game id, position, value and name.
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
					_table.userName = in.readUTF();
					int count = in.readInt();
					for (int i = 0; i < count; i++)
					{
						PowV2ScoreItem item = new PowV2ScoreItem();
						item.powGameId = in.readInt();
						item.scorePos = in.readInt();
						item.scoreValue = in.readInt();
						item.userName = in.readUTF();
						items.addElement(item);
					}
				}
				rs.closeRecordStore();
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		public void create()
		{
			try
			{
				RecordStore.openRecordStore(_sStoreName, true).closeRecordStore();
			}
			catch (Exception e)
			{
				System.out.println("ERROR: " + _sStoreName);
			}
		}

		public void save()
		{
			try
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				Vector items = _table.getItems();
				// Null names are written as empty strings, since writeUTF cannot take null.
				out.writeUTF(_table.userName == null ? "" : _table.userName);
				out.writeInt(items.size());
				for (int i = 0; i < items.size(); i++)
				{
					PowV2ScoreItem item = (PowV2ScoreItem) items.elementAt(i);
					out.writeInt(item.powGameId);
					out.writeInt(item.scorePos);
					out.writeInt(item.scoreValue);
					out.writeUTF(item.userName == null ? "" : item.userName);
				}
				byte[] data = bytes.toByteArray();
				RecordStore rs = RecordStore.openRecordStore(_sStoreName, true);
				// The first save adds record 1, and later saves overwrite it.
				if (rs.getNumRecords() == 0)
				{
					rs.addRecord(data, 0, data.length);
				}
				else
				{
					rs.setRecord(1, data, 0, data.length);
				}
				rs.closeRecordStore();
			}
			catch (Exception e)
			{
				System.out.println("ERROR: " + _sStoreName);
			}
		}

		public boolean isExist()
		{
			String[] names = RecordStore.listRecordStores();
			// listRecordStores gives null when no store exists.
			for (int i = 0; names != null && i < names.length; i++)
			{
				if (names[i].equals(_sStoreName))
				{
					return true;
				}
			}
			return false;
		}
	}
}
