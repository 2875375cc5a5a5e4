/*
 * Shows a level-select screen: a 4 by 5 grid of level buttons for one of three 20-level packs,
 * with arrows to change pack and a back button. beforeShow loads resources and reads stored scores
 * to fill star texts and the unlocked count, then lays out rectangles. calculatePositions must run
 * after the sprites and the level-number text are prepared, and the animation components after
 * calculatePositions. Keys and taps move a cursor kept both here and in MainCanvas (counterX,
 * counterY, slcPack), so a new instance reopens on the same level. A level starts either through
 * startAnimation and update, which build a ScreenGame in startNextScreen, or, for a tapped button,
 * straight away from the rectangles that paint records.
 */
package sk.minotra.jellymatch.screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.AnimationComponent;
import sk.minotra.jellymatch.Level;
import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.RMSObjects;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.Sounds;
import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

public class ScreenSelectLevel implements IScreen {

	// component identifiers
	private static final int				COMP_ID_BACK		= 0;

	/**
	 * Component ids index both _rectItems and _animationComponents, and pointerPressed scans them
	 * in this order.
	 */
	private static final int				COMP_ID_ARR_UP		= 1;

	private static final int				COMP_ID_ARR_DOWN	= 2;

	private static final int				COMP_ID_ALLLEVELS	= 3;

	/**
	 * TOTAL_COMP_IDS sizes both per-component arrays, so any new id must stay below it.
	 */
	private static final int				TOTAL_COMP_IDS		= 4;

	// component areas
	private Rectangle[]						_rectItems			= new Rectangle[TOTAL_COMP_IDS];

	// level buttons
	private Rectangle[]						_rectLevel			= new Rectangle[20];

	// images
	private Image							_imgBg;

	private Image							_imgLock;

	// sprites
	private Sprite							_sprButtonPrs;

	private Sprite							_sprButtonBar;

	private Sprite							_sprFkIcons;

	private Sprite							_sprArrow;

	// "modes" for change between levels
	private int								_iNextModePack1		= 0;

	private int								_iNextModePack2		= 1;

	private int								_iNextModePack3		= 2;

	/**
	 * Passed as nextMode to startAnimation; startNextScreen opens ScreenSelectPack for the menu
	 * value and ScreenGame for the game value.
	 */
	private int								_iNextModeMenu		= 3;

	private int								_iNextModeGame		= 4;

	/**
	 * Copied from Level._iGameMode after Level.getLevel and handed to ScreenGame.
	 */
	private int								_iGameMode;

	private int								dy					= 0;

	private int								_iSelectorDx		= 0;

	private int								_iSelectorDy		= 0;

	private Rectangle						_rectCurrentLevel;

	private Rectangle						_rectLvlStars;

	private Rectangle						_rectLevelBody;

	private Rectangle						rectBody;

	private Rectangle						rectDialog;

	private Rectangle						rectDown;

	private Rectangle						rectSelector;

	private Rectangle						rectTop;

	private PreparedText					_ptLevelNum;

	private PreparedText					_prLevelStars;

	// pozicia kurzora
	private int								_iCounterX			= 0;

	private int								_iCounterY			= 0;

	/**
	 * Keeps its old value when the score store returns no list.
	 */
	private int								scoresCount			= 0;

	/**
	 * Rises by one per stored score in prepareLevelStars; level indexes up to and including count
	 * are playable, so with 3 scores levels 1 to 4 are open.
	 */
	private int								count				= 0;

	private int								x					= 0, y = 0;

	private int								interuption			= 0;

	// posledny vibrany balik
	private int								selectedPack		= 0;

	/**
	 * Absolute level index, pack * 20 + row * 4 + column, in the range 0 to 59.
	 */
	private int								selectdLevel		= 0;

	private int								levelNumber			= 0;

	private int								_WIDTH				= 0;

	private int								_HEIGHT				= 0;

	/**
	 * 60 entries cover three packs of 20; levelStars holds each level's stored score as text, or
	 * null when there is none.
	 */
	private String							levelStars[]		= new String[60];

	private String							levelnames[]		= new String[60];

	private int								_iOffsetLevelX		= 0;

	private int								_iOffsetLevelY		= 0;

	// animation
	private int								_iSequence			= 0;

	/**
	 * _iSequence moves between these three values: stop is 0, show 1 and hide 2.
	 */
	private int								_iSequenceStop		= 0;

	private int								_iSequenceShow		= _iSequenceStop + 1;

	private int								_iSequenceHide		= _iSequenceStop + 2;

	/**
	 * -1 means no screen change; set by startAnimation.
	 */
	private int								_iNextMode			= -1;

	private boolean							_bChangeSequence	= false;

	private int								_animationSequence[]
																= new int[TOTAL_COMP_IDS];

	private AnimationComponent[]			_animationComponents
																= new AnimationComponent[TOTAL_COMP_IDS];

	private boolean							paintIs				= false;

	public boolean							animatedMenu		= false;

	private boolean							_bPress				= false;

	/**
	 * Delays the first check of _bPress by 10 ticks; after that update checks every 26 ticks.
	 */
	private int								_iCycle				= 10;

	int										mode;

	long									modeDelay;

	MainCanvas								mainCanvas;

	/**
	 * The cursor and pack are restored from the canvas so the screen reopens where it was left,
	 * with the level under the cursor selected. totalStars is cleared because prepareLevelStars
	 * adds into it.
	 */
	public ScreenSelectLevel(MainCanvas mainCanvas, int selectedLevel) {
		this.mainCanvas = mainCanvas;
		_iCounterX = mainCanvas.counterX;
		_iCounterY = mainCanvas.counterY;
		selectedPack = mainCanvas.slcPack;
		// Example: pack 1, row 2, column 3 gives 20 + 8 + 3 = 31.
		selectdLevel = selectedPack * 20 + _iCounterY * 4 + _iCounterX;
		mainCanvas.totalStars = 0;

		// Only the canvas size is read here; images and layout wait for beforeShow.
		initDimensions();
	}

	public void beforeShow() {
		// Resources are loaded first because the init methods below only read the shared Resources
		// arrays.
		Resources.loadImages(new int[] { Resources._IMG_BG, Resources._IMG_LVL_LOCK });
		Resources.loadSprites(new int[] { Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_ARROW, Resources._SPR_FK_ICONS });
		Resources.loadGFont(Resources.GFONT_GAME);

		initImages();
		initSprites();
		initFonts();
		// prepareTxt must precede calculatePositions, which sizes the row gap from the number text
		// height, and calculatePositions must precede initAnimationComponents, which takes its
		// rectangles.
		prepareTxt();
		prepareLevelStars();
		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();
		// -1 selects the show sequence, which the first update starts.
		startAnimation(true, -1);

	}

	public void afterHide() {
		Resources.freeImages(new int[] { Resources._IMG_BG, Resources._IMG_LVL_LOCK });
		Resources.freeSprites(new int[] { Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_ARROW, Resources._SPR_FK_ICONS });
		Resources.freeGFont(Resources.GFONT_GAME);

		// Nulling the fields after freeing drops this screen's references; beforeShow must run
		// again before the next paint.
		freeResources();

	}

	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages() {
		_imgBg = Resources.resImgs[Resources._IMG_BG];
		_imgLock = Resources.resImgs[Resources._IMG_LVL_LOCK];
	}

	private void initSprites() {
		_sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
		_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
		_sprArrow = Resources.resSprs[Resources._SPR_ARROW];
	}

	private void initFonts() {
		_ptLevelNum = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
		_prLevelStars = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
	}

	private void initAnimationSequences() {

		_animationSequence[COMP_ID_BACK] = 0;
		_animationSequence[COMP_ID_ARR_UP] = _animationSequence[COMP_ID_BACK] + 1;
		_animationSequence[COMP_ID_ARR_DOWN] = _animationSequence[COMP_ID_BACK] + 2;

	}

	private void initAnimationComponents() {

		// Each slot is built on a different rectangle than its id's own area: the back slot on the
		// level grid, the up-arrow slot on the bottom strip, the down-arrow slot on the back
		// button and the grid slot on the top strip.
		_animationComponents[COMP_ID_BACK] = new AnimationComponent(
			mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_ARR_UP] = new AnimationComponent(
			mainCanvas, rectDown, _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_ARR_DOWN] = new AnimationComponent(
			mainCanvas, _rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_ALLLEVELS] = new AnimationComponent(
			mainCanvas, rectTop, _WIDTH, _HEIGHT);

		// The number passed per slot matches the one used in showAnimationComponent and
		// hideAnimationComponent.
		_animationComponents[COMP_ID_BACK]
			.startShowAnimation(2);
		_animationComponents[COMP_ID_ARR_UP]
			.startShowAnimation(3);
		_animationComponents[COMP_ID_ARR_DOWN]
			.startShowAnimation(1);
		_animationComponents[COMP_ID_ALLLEVELS]
			.startShowAnimation(2);

	}

	private void showAnimationComponent() {
		_animationComponents[COMP_ID_BACK]
			.startShowAnimation(2);
		_animationComponents[COMP_ID_ARR_UP]
			.startShowAnimation(3);
		_animationComponents[COMP_ID_ARR_DOWN]
			.startShowAnimation(1);
		_animationComponents[COMP_ID_ALLLEVELS]
			.startShowAnimation(2);

	}

	private void hideAnimationComponent() {
		_animationComponents[COMP_ID_BACK]
			.startHideAnimation(2);
		_animationComponents[COMP_ID_ARR_UP]
			.startHideAnimation(3);
		_animationComponents[COMP_ID_ARR_DOWN]
			.startHideAnimation(1);
		_animationComponents[COMP_ID_ALLLEVELS]
			.startHideAnimation(2);

	}

	private void prepareTxt() {
		// Preparing a single digit gives _ptLevelNum a text height that calculatePositions uses as
		// the minimum row gap.
		_ptLevelNum.prepareText("1", _sprButtonBar.getWidth());
	}

	private void freeResources() {
		_imgBg = null;
		_imgLock = null;
		_sprButtonPrs = null;
		_sprButtonBar = null;
		_sprFkIcons = null;
		_sprArrow = null;
		_ptLevelNum = null;
		_prLevelStars = null;
	}

	private void prepareLevelStars() {

		int i;

		// Both arrays are cleared first so text from an earlier show does not linger past the
		// stored score count.
		for (i = 0; i < 60; i++) {
			levelStars[i] = null;
			levelnames[i] = null;
		}

		// Connection 0 is loaded, or created when loading fails, before the local scores are read.
		RMSObjects.createRMSConnect(0);
		if (!RMSObjects.rmsConnects[0].load()) {
			RMSObjects.rmsConnects[0].create();
		}

		Vector scores = RMSObjects.localScores
			.getScoresForGame(0);
		if (scores != null) {
			scoresCount = scores.size();
		}

		// Levels below scoresCount get their score as text and add it to mainCanvas.totalStars;
		// for example scores 3, 2 and 1 give totalStars 6 and count 3.
		for (i = 0; i < 60; i++) {

			if (i < scoresCount) {
				PowV2ScoreItem scoreItem = (PowV2ScoreItem) scores
					.elementAt(i);
				levelStars[i] = Integer.toString(scoreItem.scoreValue);
				mainCanvas.totalStars = mainCanvas.totalStars
					+ scoreItem.scoreValue;
				count++;
			} else {
				levelStars[i] = null;
			}
		}

	}

	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption() {

		MainCanvas.soundManager.Stop();

		// Makes update replay a release and restart the menu music on its next check.
		_bPress = true;
	}

	/**
	 * Starts looping menu music once when paintIs is set and no interruption is active; paintIs is
	 * cleared whether or not sound is on.
	 */
	void music() {

		if (!mainCanvas.interuptionIn) {
			if (paintIs) {
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(
						Sounds.MUSIC_MENU,
						-1);
					paintIs = false;
				} else {
					paintIs = false;
				}
			}
		}

	}

	private void calculatePositions() {

		int marginLeft = Resources.resSprs[Resources._SPR_FK_ICONS]
			.getWidth();
		int sprArrwUpDownWidth = _sprArrow.getWidth();
		int sprArrwUpDownHeigth = _sprArrow.getHeight();

		// Dialog rozmer
		// The dialog is inset by one soft-key icon width on each side.
		rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH
			- (marginLeft << 1), mainCanvas.getHeight());

		// The top and bottom strips are one button sprite tall and span the full width; the arrows
		// are centred in them.
		rectTop = new Rectangle(0, 0, mainCanvas.getWidth(),
			Resources.resSprs[Resources._SPR_BUTTON_PRS]
				.getHeight());

		rectDown = new Rectangle(0, mainCanvas.getHeight()
			- (Resources.resSprs[Resources._SPR_BUTTON_PRS]
				.getHeight()), mainCanvas.getWidth(),
			Resources.resSprs[Resources._SPR_BUTTON_PRS]
				.getHeight());

		rectBody = new Rectangle(
			Resources.resSprs[Resources._SPR_BUTTON_PRS]
				.getWidth() / 2, rectTop.height,
			mainCanvas.getWidth()
				- Resources.resSprs[Resources._SPR_BUTTON_PRS]
					.getWidth() / 2, mainCanvas.getHeight()
				- rectTop.height - rectDown.height);

		// FK
		_rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH
			- _sprButtonPrs.getWidth(), MainCanvas.HEIGHT
			- _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(),
			_sprButtonPrs.getHeight());

		// arrows
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX()
			- sprArrwUpDownWidth / 2, rectTop.getCenterY()
			- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth,
			sprArrwUpDownHeigth);

		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX()
			- sprArrwUpDownWidth / 2, rectDown.getCenterY()
			- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth,
			sprArrwUpDownHeigth);

		// The grid's touch area starts an arrow height below the top strip's centre and covers the
		// whole width, so it can overlap the back button; pointerPressed keeps the last matching
		// id.
		_rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0,
			rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas
				.getWidth(), mainCanvas.getHeight() - rectTop.height
				- rectDown.height);

		dy = Resources.resSprs[Resources._SPR_BUTTON_PRS]
			.getHeight();

		_iSelectorDx = Resources.resSprs[Resources._SPR_BUTTON_PRS]
			.getWidth();
		_iSelectorDy = dy;

		int _iOffsetX;
		// Any width remainder after dividing by 4 is split over both sides: width 242 leaves 2, so
		// the grid starts at x 1 and is 240 wide.
		if (_WIDTH % 4 == 0) {
			_iOffsetX = 0;
		} else {

			_iOffsetX = (_WIDTH % 4) >> 1;

		}

		int _iOffsetTop = _sprArrow.getHeight();

		int _iOffsetBottom = _sprButtonBar.getHeight();

		int _iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;

		int _iOffsetY;
		// The remainder after dividing the free height by 5 is added to the top offset: height
		// 323, arrow 20 and bar 30 leave 273, remainder 3, so the grid starts at y 23.
		if (_iOffsetTmpY % 5 == 0) {
			_iOffsetY = _iOffsetTop;
		} else {
			_iOffsetY = _iOffsetTop + (_iOffsetTmpY % 5);
		}

		_rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH
			- (_iOffsetX << 1), _HEIGHT - _iOffsetTop - _iOffsetBottom);

		// Four columns leave five equal gaps: width 240 with 50-pixel buttons gives (240 - 200) /
		// 5 = 8.
		_iOffsetLevelX = (_rectLevelBody.width - _sprButtonBar.getWidth() * 4) / 5;

		// Five rows get five gaps, one under each row, where the star text is drawn.
		_iOffsetLevelY = (_rectLevelBody.height - _sprButtonBar.getHeight() * 5) / 5;

		System.out.println("_iOffsetLevelY" + _iOffsetLevelY);
		System.out.println("_ptLevelNum.getTextHeight()"
			+ _ptLevelNum.getTextHeight());
		System.out.println("_iOffsetLevelY < _ptLevelNum.getTextHeight()"
			+ (_iOffsetLevelY < _ptLevelNum.getTextHeight()));

		// The gap is raised to at least one line of text so the stars under a button have room.
		if (_iOffsetLevelY < _ptLevelNum.getTextHeight()) {
			_iOffsetLevelY = _ptLevelNum.getTextHeight();
		}

	}

	public void update(long lastRunLenght) {

		// Worked count: 10 ticks pass before the first check, then _iCycle is reset to 25 and the
		// check repeats every 26 ticks.
		if (_iCycle > 0) {
			--_iCycle;
		} else {
			_iCycle = 25;
			if (_bPress) {

				// Replays a release at (1, 1) for the last selected component, which is the back
				// button unless a press is still in progress.
				pointerReleased(1, 1);

				if (!mainCanvas.interuptionIn) {

					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(
							Sounds.MUSIC_MENU,
							-1);
					}

				}
				_bPress = false;
			}
		}

		// The controller runs first so a sequence set by startAnimation has its component
		// animation started before animationComponentsUpdate moves the sequence on.
		animationController();

		animationComponentsUpdate();

	}

	private void startAnimation(boolean changeSequencem, int nextMode) {

		_bChangeSequence = changeSequencem;

		_iNextMode = nextMode;

		if (nextMode == -1) {
			// prve zobrazenie
			_iSequence = _iSequenceShow;
		} else {
			// zmena screenu
			_iSequence = _iSequenceHide;
		}

	}

	/**
	 * Starts the show or hide animation once per request and returns false.
	 */
	private boolean animationController() {

		if (_bChangeSequence) {

			if (_iSequence == _iSequenceShow) {

				showAnimationComponent();
				_bChangeSequence = false;

			} else if (_iSequence == _iSequenceHide) {
				hideAnimationComponent();

				_bChangeSequence = false;

			} else if (_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}

		return false;
	}

	private void animationComponentsUpdate() {

		// Trace after select: startAnimation(true, game) sets hide; on the next update the
		// controller starts the hide animation, this block builds the game screen, sets show and
		// raises _bChangeSequence, and the second block then turns show into stop in the same
		// call.
		if (_iSequence == _iSequenceHide) {

			// The next screen starts before the sequence moves on to show.
			startNextScreen(_iNextMode);
			_iSequence = _iSequenceShow;
			_bChangeSequence = true;

			mainCanvas.repaint();

		} else if (_iSequence == _iSequenceShow) {

			_iSequence = _iSequenceStop;

			mainCanvas.repaint();
		}

		// This check sees the value just written above, so a show set in the first block ends as
		// stop here.
		if (_iSequence == _iSequenceHide) {

			startNextScreen(_iNextMode);
			_bChangeSequence = true;

		} else if (_iSequence == _iSequenceShow) {

			_iSequence = _iSequenceStop;

		}

	}

	private void startNextScreen(int _nextMode) {
		// Only the game and menu values open a screen; -1 and the pack values do nothing.
		if (_nextMode == _iNextModeGame) {

			System.out.println("$startNextScreen : level : "
				+ selectdLevel);

			// _iGameMode must already be copied from Level, as keyReleased does before
			// startAnimation.
			ScreenGame sg = new ScreenGame(mainCanvas, _iGameMode,
				selectdLevel, false);

			mainCanvas.changeLastActiveScreen(sg);
			// Menu music is stopped before the looping game track starts.
			MainCanvas.soundManager.Stop();

			if (MainCanvas.soundManager.IsSoundOn()) {
				MainCanvas.soundManager
					.Play(Sounds.MUSIC_GAME,
						-1);
			}

		} else if (_nextMode == _iNextModeMenu) {

			mainCanvas.changeLastActiveScreen(new ScreenSelectPack(
				mainCanvas, 0));

		}

	}

	public void paint(Graphics g) {

		// The call order sets layering: background first, then arrows, the grid, and the back
		// button on top.
		paintBackground(g);

		paintArrows(g);

		paintLvl(g);

		paintFK(g);

	}

	private void paintBackground(Graphics g) {

		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

	}

	private void paintLvl(Graphics g) {

		// 4 x 5 grid of level buttons of the selected pack

		int _iTmpLvlIdx = 0;
		int _iTmpLvlStr = 0;
		String _sTmpStr = "";

		// levelNumber is the pack's first level index; for any other selectedPack it keeps its
		// last value.
		if (selectedPack == _iNextModePack1) {
			levelNumber = 0;
		} else if (selectedPack == _iNextModePack2) {
			levelNumber = 20;
		} else if (selectedPack == _iNextModePack3) {
			levelNumber = 40;
		}

		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 4; x++) {

				// Column x starts at grid x + gap * (x + 1) + button width * x, so with grid x 1,
				// gap 8 and width 50 column 3 starts at 183; row y starts at grid y + (button
				// height + gap) * y, and the x == 0 and y == 0 branches give the same values as
				// the general forms.
				_sprButtonBar
					.setPosition(
						(x == 0 ? _iOffsetLevelX
							: _iOffsetLevelX * (x + 1))
							+ _rectLevelBody.x
							+ (_sprButtonBar.getWidth() * x),
						(y == 0 ? _rectLevelBody.y
							: _rectLevelBody.y
								+ (_sprButtonBar.getHeight() * y + _iOffsetLevelY
									* y)));

				if (y == 0 && x == 0) {
					System.out.println("left: " + _sprButtonBar.getX());
				} else if (y == 4 && x == 3) {
					System.out.println("right: "
						+ (_sprButtonBar.getX() + _sprButtonBar
							.getWidth()));
				}

				// Frame 1 marks the button under the cursor.
				if (selectdLevel == levelNumber + _iTmpLvlIdx) {
					_sprButtonBar.setFrame(1);

				} else {
					_sprButtonBar.setFrame(0);
				}

				_sprButtonBar.paint(g);

				// Each painted rectangle is stored for pointerReleased, so grid taps can only hit
				// buttons after at least one paint.
				_rectLevel[_iTmpLvlIdx] = _rectCurrentLevel = new Rectangle(
					_sprButtonBar.getX(), _sprButtonBar.getY(),
					_sprButtonBar.getWidth(),
					_sprButtonBar.getHeight());

				// Same rule as selection: a level is shown open when its index is at most count,
				// otherwise the lock is drawn.
				if (levelNumber + _iTmpLvlIdx + 1 <= count + 1) {

					String _sTmpNumber;

					// levelNumber is the pack base, so every number in the first pack gets a
					// leading space, such as " 1" or " 15".
					if (levelNumber < 10) {
						_sTmpNumber = " "
							+ (levelNumber + _iTmpLvlIdx + 1);
					} else {
						_sTmpNumber = ""
							+ (levelNumber + _iTmpLvlIdx + 1);
					}

					try {

						// If parsing fails the previous button's star value is kept, since
						// _iTmpLvlStr is reset only when the entry is null.
						if (levelStars[levelNumber + _iTmpLvlIdx] != null) {
							_iTmpLvlStr = Integer
								.parseInt(levelStars[levelNumber + _iTmpLvlIdx]);
						} else {
							_iTmpLvlStr = 0;
						}

					} catch (Exception e) {
					}

					// Scores 1 to 3 become that many asterisks; any other value shows no stars.
					if (_iTmpLvlStr == 1) {
						_sTmpStr = "*";
					} else if (_iTmpLvlStr == 2) {
						_sTmpStr = "**";
					} else if (_iTmpLvlStr == 3) {
						_sTmpStr = "***";
					} else {
						_sTmpStr = "";
					}

					_ptLevelNum.prepareText(_sTmpNumber,
						_sprButtonBar.getWidth());
					// The stars line may be a quarter wider than the button; with width 50 that is
					// 62.
					_prLevelStars
						.prepareText(
							_sTmpStr,
							_sprButtonBar.getWidth()
								+ (_sprButtonBar.getWidth() >> 2));
					// The stars rectangle sits directly below the button and is one line of star
					// text tall.
					_rectLvlStars = new Rectangle(_sprButtonBar.getX(),
						_rectCurrentLevel.getBottom(),
						_sprButtonBar.getWidth(), _prLevelStars
							.getTextHeight());

					_ptLevelNum.drawText(g, _rectCurrentLevel, 0,
						Graphics.BASELINE | Graphics.BOTTOM);
					_prLevelStars.drawText(g, _rectLvlStars, 0,
						Graphics.BASELINE | Graphics.TOP);

				} else {
					g.drawImage(_imgLock,
						_rectCurrentLevel.getCenterX(),
						_rectCurrentLevel.getCenterY(), Graphics.BASELINE | Graphics.BOTTOM);
				}

				_iTmpLvlIdx++;
			}
		}

	}

	/**
	 * The up arrow is hidden on the first pack and the down arrow on the last, pack 2. Both use
	 * one frame, and TRANS_MIRROR_ROT180 flips it vertically for the up arrow.
	 */
	private void paintArrows(Graphics g) {

		// up button
		if (selectedPack != 0) {
			_sprArrow.setFrame(0);
			_sprArrow.setTransform(Sprite.TRANS_MIRROR_ROT180);
			_sprArrow.setPosition(rectTop.getCenterX()
				- (_sprArrow.getWidth() >> 1), rectTop.getCenterY()
				- (_sprArrow.getHeight() >> 1));
			_sprArrow.paint(g);

		}
		// down button
		if (selectedPack != 2) {
			_sprArrow.setFrame(0);
			// TRANS_NONE undoes the flip left by the up arrow, since both arrows share one sprite
			// and its transform stays set until changed.
			_sprArrow.setTransform(Sprite.TRANS_NONE);
			_sprArrow.setPosition(rectDown.getCenterX()
				- (_sprArrow.getWidth() >> 1), rectDown
				.getCenterY()
				- (_sprArrow.getHeight() >> 1));
			_sprArrow.paint(g);

		}

	}

	private void paintFK(Graphics g) {

		// FK BACK
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectItems[COMP_ID_BACK].x,
			_rectItems[COMP_ID_BACK].y);
		_sprButtonPrs.paint(g);
		// Icon frame 9 is centred on the button: button x + half button width - half icon width,
		// and likewise for y.
		_sprFkIcons.setFrame(9);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x
			+ (_sprButtonPrs.getWidth() >> 1)
			- (_sprFkIcons.getWidth() >> 1), _rectItems[COMP_ID_BACK].y
			+ (_sprButtonPrs.getHeight() >> 1)
			- (_sprFkIcons.getHeight() >> 1));
		_sprFkIcons.paint(g);

	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {

		// Codes 8, 10, 14 and 16 and the left soft key are skipped and reach only the repaint at
		// the end; pointerReleased relies on this when it passes 8.
		if (keyCode != 8 && keyCode != 10 && keyCode != 16
			&& keyCode != 14 && !Keys.isFKLeftCode(keyCode)) {

			// The right soft key leaves at once, without the hide sequence.
			if (Keys.isFKRightCode(keyCode)) {

				mainCanvas
					.changeLastActiveScreen(new ScreenSelectPack(
						mainCanvas, 0));

			} else if (Keys.isActionGeneratedByKey(5,
				keyCode)) {

				// Only open levels start, those with an index of at most count; Level.getLevel
				// must run before _iGameMode is read.
				if (selectdLevel <= count) {
					Level.getLevel(selectdLevel);
					_iGameMode = Level._iGameMode;

					startAnimation(true, _iNextModeGame);
				}

				if (count == 2 && selectdLevel == 0) {
					Level.getLevel(selectdLevel);
					_iGameMode = Level._iGameMode;
					startAnimation(true, _iNextModeGame);

				}

			} else if (Keys.isActionGeneratedByKey(3,
				keyCode)) {
				// Left and right stay within the row, columns 0 to 3, and shift selectdLevel by
				// one, with the canvas copy of the cursor moving too.
				if (_iCounterX > 0) {
					_iCounterX--;
					mainCanvas.counterX--;

					selectdLevel--;

				}

			} else if (Keys.isActionGeneratedByKey(4,
				keyCode)) {
				if (_iCounterX < 3) {
					_iCounterX++;
					selectdLevel++;
					mainCanvas.counterX++;

				}

			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				// Up moves one row, 4 levels; from the top row it goes to the previous pack's
				// first level, for example from pack 2 to level 20.
				if (_iCounterY > 0) {
					_iCounterY--;
					mainCanvas.counterY--;

					selectdLevel -= 4;

				} else {
					// previous pack
					if (selectedPack > 0) {
						_iCounterX = 0;
						_iCounterY = 0;
						mainCanvas.counterX = 0;
						mainCanvas.counterY = 0;

						selectedPack -= 1;
						mainCanvas.slcPack -= 1;

						selectdLevel = selectedPack * 20;
					}
				}

			} else if (Keys.isActionGeneratedByKey(2,
				keyCode)) {
				// Down from the bottom row goes to the next pack's first level, with pack 2 the
				// last.
				if (_iCounterY < 4) {
					_iCounterY++;
					mainCanvas.counterY++;
					selectdLevel += 4;

				} else {
					if (selectedPack < 2) {
						_iCounterX = 0;
						_iCounterY = 0;
						mainCanvas.counterX = 0;
						mainCanvas.counterY = 0;

						selectedPack += 1;
						mainCanvas.slcPack += 1;

						selectdLevel = selectedPack * 20;

					}

				}

			}

		}

		// Every key release repaints, including the skipped codes.
		mainCanvas.repaint();
	}

	/**
	 * Set by pointerPressed and reset to the back button after each release, so pointerDragged and
	 * pointerReleased act on the component hit at press time.
	 */
	private int	_iSelectedCompId;

	public void pointerPressed(int x, int y) {

		// The loop does not stop at a match, so where areas overlap the later id wins.
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				// item pressed
				switch (_iSelectedCompId) {
					case COMP_ID_BACK:
						// -7 is only marked pressed here; pointerReleased acts on it.
						Keys.keyPressed(-7);
						break;
					case COMP_ID_ARR_UP:
						Keys.keyPressed(9);
						// The arrow keys are cleared at once; the pack change itself happens in
						// pointerReleased.
						Keys.resetAllPressedKeysAndActions();
						break;
					case COMP_ID_ARR_DOWN:
						Keys.keyPressed(15);
						Keys.resetAllPressedKeysAndActions();
						break;
					case COMP_ID_ALLLEVELS:

						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Dragging off the back button releases its simulated key; the arrows' keys were already
	 * dropped at the press.
	 */
	public void pointerDragged(int x, int y) {

		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch (_iSelectedCompId) {
				case COMP_ID_BACK:
					Keys.keyReleased(-7);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyReleased(8);
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyReleased(8);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Acts on the component chosen at press time, then goes back to the back button (0), which
	 * acts only while its key is down. Only the level grid uses the release coordinates.
	 */
	public void pointerReleased(int x, int y) {

		switch (_iSelectedCompId) {
			case COMP_ID_BACK:

				// The back action runs only while Keys still reports -7 pressed; pointerDragged
				// releases it when the pointer leaves the button.
				if (Keys.isKeyPressed(-7)) {
					keyReleased(-7);
					Keys.keyReleased(-7);
				}

				break;
			case COMP_ID_ARR_UP:

				// The arrows change pack directly, from 1 to 0 for example, and put the selection
				// on that pack's first level.
				if (selectedPack > 0) {
					_iCounterX = 0;
					_iCounterY = 0;

					selectedPack -= 1;
					mainCanvas.slcPack -= 1;

					selectdLevel = selectedPack * 20;
				}

				// 8 is one of the codes keyReleased skips, so this call only repaints.
				keyReleased(8);

				mainCanvas.repaint();
				break;
			case COMP_ID_ARR_DOWN:

				if (selectedPack < 2) {
					_iCounterX = 0;
					_iCounterY = 0;

					selectedPack += 1;
					mainCanvas.slcPack += 1;

					selectdLevel = selectedPack * 20;
				}

				keyReleased(8);

				mainCanvas.repaint();
				break;
			case COMP_ID_ALLLEVELS:

				// _rectLevel is filled by paintLvl; entries stay null until the grid has been
				// painted.
				for (int i = 0; i < _rectLevel.length; i++) {

					if (_rectLevel[i].contains(x, y)) {

						// A tap starts the level at once, without the hide sequence the select key
						// goes through.
						if (selectedPack * 20 + i <= count) {

							Level.getLevel(selectedPack * 20 + i);
							_iGameMode = Level._iGameMode;

							// slcPack follows the absolute index: pack 1, button 5 is level 25 and
							// gives slcPack 1, while indexes of 40 and above leave it unchanged.
							if ((selectedPack * 20) + i <= 19) {
								mainCanvas.slcPack = 0;
							} else if ((selectedPack * 20) + i <= 39) {
								mainCanvas.slcPack = 1;
							}

							selectdLevel = ((selectedPack * 20) + i);

							ScreenGame sg = new ScreenGame(mainCanvas,
								_iGameMode, selectdLevel, false);

							mainCanvas.changeLastActiveScreen(sg);
							MainCanvas.soundManager.Stop();

							if (MainCanvas.soundManager.IsSoundOn()) {
								MainCanvas.soundManager
									.Play(
										Sounds.MUSIC_GAME,
										-1);
							}

						}

					}
				}

				mainCanvas.repaint();
				break;
			default:

				keyReleased(5);
				break;
		}
		// Reset so a later replayed release, such as the one from update, targets the back button.
		_iSelectedCompId = COMP_ID_BACK;

	}

}
