/*
 * Keeps the game's images, sprites, bitmap fonts and text bundles in public static arrays that any
 * code can read by index constant. Each load method builds a resource path from a directory prefix
 * and a fixed file name, then stores the result in its slot, and each free method sets the slot
 * back to null. The prefixes come from initGraphicsDirs (screen size) and initLangDirs (language
 * code), so those calls must come before loading. Image, sprite and font loads skip a filled slot
 * and leave it null on failure, so a later call retries. A font's glyph-width table is chosen from
 * the pixel height of its image.
 */
package sk.minotra.jellymatch;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.graphics.GFont;
import sk.minotra.jellymatch.text.ResourceBundle;

/**
 * Every member is static, so the arrays and directory prefixes are shared by all callers without
 * an instance.
 */
public class Resources
{
	/**
	 * Resolution dependent - need to be change according the resolution
	 * 
	 */

	private static  String graphicsBaseDir = "/";
	/**
	 * Only the splash and the two tile images use this prefix, and every other asset uses
	 * graphicsBaseDir. initGraphicsDirs sets both to the same value, so they differ only if one is
	 * changed elsewhere. Until initGraphicsDirs runs, both are "/" and paths resolve at the root
	 * of the resources.
	 */
	private static   String graphicsDisplayDir = "/";
	/**
	 * Public flag that initLangDirs resets to false each time the language changes. No other code
	 * in this file reads or sets it.
	 */
	public static boolean sysFont = false;

	/**
	 * Matches the eleven _IMG_ ids 0 to 10 below, so each id has exactly one slot in resImgs.
	 */
	public static final int TOTAL_IMGS = 11;
	/**
	 * A null slot means not loaded, freed, or failed to load. loadImage relies on this to decide
	 * whether to load.
	 */
	public static Image resImgs[] = new Image[TOTAL_IMGS];

	/**
	 * Image ids double as indexes into resImgs and as the cases that pick a file name in
	 * loadImage.
	 */
	public static final int _IMG_RES_ROTATION = 0;
	public static final int _IMG_SPLASH = 1;
	public static final int _IMG_BG = 2;
	public static final int _IMG_CORP_LOGO = 3;
	public static final int _IMG_GAME_LOGO = 4;
	public static final int _IMG_GAME_DARK_TILE = 5;
	public static final int _IMG_GAME_BRIGHT_TILE = 6;
	public static final int _IMG_MUSIC = 7;
	public static final int _IMG_LVL_LOCK = 8;
	public static final int _IMG_LVL_STAR = 9;
	public static final int _IMG_LANGUAGE_SELECTOR = 10;

	/**
	 * The array has 29 slots, but the _SPR_ ids below only reach 18, and loadSprite has no case
	 * for 19 to 28, so those slots stay null.
	 */
	public static final int TOTAL_SPRS = 29;
	public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];

	/**
	 * Sprite ids index resSprs and select the sheet file and its frame grid in loadSprite.
	 */
	public static final int _SPR_FK_ICONS = 0;
	public static final int _SPR_MENU_ICONS = 1;
	public static final int _SPR_GAME_ICONS = 2;
	public static final int _SPR_BUTTON_PRS = 3;
	public static final int _SPR_BUTTON_RLS = 4;
	public static final int _SPR_BUTTON_BAR = 5;
	public static final int _SPR_GAME_JELLY = 6;
	public static final int _SPR_GAME_JELLY_SELECTOR = 7;

	public static final int _SPR_GAME_BONUS_SPECTRUM = 8;
	public static final int _SPR_GAME_BONUS_BOMB = 9;
	public static final int _SPR_GAME_BONUS_CROSS = 10;
	public static final int _SPR_GAME_BONUS_FALL_ESC = 11;
	public static final int _SPR_GAME_BLOCKS = 12;
	
	public static final int _SPR_GAME_PARTICLES=13;
	public static final int _SPR_GAME_FLAME=14;
	
	public static final int _SPR_GAME_TOP_BAR = 15;
	public static final int _SPR_ARROW = 16;
	public static final int _SPR_LANGUAGE = 17;
	public static final int _SPR_WINDOWS = 18;
	
	/**
	 * Two slots, one for each font id below.
	 */
	public static final int TOTAL_GFONTS = 2;
	public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];

	/**
	 * GFONT_MAIN uses the large character table in createGFontMenu, and GFONT_GAME uses the
	 * digit-and-symbol table in createGFontGame.
	 */
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_GAME = 1;
	
	/**
	 * Both prefixes become "/<width>x<height>/", for example 240 by 320 gives "/240x320/". Images
	 * already cached are not reloaded by the load methods, so free them before calling this if
	 * they must switch to the new resolution.
	 */
	public static void initGraphicsDirs(int screenWdt, int screenHgt) {
		graphicsBaseDir="/"+screenWdt+"x"+screenHgt+ "/";
		graphicsDisplayDir="/"+screenWdt+"x"+screenHgt+ "/";
	}

	/**
	 * Returns the loaded image or null; it never throws. Catching Throwable also covers
	 * out-of-memory errors raised while decoding, not just a missing file.
	 */
	public static Image createImage(String filePath)
	{
		Image i = null;

		try
		{
			// Passes each path to Common.trace before loading, so the log shows which file was
			// being read when an error line follows.
			Common.trace(filePath);
			i = Image.createImage(filePath);
		}
		catch (Throwable e)
		{
			// The failure is only printed. The caller receives null and must check for it, as
			// loadGFont does.
			System.out.println("ERROR: " + filePath);
		}

		return i;
	}

	/**
	 * Splits a sheet into a grid of equal frames. The frame size is the sheet size divided by the
	 * column and row counts. For example, a sheet 110 px wide with 11 columns gives 10-px frames.
	 * Returns null instead of throwing.
	 */
	public static Sprite createSprite(Image spriteSheet, int columnCount, int rowCount)
	{
		Sprite sprite = null;

		try
		{
			// Integer division drops any remainder. For example, 101 px over 11 columns gives 9,
			// and MIDP's Sprite constructor rejects a frame width that does not divide the image
			// width exactly. That exception, a zero frame size, or a null sheet (a
			// NullPointerException from getWidth) are all caught below, leaving sprite null.
			int frameWidth = spriteSheet.getWidth() / columnCount;
			int frameHeight = spriteSheet.getHeight() / rowCount;
			// MIDP numbers frames left to right, then top to bottom. In a 2-column by 7-row sheet,
			// frame n is at column n % 2 and row n / 2.
			sprite = new Sprite(spriteSheet, frameWidth, frameHeight);
		}
		catch (Exception exception)
		{
		}

		return sprite;
	}

	/**
	 * Maps an image id to its file and loads it into resImgs, but only if the slot is empty.
	 * Repeated calls therefore cost nothing once the image is loaded, and a failed load is retried
	 * next time.
	 */
	public static void loadImage(int resIdx)
	{
		String s = null;

		// There is no default case. An unknown id leaves s null, and the check below then skips
		// the array access, so even an out-of-range id does nothing here instead of throwing.
		switch (resIdx) {
		case _IMG_RES_ROTATION:
			s = graphicsBaseDir + "rot.png";
			break;
		case _IMG_SPLASH:
			s = graphicsDisplayDir + "s.png";
			break;
		case _IMG_BG:
			s = graphicsBaseDir + "background.png";
			break;
		case _IMG_CORP_LOGO:
			s = graphicsBaseDir + "l.png";
			break;
		case _IMG_GAME_LOGO:
			s = graphicsBaseDir + "jewels.png";
			break;
		case _IMG_GAME_DARK_TILE:
			s = graphicsDisplayDir + "DarkTile.png";
			break;
		case _IMG_GAME_BRIGHT_TILE:
			s = graphicsDisplayDir + "BrightTile.png";
			break;
		case _IMG_MUSIC:
			s = graphicsBaseDir + "sound.png";
			break;
		case _IMG_LVL_LOCK:
			s = graphicsBaseDir + "lock.png";
			break;
		case _IMG_LVL_STAR:
			s = graphicsBaseDir + "star_level.png";
			break;
		case _IMG_LANGUAGE_SELECTOR:
			s = graphicsBaseDir + "LangSlctr.png";
			break;
			
		}

		// The s test is evaluated first and short-circuits, which is why an unknown index never
		// reaches resImgs[resIdx].
		if (s != null && resImgs[resIdx] == null)
		{
			resImgs[resIdx] = createImage(s);
		}
	}

	/**
	 * Only drops this array's reference, so memory is reclaimed once no other code holds the
	 * Image. Unlike loadImage, an index outside 0 to 10 throws ArrayIndexOutOfBoundsException
	 * here.
	 */
	public static void freeImage(int resIdx)
	{
		resImgs[resIdx] = null;
	}

	/**
	 * Loads ids in array order. An empty array does nothing, and ids already loaded are skipped by
	 * loadImage.
	 */
	public static void loadImages(int[] resIdxs)
	{
		for (int i = 0; i < resIdxs.length; i++)
		{
			loadImage(resIdxs[i]);
		}
	}

	/**
	 * Clears slots directly with the same effect as calling freeImage for each id. Any
	 * out-of-range id throws, and slots listed before it are already cleared.
	 */
	public static void freeImages(int[] resIdxs)
	{
		for (int i = 0; i < resIdxs.length; i++)
		{
			resImgs[resIdxs[i]] = null;
		}
	}

	/**
	 * Maps a sprite id to its sheet file and grid, then builds the Sprite only if the slot is
	 * empty. Load failures leave the slot null, so the next call tries again.
	 */
	public static void loadSprite(int resIdx)
	{
		String s = null;
		// Defaults of one column and one row make a single-frame sprite, which is what the arrow
		// case sets explicitly.
		int frameCountH = 1;
		int frameCountV = 1;

		// No default case, so ids without a case, including 19 to 28, leave s null and load
		// nothing.
		switch (resIdx) {
		case _SPR_FK_ICONS:
			s = graphicsBaseDir + "MnuFK.png";
			frameCountH = 11;
			frameCountV = 1;
			break;
		case _SPR_MENU_ICONS:
			s = graphicsBaseDir + "menu_icons.png";
			frameCountH = 7;
			frameCountV = 1;
			break;
		case _SPR_GAME_ICONS:
			s = graphicsBaseDir + "level_icons.png";
			frameCountH = 5;
			frameCountV = 1;
			break;
		case _SPR_BUTTON_PRS:
			s = graphicsBaseDir + "buton_bg.png";
			frameCountH = 3;
			frameCountV = 1;
			break;
		case _SPR_BUTTON_RLS:
			s = graphicsBaseDir + "buton_bg_2.png";
			frameCountH = 3;
			frameCountV = 1;
			break;
		case _SPR_BUTTON_BAR:
			s = graphicsBaseDir + "time_bar.png";
			frameCountH = 2;
			frameCountV = 1;
			break;
		// Two columns by seven rows gives 14 frames, numbered row by row as described in
		// createSprite.
		case _SPR_GAME_JELLY:
			s = graphicsBaseDir + "GamDiaAnm.png";
			frameCountH = 2;
			frameCountV = 7;
			break;
		case _SPR_GAME_JELLY_SELECTOR:
			s = graphicsBaseDir + "GamSlctr.png";
			frameCountH = 2;
			frameCountV = 1;
			break;
		case _SPR_GAME_BONUS_SPECTRUM:
			s = graphicsBaseDir + "GamBnsSpectrum.png";
			frameCountH = 5;
			frameCountV = 1;
			break;
		case _SPR_GAME_BONUS_BOMB:
			s = graphicsBaseDir + "GamBnsBomb.png";
			frameCountH = 2;
			frameCountV = 7;
			break;
		case _SPR_GAME_BONUS_CROSS:
			s = graphicsBaseDir + "GamBnsCross.png";
			frameCountH = 2;
			frameCountV = 7;
			break;
		case _SPR_GAME_BONUS_FALL_ESC:
			s = graphicsBaseDir + "GamBnsFallF.png";
			frameCountH = 8;
			frameCountV = 1;
			break;
		case _SPR_GAME_BLOCKS:
			s = graphicsBaseDir + "GamBlock.png";
			frameCountH = 3;
			frameCountV = 1;
			break;
		case _SPR_GAME_PARTICLES:
			s = graphicsBaseDir + "GamParticles.png";
			frameCountH = 6;
			frameCountV = 7;
			break;
		case _SPR_GAME_FLAME:
			s = graphicsBaseDir + "GamFlame.png";
			frameCountH = 6;
			frameCountV = 1;
			break;
		case _SPR_GAME_TOP_BAR:
			s = graphicsBaseDir + "game_bar.png";
			frameCountH = 3;
			frameCountV = 1;
			break;
		case _SPR_ARROW:
			s = graphicsBaseDir + "menu_arow.png";
			frameCountH = 1;
			frameCountV = 1;
			break;
		case _SPR_LANGUAGE:
			s = graphicsBaseDir + "language.png";
			frameCountH = 2;
			frameCountV = 3;
			break;
		case _SPR_WINDOWS:
			s = graphicsBaseDir + "inst_bg.png";
			frameCountH = 3;
			frameCountV = 3;
			break;
			
		}

		// The short-circuit on s keeps unknown ids from indexing resSprs, the same as in
		// loadImage.
		if (s != null && resSprs[resIdx] == null)
		{
			// If createImage returns null, createSprite's own catch turns the null sheet into a
			// null sprite, so one missing file leaves just this slot empty.
			resSprs[resIdx] = createSprite(createImage(s), frameCountH, frameCountV);
		}
	}

	/**
	 * Drops only this array's reference. An index outside 0 to 28 throws.
	 */
	public static void freeSprite(int resIdx)
	{
		resSprs[resIdx] = null;
	}

	/**
	 * Loads sprite ids in array order. Ids already present are skipped, and an empty array does
	 * nothing.
	 */
	public static void loadSprites(int[] resIdxs)
	{
		for (int i = 0; i < resIdxs.length; i++)
		{
			loadSprite(resIdxs[i]);
		}
	}

	/**
	 * Clears each listed slot directly. An out-of-range id throws after the earlier slots have
	 * been cleared.
	 */
	public static void freeSprites(int[] resIdxs)
	{
		for (int i = 0; i < resIdxs.length; i++)
		{
			resSprs[resIdxs[i]] = null;
		}
	}

	/**
	 * Builds the main bitmap font. The character list is fixed, and the glyph widths come from a
	 * table chosen by the pixel height of the font image, so each resolution's font file selects
	 * its own metrics. Entry i of the width table belongs to entry i of the character list.
	 */
	private static GFont createGFontMenu(Image GameFontImage)
	{
		// The order here defines each glyph's position. Reordering or inserting a character shifts
		// every width after it in all the tables below.
		char GameFontChars[] = { 'A', 'B', 'Æ', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
								 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č',
								 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ì', 'Í', 'Ï', 'Î', 'Ľ', 'Ñ', 'Ň', 'Ò', 'Ó', 'Ö', 'Ô', 'Õ', 'Ù', 'Ú',
								 'Ü', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Š', 'Ś', 'Ť', 'Ž', '$', '£', '¥', '#', '&', '*', '@', '\\', '€',
								 '®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°', '<', '>', '+', '=', '.', ',', ':',
								 ';', '\'', '`', '“', '!', '?', '-', '_', '÷', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
								 'ß', 'Ð', '¿', '¡', '/', };

		// Stays null only until the switch assigns it, because the default case covers every
		// height not listed.
		short GameFontCharsWidth[] = null;
		// Every case of this switch leaves the spacing at 0.
		short spaceBetweenChars = 0;

		int imageHeight = GameFontImage.getHeight();
		// The exact image height picks the width table. For example, a 17-px-tall fnt.png uses the
		// case 17 widths, where 'A' is 10 px and 'B' is 8 px. Any other height falls through to
		// the default table.
		switch (imageHeight)
		{
			// For a 9-px image, the first widths map 'A' to 5, 'B' to 4 and 'Æ' to 7, following
			// the character list's order.
			case 9:
				GameFontCharsWidth = new short[]
				{ 5, 4, 7, 4, 5, 4, 3, 5, 5, 2, 3, 4, 4, 5, 5, 6, 4, 6, 4, 4, 4, 5, 4, 6, 4, 5, 4, 5, 6, 6, 5, 5, 6, 4, 4, 
				  5, 4, 4, 4, 4, 2, 3, 3, 3, 4, 5, 4, 5, 5, 5, 6, 6, 4, 5, 4, 4, 5, 4, 4,	4, 4, 4, 4, 4, 4, 5, 5, 4, 
				  2, 7, 3, 5, 7, 7, 6, 2, 3, 3, 3, 2, 2, 1, 4, 3, 4, 4, 5, 4, 2, 1, 2, 1, 2, 2, 2, 2, 4, 2, 4, 5, 4, 1,
				  4, 4, 4, 3, 4, 3, 4, 4, 7, 5, 4, 2, 3, 0 };
				spaceBetweenChars = 0;
				break;
			
			case 13:
				GameFontCharsWidth = new short[]
				{ 5, 5, 5, 5, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 6, 5, 5, 7, 5, 6,
				  5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
				  6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 7, 4, 4, 3, 3, 6, 4, 5, 5, 5, 5, 5, 1, 2, 1, 2, 2, 4, 1, 5, 1,
				  5, 6, 4, 5, 4, 5, 5, 6, 5, 5, 5, 5, 5 };
				break ;
				
			case 14:
				GameFontCharsWidth = new short[]
				{ 8, 10, 5, 6, 6, 7, 6, 5, 6, 6, 2, 5, 6, 5, 8, 6, 6, 6, 5, 6, 6, 5, 6, 6, 8,
				  10, 6, 6, 7, 8, 8, 8, 8, 8, 8, 6, 6, 6, 6, 6, 6, 6, 6, 3, 3, 4, 4, 4, 6, 6, 6, 6, 6, 6, 6, 6, 6,
				  6, 6, 6, 6, 6, 6, 5, 5, 6, 7, 5, 6, 6, 6, 6, 7, 4, 9, 4, 7, 8, 8, 9, 3, 4, 4, 4, 4, 3, 2, 7, 4,
				  4, 4, 6, 5, 6, 5, 4, 2, 2, 2, 2, 2, 3, 4, 2, 6, 2, 5, 6, 3, 5, 3, 5, 5, 6, 5, 5, 5, 5, 5 };
				break;
			
			case 17:
				GameFontCharsWidth = new short[]
				{ 10, 8, 13, 7, 9, 8, 7, 9, 10, 3, 7, 8, 7, 11, 9, 10, 8, 12, 8, 7,
				  7, 9, 8, 11, 8, 8, 8, 10, 9, 11, 10, 10, 9, 7, 8, 9, 8, 7, 7, 8,
				  4, 4, 6, 6, 7, 9, 9, 11, 10, 10, 10, 10, 9, 9, 9, 8, 8, 8, 8, 7,
				  6, 7, 8, 6, 8, 9, 9, 8, 5, 10, 5, 8, 12, 12, 12, 5, 5, 5, 5, 5,
				  5, 3, 8, 6, 7, 8, 8, 9, 3, 2, 3, 3, 3, 4, 5, 4, 7, 4, 9, 9,
				  7, 4, 7, 7, 7, 8, 8, 7, 7, 7, 12, 9, 7, 3, 5, 0 };
				break;

			case 23:
				GameFontCharsWidth = new short[]
				{ 13, 11, 17, 9, 12, 10, 9, 12, 12, 4, 9, 12, 10, 16, 11, 14, 11, 15, 11, 9,
				  9, 12, 11, 15, 12, 10, 10, 13, 13, 13, 13, 13, 13, 10, 11, 12, 10, 9, 10, 9,
				  5, 5, 9, 8, 10, 12, 12, 14, 14, 14, 13, 14, 11, 12, 12, 11, 11, 11, 11, 8,
				  8, 10, 10, 8, 11, 11, 12, 12, 5, 15, 7, 11, 16, 16, 16, 7, 6, 8, 7, 6,
				  7, 4, 11, 7, 10, 9, 11, 11, 3, 4, 3, 4, 4, 5, 6, 4, 9, 5, 11, 11,
				  10, 5, 10, 9, 10, 9, 10, 9, 10, 10, 16, 13, 9, 4, 7, 0 };
				break;

			case 24:
				GameFontCharsWidth = new short[] { 13, 12, 12, 14, 13, 11, 13, 14, 7, 10, 14, 12, 17, 14, 14, 12, 15, 14, 11,
						12, 13, 14, 17, 14, 14, 10, 13, 14, 13, 14, 13, 14, 11, 12, 14, 12, 12, 12, 13, 13, 7, 7, 7, 7,
						12, 15, 15, 14, 14, 14, 14, 14, 13, 13, 13, 13, 13, 14, 13, 12, 11, 10, 11, 10, 10, 10, 13, 14,
						16, 6, 12, 6, 6, 17, 6, 11, 11, 11, 12, 11, 4, 4, 4, 4, 5, 9, 4, 9, 3, 9, 9, 6, 11, 8, 10, 10,
						10, 10, 10, 10, 11, 10 };
				spaceBetweenChars = 0;
				break;

			case 26:
				GameFontCharsWidth = new short[]
				{ 15, 12, 19, 11, 14, 11, 11, 14, 13, 6, 9, 13, 11, 16, 14, 15, 13, 18, 13, 9,
				  12, 13, 13, 17, 13, 12, 11, 15, 15, 15, 15, 15, 15, 11, 12, 14, 11, 11, 11, 11,
				  6, 6, 10, 9, 11, 13, 14, 15, 15, 16, 15, 15, 13, 13, 13, 13, 13, 12, 13, 9,
				  10, 11, 11, 10, 12, 13, 14, 13, 6, 17, 8, 12, 18, 18, 17, 7, 7, 8, 8, 7,
				  7, 4, 12, 8, 11, 11, 12, 13, 4, 4, 4, 4, 4, 5, 7, 5, 10, 5, 13, 13,
				  11, 5, 11, 10, 12, 10, 11, 11, 11, 11, 20, 14, 11, 4, 8, 0 };
				break;
			
			case 27:
				GameFontCharsWidth = new short[] { 15, 13, 13, 15, 13, 13, 16, 16, 8, 11, 15, 13, 19, 16, 15, 13, 17, 15, 12,
						13, 15, 15, 20, 16, 15, 11, 15, 15, 15, 15, 15, 15, 13, 13, 15, 14, 14, 13, 14, 14, 8, 7, 8, 8,
						13, 16, 17, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 12, 12, 13, 12, 12, 11, 14, 15,
						18, 7, 13, 7, 7, 19, 7, 12, 12, 12, 13, 12, 4, 4, 4, 4, 6, 9, 4, 10, 3, 10, 10, 6, 11, 8, 11,
						10, 11, 11, 11, 10, 11, 11 };
				spaceBetweenChars = 0;
				break;

			case 35:
				GameFontCharsWidth = new short[]
				{ 19, 17, 26, 14, 18, 15, 14, 18, 18, 7, 12, 17, 15, 22, 18, 21, 16, 24, 17, 13,
				  15, 18, 18, 23, 17, 17, 14, 19, 19, 20, 19, 20, 19, 14, 16, 19, 14, 14, 15, 15,
				  8, 8, 14, 10, 16, 18, 18, 20, 20, 20, 21, 20, 17, 18, 17, 16, 18, 16, 16, 13,
				  13, 14, 15, 12, 16, 17, 18, 17, 8, 23, 11, 16, 24, 24, 24, 10, 9, 11, 11, 9,
				  9, 6, 17, 11, 15, 15, 17, 16, 6, 5, 5, 6, 5, 7, 9, 6, 14, 7, 17, 17,
				  15, 7, 14, 14, 16, 14, 15, 14, 14, 15, 26, 19, 14, 6, 11, 0 };
				break;

			case 36:
				GameFontCharsWidth = new short[] { 19, 18, 17, 20, 17, 17, 20, 21, 11, 14, 21, 17, 24, 21, 20, 17, 22, 19, 16,
						17, 19, 20, 25, 25, 16, 15, 20, 20, 21, 19, 19, 20, 17, 17, 20, 17, 17, 18, 18, 18, 10, 10, 11,
						10, 17, 21, 21, 20, 20, 20, 20, 20, 19, 20, 19, 19, 19, 20, 19, 19, 15, 15, 17, 17, 15, 14, 18,
						21, 23, 9, 16, 9, 9, 24, 9, 16, 15, 16, 18, 16, 6, 6, 5, 5, 7, 12, 6, 13, 5, 12, 14, 8, 15, 12,
						14, 14, 16, 14, 14, 14, 15, 14 };
				break;

			case 39:
				GameFontCharsWidth = new short[]
				{ 22, 19, 29, 16, 21, 16, 16, 21, 21, 8, 14, 18, 16, 25, 21, 22, 18, 27, 19, 14,
				  17, 20, 21, 26, 19, 19, 17, 22, 22, 22, 21, 22, 22, 16, 18, 20, 16, 16, 16, 16,
				  8, 9, 16, 12, 16, 20, 21, 23, 23, 23, 23, 23, 20, 19, 19, 19, 20, 19, 19, 14,
				  14, 16, 17, 13, 18, 19, 21, 20, 10, 26, 12, 19, 26, 27, 27, 11, 10, 12, 12, 10,
				  11, 7, 18, 12, 16, 17, 19, 19, 6, 7, 7, 6, 7, 8, 10, 7, 15, 9, 19, 18,
				  17, 8, 16, 15, 18, 15, 17, 16, 17, 17, 29, 21, 16, 7, 12, 0 };
				break;

			case 40:
				GameFontCharsWidth = new short[] { 21, 20, 18, 22, 20, 18, 22, 23, 11, 15, 22, 19, 27, 23, 22, 19, 23, 22, 17,
						18, 21, 21, 28, 24, 22, 17, 22, 21, 22, 21, 22, 21, 18, 18, 21, 19, 20, 19, 20, 19, 11, 11, 11,
						11, 18, 23, 23, 22, 22, 22, 22, 21, 21, 21, 21, 21, 21, 22, 21, 21, 16, 17, 18, 16, 16, 16, 20,
						22, 25, 10, 18, 10, 10, 26, 9, 18, 18, 17, 19, 18, 6, 6, 5, 5, 8, 13, 5, 13, 5, 14, 15, 9, 17,
						11, 16, 15, 16, 15, 15, 16, 16, 15 };
				break;

			case 43:
				GameFontCharsWidth = new short[]
				{ 24, 20, 32, 18, 23, 18, 19, 23, 22, 9, 15, 21, 18, 28, 22, 25, 20, 30, 21, 16,
				  19, 22, 23, 28, 21, 21, 18, 25, 24, 25, 24, 24, 24, 18, 19, 23, 19, 18, 18, 18,
				  9, 9, 17, 15, 18, 22, 22, 26, 25, 26, 25, 25, 21, 22, 22, 21, 21, 21, 21, 16,
				  16, 18, 18, 15, 19, 21, 23, 21, 10, 28, 14, 21, 29, 30, 30, 12, 11, 14, 14, 12,
				  12, 8, 20, 14, 18, 18, 20, 20, 7, 7, 7, 7, 7, 9, 11, 8, 17, 9, 21, 20,
				  19, 9, 18, 17, 20, 17, 19, 18, 19, 18, 32, 23, 17, 8, 14, 0 };
				break;
			
			case 45:
				GameFontCharsWidth = new short[] { 24, 21, 21, 24, 21, 20, 24, 25, 12, 17, 26, 20, 30, 26, 24, 21, 26, 24, 18,
						21, 23, 24, 31, 26, 24, 19, 25, 23, 24, 24, 24, 24, 20, 20, 24, 21, 21, 21, 22, 22, 12, 12, 13,
						13, 21, 26, 26, 24, 24, 24, 24, 24, 23, 23, 23, 24, 24, 24, 23, 24, 19, 18, 21, 19, 18, 17, 22,
						25, 28, 11, 20, 11, 11, 30, 9, 19, 19, 20, 21, 19, 6, 6, 6, 7, 9, 14, 5, 15, 6, 15, 16, 9, 18,
						12, 18, 17, 18, 17, 17, 17, 18, 17 };
				break;
				
			case 52:
				GameFontCharsWidth = new short[]
				{ 29, 25, 38, 22, 27, 22, 22, 28, 27, 12, 18, 26, 22, 34, 27, 31, 24, 35, 25, 19,
				  23, 26, 26, 34, 26, 25, 22, 29, 29, 29, 29, 30, 30, 21, 23, 28, 23, 21, 22, 22,
				  12, 12, 20, 18, 22, 28, 26, 30, 30, 31, 31, 30, 26, 26, 26, 25, 26, 25, 25, 19,
				  19, 22, 21, 19, 24, 25, 27, 25, 13, 35, 17, 25, 36, 36, 35, 15, 14, 17, 16, 13,
				  15, 9, 24, 17, 22, 22, 25, 25, 8, 9, 8, 8, 8, 10, 14, 10, 21, 11, 26, 24,
				  22, 10, 21, 21, 24, 21, 22, 21, 23, 22, 37, 28, 21, 10, 16, 0 };
				break;
				
			case 54:
				GameFontCharsWidth = new short[] { 28, 25, 24, 29, 26, 24, 29, 30, 14, 21, 30, 24, 36, 31, 28, 24, 31, 28, 22,
						24, 28, 28, 38, 31, 28, 22, 29, 29, 29, 29, 28, 29, 24, 24, 29, 26, 26, 25, 26, 26, 14, 14, 15,
						14, 24, 31, 31, 29, 29, 29, 28, 28, 28, 28, 28, 28, 28, 29, 28, 28, 22, 22, 24, 22, 22, 21, 26,
						29, 33, 13, 23, 12, 13, 35, 11, 23, 22, 22, 26, 22, 7, 7, 7, 8, 11, 16, 6, 18, 6, 18, 19, 12,
						22, 14, 21, 20, 21, 20, 20, 20, 21, 20 };
				break ;
				
			case 65:
				GameFontCharsWidth = new short[] { 37, 31, 48, 27, 35, 27, 27, 35, 34, 13, 23, 31, 27, 41, 33, 38, 30, 45, 32,
						24, 28, 31, 34, 43, 32, 32, 27, 37, 37, 37, 37, 37, 37, 26, 30, 34, 28, 26, 28, 27, 15, 15, 25,
						22, 28, 34, 34, 38, 38, 38, 38, 38, 33, 32, 33, 30, 33, 31, 31, 23, 24, 27, 27, 23, 30, 31, 34,
						32, 16, 43, 21, 31, 45, 44, 44, 18, 17, 21, 21, 17, 18, 11, 30, 21, 27, 27, 31, 30, 10, 11, 10,
						10, 11, 13, 17, 12, 26, 14, 31, 31, 28, 14, 27, 26, 30, 26, 28, 26, 28, 28, 47, 35, 26, 12, 19,
						1 };
				break;
				
			case 67:
				GameFontCharsWidth = new short[] { 35, 32, 30, 36, 31, 31, 36, 38, 18, 26, 37, 31, 44, 39, 35, 30, 38, 35, 27,
						31, 35, 35, 47, 38, 35, 28, 36, 36, 36, 35, 35, 35, 30, 30, 36, 32, 32, 32, 32, 32, 17, 18, 17,
						17, 31, 39, 39, 35, 36, 35, 36, 35, 34, 35, 35, 35, 35, 36, 35, 34, 28, 27, 31, 27, 27, 25, 34,
						36, 42, 15, 29, 16, 16, 43, 14, 28, 29, 28, 32, 28, 9, 9, 8, 9, 13, 20, 8, 23, 8, 22, 24, 14,
						28, 18, 26, 25, 27, 25, 26, 26, 26, 25 };
				break ;

			case 78:
				GameFontCharsWidth = new short[]
				{ 44, 37, 58, 32, 41, 34, 32, 42, 41, 16, 27, 37, 33, 50, 40, 46, 36, 53, 38, 28,
				  34, 39, 40, 50, 38, 38, 33, 44, 43, 44, 44, 44, 43, 32, 35, 41, 33, 32, 33, 33,
				  17, 18, 29, 26, 33, 40, 40, 45, 45, 45, 45, 45, 38, 40, 39, 38, 39, 37, 38, 28,
				  28, 34, 33, 27, 35, 38, 41, 38, 19, 52, 24, 37, 53, 53, 53, 22, 21, 25, 26, 21,
				  22, 13, 37, 25, 33, 33, 37, 37, 12, 12, 12, 13, 13, 15, 21, 15, 31, 18, 38, 37,
				  33, 16, 32, 30, 36, 31, 33, 32, 33, 33, 56, 42, 31, 14, 24, 0 };
				break;
				
			case 81:
				GameFontCharsWidth = new short[] { 42, 38, 36, 42, 38, 36, 42, 44, 22, 31, 45, 37, 53, 45, 43, 36, 46, 42, 33,
						36, 40, 44, 55, 46, 43, 32, 42, 42, 42, 42, 42, 42, 36, 36, 42, 38, 38, 38, 38, 38, 21, 20, 21,
						20, 37, 45, 46, 42, 42, 43, 43, 43, 41, 42, 41, 41, 41, 43, 42, 42, 33, 33, 36, 32, 32, 30, 40,
						44, 49, 18, 35, 18, 19, 52, 16, 34, 34, 33, 39, 33, 11, 11, 10, 10, 16, 24, 9, 27, 9, 27, 29,
						16, 32, 20, 31, 31, 32, 30, 30, 30, 31, 30 };
				break;
				
			case 93:
				GameFontCharsWidth = new short[]
				{ 52, 44, 68, 38, 49, 39, 39, 49, 48, 19, 31, 45, 39, 59, 48, 54, 43, 63, 44, 33,
				  39, 46, 48, 60, 45, 45, 39, 52, 52, 52, 52, 52, 52, 38, 41, 49, 39, 39, 40, 38,
				  21, 21, 35, 31, 39, 48, 48, 54, 54, 54, 54, 54, 46, 46, 46, 45, 46, 45, 44, 33,
				  33, 39, 39, 32, 42, 45, 48, 45, 23, 61, 29, 45, 63, 63, 63, 25, 24, 30, 30, 24,
				  26, 16, 43, 29, 38, 39, 44, 43, 14, 15, 14, 15, 15, 18, 24, 18, 37, 20, 45, 44,
				  40, 19, 39, 36, 42, 36, 39, 38, 39, 39, 66, 50, 37, 17, 29, 0 };
				break;
				
			// Used for any height not listed above, so an unexpected font image still yields a
			// GFont instead of a null table.
			default:
				GameFontCharsWidth = new short[] { 13, 18, 11, 13, 12, 13, 11, 10, 14, 12, 4, 9, 12, 9, 14, 12, 14, 14, 11,
						14, 13, 12, 12, 12, 14, 20, 13, 14, 11, 13, 13, 13, 13, 14, 14, 13, 12, 13, 11, 11, 11, 11, 12,
						4, 5, 6, 6, 10, 11, 12, 14, 13, 14, 14, 14, 12, 12, 12, 11, 12, 13, 13, 13, 12, 12, 12, 12, 11,
						10, 10, 11, 11, 12, 7, 18, 7, 11, 15, 15, 16, 5, 6, 6, 7, 6, 5, 3, 16, 6, 10, 10, 10, 10, 10,
						11, 9, 3, 3, 4, 4, 3, 4, 6, 3, 10, 3, 10, 12, 6, 10, 6, 11, 10, 10, 10, 11, 10, 10, 10 };
				break;
		}

		// The final argument is the first table entry, the width of 'A'. For height 23 that is 13.
		return new GFont(GameFontImage, GameFontChars, GameFontCharsWidth, spaceBetweenChars, GameFontCharsWidth[0]);
	}

	/**
	 * Builds the in-game numeric font from fifteen characters: the digits, ':', '/', 'm', 'd' and
	 * '*'. Widths are picked by the image height, the same way as in createGFontMenu.
	 */
	private static GFont createGFontGame(Image GameFontImage) 
	{
		// Width entry i belongs to character i. For example, in the height 23 table, '1' is entry
		// 1 with width 5 and ':' is entry 10 with width 4.
		char GameFontChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', '/', 'm', 'd', '*' };

		short GameFontCharsWidth[] = null;
		short spaceBetweenChars = 0;

		// An exact height match selects the table. Heights not listed use the default case.
		switch (GameFontImage.getHeight())
		{
			case 8:
				GameFontCharsWidth = new short[] { 5, 4, 5, 5, 6, 5, 5, 5, 5, 5, 2, 4, 7, 5, 7 };
				break ;
				
			case 9:
				
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 5;  // 0
				GameFontCharsWidth[1] = 2;  // 1
				GameFontCharsWidth[2] = 4;  // 2
				GameFontCharsWidth[3] = 5;  // 3
				GameFontCharsWidth[4] = 5;  // 4
				GameFontCharsWidth[5] = 4;  // 5
				GameFontCharsWidth[6] = 5;  // 6
				GameFontCharsWidth[7] = 5;  // 7
				GameFontCharsWidth[8] = 5;  // 8
				GameFontCharsWidth[9] = 5;  // 9
				GameFontCharsWidth[10] = 1;  // :
				GameFontCharsWidth[11] = 3;  // /
				GameFontCharsWidth[12] = 7;  // m
				GameFontCharsWidth[13] = 7;  // d
				GameFontCharsWidth[14] = 7;  // *
				break ;
			case 11:
				GameFontCharsWidth = new short[] { 3, 2, 3, 4, 7, 4, 7, 7, 7, 6, 7, 6, 7, 6 };
				break;
			case 12:
				GameFontCharsWidth = new short[] { 3, 3, 3, 4, 8, 5, 7, 7, 8, 8, 7, 7, 7, 7 };
				break ;
			case 14:
				// This is the only height in this switch that sets a nonzero spacing between
				// characters.
				spaceBetweenChars = 1;

				GameFontCharsWidth = new short[] { 11, 8, 9, 9, 10, 9, 10, 10, 10, 10, 4, 6, 9, 12, 13 };
				break;

			case 17:
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 9;  // 0
				GameFontCharsWidth[1] = 5;  // 1
				GameFontCharsWidth[2] = 9;  // 2
				GameFontCharsWidth[3] = 9;  // 3
				GameFontCharsWidth[4] = 9;  // 4
				GameFontCharsWidth[5] = 8;  // 5
				GameFontCharsWidth[6] = 9;  // 6
				GameFontCharsWidth[7] = 8;  // 7
				GameFontCharsWidth[8] = 9;  // 8
				GameFontCharsWidth[9] = 9;  // 9
				GameFontCharsWidth[10] = 3;  // :
				GameFontCharsWidth[11] = 7;  // /
				GameFontCharsWidth[12] = 13;  // m
				GameFontCharsWidth[13] = 13;  // d
				GameFontCharsWidth[14] = 13;  // *
				break;
			
			case 19:
				GameFontCharsWidth = new short[] { 14, 10, 13, 13, 13, 12, 13, 12, 13, 13, 5, 7, 15, 14, 15 };
				spaceBetweenChars = 0;
				break;

			case 21:
				spaceBetweenChars = 0;
				GameFontCharsWidth = new short[] { 15, 11, 14, 13, 15, 14, 14, 14, 15, 14, 5, 9, 16, 15, 18 };
				break;

			case 23:
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 12;  // 0
				GameFontCharsWidth[1] = 5;  // 1
				GameFontCharsWidth[2] = 12;  // 2
				GameFontCharsWidth[3] = 11;  // 3
				GameFontCharsWidth[4] = 13;  // 4
				GameFontCharsWidth[5] = 10;  // 5
				GameFontCharsWidth[6] = 13;  // 6
				GameFontCharsWidth[7] = 11;  // 7
				GameFontCharsWidth[8] = 12;  // 8
				GameFontCharsWidth[9] = 12;  // 9
				GameFontCharsWidth[10] = 4;  // :
				GameFontCharsWidth[11] = 9;  // /
				GameFontCharsWidth[12] = 17;  // m
				GameFontCharsWidth[13] = 16;  // d
				GameFontCharsWidth[14] = 17;  // *
				break;

			case 26:
				GameFontCharsWidth = new short[] { 13, 6, 13, 12, 14, 13, 14, 13, 14, 13, 4, 10, 19, 19, 19 };
				break;

			case 28:
				GameFontCharsWidth = new short[] { 19, 13, 17, 17, 19, 18, 18, 18, 18, 17, 5, 11, 20, 19, 22 };
				break;

			case 31:
				GameFontCharsWidth = new short[] { 20, 13, 18, 18, 19, 18, 18, 18, 19, 18, 6, 11, 21, 20, 24 };
				break;

			case 35:
				
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 18;  // 0
				GameFontCharsWidth[1] = 9;  // 1
				GameFontCharsWidth[2] = 18;  // 2
				GameFontCharsWidth[3] = 17;  // 3
				GameFontCharsWidth[4] = 19;  // 4
				GameFontCharsWidth[5] = 17;  // 5
				GameFontCharsWidth[6] = 18;  // 6
				GameFontCharsWidth[7] = 17;  // 7
				GameFontCharsWidth[8] = 18;  // 8
				GameFontCharsWidth[9] = 17;  // 9
				GameFontCharsWidth[10] = 7;  // :
				GameFontCharsWidth[11] =  13;  // /
				GameFontCharsWidth[12] = 25;  // m
				GameFontCharsWidth[13] = 25;  // d
				GameFontCharsWidth[14] = 25;  // *
				break;
				
			case 39:
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 20;  // 0
				GameFontCharsWidth[1] = 10;  // 1
				GameFontCharsWidth[2] = 19;  // 2
				GameFontCharsWidth[3] = 19;  // 3
				GameFontCharsWidth[4] = 22;  // 4
				GameFontCharsWidth[5] = 19;  // 5
				GameFontCharsWidth[6] = 20;  // 6
				GameFontCharsWidth[7] = 19;  // 7
				GameFontCharsWidth[8] = 20;  // 8
				GameFontCharsWidth[9] = 20;  // 9
				GameFontCharsWidth[10] = 7;  // :
				GameFontCharsWidth[11] =  15;  // /
				GameFontCharsWidth[12] = 28;  // m
				GameFontCharsWidth[13] = 28;  // d
				GameFontCharsWidth[14] = 29;  // *
				break;
				
			case 42:
				GameFontCharsWidth = new short[] { 28, 19, 27, 26, 28, 27, 27, 26, 27, 27, 8, 16, 32, 29, 33 };
				break;
			case 43:
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 22;  // 0
				GameFontCharsWidth[1] = 11;  // 1
				GameFontCharsWidth[2] = 22;  // 2
				GameFontCharsWidth[3] = 21;  // 3
				GameFontCharsWidth[4] = 24;  // 4
				GameFontCharsWidth[5] = 20;  // 5
				GameFontCharsWidth[6] = 22;  // 6
				GameFontCharsWidth[7] = 21;  // 7
				GameFontCharsWidth[8] = 22;  // 8
				GameFontCharsWidth[9] = 22;  // 9
				GameFontCharsWidth[10] = 8;  // :
				GameFontCharsWidth[11] =  16;  // /
				GameFontCharsWidth[12] = 31;  // m
				GameFontCharsWidth[13] = 32;  // d
				GameFontCharsWidth[14] = 32;  // *
				break;
				
			case 52:
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 27;  // 0
				GameFontCharsWidth[1] = 13;  // 1
				GameFontCharsWidth[2] = 26;  // 2
				GameFontCharsWidth[3] = 25;  // 3
				GameFontCharsWidth[4] = 29;  // 4
				GameFontCharsWidth[5] = 25;  // 5
				GameFontCharsWidth[6] = 26;  // 6
				GameFontCharsWidth[7] = 26;  // 7
				GameFontCharsWidth[8] = 27;  // 8
				GameFontCharsWidth[9] = 27;  // 9
				GameFontCharsWidth[10] = 10;  // :
				GameFontCharsWidth[11] = 20;  // /
				GameFontCharsWidth[12] = 38;  // m
				GameFontCharsWidth[13] = 37;  // d
				GameFontCharsWidth[14] = 38;  // *
				break;
				
			case 62:
				GameFontCharsWidth = new short[] { 42, 28, 38, 39, 41, 38, 39, 39, 40, 40, 12, 24, 46, 42, 49 };
				spaceBetweenChars = 0;
				break;

			case 65:
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 33;  // 0
				GameFontCharsWidth[1] = 16;  // 1
				GameFontCharsWidth[2] = 32;  // 2
				GameFontCharsWidth[3] = 31;  // 3
				GameFontCharsWidth[4] = 36;  // 4
				GameFontCharsWidth[5] = 30;  // 5
				GameFontCharsWidth[6] = 33;  // 6
				GameFontCharsWidth[7] = 32;  // 7
				GameFontCharsWidth[8] = 34;  // 8
				GameFontCharsWidth[9] = 32;  // 9
				GameFontCharsWidth[10] = 12;  // :
				GameFontCharsWidth[11] = 24;  // /
				GameFontCharsWidth[12] = 47;  // m
				GameFontCharsWidth[13] = 47;  // d
				GameFontCharsWidth[14] = 48;  // *
				break;
			
			case 78:
				
				GameFontCharsWidth = new short[16];
				
				GameFontCharsWidth[0] = 40;  // 0
				GameFontCharsWidth[1] = 19;  // 1
				GameFontCharsWidth[2] = 39;  // 2
				GameFontCharsWidth[3] = 37;  // 3
				GameFontCharsWidth[4] = 43;  // 4
				GameFontCharsWidth[5] = 36;  // 5
				GameFontCharsWidth[6] = 40;  // 6
				GameFontCharsWidth[7] = 38;  // 7
				GameFontCharsWidth[8] = 40;  // 8
				GameFontCharsWidth[9] = 39;  // 9
				GameFontCharsWidth[10] = 14;  // :
				GameFontCharsWidth[11] =  29;  // /
				GameFontCharsWidth[12] = 56;  // m
				GameFontCharsWidth[13] = 56;  // d
				GameFontCharsWidth[14] = 57;  // *
				
				break ;
			
				case 93:
					GameFontCharsWidth = new short[16];
					
					GameFontCharsWidth[0] = 47;  // 0
					GameFontCharsWidth[1] = 22;  // 1
					GameFontCharsWidth[2] = 47;  // 2
					GameFontCharsWidth[3] = 44;  // 3
					GameFontCharsWidth[4] = 51;  // 4
					GameFontCharsWidth[5] = 44;  // 5
					GameFontCharsWidth[6] = 47;  // 6
					GameFontCharsWidth[7] = 45;  // 7
					GameFontCharsWidth[8] = 48;  // 8
					GameFontCharsWidth[9] = 47;  // 9
					GameFontCharsWidth[10] = 17;  // :
					GameFontCharsWidth[11] =  35;  // /
					GameFontCharsWidth[12] = 67;  // m
					GameFontCharsWidth[13] = 67;  // d
					GameFontCharsWidth[14] = 68;  // *
					
					break ;
			// Taken for any image height not listed, so the table is never left null.
			default:
				GameFontCharsWidth = new short[] { 7, 8, 8, 12, 18, 14, 19, 19, 20, 19, 18, 19, 18, 18 };
				break;
		}

		// As in the menu font, the last argument is the first table entry, the width of '0'. For
		// height 28 that is 19.
		return new GFont(GameFontImage, GameFontChars, GameFontCharsWidth, spaceBetweenChars, GameFontCharsWidth[0]);
	}

	/**
	 * Loads one font only if its slot is empty, picks the image file and table builder by id, and
	 * leaves the slot null when the image fails to load.
	 */
	public static void loadGFont(int resIdx)
	{

		// This check comes before the switch, so unlike loadImage an index outside 0 to 1 throws
		// here instead of being ignored.
		if (resGFonts[resIdx] == null)
		{
			String filePath;
			Image GFontImage;

			// No default case, so an in-range id without a case would do nothing. Both current ids
			// have one.
			switch (resIdx)
			{
				case GFONT_MAIN:
					filePath = graphicsBaseDir + "fnt.png";

					// createImage returns null instead of throwing, and this null check keeps
					// createGFontMenu from calling getHeight on null.
					GFontImage = createImage(filePath);
					if (GFontImage != null)
					{
						resGFonts[resIdx] = createGFontMenu(GFontImage);
					}
					break;

				case GFONT_GAME:
					filePath = graphicsBaseDir + "fontGame.png";

					GFontImage = createImage(filePath);
					if (GFontImage != null)
					{
						resGFonts[resIdx] = createGFontGame(GFontImage);
					}
					break;
			}
		}
	}

	/**
	 * Drops the cached font. The next loadGFont for this id reloads the image and rebuilds the
	 * width table.
	 */
	public static void freeGFont(int resIdx)
	{
		resGFonts[resIdx] = null;
	}

	/**
	 * Fonts are loaded in array order. An index outside 0 to TOTAL_GFONTS - 1 throws.
	 */
	public static void loadGFonts(int[] resIdxs)
	{
		// An empty array does nothing, and fonts already loaded are skipped inside loadGFont.
		for (int i = 0; i < resIdxs.length; i++)
		{
			loadGFont(resIdxs[i]);
		}
	}

	/**
	 * Clears slots directly, with the same effect as freeGFont per id.
	 */
	public static void freeGFonts(int[] resIdxs)
	{
		for (int i = 0; i < resIdxs.length; i++)
		{
			resGFonts[resIdxs[i]] = null;
		}
	}

	/*
	 * LANGUAGE DEPENDENT CODE!
	 */

	public static final int TOTAL_TEXTS = 100;
	/**
	 * Has 100 slots, while the highest text id below is 78, so any id up to 99 indexes without
	 * error.
	 */
	public static ResourceBundle resTexts[] = new ResourceBundle[TOTAL_TEXTS];
	/**
	 * Holds "/" until initLangDirs runs, so text paths resolve at the resource root until a
	 * language is chosen.
	 */
	private static String langDir = "/";

	/**
	 * Text ids index resTexts. No constant uses 3 or 4.
	 */
	public static final int TEXT_MAIN = 0;
	public static final int TEXT_MAIN_INSTRUCTIONS = 1;
	public static final int TEXT_REALY_QUIT = 2;
	
	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;
	public static final int TEXT_LEVEL = 8;
	public static final int TEXT_COMPLETED = 9;
	public static final int TEXT_SCORE = 10;
	public static final int TEXT_TIMEISUP = 11;
	public static final int TEXT_NOMOREMOVES = 12;
	public static final int TEXT_GAMEOVER = 13;
	public static final int TEXT_CONTINUE = 14;
	public static final int TEXT_NEWRECORD = 15;
    public static final int TEXT_CONTROLS_NOTOUCH=16;
    public static final int TEXT_CONTROLS_TOUCH_1=17;
    public static final int TEXT_MENU_ITEMS = 18;
    public static final int TEXT_MENU = 19;
    public static final int TEXT_BACK = 20;
    public static final int TEXT_NEW_GAME = 21;
    public static final int TEXT_INSTRUCT=22;
    public static final int TEXT_ABOUT = 23;
    public static final int TEXT_CONT=24;
	public static final int TEXT_RESTART = 25;
	public static final int TEXT_ON = 26;
	public static final int TEXT_OFF = 27;
	public static final int TEXT_SOUNDS = 28;
	
	/**
	 * These ids are declared out of numeric order. The numbers, not their position in the file,
	 * set the slot, so check the values when adding an id to avoid reusing one.
	 */
	public static final int TEXT_CONTROLS_KEYS=54;
    public static final int TEXT_CONTROLS_TOUCH_2=53;
	public static final int TEXT_MORE_GAMES = 55;
	
	public static final int TEXT_TUTORIAL_KEYBOARD 	= 29;
	public static final int TEXT_TUTORIAL_TOUCH 	= 30;
	public static final int TEXT_TUTORIAL_MOVES 	= 31;
	public static final int TEXT_TUTORIAL_BLOCKS 	= 32;
	public static final int TEXT_TUTORIAL_ESCAPE 	= 33;
	public static final int	TEXT_TUTORIAL_DOWNFALL	= 34;
	public static final int	TEXT_TUTORIAL_TIME_ATTACK	= 35;
	
	public static final int TEXT_GOALS_SCORE_GET	= 36;
	public static final int TEXT_GOALS_SCORE_POINTS	= 37;
	public static final int TEXT_GOALS_BLOCKS		= 38;
	public static final int TEXT_GOALS_ESCAPE_POP	= 39;
	public static final int TEXT_GOALS_ESCAPE_DIAMONDS	= 40;
	public static final int TEXT_GOALS_DOWNFALL_BRING	= 41;
	public static final int TEXT_GOALS_DOWNFALL_DIAMONDS= 42;
	public static final int TEXT_GOALS_MOVES_MAKE		= 43;
	public static final int TEXT_GOALS_MOVES_TURNS		= 44;
	public static final int TEXT_GOALS_TIME_ADD_WITHIN	= 45;
	public static final int TEXT_GOALS_TIME_ADD_SECONDS	= 46;
	public static final int TEXT_GOALS_TURNS_ADD_WITHIN	= 47;
	public static final int TEXT_GOALS_TURNS_ADD_TURNS	= 48;
	
	public static final int TEXT_RESULT_WELL_DONE	= 49;
	public static final int TEXT_RESULT_GLAMOROUS	= 50;
	public static final int TEXT_RESULT_SHINY		= 51;
	public static final int TEXT_RESULT_GAME_OVER	= 52;
	
	public static final int TEXT_RESULT_TITLE			= 56;
	public static final int TEXT_RESULT_BOMB_LEFT 		= 57;
	public static final int TEXT_RESULT_DIAMOND 		= 58;
	public static final int TEXT_RESULT_RING 			= 59;
	
	public static final int TEXT_RESULT_TITLE_LOSE 					= 60;
	public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS 		= 61;
	public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED			= 62;
	public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES 			= 63;
	public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES			= 64;
	public static final int TEXT_RESULT_FAIL_POINTS 				= 65;
	public static final int TEXT_RESULT_FAIL_BLOCKS 				= 66;
	public static final int TEXT_RESULT_FAIL_RING 					= 67;
	public static final int TEXT_RESULT_FAIL_DIAMOND 				= 68;
	public static final int TEXT_RESULT_FAIL_MOVES 					= 69;
	
	public static final int TEXT_CLASSIC_PACK						= 70;
	public static final int TEXT_BONUS_PACK							= 71;
	
	public static final int TEXT_LAST_MESSAGE_FAIL 					= 72;
	public static final int TEXT_LAST_MESSAGE_OK 					= 73;
	public static final int TEXT_LAST_MESSAGE_SURPRISE 				= 74;
	public static final int TEXT_LAST_MESSAGE_BONUS_FAIL 			= 75;
	public static final int TEXT_LAST_MESSAGE_BONUS_OK 				= 76;
	public static final int TEXT_INGAME_REALY_QUIT 					= 77;
	public static final int TEXT_RESTART_QUESTIONS					= 78;
	
	
	/**
	 * Sets the text directory to "/lang/<code>/", for example "en" gives "/lang/en/". It also
	 * resets sysFont. Bundles already loaded keep their old text until loadText runs again.
	 */
	public static void initLangDirs(String langCode) {
		langDir = "/lang/"+langCode+"/";
		sysFont = false;
	}

	/**
	 * Builds a ResourceBundle for the id and stores it in resTexts. There is no filled-slot check
	 * like the image loaders have, so every call creates a new bundle and replaces the old one,
	 * which lets a language change take effect.
	 */
	public static void loadText(int resIdx)
	{
		String filePath = null;

		// Only TEXT_MAIN maps to a file, m.csr under the current language directory.
		switch (resIdx) {
		case TEXT_MAIN:
			filePath = langDir + "m.csr";
			break;
		}

		// The slot is overwritten even if it already held a bundle. An id outside 0 to 99 throws
		// when it is stored.
		resTexts[resIdx] = new ResourceBundle(X.singleton, filePath);
	}

	/**
	 * Drops the bundle reference. The next loadText for this id builds a new one from the current
	 * language directory.
	 */
	public static void freeText(int resIdx)
	{
		resTexts[resIdx] = null;
	}
}
