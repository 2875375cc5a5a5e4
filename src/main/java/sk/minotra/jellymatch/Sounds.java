/*
 * Sound ids index GAME_SOUND_FILES, so id 2 plays "/snd/tap.wav"; each SOUND_ constant equals its
 * MUSIC_ twin and names the same file.
 */
package sk.minotra.jellymatch;

public class Sounds
{
	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_GAME = 1;
	public static final int MUSIC_TAP = 2;
	public static final int MUSIC_TAP2 = 3;
	public static final int SOUND_TAP = MUSIC_TAP;
	public static final int SOUND_TAP2 = MUSIC_TAP2;

	public static final String[] GAME_SOUND_FILES = { "/snd/menu.wav", "/snd/game.wav", "/snd/tap.wav", "/snd/tap2.wav" };
}
