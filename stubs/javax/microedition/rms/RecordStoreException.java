// Stand-in for the layer that runs MIDP games on Android: a record store failed.
package javax.microedition.rms;

public class RecordStoreException extends Exception
{
	private static final long serialVersionUID = 1L;

	public RecordStoreException()
	{
		super();
	}

	public RecordStoreException(String message)
	{
		super(message);
	}
}
