package sk.minotra.jellymatch;

public class Jewel
{
	public static int BLOCKSIZE;
	public static int MOVE_VELOCITY;
	public static int DSP_BNSBOMB;
	public static int DSP_BNSCROSS;
}
