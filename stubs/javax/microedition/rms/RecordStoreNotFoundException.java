// Stand-in for the layer that runs MIDP games on Android: no record store of that name.
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException
{
	private static final long serialVersionUID = 1L;

	public RecordStoreNotFoundException()
	{
		super();
	}

	public RecordStoreNotFoundException(String message)
	{
		super(message);
	}
}
