/*
 * Runs the game's main menu: four full-width buttons stacked under a logo (play, instructions,
 * sound toggle, about) and a quit button in the bottom corner, drawn from shared sprites and
 * driven by keys or touch. beforeShow must run before paint, because it loads the images, sprites
 * and font into Resources, copies them into fields and only then lays out the rectangles;
 * afterHide frees them again. Key releases move the selection around a ring and activate the
 * selected entry. Touch input is hit-tested against the rectangles and turned into synthetic key
 * presses and releases sent through MainCanvas and Keys.
 */
package sk.minotra.jellymatch.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.SoundSettings;
import sk.minotra.jellymatch.Sounds;
import sk.minotra.jellymatch.X;
import sk.minotra.jellymatch.fx.SoundManager;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

/**
 * The COMP_ID values double as indexes into _rectItems, so slot 5 (COMP_ID_NONE) never gets a
 * rectangle and stays null.
 */
public class ScreenMenu implements IScreen {
    public static final int COMP_ID_PLAY = 0;
    public static final int COMP_ID_INSTRUCTIONS = 1;
    public static final int COMP_ID_SOUNDS = 2;
    public static final int COMP_ID_ABOUT = 3;
    public static final int COMP_ID_NONE = 5;
    private static final int COMP_ID_QUIT = 4;
    private static final int TOTAL_COMP_IDS = 6;

    /**
     * _iSelectedCompId is the entry that input acts on; _iSelectorCompId is the entry drawn
     * highlighted, and input handlers copy the first into the second.
     */
    private int _iSelectedCompId;
    private int _iSelectorCompId;

    private Sprite _sprButtonPrs;
    private Sprite _sprButtonRls;
    private Sprite _sprButtonBar;
    private Sprite _sprButtonIcons;
    private Sprite _sprFkIcons;
    private Image _imgGameLogo;
    private Image _imgBg;

    private Rectangle _rectLogo;
    private Rectangle _rectItems[] = new Rectangle[TOTAL_COMP_IDS];
    private PreparedText _ptItemName;
    private MainCanvas mainCanvas;
    private int _WIDTH = 0;
    private int _HEIGHT = 0;

    private int _iOffsetY;
    private int _iOffsetButton = 5;

    /**
     * Frame countdown used by update; the reset value must match the starting value for the period
     * to stay fixed.
     */
    private int _iCycle = 25;

    private int _iMusicControler = 0;
    private boolean _bPress=false;
    private boolean paintIs = false;

    /**
     * selectedItem is not read; every menu starts with nothing selected, so key navigation has no
     * effect until a pointer press picks an entry.
     */
    public ScreenMenu(MainCanvas mainCanvas, int selectedItem) {
        this.mainCanvas = mainCanvas;
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = COMP_ID_NONE;
        if (mainCanvas.interuptionIn)
            MainCanvas.soundManager.Stop();
        // Only the canvas size is cached here; all sprite-dependent layout waits for beforeShow,
        // because the sprites are not loaded yet.
        initDimensions();
    }


    @Override
    public void beforeShow() {
        int[] imgs = {Resources._IMG_BG, Resources._IMG_GAME_LOGO};
        Resources.loadImages(imgs);
        int[] sprsIds = {Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_RLS, Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS};
        Resources.loadSprites(sprsIds);
        Resources.loadGFont(Resources.GFONT_MAIN);
        // Must come after the Resources loads above, since these methods copy entries out of the
        // Resources arrays.
        initImages();
        initSprites();
        initFonts();
        // Needs the loaded logo and sprite sizes, and must precede preapreTxt, which reads the
        // width of the play rectangle built here.
        calculatePositions();
        preapreTxt();
        MainCanvas.playMusic = 25;

    }

    @Override
    public void afterHide() {
        int[] imgs = {Resources._IMG_BG, Resources._IMG_GAME_LOGO};
        Resources.freeImages(imgs);
        int[] sprsIds = {Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_RLS, Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS};
        Resources.freeSprites(sprsIds);
        Resources.freeGFont(Resources.GFONT_MAIN);
        // Clearing paintIs keeps music() from starting the menu music once the screen is gone.
        paintIs = false;
        // Drops this screen's references after Resources has freed the shared copies, so no field
        // points at a freed entry.
        freeResources();
    }

    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }

    private void initImages() {


        _imgBg = Resources.resImgs[Resources._IMG_BG];
        _imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
        // Sets the shared Image bitmap configuration to ARGB_8888 after this screen's images were
        // fetched.
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
    }

    private void initSprites() {
        _sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
        _sprButtonRls = Resources.resSprs[Resources._SPR_BUTTON_RLS];
        _sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
        _sprButtonIcons = Resources.resSprs[Resources._SPR_MENU_ICONS];
        _sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
    }

    private void initFonts() {
        _ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
    }

    private void preapreTxt() {
        _ptItemName.prepareText("PLAY", _rectItems[COMP_ID_PLAY].width);
    }

    private void freeResources() {
        _imgBg = null;
        _imgGameLogo = null;
        _sprButtonPrs = null;
        _sprButtonRls = null;
        _sprButtonBar = null;
        _sprButtonIcons = null;
        _sprFkIcons = null;
        _ptItemName = null;
    }

    @Override
    public void beforeInteruption() {
        MainCanvas.soundManager.Stop();
    }

    @Override
    public void afterInteruption() {

        MainCanvas.soundManager.Stop();
        // Marks a pending touch release; update replays it on its next period and restarts the
        // music if sound is on.
        _bPress=true;
    }

    /**
     * Starts looping menu music only when not interrupted and paintIs is set, and clears paintIs
     * either way so the call acts once per set.
     */
    void music() {
        if (!mainCanvas.interuptionIn && paintIs)
            if (MainCanvas.soundManager.IsSoundOn()) {
                MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
                paintIs = false;

            } else {
                paintIs = false;
            }
    }

    private void calculatePositions() {
        int iButtonHeight = _sprButtonBar.getHeight();
        int iButtonWidth = _sprButtonBar.getWidth();
        int iFKheight = _sprButtonPrs.getHeight();


        // The logo sits at half the screen width, top edge at 0, with its size taken from the
        // image.
        _rectLogo = new Rectangle(_WIDTH >> 1, 0, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());

        int xLeft = 0;

        // vertical spacing between menu items (local only, the field stays untouched)
        int iOffsetY = _HEIGHT - _imgGameLogo.getWidth() - _sprButtonBar.getWidth();

        // Eighth of the leftover space. Example: height 800, logo width 400, bar width 240 gives
        // 160 >> 3 = 20.
        iOffsetY = iOffsetY >> 3;

        // Buttons stack below the logo with that gap between them; with logo height 200 and button
        // height 60 the tops fall at 220, 300, 380 and 460.
        int yLeft = _imgGameLogo.getHeight() + iOffsetY;
        _rectItems[COMP_ID_PLAY] = new Rectangle(xLeft, yLeft, mainCanvas.getWidth(), iButtonHeight);
        yLeft += iButtonHeight + iOffsetY;
        _rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(xLeft, yLeft, mainCanvas.getWidth(), iButtonHeight);
        yLeft += iButtonHeight + iOffsetY;

        _rectItems[COMP_ID_SOUNDS] = new Rectangle(xLeft, yLeft, mainCanvas.getWidth(), iButtonHeight);
        yLeft += iButtonHeight + iOffsetY;

        _rectItems[COMP_ID_ABOUT] = new Rectangle(xLeft, yLeft, mainCanvas.getWidth(), iButtonHeight);


        // The quit rectangle is placed from the pressed-sprite height in from the bottom-right
        // corner and is one and a half bar widths wide, so on the right it extends past the screen
        // edge.
        _rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - iFKheight, MainCanvas.HEIGHT - iFKheight, ((iButtonWidth >> 1) + iButtonWidth), iButtonHeight);

    }

    /**
     * The body runs once per 26 calls: _iCycle counts 25 down to 0, and the call that finds 0
     * resets it.
     */
    public void update(long aTimeElapsed) {
        if (_iCycle > 0) {
            _iCycle--;
        } else {
            _iCycle = 25;
            if (_bPress) {
                Keys.resetAllPressedKeysAndActions();
                // Replays a release so any touch selection left over from the interruption is
                // cleared; (1,1) is only a placeholder, since pointerReleased ignores its
                // coordinates.
                pointerReleased(1,1);
                if (!mainCanvas.interuptionIn)
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);

                }
                _bPress=false;

            }
        }
    }

    /**
     * Drawing order sets stacking: background first, then buttons and labels, the logo, and the
     * quit button on top.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        paintDialog(g);
        paintLogo(g);
        paintFK(g);
    }

    private void paintBackground(Graphics g) {
        // The background starts at the canvas origin.
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

    }

    private void paintLogo(Graphics g) {
        g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.BASELINE | Graphics.TOP);

    }

    /**
     * Only the four menu entries are drawn here; the quit button is drawn by paintFK.
     */
    private void paintDialog(Graphics g) {
        if (_iSelectorCompId == COMP_ID_PLAY) {
            paintButton(g, COMP_ID_PLAY, true);
        } else {
            paintButton(g, COMP_ID_PLAY, false);
        }
        if (_iSelectorCompId == COMP_ID_INSTRUCTIONS) {
            paintButton(g, COMP_ID_INSTRUCTIONS, true);

        } else {
            paintButton(g, COMP_ID_INSTRUCTIONS, false);

        }

        if (_iSelectorCompId == COMP_ID_SOUNDS) {
            paintButton(g, COMP_ID_SOUNDS, true);
        } else {
            paintButton(g, COMP_ID_SOUNDS, false);

        }

        if (_iSelectorCompId == COMP_ID_ABOUT) {
            paintButton(g, COMP_ID_ABOUT, true);
        } else {
            paintButton(g, COMP_ID_ABOUT, false);

        }


        // Labels go after all buttons so no button image covers a label.
        paintButtonsTxt(g);


    }

    /**
     * Draws a three-part button across the screen width: start cap (frame 0), tiled middle (frame
     * 1) and end cap (frame 2), from the released sprite when selected and the pressed sprite
     * otherwise.
     */
    private void paintButton(Graphics g, int _iDx, boolean _bSelected) {
        if (_bSelected) {

            _sprButtonRls.setFrame(0);//start part
            _sprButtonRls.setPosition(_iOffsetButton + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);

            _sprButtonRls.setFrame(1);


            // Middle pieces step by one sprite width from one width in. Example: screen 480,
            // sprite 40 gives pieces at i = 40 to 400.
            for (int i = _sprButtonRls.getWidth(); i < MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth(); i = i + _sprButtonRls.getWidth()) {


                // Tiles starting past the point a quarter width before the end-cap slot are
                // skipped, so the tiles never pass far under the end cap; with 480 and 40 the
                // limit is 425.
                if (i <= MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth() - (_sprButtonRls.getWidth() >> 2)) {
                    _sprButtonRls.setPosition(_iOffsetButton + i + _rectItems[_iDx].x, (_rectItems[_iDx].y + _iOffsetY));
                    _sprButtonRls.paint(g);
                }
            }
            _sprButtonRls.setFrame(2);
            // The end cap's right edge sits _iOffsetButton inside the screen edge; with 480 and 40
            // it is drawn at x 435.
            _sprButtonRls.setPosition((_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH) - _sprButtonRls.getWidth(), ((_rectItems[_iDx].y + _iOffsetY)));
            _sprButtonRls.paint(g);

        } else {
            _sprButtonPrs.setFrame(0);//start part
            _sprButtonPrs.setPosition(_iOffsetButton + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);

            _sprButtonPrs.setFrame(1);


            for (int i = _sprButtonPrs.getWidth(); i < MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth(); i = i + _sprButtonPrs.getWidth()) {


                if (i <= MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth() - (_sprButtonPrs.getWidth() >> 2)) {
                    _sprButtonPrs.setPosition(_iOffsetButton + i + _rectItems[_iDx].x, (_rectItems[_iDx].y + _iOffsetY));
                    _sprButtonPrs.paint(g);
                }
            }
            _sprButtonPrs.setFrame(2);
            _sprButtonPrs.setPosition((_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH) - _sprButtonPrs.getWidth(), ((_rectItems[_iDx].y + _iOffsetY)));
            _sprButtonPrs.paint(g);
        }
        // The bar takes frame 1 when this entry is highlighted and is centred vertically within
        // the button's height.
        _sprButtonBar.setFrame((_iSelectorCompId == _iDx) ? 1 : 0);
        _sprButtonBar.setPosition(
                _iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth() >> 1), _rectItems[_iDx].y + ((_sprButtonPrs.getHeight() - _sprButtonBar.getHeight()) >> 1));
        _sprButtonBar.paint(g);

        // Icon frames: play and instructions use their own index (0 and 1), about uses 2, and
        // sounds shows 3 or 4 depending on whether sound is on.
        if (_iDx == COMP_ID_SOUNDS)
            _sprButtonIcons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 3 : 4);
        else {
            if (_iDx == COMP_ID_ABOUT)
                _sprButtonIcons.setFrame(2);
            else
                _sprButtonIcons.setFrame(_iDx);
        }
        // Centres the icon on the bar horizontally and aligns it with the top of the entry's
        // rectangle.
        _sprButtonIcons.setPosition(
                _iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth() >> 1) + (_sprButtonBar.getWidth() >> 1) - (_sprButtonIcons.getWidth() >> 1),
                _rectItems[_iDx].y);
        _sprButtonIcons.paint(g);


    }

    /**
     * Each label is prepared again on every paint from the localized text table, so a change in
     * language or sound state shows on the next repaint.
     */
    private void paintButtonsTxt(Graphics g) {
        _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_NEW_GAME),
                _rectItems[COMP_ID_PLAY].width);
        // Draws the prepared label in the entry's rectangle, offset by a quarter of the text
        // height.
        _ptItemName.drawText(g, _rectItems[COMP_ID_PLAY], (_ptItemName.getTextHeight() >> 2), Graphics.BASELINE | Graphics.BOTTOM);


        _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT),
                _rectItems[COMP_ID_INSTRUCTIONS].width);
        _ptItemName.drawText(g, _rectItems[COMP_ID_INSTRUCTIONS], (_ptItemName.getTextHeight() >> 2), Graphics.BASELINE | Graphics.BOTTOM);

        _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ABOUT),
                _rectItems[COMP_ID_INSTRUCTIONS].width);
        _ptItemName.drawText(g, _rectItems[COMP_ID_ABOUT], (_ptItemName.getTextHeight() >> 2), Graphics.BASELINE | Graphics.BOTTOM);


        // The sound entry's label reflects the current sound state, ON or OFF, not a fixed name.
        if (MainCanvas.soundManager.IsSoundOn())
            _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ON),
                    _rectItems[COMP_ID_INSTRUCTIONS].width);
        else
            _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF),
                    _rectItems[COMP_ID_INSTRUCTIONS].width);
        _ptItemName.drawText(g, _rectItems[COMP_ID_SOUNDS], (_ptItemName.getTextHeight() >> 2), Graphics.BASELINE | Graphics.BOTTOM);


    }

    /**
     * The quit button is only the start-cap frame of the pressed sprite with icon 6 centred on it,
     * using the released sprite's size.
     */
    private void paintFK(Graphics g) {
        _sprButtonPrs.setFrame(0);//start part
        _sprButtonPrs.setPosition(_rectItems[COMP_ID_QUIT].x, _rectItems[COMP_ID_QUIT].y);
        _sprButtonPrs.paint(g);
        int mQuitId = 6;
        _sprFkIcons.setFrame(mQuitId);
        _sprFkIcons.setPosition(_rectItems[COMP_ID_QUIT].x + (_sprButtonRls.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
                _rectItems[COMP_ID_QUIT].y + (_sprButtonRls.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
        _sprFkIcons.paint(g);

    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Everything happens on release; keyPressed does nothing.
     */
    public void keyReleased(int keyCode) {
        if (Keys.isFKRightCode(keyCode)) {
            X.quitApp();
        } else {
            // Action 1 moves play to sounds to about to instructions and back to play, action 2
            // goes the other way, and action 5 activates; with nothing selected no case matches.
            switch (_iSelectedCompId) {
                case COMP_ID_PLAY: {
                    if (Keys.isActionGeneratedByKey(1, keyCode)) {
                        _iSelectedCompId = COMP_ID_SOUNDS;
                    } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                        _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                    } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                        // Play releases this screen's resources itself before switching to pack
                        // selection; the other entries switch screens without that call.
                        afterHide();
                        mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
                    }
                }
                break;

                case COMP_ID_INSTRUCTIONS: {
                    if (Keys.isActionGeneratedByKey(1, keyCode)) {
                        _iSelectedCompId = COMP_ID_PLAY;
                    } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                        _iSelectedCompId = COMP_ID_ABOUT;
                    } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                        mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
                    }
                }
                break;

                case COMP_ID_ABOUT: {
                    if (Keys.isActionGeneratedByKey(1, keyCode)) {
                        _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                    } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                        _iSelectedCompId = COMP_ID_SOUNDS;
                    } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                        mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
                    }
                }
                break;

                case COMP_ID_SOUNDS: {
                    if (Keys.isActionGeneratedByKey(1, keyCode)) {
                        _iSelectedCompId = COMP_ID_ABOUT;
                    } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                        _iSelectedCompId = COMP_ID_PLAY;
                    } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                        // Toggles sound, stops or starts the looping menu music to match, and
                        // stores the new state as 0 (off) or 1 (on).
                        if (MainCanvas.soundManager.IsSoundOn()) {
                            _iMusicControler = 0;
                            MainCanvas.soundManager.SetSoundOn(false);
                            MainCanvas.soundManager.Stop();
                        } else {
                            _iMusicControler = 1;
                            MainCanvas.soundManager.SetSoundOn(true);
                            MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
                        }
                        SoundSettings.save(_iMusicControler);
                    }
                }
                break;
            }
            // Keeps the highlight on the entry that keyboard navigation moved to.
            _iSelectorCompId = _iSelectedCompId;
        }
        mainCanvas.repaint();
    }

    /**
     * A press at (0,0) only forces a repaint before the normal hit test.
     */
    public void pointerPressed(int screenX, int screenY) {
        if (screenX == 0 && screenY == 0)
            mainCanvas.repaint();
        for (int i = 0; i < _rectItems.length; i++) {
            // The last slot is COMP_ID_NONE with a null rectangle, so reaching it means no earlier
            // rectangle matched; checking the index first keeps contains from being called on
            // null.
            if (i == _rectItems.length - 1) {
                _iSelectedCompId = COMP_ID_NONE;
                _iSelectorCompId = _iSelectedCompId;
                mainCanvas.repaint();
                break;

            }
            // Rectangles are tested in index order, so the first match wins.
            if (_rectItems[i].contains(screenX, screenY)) {
                _iSelectedCompId = i;
                switch (_iSelectedCompId) {
                    case COMP_ID_QUIT:
                        if (MainCanvas.soundManager.IsSoundOn())
                            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
                        // Quit sends a different synthetic key code from the menu entries and does
                        // not move the highlight.
                        mainCanvas.keyPressed(-7);
                        break;
                    default:
                        _iSelectorCompId = i;
                        if (MainCanvas.soundManager.IsSoundOn())
                            SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
                        // Sends the same synthetic code that pointerReleased and pointerDragged
                        // release later.
                        mainCanvas.keyPressed(12);
                        mainCanvas.repaint();
                        break;
                }

                break;
            }
        }
    }

    /**
     * Dragging off the selected rectangle releases the synthetic key in Keys directly, without
     * going through mainCanvas; with nothing selected it just clears the highlight.
     */
    public void pointerDragged(int screenX, int screenY) {
        if (_iSelectedCompId != COMP_ID_NONE) {
            if (!_rectItems[_iSelectedCompId].contains(screenX, screenY)) {
                switch (_iSelectedCompId) {
                    case COMP_ID_QUIT: {

                        Keys.keyReleased(-7);
                    }
                    break;
                    default:
                        Keys.keyReleased(12);
                        break;
                }
            }
        } else {
            _iSelectorCompId = _iSelectedCompId;
            mainCanvas.repaint();
        }
    }

    public void pointerReleased(int screenX, int screenY) {
        if (_iSelectedCompId != COMP_ID_NONE) {
            switch (_iSelectedCompId) {
                case COMP_ID_QUIT: {

                    // The release is forwarded only if Keys still reports the synthetic key
                    // pressed, so a drag that already released it does not get a second release.
                    if (Keys.isKeyPressed(-7)) {
                        mainCanvas.keyReleased(-7);
                    }
                }
                break;
                default:
                    if (Keys.isKeyPressed(12)) {
                        // Any exception thrown while the release is handled is caught and ignored
                        // here, so the reset below still runs.
                        try {

                            mainCanvas.keyReleased(12);
                        } catch (Exception e) {

                        }
                    }
                    break;

            }

        }
        // The selection is cleared only after the release was forwarded, so the release is still
        // handled while the entry is selected.
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = _iSelectedCompId;
        mainCanvas.repaint();
    }

}
