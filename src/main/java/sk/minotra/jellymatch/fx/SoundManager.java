/*
 * Plays the class-path sound files with Android's MediaPlayer. Play keeps one tracked player for
 * music and stops the last one before starting the next. playSfx makes a throwaway player that
 * frees itself when it finishes. Both go through prepare, which copies the resource into the app's
 * cache directory, because the player reads from a file path, and which returns null on any
 * failure so callers play nothing.
 */
package sk.minotra.jellymatch.fx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import android.media.MediaPlayer;

import sk.minotra.jellymatch.Sounds;

/**
 * Plays the class-path sound files through Android's MediaPlayer. A sound that can't be prepared
 * is skipped.
 */
public class SoundManager
{
	private boolean _bSoundOn = true;
	private MediaPlayer _player;

	public boolean IsSoundOn()
	{
		return _bSoundOn;
	}

	public void SetSoundOn(boolean on)
	{
		_bSoundOn = on;
	}

	/**
	 * Plays sound id once, or over and over for loops -1.
	 */
	public void Play(int id, int loops)
	{
		// Releases the former player first, so at most one tracked player holds media at a time.
		Stop();
		_player = prepare(Sounds.GAME_SOUND_FILES[id]);
		if (_player != null)
		{
			// Only -1 loops; any other count plays once.
			_player.setLooping(loops == -1);
			_player.start();
		}
	}

	public void Stop()
	{
		if (_player != null)
		{
			_player.release();
			_player = null;
		}
	}

	public static void playSfx(String file)
	{
		final MediaPlayer player = prepare(file);
		if (player != null)
		{
			// No field keeps this player, so it releases itself when playback completes.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
			});
			player.start();
		}
	}

	private static MediaPlayer prepare(String file)
	{
		try
		{
			// The copy is named by the part after the last slash, so "/snd/tap.wav" becomes
			// tap.wav in the cache directory.
			File copy = new File(MIDlet.getContext().getCacheDir(), file.substring(file.lastIndexOf('/') + 1));
			// An existing copy is reused, so the resource is read only on the first call for that
			// name.
			if (!copy.exists())
			{
				InputStream in = SoundManager.class.getResourceAsStream(file);
				FileOutputStream out = new FileOutputStream(copy);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			MediaPlayer player = new MediaPlayer();
			try
			{
				player.setDataSource(copy.getAbsolutePath());
				player.prepare();
				return player;
			}
			catch (Exception e)
			{
				// A player that fails to take the file or to prepare is released before null is
				// returned.
				player.release();
			}
		}
		catch (Exception e)
		{
		}
		System.out.println("ERROR: " + file);
		return null;
	}
}
