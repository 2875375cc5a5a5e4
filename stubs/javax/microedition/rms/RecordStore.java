// Stand-in for the layer that runs MIDP games on Android: record stores kept as files in the app's files dir.
package javax.microedition.rms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import javax.microedition.midlet.MIDlet;

/**
 * Keeps each store's records in memory and rewrites its whole file (count, then length-prefixed
 * records) on every add or set. Unlike MIDP, ids are just list positions 1..n, bad ids and closed
 * stores raise plain RecordStoreException instead of InvalidRecordIDException or
 * RecordStoreNotOpenException, getNumRecords works after closing, an empty record comes back as an
 * empty array rather than null, and each open builds a separate instance.
 */
public class RecordStore
{
	private static final String PREFIX = "rms_";

	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();
	private boolean open = true;

	private RecordStore(File file)
	{
		this.file = file;
	}

	private static File dir() throws RecordStoreException
	{
		Context ctx = MIDlet.getContext();
		if (ctx == null)
		{
			throw new RecordStoreException("no context");
		}
		return ctx.getFilesDir();
	}

	private static File fileOf(String name) throws RecordStoreException
	{
		if (name == null || name.length() == 0)
		{
			throw new IllegalArgumentException("record store name");
		}
		return new File(dir(), PREFIX + name);
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException
	{
		File f = fileOf(name);
		RecordStore rs = new RecordStore(f);
		if (!f.exists())
		{
			if (!createIfNecessary)
			{
				throw new RecordStoreNotFoundException(name);
			}
			rs.write();
			return rs;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f))))
		{
			int n = in.readInt();
			for (int i = 0; i < n; i++)
			{
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				rs.records.add(b);
			}
		}
		catch (IOException e)
		{
			throw new RecordStoreException("can't read " + name + ": " + e);
		}
		return rs;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException
	{
		File f = fileOf(name);
		if (!f.exists())
		{
			throw new RecordStoreNotFoundException(name);
		}
		if (!f.delete())
		{
			throw new RecordStoreException("can't delete " + name);
		}
	}

	public static String[] listRecordStores()
	{
		File[] files;
		try
		{
			files = dir().listFiles();
		}
		catch (RecordStoreException e)
		{
			return null;
		}
		if (files == null)
		{
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (File f : files)
		{
			if (f.isFile() && f.getName().startsWith(PREFIX) && f.getName().length() > PREFIX.length())
			{
				names.add(f.getName().substring(PREFIX.length()));
			}
		}
		return names.isEmpty() ? null : names.toArray(new String[names.size()]);
	}

	private void checkOpen() throws RecordStoreException
	{
		if (!open)
		{
			throw new RecordStoreException("record store closed");
		}
	}

	private void write() throws RecordStoreException
	{
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file))))
		{
			out.writeInt(records.size());
			for (byte[] b : records)
			{
				out.writeInt(b.length);
				out.write(b);
			}
		}
		catch (IOException e)
		{
			throw new RecordStoreException("can't write " + file.getName() + ": " + e);
		}
	}

	private byte[] record(int id) throws RecordStoreException
	{
		checkOpen();
		if (id < 1 || id > records.size())
		{
			throw new RecordStoreException("invalid record id " + id);
		}
		return records.get(id - 1);
	}

	private static byte[] copy(byte[] data, int offset, int len)
	{
		byte[] b = new byte[len];
		if (len > 0)
		{
			System.arraycopy(data, offset, b, 0, len);
		}
		return b;
	}

	public int getNumRecords()
	{
		return records.size();
	}

	public byte[] getRecord(int id) throws RecordStoreException
	{
		return record(id).clone();
	}

	public int addRecord(byte[] data, int offset, int len) throws RecordStoreException
	{
		checkOpen();
		records.add(copy(data, offset, len));
		write();
		return records.size();
	}

	public void setRecord(int id, byte[] data, int offset, int len) throws RecordStoreException
	{
		record(id);
		records.set(id - 1, copy(data, offset, len));
		write();
	}

	public void closeRecordStore() throws RecordStoreException
	{
		checkOpen();
		open = false;
	}
}
