package sk.minotra.jellymatch;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the sound choice, 1 for on and 0 for off, in a record store.
 */
public class SoundSettings
{
	private static final String STORE_NAME = "sound";

	public static void save(int soundOn)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			byte[] data = { (byte) soundOn };
			if (rs.getNumRecords() == 0)
			{
				rs.addRecord(data, 0, 1);
			}
			else
			{
				rs.setRecord(1, data, 0, 1);
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("ERROR: " + STORE_NAME);
		}
	}

	/**
	 * Gives the stored choice, or 1 when nothing is stored.
	 */
	public static int load()
	{
		int soundOn = 1;
		try
		{
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, false);
			if (rs.getNumRecords() > 0)
			{
				soundOn = rs.getRecord(1)[0];
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
		return soundOn;
	}
}
