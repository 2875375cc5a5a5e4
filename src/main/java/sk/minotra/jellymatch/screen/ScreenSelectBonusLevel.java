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

public class ScreenSelectBonusLevel implements IScreen {

	/**
	 * COMPONENT IDS Unique IDs for the most important rectangles and other
	 * elements on this screen
	 */
	private static final int COMP_ID_ALLLEVELS = 0x3;

	/**
	 * These IDs index _rectItems. The level area must keep the highest value because
	 * pointerPressed lets the last match win.
	 */
	private static final int COMP_ID_ARR_UP = 0x1;
	private static final int COMP_ID_ARR_DOWN = 0x2;

	private static final int COMP_ID_BACK = 0x0;

	/**
	 * TOTAL_COMPONENTS The max total of unique rectangles and other elements on
	 * this screen
	 */
	private static final int TOTAL_COMP_IDS = 0x4;

	Rectangle[] _rectItems;
	Rectangle[] _rectLevel;

	private int dy = 0;
	private int _iSelectorDx = 0;
	private int _iSelectorDy = 0;

	private int counterX = 0;
	private int counterY = 0;

	private int selectedPack = 0;
	private int selectdLevel = 0;
	private int levelNumber = 0;

	private int _WIDTH = 0;
	private int _HEIGHT = 0;

	private String[] levelStars;
	private String[] levelnames;

	/**
	 * Modes
	 */
	private int _iNextModeMenu = 0;
	private int _iNextModeGame = 1;

	/**
	 * Levels
	 */
	private int _iOffsetLevelX = 0;
	private int _iOffsetLevelY = 0;

	private Rectangle _rectCurrentLevel;

	/**
	 * Animation
	 */
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	private int _iNextMode = -1;
	private boolean _bChangeSequence = false;
	private int[] _animationSequence = new int[4];

	private AnimationComponent[] _animationComponents = new AnimationComponent[4];

	// orientation
	private int x = 0;
	private int y = 0;

	private int scoresCount = 0;
	private int count = 0;

	private int interuption = 0;

	private boolean paintIs = false;
	private boolean _bPress = false;
	public boolean animatedMenu = false;

	// images
	private Image _imgBg;
	private Image _imgLock;

	// sprites
	private Sprite _sprButtonPrs;
	private Sprite _sprButtonBar;
	private Sprite _sprFkIcons;
	private Sprite _sprArrow;

	/** Fonts */
	private PreparedText _ptLevelNum;
	private PreparedText _prLevelStars;

	private Rectangle _rectLevelBody;
	private Rectangle _rectLvlStars;
	Rectangle rectDialog;
	private Rectangle rectBody;
	Rectangle rectStar;
	Rectangle rectSelector;
	private Rectangle rectTop;
	private Rectangle rectDown;

	private int _iGameMode;

	int mode;
	long modeDelay;

	private int selectedCompId;
	MainCanvas mainCanvas;

	public ScreenSelectBonusLevel(MainCanvas mainCanvas, int selectedLevel) {

		this.mainCanvas = mainCanvas;
		counterX = MainCanvas.counterX;
		counterY = MainCanvas.counterY;
		selectedPack = 0;
		// The selection follows the restored cursor: four levels a row.
		selectdLevel = counterY * 4 + counterX;
		// Reset here because prepareLevelStars adds every stored score to this total.
		MainCanvas.totalBonusStars = 0;
		_rectItems = new Rectangle[TOTAL_COMP_IDS];
		// 20 slots match the 4 by 5 grid of level buttons.
		_rectLevel = new Rectangle[20];
		levelStars = new String[20];
		levelnames = new String[20];

		initDimensions();

	}

	/**
	 * This method is called automatically by the parent Canvas object and is
	 * expected to prepare the screen to be displayed. This includes loading the
	 * necessary resources.
	 */
	@Override
	public void beforeShow() {

		/** Load resources */
		Resources.loadImages(new int[] { Resources._IMG_BG, Resources._IMG_LVL_LOCK });

		Resources.loadSprites(new int[] { Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_ARROW, Resources._SPR_FK_ICONS });

		Resources.loadGFont(Resources.GFONT_GAME);

		/** Init resources */
		initImages();
		initSprites();
		initFonts();

		/** Prepare text */
		prepareTxt();
		prepareLevelStars();
		// Must run after initSprites and initFonts, since it reads the arrow, button bar and level
		// text sizes. It must also run before initAnimationComponents, which takes the rectangles
		// built here.
		calculatePositions();

		initAnimationSequences();
		initAnimationComponents();
		startAnimation(true, -1);
	}

	/**
	 * This method is called automatically by the parent Canvas object and is
	 * expected to free-up some resources to make it possible for the next
	 * screen to be displayed.
	 */
	@Override
	public void afterHide() {
		// Frees exactly the image, sprite and font IDs loaded in beforeShow.
		Resources.freeImages(new int[] { Resources._IMG_BG, Resources._IMG_LVL_LOCK });

		Resources.freeSprites(new int[] { Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_BAR, Resources._SPR_ARROW, Resources._SPR_FK_ICONS });

		Resources.freeGFont(Resources.GFONT_GAME);

		freeResources();
	}

	/**
	 * Initialize shorthand dimensions
	 */
	private void initDimensions() {
		this._WIDTH = mainCanvas.getWidth();
		this._HEIGHT = mainCanvas.getHeight();
	}

	/**
	 * Initialize images.
	 */
	private void initImages() {
		this._imgBg = Resources.resImgs[Resources._IMG_BG];
		this._imgLock = Resources.resImgs[Resources._IMG_LVL_LOCK];
	}

	/**
	 * Initialize sprites.
	 */
	private void initSprites() {
		this._sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
		this._sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
		this._sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
		this._sprArrow = Resources.resSprs[Resources._SPR_ARROW];
	}

	/**
	 * Initialize fonts.
	 */
	private void initFonts() {
		this._ptLevelNum = new PreparedText(
				Resources.resGFonts[Resources.GFONT_GAME]);
		this._prLevelStars = new PreparedText(
				Resources.resGFonts[Resources.GFONT_GAME]);
	}

	private void initAnimationSequences() {
		_animationSequence[0] = 0;
		_animationSequence[1] = 1;
		_animationSequence[2] = 2;
	}

	private void initAnimationComponents() {
		// Needs calculatePositions to have run, because the rectangles passed here are null before
		// that.
		this._animationComponents[0] = new AnimationComponent(this.mainCanvas,
				_rectLevelBody, _WIDTH, _HEIGHT);
		this._animationComponents[1] = new AnimationComponent(this.mainCanvas,
				rectDown, _WIDTH, _HEIGHT);
		this._animationComponents[2] = new AnimationComponent(this.mainCanvas,
				_rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);
		this._animationComponents[3] = new AnimationComponent(this.mainCanvas,
				rectTop, _WIDTH, _HEIGHT);

		this._animationComponents[0]
				.startShowAnimation(2);
		this._animationComponents[1]
				.startShowAnimation(3);
		this._animationComponents[2]
				.startShowAnimation(1);
		this._animationComponents[3]
				.startShowAnimation(2);
	}

	private void showAnimationComponent() {
		this._animationComponents[0]
				.startShowAnimation(2);
		this._animationComponents[1]
				.startShowAnimation(3);
		this._animationComponents[2]
				.startShowAnimation(1);
		this._animationComponents[3]
				.startShowAnimation(2);
	}

	private void hideAnimationComponent() {
		this._animationComponents[0]
				.startHideAnimation(2);
		this._animationComponents[1]
				.startHideAnimation(3);
		this._animationComponents[2]
				.startHideAnimation(1);
		this._animationComponents[3]
				.startHideAnimation(2);
	}

	/**
	 * Prepare the level number text.
	 */
	private void prepareTxt() {
		// The placeholder text is prepared so calculatePositions can read a text height for the
		// minimum row gap.
		_ptLevelNum.prepareText("1", _sprButtonBar.getWidth());
	}

	/**
	 * Free all class reference type variables to get rid of them.
	 */
	private void freeResources() {
		this._imgBg = null;
		this._imgLock = null;

		this._sprButtonPrs = null;
		this._sprButtonBar = null;
		this._sprFkIcons = null;
		this._sprArrow = null;

		this._ptLevelNum = null;
		this._prLevelStars = null;
	}

	private void prepareLevelStars() {
		for (int i = 0; i < 20; i++) {
			levelStars[i] = null;
			levelnames[i] = null;
		}

		// RMS initialization
		RMSObjects.createRMSConnect(10);

		// The bonus score store is created on first use when nothing can be loaded.
		if (!RMSObjects.rmsConnects[10]
				.load()) {
			RMSObjects.rmsConnects[10].create();
		}

		Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);

		// With no stored scores, scoresCount stays 0 and every level slot is left null.
		if (scores != null) {
			this.scoresCount = scores.size();
		}

		// Only the first 20 scores are used. Each stored scoreValue becomes that level's star text
		// and adds to count and to the star total.
		for (int i = 0; i < 20; i++) {
			if (i < scoresCount) {
				PowV2ScoreItem scoreItem = (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i] = Integer.toString(scoreItem.scoreValue);
				MainCanvas.totalBonusStars += scoreItem.scoreValue;
				count++;
			} else {
				levelStars[i] = null;
			}
		}
	}

	@Override
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
	}

	@Override
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		// Makes the next timed check in update replay a pointer release and restart the menu
		// music.
		_bPress = true;
	}

	/**
	 * Calculate all the hardcoded dimension constants for the x, y, width and
	 * height of the main rectangles in the game.
	 */
	private void calculatePositions() {
		int marginLeft = Resources.resSprs[Resources._SPR_FK_ICONS].getWidth();
		int sprArrwUpDownWidth = this._sprArrow.getWidth();
		int sprArrwUpDownHeigth = this._sprArrow.getHeight();

		// determine where the dialog lies
		// The margin is taken from both sides, so the dialog is the screen width minus twice the
		// width of the soft-key icon sprite.
		rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH
				- (marginLeft << 1), mainCanvas.getHeight());

		// the top
		rectTop = new Rectangle(0, 0, mainCanvas.getWidth(),
				Resources.resSprs[Resources._SPR_BUTTON_PRS].getHeight());

		// the bottom
		rectDown = new Rectangle(
				0,
				mainCanvas.getHeight()
						- Resources.resSprs[Resources._SPR_BUTTON_PRS]
								.getHeight(),
				mainCanvas.getWidth(),
				Resources.resSprs[Resources._SPR_BUTTON_PRS].getHeight());

		rectBody = new Rectangle(
				(Resources.resSprs[Resources._SPR_BUTTON_PRS].getWidth() / 2),
				rectTop.height,
				(mainCanvas.getWidth() - Resources.resSprs[Resources._SPR_BUTTON_PRS]
						.getWidth() / 2),
				(mainCanvas.getHeight() - rectTop.height - rectDown.height));

		// item0 - back icon
		this._rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH
				- _sprButtonPrs.getWidth(), MainCanvas.HEIGHT
				- _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(),
				_sprButtonPrs.getHeight());

		this._rectItems[COMP_ID_ARR_UP] = new Rectangle(
				(rectTop.getCenterX() - sprArrwUpDownWidth / 2),
				(rectTop.getCenterY() - sprArrwUpDownHeigth / 2),
				sprArrwUpDownWidth, sprArrwUpDownHeigth);

		this._rectItems[COMP_ID_ARR_DOWN] = new Rectangle(
				(rectDown.getCenterX() - sprArrwUpDownWidth / 2),
				(rectDown.getCenterY() - sprArrwUpDownHeigth / 2),
				sprArrwUpDownWidth, sprArrwUpDownHeigth);

		// area covering all level buttons
		this._rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0,
				rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas.getWidth(),
				(mainCanvas.getHeight() - rectTop.height - rectDown.height));

		this.dy = Resources.resSprs[Resources._SPR_BUTTON_PRS].getHeight();
		_iSelectorDx = Resources.resSprs[Resources._SPR_BUTTON_PRS].getWidth();
		_iSelectorDy = dy;

		/** _rectLevelBody */
		int _iOffsetX;
		// calculate x offset
		if (_WIDTH % 4 == 0) {
			_iOffsetX = 0;
		} else {
			// Splits the width left over by four columns evenly on both sides; a width of 242
			// leaves 2, giving an offset of 1 on each side.
			_iOffsetX = ((_WIDTH % 4) >> 1);
		}

		int _iOffsetTop = _sprArrow.getHeight();
		int _iOffsetBottom = _sprButtonBar.getHeight();
		int _iOffsetTmpY, _iOffsetY;

		_iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;
		// The remainder of the body height divided by five rows is added to the top offset; a body
		// of 263 pixels leaves 3, so the grid starts 3 pixels lower.
		if (_iOffsetTmpY % 5 == 0) {
			_iOffsetY = _iOffsetTop;
		} else {
			_iOffsetY = _iOffsetTop + (_iOffsetTmpY % 5);
		}

		// calculate body rectangle
		_rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH - (_iOffsetX << 1),
				_HEIGHT - _iOffsetTop - _iOffsetBottom);

		// offset X
		_iOffsetLevelX = (_rectLevelBody.width - (_sprButtonBar.getWidth() * 4)) / 5;
		// Four columns get five equal gaps, so a body 240 wide with 48-pixel buttons gives gaps of
		// 9. Rows share the leftover height the same way, divided by 5.
		_iOffsetLevelY = (_rectLevelBody.height - (_sprButtonBar.getHeight() * 5)) / 5;

		// The row gap is raised to at least the text height so the star line drawn below each
		// button fits.
		if (_iOffsetLevelY < _ptLevelNum.getTextHeight()) _iOffsetLevelY = _ptLevelNum
				.getTextHeight();
	}

	int _iCycle = 10;

	/**
	 * This method is called automatically by the running thread. This is the
	 * place to update the screen's graphics elements.
	 * 
	 * @param lastRunLenght
	 *            The time that has passed between this and the previous update
	 *            call.
	 */
	@Override
	public void update(long lastRunLenght) {

		// The first check runs after 10 updates and then on every 26th, since the counter restarts
		// at 25 and the branch fires on reaching 0.
		if (_iCycle > 0) {
			_iCycle--;
		} else {
			_iCycle = 25;

			// Set by afterInteruption. Replays the last pointer release and restarts menu music
			// only if no interruption is still active and sound is on.
			if (_bPress) {
				pointerReleased(1, 1);
				if (!mainCanvas.interuptionIn
						&& MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				_bPress = false;
			}
		}

		animationController();
		animationComponentsUpdate();
	}

	/**
	 * @param changeSequencem
	 *            whether the animation sequence should be changed
	 * @param nextMode
	 *            next select screen or next game select
	 */
	private void startAnimation(boolean changeSequencem, int nextMode) {
		this._bChangeSequence = changeSequencem;
		this._iNextMode = nextMode;

		// A mode of -1 plays the show sequence; any other mode hides and then moves to the chosen
		// screen.
		if (nextMode == -1)
			this._iSequence = this._iSequenceShow;
		else
			this._iSequence = this._iSequenceHide;
	}

	private boolean animationController() {
		if (this._bChangeSequence) {
			if (this._iSequence == this._iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;

			} else if (this._iSequence == this._iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			} else if (this._iSequence == this._iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false;
	}

	private void animationComponentsUpdate() {
		if (this._iSequence == this._iSequenceHide) {
			// The next screen starts before the sequence moves on to show.
			startNextScreen(this._iNextMode);
			this._iSequence = this._iSequenceShow;
			_bChangeSequence = true;
			mainCanvas.repaint();

		} else if (this._iSequence == this._iSequenceShow) {
			_iSequence = this._iSequenceStop;
			mainCanvas.repaint();

		}

		if (this._iSequence == this._iSequenceHide) {
			// create next object and go to next screen

			startNextScreen(this._iNextMode);
			_bChangeSequence = true;
		} else if (_iSequence == _iSequenceShow) {
			_iSequence = _iSequenceStop;
		}
	}

	private void startNextScreen(int _nextMode) {
		// Entering a level switches the music to the game track; returning to the menu leaves the
		// current music playing.
		if (_nextMode == _iNextModeGame) {
			ScreenGame sg = new ScreenGame(mainCanvas, _iGameMode,
					selectdLevel, true);
			mainCanvas.changeLastActiveScreen(sg);
			// sound
			MainCanvas.soundManager.Stop();
			if (MainCanvas.soundManager.IsSoundOn())
				MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
		} else if (_nextMode == _iNextModeMenu) {
			mainCanvas
					.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
		}
	}

	/**
	 * This method is called automatically by the running thread. This is the
	 * place to paint the screen graphics by using the supplied Graphics object
	 * of the parent Canvas.
	 * 
	 * @param g
	 *            A Graphics object to be used for the painting operations.
	 */
	@Override
	public void paint(Graphics g) {

		paintBackground(g);
		paintLvl(g);
		paintFK(g);

	}

	/**
	 * Paint the background image.
	 * 
	 * @param g
	 *            Graphics
	 */
	private void paintBackground(Graphics g) {
		// The background is pinned at the screen origin.
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Paint the level buttons with their numbers, stars or locks.
	 * 
	 * @param g
	 *            Graphics
	 */
	private void paintLvl(Graphics g) {
		// paint levels
		int _iTmpLvlIdx = 0, _iTmpLvlStr = 0;
		// levelNumber is 0 on every paint, so button labels run 1 to 20 and the form padded with
		// spaces is always chosen.
		levelNumber = 0;
		for (int y = 0; y < 5; y++) {
			// Column x is preceded by x+1 gaps, so column 2 starts at body.x + 2*width + 3*gap;
			// the x == 0 case also gives one gap.
			for (int x = 0; x < 4; x++) {
				// start
				this._sprButtonBar.setPosition(
						_rectLevelBody.x
								+ _sprButtonBar.getWidth()
								* x
								+ (x == 0 ? _iOffsetLevelX
										: ((x + 1) * _iOffsetLevelX)),
						_rectLevelBody.y + ((_sprButtonBar.getHeight() * y)
								+ (_iOffsetLevelY * y)));
				// debug output of the grid edges
				if (y == 0 && x == 0) {
					System.out.println("left: " + (_sprButtonBar.getX()));
				} else if (y == 4 && x == 3) {
					System.out.println("right: "
							+ (_sprButtonBar.getX() + _sprButtonBar.getWidth()));
				}

				if (selectdLevel == levelNumber + _iTmpLvlIdx) {
					_sprButtonBar.setFrame(1);

				} else { // normal item
					_sprButtonBar.setFrame(0);
				}

				_sprButtonBar.paint(g);

				// _rectLevel is filled only while painting, so level hit-testing in
				// pointerReleased depends on at least one paint having happened.
				_rectLevel[_iTmpLvlIdx] = _rectCurrentLevel = new Rectangle(
						_sprButtonBar.getX(), _sprButtonBar.getY(),
						_sprButtonBar.getWidth(), _sprButtonBar.getHeight());

				// number
				if (((levelNumber + _iTmpLvlIdx) + 1) <= (count + 1)) {
					// number text create
					String _sTmpNumber;
					// Reached only for open levels. A level is open when its index is at most
					// count, one past the last scored level; with count 3, indexes 0 to 3 show
					// numbers and 4 to 19 show the lock.
					if (this.levelNumber < 10) {
						_sTmpNumber = " "
								+ ((this.levelNumber + _iTmpLvlIdx + 1)) + " ";
					} else {
						_sTmpNumber = ""
								+ (this.levelNumber + _iTmpLvlIdx + 1);
					}

					// If parsing fails, the star value from the previous button is kept.
					try {
						if (levelStars[_iTmpLvlIdx] != null) {
							_iTmpLvlStr = Integer
									.parseInt(levelStars[_iTmpLvlIdx]);
						} else {
							_iTmpLvlStr = 0;
						}
					} catch (Exception e) {
					}

					String _sTmpStr;
					// Only values 1 to 3 produce stars; any other value draws an empty line.
					if (_iTmpLvlStr == 1) {
						_sTmpStr = "*";
					} else if (_iTmpLvlStr == 2) {
						_sTmpStr = "**";
					} else if (_iTmpLvlStr == 3) {
						_sTmpStr = "***";
					} else {
						_sTmpStr = "";
					}

					// prepate level number
					_ptLevelNum.prepareText(_sTmpNumber,
							_sprButtonBar.getWidth());

					// prepate level stats
					_prLevelStars.prepareText(_sTmpStr, _sprButtonBar.getWidth()
							+ (_sprButtonBar.getWidth() >> 2));

					// set level stars rectangle
					_rectLvlStars = new Rectangle(_sprButtonBar.getX(),
							_rectCurrentLevel.getBottom(),
							_sprButtonBar.getWidth(),
							_prLevelStars.getTextHeight());

					// paint level number form sprite
					_ptLevelNum.drawText(g, _rectCurrentLevel, 0,
							Graphics.BASELINE | Graphics.BOTTOM);

					// draw level stars
					_prLevelStars.drawText(g, _rectLvlStars, 0,
							Graphics.BASELINE | Graphics.TOP);
				} else {
					g.drawImage(_imgLock, _rectCurrentLevel.getCenterX(),
							_rectCurrentLevel.getCenterY(),
							Graphics.BASELINE | Graphics.BOTTOM);
				}

				_iTmpLvlIdx++;
			}
		}
	}

	/**
	 * Paint sprite menu items.
	 * 
	 * @param g
	 *            Graphics
	 */
	private void paintFK(Graphics g) {
		// paint back button
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectItems[COMP_ID_BACK].x,
				_rectItems[COMP_ID_BACK].y);
		_sprButtonPrs.paint(g);

		_sprFkIcons.setFrame(9);
		_sprFkIcons.setPosition(
				_rectItems[COMP_ID_BACK].x + (_sprButtonPrs.getWidth() >> 1)
						- (_sprFkIcons.getWidth() >> 1),
				_rectItems[COMP_ID_BACK].y + (_sprButtonPrs.getHeight() >> 1)
						- (_sprFkIcons.getHeight() >> 1));
		_sprFkIcons.paint(g);

	}

	/**
	 * This method is called by the parent Canvas to inform the screen about a
	 * special keyboard key has been pressed. The screen can react accordingly.
	 * 
	 * @param keyCode
	 *            The system keyCode of the pressed key.
	 */
	@Override
	public void keyPressed(int keyCode) {
	}

	/**
	 * This method is called by the parent Canvas to inform the screen that a
	 * key has been released. The screen can react accordingly.
	 * 
	 * @param keyCode
	 *            The system keyCode of key that has been released.
	 */
	@Override
	public void keyReleased(int keyCode) {

		if (keyCode == 8 || keyCode == 10
				|| keyCode == 16 || keyCode == 14) {
			// these keys are ignored on this screen
		} else if (Keys.isFKLeftCode(keyCode)) {

			// A level only starts when its index is unlocked, that is, not above count.
			if (selectdLevel <= this.count) {
				Level.getBonusLevel(selectdLevel);

				_iGameMode = Level._iGameMode;

				startAnimation(true, _iNextModeGame);
			}

			if (count == 2 && selectdLevel == 0) {
				Level.getBonusLevel(selectdLevel);

				_iGameMode = Level._iGameMode;

				startAnimation(true, _iNextModeGame);
			}
		} else if (Keys.isFKRightCode(keyCode)) {
			mainCanvas
			.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
		} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

			// Unlike the soft key, this starts the game at once without the hide animation.
			if (selectdLevel <= count) {
				Level.getBonusLevel(selectdLevel);
				_iGameMode = Level._iGameMode;

				// start new level
				ScreenGame sg = new ScreenGame(this.mainCanvas, _iGameMode,
						selectdLevel, true);
				mainCanvas.changeLastActiveScreen(sg);

				// sound
				MainCanvas.soundManager.Stop();
				if (MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);

				if (count == 2 && selectdLevel == 0) {
					Level.getBonusLevel(selectdLevel);

					_iGameMode = Level._iGameMode;

					// start new level
					ScreenGame screenGame = new ScreenGame(mainCanvas,
							_iGameMode, selectdLevel, true);
					mainCanvas.changeLastActiveScreen(screenGame);

					// sound
					MainCanvas.soundManager.Stop();
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
					}
				}
			}

		} else if (Keys.isActionGeneratedByKey(3, keyCode)) {

			// counterX stays within 0..3 and counterY within 0..4, moving the selection by 1
			// across and by 4 down. The MainCanvas copies are kept in step so the cursor survives
			// a new instance of this screen.
			if (counterX > 0) {
				counterX--;
				MainCanvas.counterX--;
				selectdLevel--;
			}

		} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
			if (counterX < 4 - 1) {
				counterX++;
				selectdLevel++;
				MainCanvas.counterX++;
			}

		} else if (Keys.isActionGeneratedByKey(1, keyCode)) {

			if (counterY > 0) {
				counterY--;
				MainCanvas.counterY--;
				selectdLevel -= 4;
			} else if (selectedPack > 0) // enter cat, that is on top
			{
				counterX = 0;
				counterY = 0;
				MainCanvas.counterX = 0;
				MainCanvas.counterY = 0;
			}
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {

			if (counterY < 5 - 1) {
				counterY++;
				MainCanvas.counterY++;
				selectdLevel += 4;
			}
		}

		mainCanvas.repaint();

		// levels.
		System.out.println("selectedLevel " + selectdLevel);

	}

	/**
	 * This method is called by the parent Canvas object when the user presses
	 * the main input device (touch or mouse button) at position (x, y) on the
	 * screen.
	 * 
	 * @param x
	 *            The x coordinate of the position on the screen.
	 * @param y
	 *            The y coordinate of the position on the screen.
	 */
	@Override
	public void pointerPressed(int x, int y) {

		// Every component is tested, so when several rectangles contain the point the highest ID
		// wins. The level area (3) is tested last, so a touch inside it always leaves
		// selectedCompId at 3.
		for (int i = 0; i < this._rectItems.length; i++) {
			if (this._rectItems[i].contains(x, y)) {
				selectedCompId = i;

				switch (selectedCompId) {
				case COMP_ID_BACK:
					Keys.keyPressed(-7);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyPressed(9);
					Keys.resetAllPressedKeysAndActions();
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyPressed(15);
					Keys.resetAllPressedKeysAndActions();
					break;
				}
			}
		}
	}

	/**
	 * This method is called by the parent Canvas object when the user drags the
	 * main input device (finger on the touch screen or mouse button) to a new
	 * position (x, y) on the screen.
	 * 
	 * @param x
	 *            The x coordinate of the new position on the screen.
	 * @param y
	 *            The y coordinate of the new position on the screen.
	 */
	@Override
	public void pointerDragged(int x, int y) {

		// Dragging off the back button releases its simulated key so the press is cancelled; the
		// arrows' keys were already dropped at the press.
		// Before any press, selectedCompId is 0, the back button.
		if (!_rectItems[selectedCompId].contains(x, y)) {

			switch (selectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(-7);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(8);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(8);
				break;
			}
		}
	}

	/**
	 * This method is called by the parent Canvas object when the user releases
	 * the main input device (finger on the touch screen or mouse button) at
	 * position (x, y).
	 * 
	 * @param x
	 *            The x coordinate of the release position on the screen.
	 * @param y
	 *            The y coordinate of the release position on the screen.
	 */
	@Override
	public void pointerReleased(int x, int y) {

		switch (selectedCompId) {
		case COMP_ID_BACK:
			if (Keys.isKeyPressed(-7)) {
				keyReleased(-7);
				Keys.keyReleased(-7);
			}
			break;
		case COMP_ID_ARR_UP:
			keyReleased(8);
			mainCanvas.repaint();
			break;
		case COMP_ID_ARR_DOWN:
			keyReleased(8);
			mainCanvas.repaint();
			break;
		case COMP_ID_ALLLEVELS:
			for (int i = 0; i < _rectLevel.length; i++) {

				// selectedPack is 0 on this screen, so the level index equals the button index i.
				if (_rectLevel[i].contains(x, y)
						&& (selectedPack * 20 + i) <= count) {
					Level.getBonusLevel(selectedPack * 20 + i);

					_iGameMode = Level._iGameMode;

					selectdLevel = selectedPack * 20 + i;
					// start new level
					ScreenGame screenGame = new ScreenGame(mainCanvas,
							_iGameMode, selectdLevel, true);
					mainCanvas.changeLastActiveScreen(screenGame);

					// sound
					MainCanvas.soundManager.Stop();
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
					}
				}
			}
			mainCanvas.repaint();
			break;
		default:
			// enter selected level
			keyReleased(5);
			break;
		}
	}

}
