/*
 * Runs one level of the match game on a MIDP canvas. It also switches among the level's dialogs:
 * tutorial, goal, board, in-game menu, instructions, restart and quit prompts, and the result
 * window. beforeShow loads the shared Resources, derives every rectangle from the canvas and
 * sprite sizes, restarts the shared RMSObjects.game and queues the first dialog; afterHide frees
 * the images, sprites, fonts and RMS connection again. Each update advances the board only in
 * STATUS_GAME and steps a hide-then-show animation, which is the only path by which _iStatus ever
 * changes. Keys and touches are routed by _iStatus, and touches on buttons become simulated key
 * codes in Keys that pointerReleased replays through keyReleased.
 */
package sk.minotra.jellymatch.screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.AnimationComponent;
import sk.minotra.jellymatch.Game;
import sk.minotra.jellymatch.Jewel;
import sk.minotra.jellymatch.Level;
import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.RMSObjects;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.Settings;
import sk.minotra.jellymatch.SoundSettings;
import sk.minotra.jellymatch.Sounds;
import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

/**
 * One instance serves one level, chosen by mode, level index and pack flag. State shared with
 * other screens lives in statics of RMSObjects, Level, MainCanvas, Game and Keys, so changes here
 * can affect those screens too.
 */
public class ScreenGame implements IScreen 
{
	// status components IDs
	private static final int STATUS_GAME				= 0;
	private static final int STATUS_INGAMEMENU			= 1;
	private static final int STATUS_RESULTDIALOG		= 2;
	private static final int STATUS_INSTRUCTIONS		= 3;
	private static final int STATUS_TUTORIAL			= 4;
	private static final int STATUS_STARTSCREEN			= 5;
	private static final int STATUS_RESTARTSCREEN		= 6;
	private static final int STATUS_LAST_MESSAGE		= 7;
	private static final int STATUS_REALY_QUIT			= 8;
	/**
	 * STATUS_MAIN_LEVEL_SELECT and STATUS_MAIN_MENU share the value 9, so a test against either
	 * one matches both, and paint has no case for 9.
	 */
	private static final int STATUS_MAIN_LEVEL_SELECT	= 9;
	private static final int STATUS_MAIN_MENU			= 9;
	
	// components IDs
	private static final int COMP_ID_HINT				= 0;
	private static final int COMP_ID_INSTRUCTIONS		= 1;
	/**
	 * No component uses ID 2, so _rectItems[2] stays null; existComponentInState returns false for
	 * 2 in every state, which keeps the touch loop from ever calling contains on that slot.
	 */
	private static final int COMP_ID_SOUNDS				= 3;
	private static final int COMP_ID_MENU			 	= 4;
	private static final int COMP_ID_RESTART			= 5;
	private static final int COMP_ID_MAINMENU			= 6;
	/**
	 * The two arrow rectangles only position the scroll icons; no state lists them in
	 * existComponentInState, so a touch never selects them.
	 */
	private static final int COMP_ID_ARR_UP				= 7;
	private static final int COMP_ID_ARR_DOWN			= 8;
	
	
	private static PreparedText preparedInstructionsText;
	
	// scroll arrows visibility
	private boolean _bScrollUP;
	/**
	 * These two flags decide which arrow paintArrows draws; the scroll methods set them as the
	 * offset reaches 0 or its maximum, and both start false.
	 */
	private boolean _bScrollDOWN;
	
	// number of components
	private static final int TOTAL_COMP_IDS				= 9;
	
	// main canvas
	private MainCanvas mainCanvas;
	
	// current status
	private int	_iStatus							= -1;

	private static int PROGRESH;
	private static int PROGRESWIDTH;
	
	// rectangles definitions
	private Rectangle[] _rectItems	 				= new Rectangle[TOTAL_COMP_IDS];
	/**
	 * _rectTop is the bar across the top of the screen, shared by the in-game score bar and the
	 * instructions title; its width is also the wrap width for the score, target and title texts.
	 */
	private Rectangle _rectTop;
	/**
	 * _rectDialog is the tiled window behind every text dialog; calculatePositions trims its
	 * height to a whole number of window tiles.
	 */
	private Rectangle _rectDialog;
	/**
	 * _rectText sits inside _rectDialog, inset by half a tile at each side and by one soft-key
	 * icon height at top and bottom, and sets the wrap width of the dialog texts.
	 */
	private Rectangle _rectText;
	private Rectangle _rectLogo;
	/**
	 * _rectGameArea is the centred square board of 8 by 8 blocks; touches inside it reach the game
	 * only in STATUS_GAME.
	 */
	private Rectangle _rectGameArea;
		
	// image definitions
	private Image _imgBg;
	private Image _imgGameLogo;
	private Image _imgStar;
		
	// sprite definitions
	private Sprite _sprButtonRls;
	private Sprite _sprButtonPrs;
	private Sprite _sprButtonBar;
	private Sprite _sprButtonIcons;
	private Sprite _sprGameIcons;
	private Sprite _sprGameBarTop;
	private Sprite _sprFkIcons;
	/**
	 * _sprWindows supplies the nine frames of the window border and fill; its frame width is used
	 * as the tile step both across and down.
	 */
	private Sprite _sprWindows;
	
	// prepared texts
	private PreparedText _ptTitle;
	private PreparedText _ptItemName;
	private PreparedText _ptGameScore;
	private PreparedText _ptGameTarget;
	private PreparedText _ptInstructions;
	private PreparedText _ptGameTutorial;
	/**
	 * _ptGameTxts is reused by every dialog text painter, each of which prepares it again before
	 * drawing.
	 */
	private PreparedText _ptGameTxts;

	
	// screen resolution
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	
	// calculated position values
	private int _iOffsetX;
	/**
	 * This field is never assigned by calculatePositions, because that method declares a local
	 * variable with the same name; paintButton adds the field's value to each button's y.
	 */
	private int _iOffsetY;
	/**
	 * Dialog height after rounding down to whole tiles; calculateWindowTiles derives the row count
	 * from it.
	 */
	private int _iFinalHeight;
	/**
	 * Scroll position of the instructions text in pixels, held between 0 and the text height minus
	 * _rectText.height by the scroll methods, and reset to 0 whenever instructions are left.
	 */
	private int _iTextOffsetY;
	
	// next screen ids
	private final int _iNextScreenTutorial 				= 0;
	private final int _iNextScreenGoal           		= 1;
	private final int _iNextScreenGame 					= 2;
	private final int _iNextScreenGameMenu				= 3;
	private final int _iNextScreenGameInstructions		= 4;
	private final int _iNextScreenGameResult			= 5;
	private final int _iNextScreenGameRestart			= 6;
	private final int _iNextScreenGameRealyQuit			= 7;
	private final int _iNextScreenMainMenu				= 8;
	
	//music off and on
	private int _iMusicControler =  0;

//=================================================================================
	// delay definition
	private int	_iCycle = 10;
	/**
	 * Horizontal margin of _rectTop: the bar starts 5 pixels in and is 10 pixels narrower than the
	 * screen.
	 */
	private int _iOffsetXDefault = 5;
	/**
	 * Inset of the menu buttons' end pieces from the screen edges in paintButton.
	 */
	private int _iOffsetButton = 5;
	/**
	 * Tile counts of the window grid, filled by calculateWindowTiles and read by
	 * getWindowTileFrame to find the last column and row.
	 */
	private int _totalRowTiles = 0;
	private int _totalColTiles = 0;
//=================================================================================	
	// menu animations definitions
	private int _iSequence  = 0;
	/**
	 * _iSequence steps from hide to show to stop, one step per update; these three fields hold its
	 * values and are never reassigned.
	 */
	private int _iSequenceStop 	= 0;
	private int _iSequenceShow 	= 1;
	private int _iSequenceHide 	= 2;
	/**
	 * Status requested by the last startAnimation call. It keeps that value after _iStatus takes
	 * it, which is why update leaves the board frozen for as long as it equals
	 * STATUS_RESULTDIALOG.
	 */
	private int _iNextMode 		= -1;
	
	/**
	 * Set while animationController still has to start the hide or show animations; cleared as
	 * soon as it has.
	 */
	private boolean _bChangeSequence = false;
	/**
	 * initAnimationSequences fills the first six columns of each row with indices into
	 * _animationComponents or -1.
	 */
	private int[][] _animationSequence = new int[9][13];
	/**
	 * Thirteen animated regions: two empty rectangles, the dialog, the text area, the logo, the
	 * top bar, six menu and soft-button rectangles, and the board.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[13];

	private int interuption = 0; 
	/**
	 * Set by afterInteruption; update consumes it at its next cycle tick to replay a pending
	 * release and restart the menu music.
	 */
	private boolean _bPress = false; 

	/**
	 * Result-dialog counter: -1 keeps it idle, while 0 to 9 cycle once per update when the final
	 * score beat getTopScore, each step forcing a repaint.
	 */
	private int icount;
	
	/**
	 * Selects bonus or normal level data, the score table, RMS connection 10 or 0, and which level
	 * list the screen returns to.
	 */
	private boolean _bBonusPack = false;
	/**
	 * Not the constructor's level argument, which the parameter hides; paintTutorialTxt tests this
	 * field against 0.
	 */
	int level = 0;
	private int _iGameMode;
	private int _iActualLevel;
	
	private boolean paintIs = false;
	int checkButton = 5;
	int checkButton2 = 5;
	
//=================================================================================	
	
	public ScreenGame(MainCanvas mC, int gameMode, int level, boolean bonus)
	{
		// Only stores the level choice and reads the canvas size. Images, rectangles and the game
		// itself are built later in beforeShow, which needs that size.
		mainCanvas = mC;
		
		_iGameMode = gameMode;
		_iActualLevel = level;
		_bBonusPack = bonus;
		// Level data comes from the bonus set or the normal set. beforeShow then reads Level
		// statics such as _bIsTutorial, _iBlockScheme and _iGameColors.
		if(_bBonusPack)
		{
			Level.getBonusLevel(_iActualLevel);
		}
		else{
			Level.getLevel(_iActualLevel);
		}
		
		initDimensions();
		System.out.println("$startNextScreen : level first : " +  level);
		System.out.println("$startNextScreen : level seconds : " +  _iActualLevel);
		
	}

	/**
	 * The steps run in dependency order. The cached fields read the Resources arrays just filled,
	 * and calculatePositions needs those sprites and the logo. The prepared texts and animation
	 * components need the rectangles, and the first dialog is queued last.
	 */
	public void beforeShow() 
	{
		Resources.loadImages(new int[]
		{
			Resources._IMG_BG, Resources._IMG_GAME_LOGO, Resources._IMG_LVL_STAR, Resources._IMG_GAME_DARK_TILE, Resources._IMG_GAME_BRIGHT_TILE,
		});
		
		Resources.loadSprites(new int[]
 		{
			Resources._SPR_WINDOWS, Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_RLS, Resources._SPR_BUTTON_BAR,
			Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS, Resources._SPR_GAME_ICONS, Resources._SPR_GAME_TOP_BAR,
			Resources._SPR_GAME_JELLY, Resources._SPR_GAME_JELLY_SELECTOR, Resources._SPR_GAME_BONUS_SPECTRUM, Resources._SPR_GAME_BONUS_BOMB,
			Resources._SPR_GAME_BONUS_CROSS, Resources._SPR_GAME_BONUS_FALL_ESC, Resources._SPR_GAME_BLOCKS, Resources._SPR_GAME_PARTICLES, Resources._SPR_GAME_FLAME,
		});

		Resources.loadGFonts(new int[]	{	Resources.GFONT_MAIN, Resources.GFONT_GAME  });

		Resources.loadText(Resources.TEXT_MAIN);	
		
	
		initImages();
		initSprites();
		initFonts();
		
		calculatePositions();
		
		preapreTxt();
	
		initAnimationSequences();
		initAnimationComponents();
		
		// loadLevel runs after calculatePositions has set Jewel.BLOCKSIZE, MOVE_VELOCITY and the
		// bonus offsets. It also sets _iBlockScheme, which every later restart reuses.
		loadLevel();
		loadData();
		
		// Tutorial levels open on the tutorial text, all others on the goal text; _iStatus stays
		// -1 until the next update applies this request.
		if(Level._bIsTutorial)
		{
			startAnimation(true, STATUS_TUTORIAL);

		}
		else{
			startAnimation(true, STATUS_STARTSCREEN);
		}
	}
	
	/**
	 * Frees the images, sprites and fonts that beforeShow loaded, and the RMS connection for the
	 * pack: 10 for bonus levels, otherwise the index from getRMSConnectIdByGameType.
	 */
	public void afterHide() 
	{

		Resources.freeImages(new int[]
		 	{
		    	Resources._IMG_BG, Resources._IMG_GAME_LOGO, Resources._IMG_LVL_STAR, Resources._IMG_GAME_DARK_TILE, Resources._IMG_GAME_BRIGHT_TILE,
			});

		Resources.freeSprites(new int[]
		    {
				Resources._SPR_WINDOWS, Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_RLS, Resources._SPR_BUTTON_BAR,
				Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS, Resources._SPR_GAME_ICONS, Resources._SPR_GAME_TOP_BAR,
				Resources._SPR_GAME_JELLY, Resources._SPR_GAME_JELLY_SELECTOR, Resources._SPR_GAME_BONUS_SPECTRUM, Resources._SPR_GAME_BONUS_BOMB,
				Resources._SPR_GAME_BONUS_CROSS, Resources._SPR_GAME_BONUS_FALL_ESC, Resources._SPR_GAME_BLOCKS, Resources._SPR_GAME_PARTICLES, Resources._SPR_GAME_FLAME,
			});

		Resources.freeGFonts(new int[]	{	Resources.GFONT_MAIN, Resources.GFONT_GAME  });

		RMSObjects.freeRMSConnect(_bBonusPack ? 10 : getRMSConnectIdByGameType(_iGameMode));

		freeResources();
	}

	private void initDimensions() 
	{
		// One snapshot of the canvas size; every later layout value is computed from it.
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages() 
	{
		_imgBg = Resources.resImgs[Resources._IMG_BG];
		_imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
		_imgStar = Resources.resImgs[Resources._IMG_LVL_STAR];
	}
	
	private void initSprites() 
	{
		_sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
		_sprButtonRls = Resources.resSprs[Resources._SPR_BUTTON_RLS];
		_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
		_sprButtonIcons = Resources.resSprs[Resources._SPR_MENU_ICONS];
		_sprGameIcons = Resources.resSprs[Resources._SPR_GAME_ICONS];
		_sprGameBarTop = Resources.resSprs[Resources._SPR_GAME_TOP_BAR];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
		_sprWindows = Resources.resSprs[Resources._SPR_WINDOWS];
	}
	
	/**
	 * Score and target use the game font; all other texts use the main font.
	 */
	private void initFonts() 
	{
		_ptTitle = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptInstructions = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptGameScore = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
		_ptGameTarget = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
		_ptGameTutorial = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptGameTxts = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	}

	
	private void initAnimationSequences()
	{
		_animationSequence[0][0] = 5;
		_animationSequence[0][1] = 10;
		_animationSequence[0][2] = 11;
		_animationSequence[0][3] = 12;
		_animationSequence[0][4] = -1;		
		_animationSequence[0][5] = -1;			
		
		_animationSequence[1][0] = 4;
		_animationSequence[1][1] = 6;
		_animationSequence[1][2] = 7;
		_animationSequence[1][3] = 8;
		_animationSequence[1][4] = 9;
		_animationSequence[1][5] = 10;
	
		_animationSequence[3][0] = 1;
		_animationSequence[3][1] = 3;
		_animationSequence[3][2] = 5;
		_animationSequence[3][3] = 10;
		_animationSequence[3][4] = -1;
		_animationSequence[3][5] = -1;
		
		_animationSequence[7][0] = 1;
		_animationSequence[7][1] = 3;
		_animationSequence[7][2] = 10;
		_animationSequence[7][3] = -1;
		_animationSequence[7][4] = -1;
		_animationSequence[7][5] = -1;
		
		_animationSequence[8][0] = 1;
		_animationSequence[8][1] = 3;
		_animationSequence[8][2] = 10;
		_animationSequence[8][3] = 11;
		_animationSequence[8][4] = -1;
		_animationSequence[8][5] = -1;

		_animationSequence[6][0] = 1;
		_animationSequence[6][1] = 3;
		_animationSequence[6][2] = 10;
		_animationSequence[6][3] = 11;
		_animationSequence[6][4] = -1;
		_animationSequence[6][5] = -1;

		_animationSequence[2][0] = 1;
		_animationSequence[2][1] = 3;
		_animationSequence[2][2] = 10;
		_animationSequence[2][3] = 11;
		_animationSequence[2][4] = -1;
		_animationSequence[2][5] = -1;
		
		_animationSequence[5][0] = 1;
		_animationSequence[5][1] = 3;
		_animationSequence[5][2] = 11;
		_animationSequence[5][3] = -1;
		_animationSequence[5][4] = -1;
		_animationSequence[5][5] = -1;

		_animationSequence[4][0] = 1;
		_animationSequence[4][1] = 3;
		_animationSequence[4][2] = 11;
		_animationSequence[4][3] = -1;
		_animationSequence[4][4] = -1;
		_animationSequence[4][5] = -1;

	}
	
 
	/**
	 * Each component wraps one rectangle built by calculatePositions, so this has to run after it;
	 * indices 6 to 11 are the restart, sounds, instructions, main menu, MENU and HINT rectangles.
	 * The call at the end starts every show animation at once.
	 */
	private void initAnimationComponents()
	{
		_animationComponents[0] = 	new AnimationComponent(mainCanvas,new Rectangle(0, 0, 0, 0),_WIDTH, _HEIGHT);
		_animationComponents[1] = 	new AnimationComponent(mainCanvas,_rectDialog,_WIDTH, _HEIGHT);
		_animationComponents[2] = 	new AnimationComponent(mainCanvas,new Rectangle(0, 0, 0, 0),_WIDTH, _HEIGHT);
		_animationComponents[3] = 	new AnimationComponent(mainCanvas,_rectText,_WIDTH, _HEIGHT);
		_animationComponents[4] = 	new AnimationComponent(mainCanvas,_rectLogo,_WIDTH, _HEIGHT);
		_animationComponents[5] = 	new AnimationComponent(mainCanvas,_rectTop,_WIDTH, _HEIGHT);

		_animationComponents[6] = new AnimationComponent(mainCanvas,_rectItems[COMP_ID_RESTART],_WIDTH, _HEIGHT);
		_animationComponents[7] = new AnimationComponent(mainCanvas,_rectItems[COMP_ID_SOUNDS],_WIDTH, _HEIGHT);
		_animationComponents[8] = new AnimationComponent(mainCanvas,_rectItems[COMP_ID_INSTRUCTIONS],_WIDTH, _HEIGHT);
		_animationComponents[9] = new AnimationComponent(mainCanvas,_rectItems[COMP_ID_MAINMENU],_WIDTH, _HEIGHT);
		_animationComponents[10] = new AnimationComponent(mainCanvas,_rectItems[COMP_ID_MENU],_WIDTH, _HEIGHT);
		_animationComponents[11] = new AnimationComponent(mainCanvas,_rectItems[COMP_ID_HINT],_WIDTH, _HEIGHT);

		_animationComponents[12] = new AnimationComponent(mainCanvas,_rectGameArea,_WIDTH, _HEIGHT);		
		
		showAnimationComponent();
	}
	
	/**
	 * Starts the show animation on all 13 components, each with its own argument from 0 to 3;
	 * hideAnimationComponent passes the same argument for each index, so hide and show stay
	 * paired.
	 */
	private void showAnimationComponent()
	{  
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(2);
		_animationComponents[3].startShowAnimation(3);
		_animationComponents[4].startShowAnimation(2);
		_animationComponents[5].startShowAnimation(2);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8].startShowAnimation(1);
		_animationComponents[9].startShowAnimation(0);
		_animationComponents[10].startShowAnimation(1);
		_animationComponents[11].startShowAnimation(0);
		_animationComponents[12].startShowAnimation(3);
	}
	
	
	private void hideAnimationComponent()
	{
		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(3);
		_animationComponents[2].startHideAnimation(2);
		_animationComponents[3].startHideAnimation(3);
		_animationComponents[4].startHideAnimation(2);
		_animationComponents[5].startHideAnimation(2);
		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(0);
		_animationComponents[8].startHideAnimation(1);
		_animationComponents[9].startHideAnimation(0);
		_animationComponents[10].startHideAnimation(1);
		_animationComponents[11].startHideAnimation(0);
		_animationComponents[12].startHideAnimation(3);
	}
	
	/**
	 * Wraps the fixed texts to their rectangles once. The instructions text joins the main
	 * instructions and the controls text with a blank line and gets a line height correction of
	 * -2. Score and target start as 0 and are wrapped again every frame in paintGameProgressBar.
	 */
	private void preapreTxt()
	{
		String _sTmpControls = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_NOTOUCH);
		
		_ptTitle.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), _rectTop.width);
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART), _rectItems[COMP_ID_RESTART].width);
		_ptInstructions.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS) + "\n\n" + _sTmpControls, _rectText.width);
		_ptInstructions.setLineHeightCorrection(-2);
		_ptGameScore.prepareText("0", _rectTop.width);
		_ptGameTarget.prepareText("0", _rectTop.width);		
	}
	
	private void loadLevel()
	{
		// Blocker and mixed time-and-blocks levels use the level's own block scheme; every other
		// mode uses scheme 1.
		if (_iGameMode == Level.TYPE_BLOCKER 
				|| _iGameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS)
		{
			_iBlockScheme = Level._iBlockScheme;
		}
		else
		{
			_iBlockScheme = 1;
		}

		RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iBlockScheme, Level._iGameColors);
	}
	
	
	/**
	 * getRMSConnectIdByGameType(0) yields 0, so the first call opens connection 0 for either pack;
	 * the pack flag then decides whether connection 0 or 10 is opened and loaded.
	 */
	private void loadData()
	{
		int iIndex = getRMSConnectIdByGameType(0);
		RMSObjects.createRMSConnect(iIndex);
	
		if(!_bBonusPack)
		{
			RMSObjects.createRMSConnect(0);
			RMSObjects.rmsConnects[0].load();
		}
		else
		{
			RMSObjects.createRMSConnect(10);
			RMSObjects.rmsConnects[10].load();
		}
	}
	
	
	private void freeResources() 
	{
		_imgBg = null;
		_imgGameLogo = null;
				
		_sprButtonPrs = null;
		_sprButtonRls = null;
		_sprButtonBar = null;
		_sprButtonIcons = null;
		_sprGameIcons = null;
		_sprGameBarTop = null;
		_sprFkIcons = null;
		_sprWindows = null;
		
		_ptTitle = null;
		_ptItemName = null;
		_ptInstructions = null;
	}
	
	/**
	 * Stores a rating of one to three stars for the level, not the raw score: 3 at _iScoreHig or
	 * above, 2 at _iScoreMid or above, 1 otherwise. Example: with thresholds 1000 and 2000, a
	 * score of 1500 stores 2. The level index is used as both scorePos and userName.
	 */
	private void addScoreToTable()
	{
		if(!_bBonusPack)
		{
			PowV2ScoreItem scoreItem = new PowV2ScoreItem();
			scoreItem.powGameId = 0;
			scoreItem.scorePos = _iActualLevel;
			scoreItem.userName =""+ _iActualLevel;

			if(RMSObjects.game.getScore()>=Level._iScoreHig){
				scoreItem.scoreValue=3;
			}else if(RMSObjects.game.getScore()>=Level._iScoreMid){
				scoreItem.scoreValue=2;
			}else{
				scoreItem.scoreValue=1;
			}

			RMSObjects.localScores.userName =""+ _iActualLevel;
			RMSObjects.localScores.insertScoreItem(scoreItem, _iActualLevel);

			// save runs on every path, after create when the connection's store does not exist
			// yet.
			if(!RMSObjects.rmsConnects[0].isExist())
			{
				RMSObjects.rmsConnects[0].create();
			}
		
			RMSObjects.rmsConnects[0].save();
		}
		
		else
		{
			// Same rating rules as the normal pack, but written to localScoresBonus and saved
			// through connection 10.
			PowV2ScoreItem scoreItem = new PowV2ScoreItem();
			scoreItem.powGameId = 0;
			scoreItem.scorePos = _iActualLevel;
			scoreItem.userName =""+ _iActualLevel;

			if(RMSObjects.game.getScore()>=Level._iScoreHig){
				scoreItem.scoreValue=3;
			}else if(RMSObjects.game.getScore()>=Level._iScoreMid){
				scoreItem.scoreValue=2;
			}else{
				scoreItem.scoreValue=1;
			}

			RMSObjects.localScoresBonus.userName =""+ _iActualLevel;
			RMSObjects.localScoresBonus.insertScoreItem(scoreItem, _iActualLevel);

			if(!RMSObjects.rmsConnects[10].isExist())
			{
				RMSObjects.rmsConnects[10].create();
			}
		
			RMSObjects.rmsConnects[10].save();
			
		}
		

	}

	/**
	 * The switch tests the literal 0, which matches none of its cases, so iIndex stays 0 for any
	 * iType; every caller in this class therefore gets connection 0.
	 */
	private int getRMSConnectIdByGameType(int iType)
	{
		int iIndex	= 0;
		switch(0)
		{
			case 1:
				iIndex	= 2;
			break;
			case 2:
				iIndex	= 3;
			break;
			case 3:
				iIndex	= 4;
			break;
			case 4:
				iIndex	= 6;
			break;
			case 5:
				iIndex	= 5;
			break;
			case 6:
				iIndex	= 7;
			break;
			case 7:
				iIndex	= 8;
			break;
			case 20:
				iIndex	= 1;
			break;
		}
		return iIndex;
	}

	public void beforeInteruption() 
	{
		// An interruption during play opens the in-game menu, which also saves connection 0, so
		// the board stops updating until play resumes; sound stops in every state.
		if(_iStatus == STATUS_GAME)
			setGameMenuStatus();
		
		mainCanvas.soundManager.Stop();
	}

	/**
	 * Resuming is deferred: _bPress makes update replay a pointer release and restart the menu
	 * music at its next cycle tick.
	 */
	public void afterInteruption() 
	{
		mainCanvas.soundManager.Stop();
		_bPress = true;
	}
		
	/**
	 * Derives every rectangle from the canvas size and sprite sizes, so the sprites, logo and
	 * window tiles must already be loaded. Example at 240 by 320 with 16-pixel window tiles, a
	 * 40-pixel bar and 36-pixel buttons: offsets 8, 48 and 44, and a 224 by 224 dialog at (8, 48).
	 */
	private void calculatePositions()
	{
		int _buttonHeight = _sprButtonBar.getHeight() ;
		// Side inset is half the width modulo the tile width, or one whole tile when that
		// remainder is 0: 120 % 16 gives 8, and a 256-wide screen gives 16. For an even width this
		// leaves a dialog width that is a whole number of tiles.
		int _offsetTopX = (( _WIDTH >> 1) %  _sprWindows.getWidth() > 0) ? ((_WIDTH >> 1) % _sprWindows.getWidth()) : _sprWindows.getWidth();

		// Shift binds looser than subtraction, so this is twice the bar-minus-button height
		// difference plus one bar height: (40 - 36) * 2 + 40 = 48.
		int _offsetTopY = ((_sprButtonBar.getHeight() - _sprButtonPrs.getHeight() << 1) + _sprButtonBar.getHeight());
		int _offsetBottomY = _sprButtonBar.getHeight() + (_sprButtonBar.getHeight() - _sprButtonPrs.getHeight());
		
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
		
		// Gap between menu buttons: one eighth of the height left after subtracting the logo width
		// and the bar width, e.g. (320 - 200 - 40) >> 3 = 10.
		int _iOffsetY = (_HEIGHT - _imgGameLogo.getWidth() - _sprButtonBar.getWidth())>>3;
		
		
		int _POSX0 = 0; 
		// The first menu button starts one gap below the logo's height; each following button
		// moves down by one button height plus one gap, in the order restart, sounds,
		// instructions, main menu.
		int _POSY0 = _imgGameLogo.getHeight() + _iOffsetY;

		
		_iOffsetX = _offsetTopX;
		
		_rectTop = new Rectangle(_iOffsetXDefault, _sprButtonBar.getHeight() - _sprButtonPrs.getHeight(), _WIDTH - (_iOffsetXDefault << 1), _sprButtonBar.getHeight());
		_rectLogo = new Rectangle((_WIDTH >> 1), 0, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());
		
		// Rounds the panel down to whole tiles, e.g. 228 becomes 224 with 16-pixel tiles, so
		// paintWindow's grid ends exactly at the dialog's bottom edge.
		if(_panelHeight % _sprWindows.getWidth() != 0) 
			_panelHeight = _panelHeight - (_panelHeight % _sprWindows.getWidth());
		
		_iFinalHeight = _panelHeight;

		_rectDialog = new Rectangle(_offsetTopX, _offsetTopY,_WIDTH - (_offsetTopX << 1), _iFinalHeight) ;
		// Text area for the example layout with 12-pixel soft-key icons: x 16, y 60, width 208,
		// height 200.
		_rectText = new Rectangle((_sprWindows.getWidth() >> 1) + _offsetTopX, _sprFkIcons.getHeight() + _offsetTopY, _WIDTH - (_offsetTopX << 1) - _sprWindows.getWidth(), _iFinalHeight - (_sprFkIcons.getHeight() << 1));
		
		// All four menu buttons span the full canvas width, so paintButtonsTxt can reuse one
		// button's width for every label.
		_rectItems[COMP_ID_RESTART] =  	new Rectangle(_POSX0, _POSY0, mainCanvas.getWidth() ,_buttonHeight);

		_POSY0 += _buttonHeight + _iOffsetY;
		_rectItems[COMP_ID_SOUNDS] =		new Rectangle(_POSX0, _POSY0, mainCanvas.getWidth() , _buttonHeight);

		_POSY0 += _buttonHeight + _iOffsetY;
		_rectItems[COMP_ID_INSTRUCTIONS] =	new Rectangle(_POSX0, _POSY0, mainCanvas.getWidth() , _buttonHeight);
		
		_POSY0 += _buttonHeight + _iOffsetY;
		_rectItems[COMP_ID_MAINMENU] =		new Rectangle(_POSX0, _POSY0, mainCanvas.getWidth() , _buttonHeight);

		// Both arrows are centred on the dialog; the up arrow's rectangle ends at the dialog's top
		// edge and the down arrow's lies just inside its bottom edge.
		_rectItems[COMP_ID_ARR_UP] =	new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth() >> 1), _rectDialog.y - _sprFkIcons.getHeight(), _sprFkIcons.getWidth(), _sprFkIcons.getHeight());
		_rectItems[COMP_ID_ARR_DOWN] =	new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth() >> 1), _rectDialog.y + _rectDialog.height - _sprFkIcons.getHeight(), _sprFkIcons.getWidth(), _sprFkIcons.getHeight());
		
		// MENU sits in the bottom-right corner and HINT in the bottom-left, each the size of one
		// button sprite frame.
		_rectItems[COMP_ID_MENU] = 			new Rectangle(MainCanvas.WIDTH - _sprButtonPrs.getWidth(), MainCanvas.HEIGHT - _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());
		_rectItems[COMP_ID_HINT] = 			new Rectangle(0, MainCanvas.HEIGHT -_sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());

		
		// Needs _iOffsetX and _iFinalHeight, which are set above.
		calculateWindowTiles();

		// The block sprite's width sets Jewel.BLOCKSIZE before the board rectangle and velocity
		// are derived from it.
		Jewel.BLOCKSIZE =	Resources.resSprs[Resources._SPR_GAME_BLOCKS].getWidth();
    	// Precedence makes each coordinate (screen size - 8 blocks) >> 1, centring the board:
    	// 26-pixel blocks on a 240 by 320 screen give a 208-pixel square at (16, 56).
    	_rectGameArea = new Rectangle(MainCanvas.WIDTH - (Jewel.BLOCKSIZE<<3)>>1, MainCanvas.HEIGHT - (Jewel.BLOCKSIZE<<3)>>1,Jewel.BLOCKSIZE<<3, Jewel.BLOCKSIZE<<3);
    	PROGRESH = 50;

    	// Board width scaled by 256 and divided by 48: 208 << 8 = 53248, and 53248 / 48 = 1109
    	// after integer division.
    	Jewel.MOVE_VELOCITY = (_rectGameArea.width << 8)/48;

		// Half the amount by which each bonus sprite is wider than a block, e.g. (40 - 26) >> 1 =
		// 7.
		Jewel.DSP_BNSBOMB = (Resources.resSprs[Resources._SPR_GAME_BONUS_BOMB].getWidth() - Jewel.BLOCKSIZE) >> 1;
		Jewel.DSP_BNSCROSS = (Resources.resSprs[Resources._SPR_GAME_BONUS_CROSS].getWidth() - Jewel.BLOCKSIZE) >> 1;


	}
	
	private void calculateWindowTiles()
	{
		// Whole tiles across and down: (240 - 16) / 16 = 14 columns and 224 / 16 = 14 rows for the
		// example layout.
		_totalColTiles = (_WIDTH - (_iOffsetX << 1)) / _sprWindows.getWidth();
		_totalRowTiles = _iFinalHeight / _sprWindows.getWidth();
	}

	
	//=============================================================================
	public void update(long lastRunLenght) 
	{	
		// _iCycle counts down one per update and reloads 25 when it reaches 0, so the block below
		// runs on the 11th update and then every 26th.
		if(_iCycle > 0)	
		{
			--_iCycle;
		}
		else
		{
			_iCycle = 25;
			// resume after an interruption
			if(_bPress)
			{
				// Replays any pending button press through pointerReleased, which ignores its
				// coordinates.
				pointerReleased(1,1);
				// Menu music restarts only once the canvas no longer reports an interruption and
				// sound is on.
				if(!mainCanvas.interuptionIn) 
					if(mainCanvas.soundManager.IsSoundOn()) mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				_bPress = false;
			}
		}

		// The board advances only in play and only until the result dialog is requested;
		// _iNextMode keeps that value after the switch, so the board stays frozen behind the
		// result screen.
		if(_iStatus == STATUS_GAME && _iNextMode != STATUS_RESULTDIALOG)
		{	

			RMSObjects.game.update(lastRunLenght);
			// A finished level is checked first, so it wins when the game reports both outcomes.
			if(RMSObjects.game.isLevelDone())
			{
				startAnimation(true,STATUS_RESULTDIALOG);
			}	else if(RMSObjects.game.isGameOver()){
					startAnimation(true,STATUS_RESULTDIALOG);	
					icount = -1;
				// getTopScore returns the stored scoreValue, which addScoreToTable writes as a 1
				// to 3 rating; icount is armed only when the current score is above it.
				if (getTopScore() < RMSObjects.game.getScore()) {	
					icount = 0;
					}
				} 

			mainCanvas.repaint();
		}else if(_iStatus == STATUS_RESULTDIALOG){
				// While armed, icount runs 1 to 9 then 0 and forces a repaint on every update.
				if (icount>=0){ 		
					icount++;
					icount = icount % 10;
					mainCanvas.repaint();
				}
			}
		// Instructions scroll while an action key is held; textMove already repaints when it moves
		// the text.
		if (_iStatus == STATUS_INSTRUCTIONS)
		{
			_bNeedRepaint = false;
			textMove();
			if(_bNeedRepaint)
			{
				mainCanvas.repaint();
			}	
		}
		
		//controller for screens with animations
		animationController();

		//special update for some screens
		animationComponentsUpdate();

	} 

	/**
	 * It always starts from hide. The requested status becomes current on the next update:
	 * animationController starts the hide animations, and animationComponentsUpdate copies
	 * _iNextMode into _iStatus; the show animations start at the update after.
	 */
	private void startAnimation(boolean bChangeSequence,int iNextMode)
	{
		_bChangeSequence = bChangeSequence;
		_iNextMode = iNextMode;

		_iSequence = _iSequenceHide;

	}

	/**
	 * Acts only while _bChangeSequence is set. In the hide phase it starts the hide animations, in
	 * the show phase the show animations, and then it clears the flag so each set starts once. It
	 * always returns false.
	 */
	private boolean animationController()
	{
		
		if(_bChangeSequence)
		{

			if (_iSequence==_iSequenceShow)
			{
				showAnimationComponent();
				_bChangeSequence = false;	
					
			}
			else if(_iSequence == _iSequenceHide)
			{
				hideAnimationComponent();
				_bChangeSequence = false;	
			}
			else if(_iSequence == _iSequenceStop)
			{
				_bChangeSequence = false;	
			}
		}	
		return false;
	}

	private void animationComponentsUpdate()
	{
		
		// Example: startAnimation(true, STATUS_GAME) from the goal screen sets hide; this update
		// then switches _iStatus to STATUS_GAME and moves to show, and the next update moves to
		// stop.
		if ( _iSequence == _iSequenceHide  )
		{
			_iSequence = _iSequenceShow;
			_iStatus = _iNextMode;
			_bChangeSequence = true;
			
			mainCanvas.repaint();
			
		} else if (_iSequence == _iSequenceShow  )
		{
			_iSequence = _iSequenceStop;
			
			mainCanvas.repaint();
		}
			
		if(!_bChangeSequence)
		{
		if ( _iSequence == _iSequenceHide )
		{
			if(_iNextMode == STATUS_MAIN_MENU)
			{
				startMenuScreen();
			}
			if(_iNextMode == STATUS_MAIN_LEVEL_SELECT)
			{
				startSelectLevel();
			}
			
			_iSequence = _iSequenceShow;
			_iStatus = _iNextMode;
			_bChangeSequence = true;
		} else if ( _iSequence ==		_iSequenceShow )
		{
			_iSequence = _iSequenceStop;
		}
		}

	}
	
	private void startMenuScreen()
	{
		// Hands the canvas a new main menu screen, with menu music if sound is on.
		ScreenMenu menu = new ScreenMenu(mainCanvas, 0);
		if(mainCanvas.soundManager.IsSoundOn()) mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);

		mainCanvas.changeLastActiveScreen(menu);
	}


	private void startSelectLevel()
	{
		// Returns to the normal or bonus level list and restarts the menu music from the beginning
		// when sound is on.
		if(!_bBonusPack){
			ScreenSelectLevel levelmenu = new ScreenSelectLevel(mainCanvas, 0 );
			mainCanvas.changeLastActiveScreen(levelmenu);
		}else{
			ScreenSelectBonusLevel levelmenu = new ScreenSelectBonusLevel(mainCanvas, 0);
			mainCanvas.changeLastActiveScreen(levelmenu);
		}

		mainCanvas.soundManager.Stop();

		if(mainCanvas.soundManager.IsSoundOn()) mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	}
	
	
//variable for calculate scorimg
	private int score=0;
	/**
	 * reset clears score and stars on most screen transitions; score is only set by action 5 on a
	 * won result dialog.
	 */
	private String stars="";

	int _iBlockScheme = 0;
	private void reset(){
		score = 0;
		stars = "";
	}
//===================================================================================	
	public void paint(Graphics g) 
	{
		// The background is drawn first and the soft buttons last, so the buttons stay above every
		// dialog; before the first update, status -1 shows only the background.
		paintBackground(g);

		switch(_iStatus)
		{
			case STATUS_GAME:
				paintGame(g);
			break;
			case STATUS_INGAMEMENU:
				paintGameMenuScreen(g);
			break;
			case STATUS_RESULTDIALOG:
				paintResultScreen(g);	
			break;
			case STATUS_INSTRUCTIONS:
				paintInstructionsScreen(g);
			break;
			case STATUS_TUTORIAL :
				paintTutorialScreen(g);
				break;				
			case STATUS_STARTSCREEN:
				paintLevelGoalScreen(g);
			break;
			case STATUS_RESTARTSCREEN :
				paintRestartScreen(g);
				break;			
			case STATUS_LAST_MESSAGE :
				paintLastMessageScreen(g);
				break;		
			case STATUS_REALY_QUIT:
				paintRealyQuitScreen(g);
				break;

		}
		
		paintFK(g);
	}
	
	private void paintBackground(Graphics g)
	{
		g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	
	private void paintGame(Graphics g)
	{
		RMSObjects.game.paint(g);
		paintGameProgressBar(g);

	}
	
	private void paintGameMenuScreen(Graphics g)
	{
		paintLogo(g);
		paintDialog(g);		
	}
	
	/**
	 * Title, window, scrolled text and arrows are drawn in that order, so the text and arrows sit
	 * over the window.
	 */
	private void paintInstructionsScreen(Graphics g)
	{
		paintTitle(g);
		paintWindow(g);
		paintInstructionsTxt(g);
		paintArrows(g);
	}
	
	private void paintLastMessageScreen(Graphics g)
	{
		paintWindow(g);
		paintLastMessageTxt(g);
	}
	
	private void paintRealyQuitScreen(Graphics g)
	{
		paintWindow(g);
		paintRealyQuitMessageTxt(g);
	}
	
	private void paintRestartScreen(Graphics g)
	{
		paintWindow(g);
		paintRestartTxt(g);
	}
	
	private void paintResultScreen(Graphics g)
	{
		paintWindow(g);
		paintResultTxt(g);
	}
	
	private void paintLevelGoalScreen(Graphics g)
	{
		paintWindow(g);
		paintLevelGoalTxt(g);
	}
	
	private void paintTutorialScreen(Graphics g)
	{
		paintWindow(g);
		paintTutorialTxt(g);
	}
	
	private void paintLogo(Graphics g)
	{
		g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.BASELINE | Graphics.TOP);
	}	
	
	/**
	 * Each of the four menu buttons is drawn highlighted when it is the selected component; labels
	 * are drawn after all buttons so none is covered.
	 */
	private void paintDialog(Graphics g)
	{
		if(_iSelectedCompId == COMP_ID_RESTART )
			paintButton(g,COMP_ID_RESTART, true);
		else
			paintButton(g,COMP_ID_RESTART, false);
			
		if(_iSelectedCompId == COMP_ID_INSTRUCTIONS)
			paintButton(g,COMP_ID_INSTRUCTIONS, true);
		else
			paintButton(g,COMP_ID_INSTRUCTIONS, false);
		
		if(_iSelectedCompId == COMP_ID_SOUNDS)
			paintButton(g,COMP_ID_SOUNDS, true);
		else
			paintButton(g,COMP_ID_SOUNDS, false);
		
		if(_iSelectedCompId == COMP_ID_MAINMENU  )
			paintButton(g,COMP_ID_MAINMENU, true);
		else
			paintButton(g,COMP_ID_MAINMENU, false);
		
		paintButtonsTxt(g);	
	}

	
	/**
	 * Draws a three-part button across the screen: frame 0 at the left, frame 1 repeated through
	 * the middle, frame 2 at the right. Selected buttons use _sprButtonRls and others
	 * _sprButtonPrs, and both are shifted down by the _iOffsetY field.
	 */
	private void paintButton(Graphics g, int _iDx,  boolean _bSelected)
	{
		
	
		if(_bSelected)
		{
					
			_sprButtonRls.setFrame(0);
			_sprButtonRls.setPosition(_iOffsetButton+_rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
			_sprButtonRls.paint(g);
			
			_sprButtonRls.setFrame(1);
			// Middle tiles start one frame in and stop before the right end; the inner test also
			// skips a tile starting within a quarter frame of it. Example: 240 wide, inset 5 and
			// 20-pixel frames give middle tiles at x 25 to 205 and the right end at 215.
			for(int offsetX =_sprButtonRls.getWidth(); offsetX < (MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth() ); offsetX += _sprButtonRls.getWidth())
			{
				if(offsetX <= ((MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth()) - (_sprButtonRls.getWidth() >> 2)))
				{
					_sprButtonRls.setPosition(_iOffsetButton + offsetX+_rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
					_sprButtonRls.paint(g);
				}
			}
			
			_sprButtonRls.setFrame(2);
			_sprButtonRls.setPosition(_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - _sprButtonRls.getWidth(), _rectItems[_iDx].y + _iOffsetY);
			_sprButtonRls.paint(g);

		}
		else
		{				
			_sprButtonPrs.setFrame(0);
			_sprButtonPrs.setPosition(_iOffsetButton+_rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
			_sprButtonPrs.paint(g);
			
			_sprButtonPrs.setFrame(1);
			for(int offsetX =_sprButtonPrs.getWidth(); offsetX < (MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth() ); offsetX += _sprButtonPrs.getWidth())
			{
				if(offsetX <= ((MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth()) - (_sprButtonPrs.getWidth() >> 2)))
				{
					_sprButtonPrs.setPosition(_iOffsetButton + offsetX+_rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
					_sprButtonPrs.paint(g);
				}
			}
			_sprButtonPrs.setFrame(2);
			_sprButtonPrs.setPosition(_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - _sprButtonPrs.getWidth(), _rectItems[_iDx].y + _iOffsetY);
			_sprButtonPrs.paint(g);

		}

		
		// The bar behind the icon uses frame 1 for the selected component and 0 otherwise. It sits
		// half a button frame in from the left end and is centred vertically on the button.
		_sprButtonBar.setFrame(_iSelectedCompId == _iDx  ? 1 : 0);
		_sprButtonBar.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth() >> 1), _rectItems[_iDx].y + (_sprButtonPrs.getHeight() - _sprButtonBar.getHeight() >> 1));
		_sprButtonBar.paint(g);

		// The sound button's icon shows frame 3 or 4 by sound state; every other button uses its
		// component ID as the icon frame, so renumbering the IDs changes the icons.
		if (_iDx == COMP_ID_SOUNDS)
			_sprButtonIcons.setFrame(  mainCanvas.soundManager.IsSoundOn() ? 3 : 4);
		else
			_sprButtonIcons.setFrame(  _iDx);

		_sprButtonIcons.setPosition(  _iOffsetButton+_rectItems[_iDx].x+ (_sprButtonRls.getWidth() >> 1)+ (_sprButtonBar.getWidth() >> 1) - (_sprButtonIcons.getWidth() >> 1), _rectItems[_iDx].y);
		_sprButtonIcons.paint(g);


	}
	
	/**
	 * Draws the instructions title bar as a three-part strip from _sprButtonPrs, then the title
	 * text.
	 */
	private void paintTitle(Graphics g)
	{
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectTop.x, _rectTop.y);
		_sprButtonPrs.paint(g);
	
		_sprButtonPrs.setFrame(1);
		// The middle loop starts one frame past _rectTop.x and runs while i is below
		// _rectTop.width minus a frame; the right end is placed at the rectangle's right edge.
		for(int i = _rectTop.x + _sprButtonPrs.getWidth(); i < _rectTop.width - _sprButtonPrs.getWidth(); i+= _sprButtonPrs.getWidth())
		{			
			_sprButtonPrs.setPosition(i, _rectTop.y);
			_sprButtonPrs.paint(g);
		}
	
		_sprButtonPrs.setFrame(2);
		_sprButtonPrs.setPosition(_rectTop.x + _rectTop.width - _sprButtonPrs.getWidth(), _rectTop.y);
		_sprButtonPrs.paint(g);		

		_ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM);		
	}
	
	/**
	 * Builds the target text by mode. Modes 1, 4 and 6 show remaining seconds, and the others show
	 * remaining moves. Modes 2, 3 and 6 then add the remaining object count, clamped at 0; in its
	 * last 10 seconds mode 6 shows the seconds after the count instead. For
	 * example, mode 2 with 20 moves, 5 used, and 2 of 6 objects done gives "_ m:15d4".
	 */
	private void paintGameProgressBar(Graphics g)
	{
		String _sTmpTarget =" ";
		String _sTmpScore = " *:"+RMSObjects.game.getScore()+"  ";

		if((_iGameMode != 1)&&(_iGameMode != 7)&&(_iGameMode != Level.TYPE_MIXED_TIME_AND_BLOCKS)&&(_iGameMode != 6))
		{
			_sTmpTarget += "m:" + (Level._iMoves - MainCanvas.moveCounter);

		}else if((_iGameMode == 7)){
			_sTmpTarget += "m:" + (Level._iMoves - MainCanvas.moveCounter);

		}else if((_iGameMode == 1)||(_iGameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS)||(_iGameMode == 6 && Level._lTime - RMSObjects.game.getTimeInSec() >= 10)){

			// The cast binds to Level._lTime before the elapsed seconds are subtracted; e.g. 60
			// seconds with 45 elapsed appends " 15".
			_sTmpTarget += " " + Integer.toString((int) Level._lTime - RMSObjects.game.getTimeInSec());
		}

		//Downfall
		if(_iGameMode == 3)
		{
			// Collecting more than the target count still shows d0, since negative remainders are
			// replaced by 0.
			if((Level._iDownfallObjCount - Game.progressSecondary)>=0)
			{
				_sTmpTarget += "d" + (Level._iDownfallObjCount - Game.progressSecondary);
			}
			else
			{
				_sTmpTarget += "d" + "0";
			}
		}

		//escape score
		if(_iGameMode == 2)
		{
			if((Level._iEscapeObjCount - Game.progressSecondary)>=0)
			{
				_sTmpTarget += "d" + (Level._iEscapeObjCount - Game.progressSecondary);
			}else{
				_sTmpTarget += "d" + "0";
			}
		}

		if(_iGameMode == 6)
		{
			if((Level._iEscapeObjCount - Game.progressSecondary)>=0)
			{
				_sTmpTarget += "d" + (Level._iEscapeObjCount - Game.progressSecondary);

				if (Level._lTime - RMSObjects.game.getTimeInSec()<10){
					_sTmpTarget += " " + Integer.toString((int) Level._lTime - RMSObjects.game.getTimeInSec());
				}

			}else{
				_sTmpTarget += "d" + "0";	

				if (Level._lTime - RMSObjects.game.getTimeInSec()<10){
					_sTmpTarget += " " + Integer.toString((int) Level._lTime - RMSObjects.game.getTimeInSec());
				}

			}

		}
		
		// Bar background: the same three-part pattern as paintTitle, using _sprGameBarTop frames.
		_sprGameBarTop.setFrame(0);
		_sprGameBarTop.setPosition(_rectTop.x, _rectTop.y);
		_sprGameBarTop.paint(g);

		_sprGameBarTop.setFrame(1);
		for (int i = _rectTop.x + _sprGameBarTop.getWidth(); i < (_rectTop.width - _sprGameBarTop.getWidth()); i += _sprGameBarTop.getWidth())
		{
			_sprGameBarTop.setPosition(i, _rectTop.y);
			_sprGameBarTop.paint(g);
		}

		_sprGameBarTop.setFrame(2);
		_sprGameBarTop.setPosition(_rectTop.x + _rectTop.width - _sprGameBarTop.getWidth(), _rectTop.y);
		_sprGameBarTop.paint(g);
		
		_sprButtonBar.setPosition( _rectTop.getCenterX() - (_sprButtonBar.getWidth() >> 1), _rectTop.getCenterY() - (_sprButtonBar.getHeight() >> 1) - ((_sprButtonBar.getHeight() - _sprButtonPrs.getHeight()) >> 1));
		_sprButtonBar.paint(g);
	
		// Icon frame by mode: 0 for modes 0 and 7, 1 for mode 1, 2 for modes 2 and 6, 3 for mode
		// 3, and 4 for blocker, mixed and mode 8; any other mode keeps the frame from before.
		switch(_iGameMode)
		{
			case 0:
				_sprGameIcons.setFrame(0);
			break;
			case 1:
				_sprGameIcons.setFrame(1);
			break;
			case 2:
				_sprGameIcons.setFrame(2);
			break;
			case 3:
				_sprGameIcons.setFrame(3);
			break;
			case Level.TYPE_MIXED_TIME_AND_BLOCKS:
				_sprGameIcons.setFrame(4);
			break;
			case Level.TYPE_BLOCKER:
				_sprGameIcons.setFrame(4);
			break;
			case 6:
				_sprGameIcons.setFrame(2);
			break;
			case 7:
				_sprGameIcons.setFrame(0);
			break;
			case 8:
				_sprGameIcons.setFrame(4);
			break;

		}
		
		_sprGameIcons.setPosition(_sprButtonBar.getX() + ((_sprButtonBar.getWidth() >> 1) - (_sprGameIcons.getWidth() >> 1)), _sprButtonBar.getY() + ((_sprButtonBar.getHeight() >> 1) - (_sprGameIcons.getHeight() >> 1)));
		_sprGameIcons.paint(g);

		// Score is right-aligned and target left-aligned in the same _rectTop; both are wrapped
		// again every frame because their values change.
		_ptGameScore.prepareText(_sTmpScore, _rectTop.width);
		_ptGameScore.drawText(g, _rectTop, _ptGameScore.getTextHeight() >> 2, Graphics.RIGHT | Graphics.BOTTOM);
		
		_sTmpTarget = "_" + _sTmpTarget;

		_ptGameTarget.prepareText(_sTmpTarget, _rectTop.width);
		_ptGameTarget.drawText(g, _rectTop, _ptGameTarget.getTextHeight() >> 2, Graphics.LEFT | Graphics.BOTTOM);
	}
	
	/**
	 * Walks the dialog column by column in tile steps, counting tiles in _actualTileX and
	 * _actualTileY so getWindowTileFrame can choose corner, edge or fill frames. Rows also step by
	 * the frame width, so the tiles are treated as square.
	 */
	private void paintWindow(Graphics g)
	{
		int _actualTileX = 0;
		int _actualTileY = 0;
			
		for(int _actualX = _rectDialog.x; _actualX < _rectDialog.x + _rectDialog.width; _actualX += _sprWindows.getWidth())
		{
			for (int _actualY = _rectDialog.y; _actualY < _rectDialog.y + _rectDialog.height; _actualY += _sprWindows.getWidth())
			{
				_sprWindows.setFrame(getWindowTileFrame(_actualTileX, _actualTileY));
				_sprWindows.setPosition(_actualX, _actualY);									
				_sprWindows.paint(g);
				
				_actualTileY++;
			}
							
			_actualTileY = 0;
			_actualTileX++;
		}
	}	
	
	/**
	 * Arrows appear only when the text is at least as tall as its area; the up arrow is drawn at
	 * the bottom of its rectangle, which is the dialog's top edge.
	 */
	private void paintArrows(Graphics g)
	{
		
		if(_ptInstructions.getTextHeight() >= _rectText.height)
		{
			if ( _bScrollUP)
			{
				_sprFkIcons.setFrame( 7);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_UP].x, _rectItems[COMP_ID_ARR_UP].getBottom());
				_sprFkIcons.paint(g);
			}

			if (_bScrollDOWN  )
			{
				_sprFkIcons.setFrame( 8  );
				_sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_DOWN].x, _rectItems[COMP_ID_ARR_DOWN].y);
				_sprFkIcons.paint(g);
			}
		}
	}
	
	private void paintInstructionsTxt(Graphics g)
	{
		_ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Shows the touch controls text while MainCanvas.controlsTut is 0 and the level field is 0;
	 * once the first confirm raises controlsTut, the text for the game mode is shown. Modes
	 * without a case, such as 6, 7 and the mixed mode, get an empty text.
	 */
	private void paintTutorialTxt(Graphics g)
	{
		String _sTutotialTxt = "";
		
		if(MainCanvas.controlsTut==0 && level ==0)
		{
			_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_TOUCH);
		}
		else
		{
			switch(_iGameMode)
			{
				case 0:
					_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_MOVES);
				break;
				case 1:
					_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_TIME_ATTACK);
				break;
				case 2:
					_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_ESCAPE);
				break;
				case 3:
					_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_DOWNFALL);
				break;
				case Level.TYPE_BLOCKER:
					_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_BLOCKS);
				break;
			}
		}

		_ptGameTutorial.prepareText(_sTutotialTxt, _rectText.width);
		_ptGameTutorial.setLineHeightCorrection(-2);
		_ptGameTutorial.drawText(g, _rectText, 0, Graphics.BASELINE | Graphics.TOP);
	}
	
	/**
	 * Joins TEXT_MAIN pieces with Level's limits. For mode 0 that is the moves text, the move
	 * count and the turns text, followed by the score text with Level._iScoreMin. Mode 8 has no
	 * case and leaves the text empty.
	 */
	private void paintLevelGoalTxt(Graphics g)
	{
		String _sGoalsTxt = "";
		
		switch(_iGameMode)
		{
			case 0:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE) + " " + Level._iMoves + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_TURNS) + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;
			case 1:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level._lTime + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS);
			break;
			case 2:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_POP) + " " + Level._iEscapeObjCount + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_DIAMONDS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE) + " " + Level._iMoves + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_TURNS) + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;
			case 3:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_DOWNFALL_BRING) + " " + Level._iDownfallObjCount + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_DOWNFALL_DIAMONDS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_WITHIN) + " " + Level._iMoves + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_TURNS) + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;
			case Level.TYPE_MIXED_TIME_AND_BLOCKS:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_BLOCKS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level._lTime + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS) + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;
			case Level.TYPE_BLOCKER:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_BLOCKS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;
			case 6:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_POP) + " " + Level._iEscapeObjCount + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_DIAMONDS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level._lTime + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS) + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;
			case 7:
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE) + " " + Level._iMoves + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_TURNS) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN) + " " + Level._lTime + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS) + ". " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET) + " " + Level._iScoreMin + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			break;	

		}
		
		_ptGameTxts.prepareText(_sGoalsTxt, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.BASELINE | Graphics.BOTTOM);
	}
	
	private void paintLastMessageTxt(Graphics g)
	{
		String _sLastLevelGameMessge;
		
		// The success text appears only when the star total equals exactly 180 for the normal pack
		// or 60 for the bonus pack; every other total shows the fail text.
		if(!_bBonusPack){
		if(MainCanvas.totalStars == 180){
		_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_OK) + " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_SURPRISE);
		}else
		{	_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_FAIL);
		}
		}
		else{
			
		if(MainCanvas.totalBonusStars == 60){
		_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_BONUS_OK);
		}else
		{	_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_BONUS_FAIL);
		}
		}

 		_ptGameTxts.prepareText(_sLastLevelGameMessge, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.BASELINE | Graphics.BOTTOM);
	
	}
	
	private void paintRealyQuitMessageTxt(Graphics g)
	{
		String _sQuitQuestion = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INGAME_REALY_QUIT);
		
		_ptGameTxts.prepareText(_sQuitQuestion, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.BASELINE | Graphics.BOTTOM);
	
	}

	private void paintRestartTxt(Graphics g)
	{
		String _sRestart = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART_QUESTIONS);
		
		_ptGameTxts.prepareText(_sRestart, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.BASELINE | Graphics.BOTTOM);
	
	}
	
	private void paintResultTxt(Graphics g)
	{
			// The win text takes precedence when both outcomes are reported; when neither is,
			// nothing is painted.
			if(RMSObjects.game.isLevelDone()) 
				paintWinTxt(g);
			else if(RMSObjects.game.isGameOver())
				paintLoseTxt(g);
	}
	/**
	 * Stars go above the score lines: three from _iScoreHig, two from _iScoreMid, one from
	 * _iScoreMin, none below that. The y position uses the height _ptGameTxts had from its
	 * previous preparation, because it is read before the title is prepared here.
	 */
	private void paintWinTxt(Graphics g)
	{
	
		int _iTmpScore = RMSObjects.game.getScore();
		int _iTmpPositionX =  _rectDialog.x + (_rectDialog.width >> 1);
		int _iTmpPositionY = _rectDialog.y + _imgStar.getHeight() + _ptGameTxts.getTextHeight();
		
		if(_iTmpScore >= Level._iScoreHig)
		{
			g.drawImage(_imgStar, _iTmpPositionX, _iTmpPositionY, Graphics.BASELINE | Graphics.TOP);
			g.drawImage(_imgStar, _iTmpPositionX - _imgStar.getWidth(), _iTmpPositionY, Graphics.BASELINE | Graphics.TOP);
			g.drawImage(_imgStar, _imgStar.getWidth()+_iTmpPositionX, _iTmpPositionY, Graphics.BASELINE | Graphics.TOP);
		}
		else if(_iTmpScore >= Level._iScoreMid)
		{
			g.drawImage(_imgStar, _iTmpPositionX - (_imgStar.getWidth() >> 1), _iTmpPositionY, Graphics.LEFT | Graphics.TOP);
			g.drawImage(_imgStar, _iTmpPositionX + (_imgStar.getWidth() >> 1), _iTmpPositionY, Graphics.RIGHT | Graphics.TOP);
		}
		else if(_iTmpScore >= Level._iScoreMin)
		{
			g.drawImage(_imgStar, _iTmpPositionX, _iTmpPositionY, Graphics.BASELINE | Graphics.TOP);
		}
		
		
		_ptGameTxts.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE), _rectText.width);
		_ptGameTxts.drawText(g, _rectDialog, -_ptGameTxts.getTextHeight(), Graphics.BASELINE | Graphics.TOP);	
		

		// The first line shows the score minus its bomb, escape and downfall parts, which follow
		// on their own lines, and the total repeats the full score. Example: 1500 with 200 bomb
		// and 100 escape points in mode 2 shows 1200, 200, 100 and 1500.
		String _sTmpFinal = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_SCORE) + " : " + (_iTmpScore - RMSObjects.game.getBombScore()-RMSObjects.game.getEscScore()-RMSObjects.game.getDownScore())
				+ "\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_BOMB_LEFT) + " : " + RMSObjects.game.getBombScore()
				+ "\n" + (_iGameMode == 2 ? Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_RING) + " : " + RMSObjects.game.getEscScore() : "")
				+ (_iGameMode == 3 ? Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_DIAMOND) + " : " + RMSObjects.game.getDownScore() : "")
				+ "\n" + "TOTAL" + " : " + _iTmpScore;
		
			_ptGameTxts.prepareText(_sTmpFinal, _rectText.width);
			_ptGameTxts.drawText(g, _rectDialog, 0, Graphics.BASELINE | Graphics.BOTTOM);
	}
	
	private void paintLoseTxt(Graphics g)
	{
		 int _iTmpScore = RMSObjects.game.getScore();
	
		 _ptGameTxts.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE_LOSE), _rectText.width);
		 _ptGameTxts.drawText(g, _rectDialog, -_ptGameTxts.getTextHeight(), Graphics.BASELINE | Graphics.TOP);
		 
			
			 String _sTmpFinal = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_GAME_OVER) + "\n";
			
			 
			 // Lose reasons by getLoseMode: 1 out of moves, 2 out of options, 3 out of time, 4
			 // escaped bubble; any other value uses the out-of-options text.
			 switch(RMSObjects.game.getLoseMode())
				{
					case 1:
							_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_MOVES);
					break;
					case 2:
							_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_OPTIONS);
					break;
					case 3:
							_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_TIMES);
					break;
					case 4:
							_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_BUBBLE_ESCAPED);
					break;
					default:
							_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_OPTIONS);
					break;
				}
			 
				 _sTmpFinal += "\n\nTOTAL : " + _iTmpScore;
			 
			 _ptGameTxts.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE_LOSE), _rectText.width);
			 _ptGameTxts.prepareText(_sTmpFinal, _rectText.width);	     
			 _ptGameTxts.drawText(g, _rectDialog,_ptGameTxts.getTextHeight()>>2, Graphics.BASELINE | Graphics.BOTTOM );			 	
	}
	
	/**
	 * Labels go into the restart, instructions, main menu and sounds rectangles; the sound label
	 * reads on or off by the current sound state, matching the icon paintButton picks.
	 */
	private void paintButtonsTxt(Graphics g)
	{
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART), _rectItems[COMP_ID_RESTART].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_RESTART], _ptItemName.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM );
		
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), _rectItems[COMP_ID_INSTRUCTIONS].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_INSTRUCTIONS], _ptItemName.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM );
		
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MENU), _rectItems[COMP_ID_INSTRUCTIONS].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_MAINMENU], _ptItemName.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM);
		
		if(mainCanvas.soundManager.IsSoundOn())
			_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ON), _rectItems[COMP_ID_INSTRUCTIONS].width);
		else
			_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF), _rectItems[COMP_ID_INSTRUCTIONS].width);
		
		_ptItemName.drawText(g, _rectItems[COMP_ID_SOUNDS], _ptItemName.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM);
	}

	/**
	 * Maps a tile to one of nine frames laid out like the window: 0, 1, 2 along the top, 3, 4, 5
	 * through the middle and 6, 7, 8 along the bottom, with 4 as the fill. With 14 by 14 tiles,
	 * (0, 0) gives 0, (13, 0) gives 2, (5, 13) gives 7 and (5, 5) gives 4.
	 */
	private int getWindowTileFrame(int _x, int _y)
	{
		return _y == 0 && _x == 0 ?  0 :
		(_y == 0 && _x < (_totalColTiles - 1) && _x > 0 ? 1 :
		(_y == 0 && _x == _totalColTiles - 1 ? 2 :
		(_y == _totalRowTiles - 1 && _x == 0 ? 6 :
		(_x == 0 && _y < _totalRowTiles -1 && _y > 0 ? 3 :
		(_x == _totalColTiles -1 && _y < _totalRowTiles -1 && _y > 0 ? 5 :
		(_y == _totalRowTiles -1 && _x < _totalColTiles -1 && _x > 0 ? 7 :
		(_y == _totalRowTiles -1 && _x == _totalColTiles -1 ? 8 : 4)))))));
	}
	
	
	/**
	 * Soft buttons by status: the MENU slot uses button frame 0 and the HINT slot frame 2, each
	 * with a centred _sprFkIcons icon. On the result dialog a lost game shows both slots but a won
	 * level only HINT; instructions and the in-game menu show only MENU.
	 */
	private void paintFK(Graphics g)
	{
		if(_iStatus == STATUS_GAME)
		{ 
			_sprButtonPrs.setFrame(0);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_MENU].x, _rectItems[COMP_ID_MENU].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(4);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_MENU].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
			
			_sprButtonPrs.setFrame(2);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(3);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}
		else if(_iStatus == STATUS_RESULTDIALOG)
		{
			if(RMSObjects.game.isGameOver())
			{
				_sprButtonPrs.setFrame(0);
				_sprButtonPrs.setPosition(_rectItems[COMP_ID_MENU].x, _rectItems[COMP_ID_MENU].y);
				_sprButtonPrs.paint(g);
				
				_sprFkIcons.setFrame(5);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_MENU].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
				_sprFkIcons.paint(g);
				
				_sprButtonPrs.setFrame(2);
				_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
				_sprButtonPrs.paint(g);
				
				_sprFkIcons.setFrame(0);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
				_sprFkIcons.paint(g);}else if(RMSObjects.game.isLevelDone()){
					_sprButtonPrs.setFrame(2);
					_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
					_sprButtonPrs.paint(g);
					
					_sprFkIcons.setFrame(1);
					_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
					_sprFkIcons.paint(g);
				}

		}
		else if(_iStatus == STATUS_INSTRUCTIONS)
		{
			_sprButtonPrs.setFrame(0);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_MENU].x, _rectItems[COMP_ID_MENU].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(9);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_MENU].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}
		else if(_iStatus == STATUS_INGAMEMENU)
		{
			_sprButtonPrs.setFrame(0);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_MENU].x, _rectItems[COMP_ID_MENU].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(9);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_MENU].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}
		else if(_iStatus == STATUS_TUTORIAL)
		{
			_sprButtonPrs.setFrame(2);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(1);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}
		else if(_iStatus == STATUS_STARTSCREEN)
		{		 
				_sprButtonPrs.setFrame(2);
				_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
				_sprButtonPrs.paint(g);
				
				_sprFkIcons.setFrame(1);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
				_sprFkIcons.paint(g);

		}else if(_iStatus == STATUS_LAST_MESSAGE)
		{
			
			_sprButtonPrs.setFrame(2);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(1);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);

		}else if(_iStatus == STATUS_RESTARTSCREEN)
		{
			_sprButtonPrs.setFrame(0);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_MENU].x, _rectItems[COMP_ID_MENU].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(2);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_MENU].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);

			_sprButtonPrs.setFrame(2);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(1);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}else if(_iStatus == STATUS_REALY_QUIT)
		{
			_sprButtonPrs.setFrame(0);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_MENU].x, _rectItems[COMP_ID_MENU].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(2);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_MENU].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);

			_sprButtonPrs.setFrame(2);
			_sprButtonPrs.setPosition(_rectItems[COMP_ID_HINT].x, _rectItems[COMP_ID_HINT].y);
			_sprButtonPrs.paint(g);
			
			_sprFkIcons.setFrame(1);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_HINT].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}

	}
	
	/**
	 * Returns the scoreValue of the first item getScoresForGame(0) gives for the pack's table, or
	 * 0 when the table returns null or no items.
	 */
	private int getTopScore()
	{
		int iResult = 0;
		
		if(!_bBonusPack){
			Vector vData = RMSObjects.localScores.getScoresForGame(0);
		
			int iCount = 0;
			if(vData != null)
			{
				iCount = vData.size();
			}
		
			if(iCount > 0)
			{
				PowV2ScoreItem si = (PowV2ScoreItem)vData.elementAt(0);
				iResult = si.scoreValue;
			}
		}
		else
		{
			Vector vDataBonus = RMSObjects.localScoresBonus.getScoresForGame(0);
			
			int iCount = 0;
			if(vDataBonus != null)
			{
				iCount = vDataBonus.size();
			}
		
			if(iCount > 0)
			{
				PowV2ScoreItem si = (PowV2ScoreItem)vDataBonus.elementAt(0);
				iResult = si.scoreValue;
			}
		}
		return iResult;

	}


	//==========================================================================
	private int _iSelectedCompId; 
	
	/*
	 * Checks if selected component is present in state
	 */
	private boolean existComponentInState(int iComponentId, int iState)
	{
		// Touchable components per state: play, the quit prompt, the result dialog and the restart
		// prompt allow MENU and HINT. The in-game menu adds the four menu buttons, instructions
		// allow only MENU, and the goal and tutorial screens only HINT. Every other state,
		// including STATUS_LAST_MESSAGE, returns false.
		return ( iState == STATUS_GAME ? ( (iComponentId == COMP_ID_MENU ) || (iComponentId == COMP_ID_HINT	) ) :
			( iState == STATUS_REALY_QUIT ? ( (iComponentId == COMP_ID_MENU ) || (iComponentId == COMP_ID_HINT	) ) :
			( iState == STATUS_INGAMEMENU ) ? ( (iComponentId == COMP_ID_HINT) || (iComponentId == COMP_ID_MENU) ||	(iComponentId == COMP_ID_RESTART) || (iComponentId == COMP_ID_SOUNDS) || (iComponentId == COMP_ID_INSTRUCTIONS) || (iComponentId == COMP_ID_MAINMENU) ) : 
			( iState == STATUS_INSTRUCTIONS	) ? ( (iComponentId == COMP_ID_MENU) ) : 
			( iState == STATUS_RESULTDIALOG ? ( (iComponentId == COMP_ID_MENU) || (iComponentId == COMP_ID_HINT ) ) : 
			( iState == STATUS_RESTARTSCREEN ? ( (iComponentId == COMP_ID_MENU) || (iComponentId == COMP_ID_HINT ) ) :
			( iState == STATUS_STARTSCREEN ? (iComponentId == COMP_ID_HINT)  : 
			( iState == STATUS_TUTORIAL ? ((iComponentId == COMP_ID_HINT) ) : 
				false ) ))	)));
	}
	
	/**
	 * Presses are ignored; every key action happens on release.
	 */
	public void keyPressed(int keyCode)
	{
	}

	
	public void keyReleased(int keyCode) 
	{
		// Dispatches on _iStatus and repaints after every key, whether or not the key was handled.
		switch(_iStatus)
		{
			case STATUS_GAME:
			
				// In play the soft keys open the menu or ask for a hint. Other keys except 8, 10,
				// 14 and 16 are read as actions: 1 up, 2 down, 3 left, 4 right and 5 for
				// DragOrDrop.
				if(Keys.isFKRightCode(keyCode))
				{
					setGameMenuStatus();
				}
				else if(Keys.isFKLeftCode(keyCode))
				{
					RMSObjects.game.showHint();
				}
				else if ((keyCode != 8 ) && (keyCode != 10 ) && (keyCode != 16 ) && (keyCode != 14 ))
				{
					if(Keys.isActionGeneratedByKey(3, keyCode))
					{
						RMSObjects.game.moveLeft();
					}
					else if(Keys.isActionGeneratedByKey(4, keyCode))
					{
						RMSObjects.game.moveRight();
					}
					else if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						RMSObjects.game.moveUp();
					}
					else if(Keys.isActionGeneratedByKey(2, keyCode))
					{
						RMSObjects.game.moveDown();
					}
					else if(Keys.isActionGeneratedByKey(5, keyCode))
					{
						RMSObjects.game.DragOrDrop();
					}
				}

			break;
			case STATUS_INGAMEMENU:

				if ((keyCode != 8 ) && (keyCode != 10 ) && (keyCode != 16 ) && (keyCode != 14 ))
					keyReleasedMenuGame(keyCode);
				
			break;			
			case STATUS_RESULTDIALOG:
				
				keyReleasedResult(keyCode);
				
			break;
			case STATUS_INSTRUCTIONS:				
								
				// Only the right soft key leaves instructions; the scroll state is reset so the
				// next visit starts at the top with the down arrow shown.
				if ((keyCode != 8 ) && (keyCode != 10 ) && (keyCode != 16 ) && (keyCode != 14 ))
				if(Keys.isFKRightCode(keyCode))
				{
					startAnimation(true,STATUS_INGAMEMENU);
					
					_iTextOffsetY = 0;
					_bScrollUP = false;
					_bScrollDOWN = true;
					
					_iSelectedCompId = COMP_ID_RESTART ;
					reset();
				}
	
			break;	
			case STATUS_TUTORIAL:
				
				// Raising controlsTut from 0 changes paintTutorialTxt's choice, so the first
				// confirm replays the tutorial with the mode text and the second goes on to the
				// goal screen. Any other controlsTut value leaves the screen as it is.
				if(Keys.isFKLeftCode(keyCode))
				{
						if(MainCanvas.controlsTut==0)
						{
							startAnimation(true,STATUS_TUTORIAL);
							MainCanvas.controlsTut ++;
						} else if(MainCanvas.controlsTut==1)
							{
								startAnimation(true,STATUS_STARTSCREEN);
							}
					}
						
			break;
			case STATUS_STARTSCREEN:
				
				if(Keys.isFKLeftCode(keyCode))
				{

					startAnimation(true,STATUS_GAME);
					
				}
	
			break;
			case STATUS_RESTARTSCREEN:
			
				// Restart reloads the level data, zeroes the move counter and rebuilds the board,
				// then goes straight to play without the goal screen.
				if(Keys.isFKLeftCode(keyCode))
				{
					if(!_bBonusPack){
						Level.getLevel(_iActualLevel);
					}
					else
					{
						Level.getBonusLevel(_iActualLevel);
					}
					
					MainCanvas.moveCounter = 0;
					
					RMSObjects.game.restartGame(mainCanvas, _iGameMode,_iActualLevel, _iBlockScheme, Level._iGameColors);
					
					startAnimation(true,STATUS_GAME);
					reset();
				}
				else if(Keys.isFKRightCode(keyCode))
				{
					startAnimation(true,STATUS_INGAMEMENU);
					reset();
				}

			break;
			case STATUS_REALY_QUIT:
				
				// Both soft keys are tested independently; the left one leaves for a new main menu
				// screen with menu music.
				if(Keys.isFKRightCode(keyCode))
				{
					startAnimation(true,STATUS_INGAMEMENU);					
				}				
				if(Keys.isFKLeftCode(keyCode))
				{
					ScreenMenu menu = new ScreenMenu(mainCanvas, 0);
					if(mainCanvas.soundManager.IsSoundOn()) mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					mainCanvas.changeLastActiveScreen(menu);
					reset();
				}
			break;
			
		}
		
		mainCanvas.repaint();
	}
	

	
	/**
	 * Saves connection 0, creating its store first if absent, then opens the in-game menu with the
	 * restart button selected.
	 */
	private void setGameMenuStatus()
	{
		int iIndex = getRMSConnectIdByGameType(0);
		
		if(!RMSObjects.rmsConnects[iIndex].isExist())
		{
			RMSObjects.rmsConnects[iIndex].create();
		}
	
		RMSObjects.rmsConnects[iIndex].save();
	
		startAnimation(true,STATUS_INGAMEMENU);
		_iSelectedCompId = COMP_ID_RESTART ;
	}

	/**
	 * Actions 1 and 2 move the selection through restart, sounds, instructions and main menu in
	 * screen order, wrapping at both ends; action 5 activates the selection. The right soft key
	 * returns to play from any selection.
	 */
	private void keyReleasedMenuGame(int keyCode)
	{
		switch(_iSelectedCompId)
			{				
				
				case COMP_ID_SOUNDS:
					if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						_iSelectedCompId = COMP_ID_RESTART ;
					}
					else if(Keys.isActionGeneratedByKey(2, keyCode))
					{
						_iSelectedCompId = COMP_ID_INSTRUCTIONS;
					}
					else if(Keys.isActionGeneratedByKey(5, keyCode))
					{
						// Toggling also records the choice in Settings.musicOn and saves 1 or 0
						// through SoundSettings; turning sound on starts the game music.
						if( mainCanvas.soundManager.IsSoundOn())
						{
							mainCanvas.soundManager.SetSoundOn(false);
							
							Settings.musicOn = false;
							_iMusicControler = 0;
							mainCanvas.soundManager.Stop();
							
						}
						else
						{
							_iMusicControler = 1 ;
							mainCanvas.soundManager.SetSoundOn(true);
							
							Settings.musicOn = true;
							
							mainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
						
						}
								SoundSettings.save(_iMusicControler);
					}
				break;
				case COMP_ID_RESTART :
					if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						_iSelectedCompId = COMP_ID_MAINMENU;
					}
					else if(Keys.isActionGeneratedByKey(2, keyCode))
					{
						_iSelectedCompId = COMP_ID_SOUNDS;
					}
					else if(Keys.isActionGeneratedByKey(5, keyCode))
					{
						startAnimation(true,STATUS_RESTARTSCREEN);
						mainCanvas.repaint();
					}				
				break;
				case COMP_ID_MAINMENU:
					if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						_iSelectedCompId = COMP_ID_INSTRUCTIONS;
					}
					else if(Keys.isActionGeneratedByKey(2, keyCode))
					{
						_iSelectedCompId = COMP_ID_RESTART ;
					}
					else if(Keys.isActionGeneratedByKey(5, keyCode))
					{
						startAnimation(true,STATUS_REALY_QUIT);	
					}				
				break;
				case COMP_ID_INSTRUCTIONS:
					if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						_iSelectedCompId = COMP_ID_SOUNDS;
					}
					else if(Keys.isActionGeneratedByKey(2, keyCode))
					{
						_iSelectedCompId = COMP_ID_MAINMENU;
					}
					else if(Keys.isActionGeneratedByKey(5, keyCode))
					{	
						startAnimation(true,STATUS_INSTRUCTIONS);

					}
				break;
			}


		if(Keys.isFKRightCode(keyCode))
		{
			startAnimation(true,STATUS_GAME);
			reset();
		}
	}
	
	/**
	 * After a loss, the right soft key goes to the main menu and the left one retries the level
	 * through the goal screen. After a win, the left soft key saves the star rating and returns to
	 * the level list.
	 */
	private void keyReleasedResult(int keyCode)
	{

		if(RMSObjects.game.isGameOver())
		{
			if(Keys.isFKRightCode(keyCode))
			{
				reset();
				stars="";
	
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
				if(mainCanvas.soundManager.IsSoundOn()) {

					mainCanvas.soundManager.Stop();
					mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);

				}
			}
			else if(Keys.isFKLeftCode(keyCode))
			{
				stars="";
				reset();
				if(!_bBonusPack){
					Level.getLevel(_iActualLevel);
				}else{
					Level.getBonusLevel(_iActualLevel);
				}
				
				MainCanvas.moveCounter = 0;

				// Modes without blocks reload the level data a second time before restartGame;
				// both branches reuse _iBlockScheme from loadLevel and reopen the goal screen.
				if((_iGameMode != Level.TYPE_MIXED_TIME_AND_BLOCKS) && (_iGameMode != Level.TYPE_BLOCKER))
				{
					startAnimation(true,STATUS_STARTSCREEN);
					if(!_bBonusPack){
						Level.getLevel(_iActualLevel);
					}else{
						Level.getBonusLevel(_iActualLevel);
					}
					RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iBlockScheme,Level._iGameColors);
				}else{
					startAnimation(true,STATUS_STARTSCREEN);
					RMSObjects.game.restartGame(mainCanvas,_iGameMode,_iActualLevel, _iBlockScheme, Level._iGameColors);
				}
				
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn()) mainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
			}
		}else if(RMSObjects.game.isLevelDone())
		{

			if(Keys.isFKLeftCode(keyCode))
			{
				startAnimation(true,STATUS_STARTSCREEN);
				stars="";
				reset();
				addScoreToTable();
				
				// Finishing level 19 while slcPack is 0, or level 39 while it is 1, moves
				// MainCanvas.slcPack on by one and resets counterY.
				if( (_iActualLevel == 19 ) && (MainCanvas.slcPack == 0))
				{
					MainCanvas.slcPack ++;
					MainCanvas.counterY = 0;
				}else 	if( (_iActualLevel == 39 ) && (MainCanvas.slcPack == 1))
				{
					MainCanvas.slcPack ++;
					MainCanvas.counterY = 0;
				}

				
				if(!_bBonusPack){
				mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
				}else{
				mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
				}

				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn()) mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
			}
			else
			{
			    //get Score
			    if(Keys.isActionGeneratedByKey(5, keyCode))
				{
			    	// On a won level, action 5 only copies the game score into the score field.
			    	score = RMSObjects.game.getScore();
				}
			}
		}
		

	}
	
	
	public void pointerPressed(int x, int y)
	{
		// Board touches in play clear Game.bhint and go to the game. Elsewhere, a touch on a
		// component that exists in the current state selects it and records a simulated press in
		// Keys: -6 for HINT, -7 for MENU and 12 for menu buttons. pointerReleased later turns that
		// press into keyReleased.
		if(_iStatus == STATUS_GAME && _rectGameArea.contains(x, y))
		{
			Game.bhint = false;
			RMSObjects.game.pointerPressed(x, y);
		}
		else
		{
			for(int i = 0; i < _rectItems.length; i++)
			{
				if(existComponentInState(i, _iStatus) && _rectItems[i].contains(x, y))
				{
					_iSelectedCompId = i;
								
					switch(_iSelectedCompId)
					{
						case COMP_ID_HINT:			
							Keys.keyPressed(-6);
						break;
						case COMP_ID_MENU:
							// In instructions, MENU acts at once on press instead of waiting for
							// the release.
							if(_iStatus == STATUS_INSTRUCTIONS )
							{

								startAnimation(true,STATUS_INGAMEMENU);
								
								_iTextOffsetY = 0;
								_bScrollUP = false;
								_bScrollDOWN = true;
								
								mainCanvas.repaint();
							}
							else
							{
								Keys.keyPressed(-7);
							}
						break;
						// Sounds toggles at once on press, saves the setting and repaints; no key
						// press is recorded for it, so the release does nothing.
						case COMP_ID_SOUNDS:	
							
							if(mainCanvas.soundManager.IsSoundOn())
							{
								mainCanvas.soundManager.SetSoundOn(false);
								mainCanvas.soundManager.Stop();
							}
							else
							{
								mainCanvas.soundManager.SetSoundOn(true);
								mainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
							} 
							Settings.musicOn = mainCanvas.soundManager.IsSoundOn();
							SoundSettings.save(Settings.musicOn ? 1 : 0);
							mainCanvas.repaint();
						break;
						default:
							Keys.keyPressed(12);
							mainCanvas.repaint();
						break;
					}
				}
			}
		}
	}
	
	
	public void pointerDragged(int x, int y)
	{
		// Dragging over the board in play is passed on as a press at each new point.
		if(_iStatus == STATUS_GAME && _rectGameArea.contains(x, y))
		{
			RMSObjects.game.pointerPressed(x, y);
		}
		else
		{					
			if(_iStatus == STATUS_INSTRUCTIONS )
			{
				// In instructions, a drag in the lower half above the soft-key row scrolls the
				// text down, and one in the upper half below the icon height scrolls it up; both
				// count only within the dialog's width.
				if(y > (MainCanvas.HEIGHT >> 1) && ( y < ( MainCanvas.HEIGHT - Resources.resSprs[Resources._SPR_FK_ICONS].getHeight()))	)
				{
					if(x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width)
					{
						dragDown();
					}
				}
				else if(y < (MainCanvas.HEIGHT >> 1) && y > Resources.resSprs[Resources._SPR_FK_ICONS].getHeight())
				{
					if(x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width)
					{
						dragUp();
					}
				}
			}
			// _iSelectedCompId indexes _rectItems directly, so it must never be 2. When the
			// pointer leaves the selection, its simulated key is cleared in Keys without calling
			// keyReleased, so the later release does nothing; MENU in instructions leaves at once
			// instead.
			if(!_rectItems[_iSelectedCompId].contains(x, y))
				{
					switch(_iSelectedCompId)
					{
						case COMP_ID_HINT:
							Keys.keyReleased(-6);
						break;
						case COMP_ID_MENU:
							if(_iStatus == STATUS_INSTRUCTIONS )
							{
								startAnimation(true,STATUS_INGAMEMENU);
								
								_iTextOffsetY = 0;
								_bScrollUP = false;
								_bScrollDOWN = true;
							}
							else
							{
								Keys.keyReleased(-7);
							}
						break;
						default:
							Keys.keyReleased(12);
							if(_iStatus == STATUS_INGAMEMENU)
							{
								_iSelectedCompId = COMP_ID_INSTRUCTIONS;
								mainCanvas.repaint();
							}
						break;
					}
				}			
		}

	}
	
	
	public void pointerReleased(int x, int y)
	{
			// Replays a press recorded by pointerPressed: if Keys still holds the code,
			// keyReleased handles it as a real key, and then Keys clears it.
			switch(_iSelectedCompId)
			{
				case COMP_ID_HINT:
					if(Keys.isKeyPressed(-6))
					{
						keyReleased(-6);
						Keys.keyReleased(-6);
					}
					break;
				case COMP_ID_MENU:
					if(_iStatus == STATUS_INSTRUCTIONS )
					{

						startAnimation(true,STATUS_INGAMEMENU);
						
						_iTextOffsetY = 0;
						_bScrollUP = false;
						_bScrollDOWN = true;
					}
					else
					{
							if(Keys.isKeyPressed(-7))
							{
								keyReleased(-7);
								Keys.keyReleased(-7);
							}
					}
				break;
			default:
				if(Keys.isKeyPressed(12))
				{
					keyReleased(12);
					Keys.keyReleased(12);
				}
				
				if(_iStatus == STATUS_INGAMEMENU)
				{
					_iSelectedCompId = COMP_ID_HINT;
					mainCanvas.repaint();
				}
				break;
			}
			
			// Every release ends with the restart button selected, the top in-game menu button,
			// whatever the branches above set.
			_iSelectedCompId = COMP_ID_RESTART ;
	}

	/**
	 * Set by the scroll methods when the text moved; update reads it after textMove.
	 */
	private boolean _bNeedRepaint;

	/**
	 * Holding action 1 scrolls up and action 2 scrolls down by half a line per update, using the
	 * system font height when Resources.sysFont is set and GFONT_MAIN otherwise. Example: a
	 * 14-pixel font steps 7, and with 300 pixels of text in a 200-pixel area the offset stops at
	 * 100 and the down arrow hides.
	 */
	public void textMove()
	{
		_bNeedRepaint = false;
		
		if (Keys.isActionPressed(1))
		{
		if(Resources.sysFont)
		{	
			_iTextOffsetY -= javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
			
			_bScrollUP = true;
			_bScrollDOWN = true;
		}	else{
			_iTextOffsetY -= Resources.resGFonts[Resources.GFONT_MAIN].getHeight() >> 1;
			
			_bScrollUP = true;
			_bScrollDOWN = true;
		}	
			
			if(_iTextOffsetY < 0)
			{
				_iTextOffsetY = 0;
				_bScrollUP = false;
				_bScrollDOWN = true;
			}
						
			_bNeedRepaint = true;
		}
		else if (Keys.isActionPressed(2))
		{
			// When the text fits its area this maximum is negative, and the clamp below sets the
			// offset to that value.
			int _iMaxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
			
		if(Resources.sysFont){
			_iTextOffsetY += javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
			_bScrollUP = true;
			_bScrollDOWN = true;
			
			}else{
				_iTextOffsetY += Resources.resGFonts[Resources.GFONT_MAIN].getHeight() >> 1;
				
				_bScrollUP = true;
				_bScrollDOWN = true;
			}
			
			if( _iTextOffsetY > _iMaxOffsetY)
			{
				_iTextOffsetY = _iMaxOffsetY;
				_bScrollUP = true;
				_bScrollDOWN = false;
			}
											
			_bNeedRepaint = true;
		}
		
		if(_bNeedRepaint)
		{
			mainCanvas.repaint();
		}
	}
	
	/**
	 * Same upward step and clamp at 0 as textMove, but it repaints every time, even when the
	 * offset was already 0.
	 */
	public void dragUp()
	{
		if(Resources.sysFont)
		{
			_iTextOffsetY -= javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
			
			_bScrollUP = true;
			_bScrollDOWN = true;
		}
		
		else{
			_iTextOffsetY -= Resources.resGFonts[Resources.GFONT_MAIN].getHeight() >> 1;
			
			_bScrollUP = true;
			_bScrollDOWN = true;
		}
		if(_iTextOffsetY < 0)
		{
			_iTextOffsetY = 0;
			_bScrollUP = false;
			_bScrollDOWN = true;
		}
		
		_bNeedRepaint = true;
		mainCanvas.repaint();
	}
	
	public void dragDown()
	{
		// Same downward step and clamp at the text height minus the area height as textMove, with
		// a repaint on every call.
		int _iMaxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
		
		if(Resources.sysFont)
		{
			_iTextOffsetY += javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
			
			_bScrollUP = true;
			_bScrollDOWN = true;
		}
		else{
			_iTextOffsetY += Resources.resGFonts[Resources.GFONT_MAIN].getHeight() >> 1;
			
			_bScrollUP = true;
			_bScrollDOWN = true;
		}
		
		if(_iTextOffsetY > _iMaxOffsetY)
		{
			_iTextOffsetY = _iMaxOffsetY;
			_bScrollUP = true;
			_bScrollDOWN = false;
		}
		
		_bNeedRepaint = true;
		mainCanvas.repaint();
	}

}
