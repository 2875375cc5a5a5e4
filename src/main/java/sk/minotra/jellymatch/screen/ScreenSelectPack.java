/*
 * Runs the pack-selection screen: it draws a background, the game logo, two full-width pack
 * buttons (classic and bonus) and a back button, and turns key releases and touches into a switch
 * to the level select, bonus level select or main menu screen. beforeShow loads and binds the
 * images, sprites and font, computes the button rectangles, starts the show animations and reads
 * stored scores; afterHide frees and nulls them, so painting relies on fields set between the two
 * calls. The bonus button opens its screen only once unlockBonusPack has cleared the lock, which
 * needs at least 60 stored scores for game 0. Touches press emulated key codes in Keys, and for
 * the pack buttons pointerReleased completes the tap by passing that code to keyReleased, so keys
 * and touches share one set of rules. update runs a countdown that, after an interruption, replays
 * the release and restarts menu music.
 */
package sk.minotra.jellymatch.screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jellymatch.AnimationComponent;
import sk.minotra.jellymatch.MainCanvas;
import sk.minotra.jellymatch.RMSObjects;
import sk.minotra.jellymatch.Resources;
import sk.minotra.jellymatch.Sounds;
import sk.minotra.jellymatch.powV2.PowV2ScoreItem;
import sk.minotra.jellymatch.text.PreparedText;
import sk.minotra.jellymatch.util.Keys;
import sk.minotra.jellymatch.util.Rectangle;

public class ScreenSelectPack implements IScreen{
    
    /**
     * Component ids double as indexes into _rectItems, and their order matters because
     * pointerPressed tests rectangles from id 0 upward and stops at COMP_ID_NONE.
     */
    private static final int COMP_ID_BACK = 3; 
    private static final int COMP_ID_SETTINGS = 2; 
    public static final int COMP_ID_BONUS = 1;
    public static final int COMP_ID_CLASSIC = 0; 
    /**
     * Marks that nothing is selected, and as the highest index it ends the hit-test loop in
     * pointerPressed.
     */
    public static final int COMP_ID_NONE = 4; 
    private static final int TOTAL_COMP_IDS = 5;    
    
    /**
     * Vertical shift added to each button's cap tiles in paintButton; the bar and icons are placed
     * without it.
     */
    private int _iOffsetY;
    
    /**
     * Modes for startNextScreen; final instance ints initialised with constants are compile-time
     * constants, which lets them serve as case labels.
     */
    private final int _iNextScreenClasic = 0;    
    private final int _iNextScreenBonus = 1;   
    private final int _iNextScreenMenu = 2;   
    
    /**
     * calculatePositions fills only the classic, bonus and back slots, so the settings and none
     * slots stay null and every hit test checks for null first.
     */
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS]; 
    private Rectangle _rectLogo; 
    
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
            
    /**
     * Component that key and pointer input act on, while _iSelectorCompId is the one painted
     * highlighted; keyReleased and a touch on a pack button copy the first into the second, but a
     * touch on Back changes only this one.
     */
    private int _iSelectedCompId;
    private int _iSelectorCompId;
    
    private int _iOffsetButton = 5;
    
    private Image _imgBg; 
    private Image _imgGameLogo; 
    private Image _imgLock; 
    private Sprite _sprButtonPrs;    
    private Sprite _sprButtonRls;    
    private Sprite _sprButtonBar;    
    private Sprite _sprButtonIcons;    
    private Sprite _sprFkIcons;
    private PreparedText _ptItemName;
    
    /**
     * Update countdown: the first check happens on the 11th update, after which it is reset to 25,
     * so later checks come every 26 updates.
     */
    private int _iCycle = 10;    
    private int interuption = 0;
    
    /**
     * _iSequence holds one of the three states below; startAnimation sets it and
     * animationComponentsUpdate moves it on.
     */
    private int _iSequence = 0;
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    
    private int _iNextMode = -1;
    private boolean _bChangeSequence = false;
    
    private boolean _bCheck = false;
    
    /**
     * Starts locked and stays so unless unlockBonusPack finds a score in the last slot of
     * _sLevelStars.
     */
    private boolean _bBonusIsLocked = true;
    private boolean activeButton = true;
    private int _iScoresCount = 0;
    private int _iCount = 0;
    /**
     * Score strings for the first 60 stored scores of game 0, null past the stored count; only the
     * last slot decides the bonus lock.
     */
    private String _sLevelStars[] = new String[60];
    
    /**
     * Seven slots, of which initAnimationComponents fills only the first four: logo, classic,
     * bonus and back.
     */
    private AnimationComponent _animationComponents[] = new AnimationComponent[7];
    
    private boolean paintIs = false;
    
    private MainCanvas mainCanvas;
    /**
     * Set by afterInteruption and consumed by update on its next countdown check.
     */
    private boolean _bPress = false;
    
    private boolean releasedTouch = false;
    /**
     * Field initialisers run before the constructor body, so both start at 0, the classic id, not
     * at COMP_ID_NONE.
     */
    private int lastSelectedIndex = _iSelectedCompId;
    private int pressedIndex = _iSelectedCompId;
    
    int lastAction;
    
    /**
     * Zeroes three shared static MainCanvas fields each time this screen is built, then starts
     * with nothing selected or highlighted; canvas size is read here, before any resources exist.
     */
    public ScreenSelectPack(MainCanvas mainCanvas, int selectedItem){
        MainCanvas.counterX=0;
        MainCanvas.counterY=0;
        MainCanvas.slcPack=0;
        
        this.mainCanvas = mainCanvas;
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = COMP_ID_NONE;
        initDimensions();
    }
    
    /**
     * The order matters: resources must be loaded before the init methods read them from the
     * Resources arrays, calculatePositions needs the sprite and logo sizes, and both the text
     * width and the animation components need the rectangles it builds.
     */
    @Override
    public void beforeShow(){
        int[] imgIds = { Resources._IMG_BG, Resources._IMG_GAME_LOGO, Resources._IMG_LVL_LOCK };
        int[] sprIds = { Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_RLS, Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS };
        Resources.loadImages(imgIds);
        Resources.loadSprites(sprIds);
        Resources.loadGFont(Resources.GFONT_MAIN);
        
        initImages();
        initSprites();
        initFonts();
        
        calculatePositions();       
        
        preapreTxt(); 
        
        initAnimationComponents();
        startAnimation(true, -1); 
        
        _ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CLASSIC_PACK), _rectItems[COMP_ID_CLASSIC].width);
        
        // create the results store if missing, then check whether the bonus pack is unlocked
        RMSObjects.createRMSConnect(0);
        if (!RMSObjects.rmsConnects[0].load()) {
            RMSObjects.rmsConnects[0].create();
        }
        unlockBonusPack();
    }
    
    /**
     * Releases the same image, sprite and font ids beforeShow loaded and then drops this screen's
     * references, so beforeShow must run again before the next paint.
     */
    @Override
    public void afterHide(){
        int[] imgIds = { Resources._IMG_BG, Resources._IMG_GAME_LOGO, Resources._IMG_LVL_LOCK };
        int[] sprIds = { Resources._SPR_BUTTON_PRS, Resources._SPR_BUTTON_RLS, Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS };
        Resources.freeImages(imgIds);
        Resources.freeSprites(sprIds);
        Resources.freeGFont(Resources.GFONT_MAIN);
    
        freeResources();
    }
    
    private void initDimensions(){
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();        
    }    
    
    private void initImages(){
        _imgBg = Resources.resImgs[Resources._IMG_BG];
        _imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
        _imgLock = Resources.resImgs[Resources._IMG_LVL_LOCK];
    }
    
    private void initSprites(){
        _sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];        
        _sprButtonRls = Resources.resSprs[Resources._SPR_BUTTON_RLS];
        _sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
        _sprButtonIcons = Resources.resSprs[Resources._SPR_MENU_ICONS];
        _sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
    }
    
    private void initFonts(){
        _ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
    }
    
    /**
     * Each slot gets the same show argument that showAnimationComponent passes later, so a fresh
     * start and a replayed show look the same.
     */
    private void initAnimationComponents(){
        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
        
        _animationComponents[1] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_CLASSIC], _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BONUS], _WIDTH, _HEIGHT);
        _animationComponents[3] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);       
        
        _animationComponents[0].startShowAnimation(2);        
        
        _animationComponents[1].startShowAnimation(1);        
        _animationComponents[2].startShowAnimation(0);        
        _animationComponents[3].startShowAnimation(1);        
    }
    
    private void showAnimationComponent(){
        _animationComponents[0].startShowAnimation(2);
        
        _animationComponents[1].startShowAnimation(1);        
        _animationComponents[2].startShowAnimation(0);        
        _animationComponents[3].startShowAnimation(1);                         
    }
    
    private void hideAnimationComponent(){
        _animationComponents[0].startHideAnimation(2);
        
        _animationComponents[1].startHideAnimation(1);  
        _animationComponents[2].startHideAnimation(0);  
        _animationComponents[3].startHideAnimation(1);         
    }
    
    private void preapreTxt(){      
        _ptItemName.prepareText("PLAY", _rectItems[COMP_ID_CLASSIC].width);
    }    
    
    private void freeResources(){
        _imgBg = null;        
        _imgGameLogo = null;
        _imgLock = null;
        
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
        _bPress = true;
        
    }
    
    /**
     * Example: height 320, logo width 100 and bar width 60 leave 160, and 160 >> 3 gives a local
     * spacing of 20.
     */
    private void calculatePositions(){
        int itemHeight; 
        int itemWidth; 
        itemHeight = _sprButtonBar.getHeight();
        itemWidth = _sprButtonBar.getWidth();
        
        int fkHeight = _sprButtonPrs.getHeight();
        
        int posX = 0;
        int posY = 0;
        
        _rectLogo = new Rectangle(_WIDTH >> 1, 0, 
                _imgGameLogo.getWidth(), _imgGameLogo.getHeight());
        // local spacing between the items; the field of the same name is not changed here
        int _iOffsetY = _HEIGHT - _imgGameLogo.getWidth() - _sprButtonBar.getWidth();
        _iOffsetY = _iOffsetY >> 3 ;
        
        // With logo height 80 and bar height 30 the classic row starts at 80 + 30 + 40 = 150, and
        // the bonus row follows at 150 + 30 + 20 = 200.
        posY = _imgGameLogo.getHeight() + itemHeight + (_iOffsetY<<1);
        _rectItems[COMP_ID_CLASSIC] = new Rectangle(posX, posY , 
                mainCanvas.getWidth(), itemHeight);
        
        posY += itemHeight + _iOffsetY;
        _rectItems[COMP_ID_BONUS] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        
        // Back sits one soft-key height in from the bottom-right corner; with that height 30 on a
        // 240 by 320 screen it lands at (210, 290), and a bar width of 60 gives it a width of 60 /
        // 2 + 60 = 90.
        _rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - fkHeight, MainCanvas.HEIGHT - fkHeight, 
                (itemWidth >> 1) + itemWidth, itemHeight);
    }  
    
    /**
     * Copies stored scores for game 0 into _sLevelStars and then decides the bonus lock; when no
     * score list exists, _iScoresCount keeps its previous value.
     */
    private void unlockBonusPack(){
        Vector scores = RMSObjects.localScores.getScoresForGame(0);
        PowV2ScoreItem scoreItem = null;
       
        if (scores != null) {
            _iScoresCount = scores.size();
        }
        
        // scoreItem ends as the last score copied, which is element 59 whenever 60 or more scores
        // exist.
        for (int i=0; i < _sLevelStars.length; i++){
            if (i < _iScoresCount){
                scoreItem = (PowV2ScoreItem) scores.elementAt(i);
                _sLevelStars[i] = Integer.toString(scoreItem.scoreValue);
                _iCount++;
            }else {
                _sLevelStars[i] = null;
            }
            
        }
        
        // The last slot is filled only when at least 60 scores are stored; it is then rewritten
        // from scoreItem, and a non-empty string unlocks the bonus pack.
        if(_sLevelStars[_sLevelStars.length-1] != null){
            _sLevelStars[_sLevelStars.length-1] = Integer.toString(scoreItem.scoreValue);
            if (_sLevelStars[_sLevelStars.length-1].equals("")) _bBonusIsLocked = true;
            else _bBonusIsLocked = false;
        }
    }
    
    /**
     * Called every frame: runs the interruption countdown, then the sequence controller before the
     * sequence advance, so a Show sequence starts its animations before it is moved to Stop.
     */
    @Override
    public void update(long lastRunLenght){
        if (_iCycle > 0){
            _iCycle--;            
        } else{
            _iCycle = 25;
            // pointerReleased ignores its coordinates, so (1, 1) just replays the release for the
            // current selection; music restarts only if the canvas is no longer interrupted and
            // sound is on.
            if (_bPress){                
                pointerReleased(1,1);
                
                if (!mainCanvas.interuptionIn && MainCanvas.soundManager.IsSoundOn() )
                    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU,-1);
                _bPress = false;
            }
        }
        activeButton = true;        
        animationController();   
        animationComponentsUpdate();
    }
    
    /**
     * A mode of -1 means show this screen; any other value selects the hide sequence and is kept
     * for startNextScreen.
     */
    private void startAnimation(boolean changeSequencem, int iNextMode) {
        _bChangeSequence = changeSequencem;
        _iNextMode = iNextMode;
        if(iNextMode == -1) {            
            _iSequence = _iSequenceShow;
        }else{            
            _iSequence = _iSequenceHide;            
        }
    }
    
    /**
     * Starts the show or hide animations once for each sequence change and clears the flag, so
     * later frames do not restart them; the return value is always false.
     */
    private boolean animationController() {
        if(_bChangeSequence) {
            if (_iSequence == _iSequenceShow){
                // first Show
                showAnimationComponent();
                _bChangeSequence = false;
            }else if (_iSequence == _iSequenceHide){
                hideAnimationComponent();
                _bChangeSequence = false;
            }else if ( _iSequence == _iSequenceStop){
                _bChangeSequence = false;
            }
        }
        return false;
    }
    
    /**
     * Traced from beforeShow: the sequence is Show, the controller has just started the show
     * animations, and this call moves it to Stop and repaints, so the Show state lasts one update.
     */
    private void animationComponentsUpdate() {
        if (_iSequence == _iSequenceHide ){            
            _iSequence = _iSequenceShow;
            _bChangeSequence = true;                  
            mainCanvas.repaint();            
        } else if (_iSequence == _iSequenceShow){
            _iSequence = _iSequenceStop;
            mainCanvas.repaint();
        }
        if ( _iSequence == _iSequenceHide){                
            startNextScreen(_iNextMode);
            _bChangeSequence = true;                
        } else if ( _iSequence == _iSequenceShow){
            _iSequence = _iSequenceStop;                
        }
        
    }
    
    /**
     * Maps a next-screen mode to a new screen handed to MainCanvas; a value outside the three
     * modes leaves the screen unchanged.
     */
    private void startNextScreen(int _iNextScreen) {        
        switch (_iNextScreen){
            case _iNextScreenClasic:
                mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
                break;  
                
            case _iNextScreenBonus:
                mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
                break;   
                
            case _iNextScreenMenu:
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
                break; 
            
        }
    }
    
    /**
     * Painting order is the stacking order: background first, then buttons and labels, then the
     * logo and the back button on top.
     */
    @Override
    public void paint(Graphics g){        
        paintBackground(g);
        paintDialog(g);  
        paintLogo(g);        
        paintFK(g);
    }      
    
    private void paintBackground(Graphics g){
        g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
    
    private void paintLogo(Graphics g){
        g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.BASELINE | Graphics.TOP);
    }
    
    /**
     * Only the highlighted id, not the selected one, decides which sprite set a button uses, so a
     * button picked through Back is not highlighted.
     */
    private void paintDialog(Graphics g){
        // classic
        if (_iSelectorCompId == COMP_ID_CLASSIC) paintButton(g, COMP_ID_CLASSIC, true);
        else paintButton(g, COMP_ID_CLASSIC, false);
        // bonus
        if (_iSelectorCompId == COMP_ID_BONUS) paintButton(g, COMP_ID_BONUS, true);
        else paintButton(g, COMP_ID_BONUS, false);
        
        paintButtonsTxt(g);       
    }    
    
    /**
     * Builds a full-width button from three frames of one sprite: the highlighted one uses
     * _sprButtonRls and the other _sprButtonPrs, with a left cap, repeated middle tiles and a
     * right cap placed one tile in from the right edge less _iOffsetButton.
     */
    private void paintButton(Graphics g, int _iDx, boolean _bSelected){
        if (_bSelected) {
            // left end
            _sprButtonRls.setFrame(0);
            _sprButtonRls.setPosition(_iOffsetButton + _rectItems[_iDx].x,
                    _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);
            // middle parts
            _sprButtonRls.setFrame(1);
            // Example with screen width 227, offset 5 and tile width 20: the loop runs while i <
            // 202, but the inner test allows only i <= 197, so the tile at i = 200, which would
            // start under the right cap at x 202, is skipped.
            for (int i = _sprButtonRls.getWidth(); i < MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth(); i += _sprButtonRls.getWidth()){
                if (i <= MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth() - (_sprButtonRls.getWidth()>>2)){
                    _sprButtonRls.setPosition(_iOffsetButton + i + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
                    _sprButtonRls.paint(g);                     
                }
            }           
            // right end
            _sprButtonRls.setFrame(2);
            _sprButtonRls.setPosition(_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - _sprButtonRls.getWidth(), 
                    _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);
        }else{
            // left end
            _sprButtonPrs.setFrame(0);
            _sprButtonPrs.setPosition(_iOffsetButton + _rectItems[_iDx].x,
                    _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);
            // middle parts
            _sprButtonPrs.setFrame(1);
            for (int i = _sprButtonPrs.getWidth(); i < MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth(); i += _sprButtonPrs.getWidth()){
                if (i <= MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth() - (_sprButtonPrs.getWidth()>>2)){
                    _sprButtonPrs.setPosition(_iOffsetButton + i + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
                    _sprButtonPrs.paint(g);                     
                }
            }            
            // right end
            _sprButtonPrs.setFrame(2);
            _sprButtonPrs.setPosition(_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - _sprButtonPrs.getWidth(), 
                    _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);
        }
        
        // bar, highlighted when selected
        _sprButtonBar.setFrame((_iSelectorCompId == _iDx)?1:0);
        // The bar starts half a cap tile past the left offset and is centred vertically against
        // the _sprButtonPrs height, for both sprite sets.
        _sprButtonBar.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth()>>1), 
                _rectItems[_iDx].y + ((_sprButtonPrs.getHeight() - _sprButtonBar.getHeight())>>1));
        _sprButtonBar.paint(g);
        
        // icons manage
        if (_iDx == COMP_ID_BONUS){
            // The lock image uses the same centring over the bar as the icon, plus half the lock's
            // width, and is raised by half its own height.
            if (_bBonusIsLocked){
                // bonus locked
                g.drawImage(_imgLock, _iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth()>>1) 
                + (_sprButtonBar.getWidth()>>1) - (_sprButtonIcons.getWidth()>>1) + (_imgLock.getWidth()>>1),
                _rectItems[_iDx].y+(_imgLock.getHeight()>>1) , Graphics.BASELINE | Graphics.BOTTOM);
            }else{
                // bonus icon
                _sprButtonIcons.setFrame(0);
                // Centres frame 0 of the menu icons over the bar: left offset plus half a cap plus
                // half the bar, minus half the icon width.
                _sprButtonIcons.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth()>>1) 
                + (_sprButtonBar.getWidth()>>1) - (_sprButtonIcons.getWidth()>>1),
                _rectItems[_iDx].y);
                _sprButtonIcons.paint(g);
            }
        }else{
            _sprButtonIcons.setFrame(0);
            _sprButtonIcons.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth()>>1) 
            + (_sprButtonBar.getWidth()>>1) - (_sprButtonIcons.getWidth()>>1),
            _rectItems[_iDx].y);
            _sprButtonIcons.paint(g);
        }
    }
    
    /**
     * Both labels share one PreparedText, so each is prepared just before it is drawn; this redoes
     * on every paint the preparation from beforeShow and preapreTxt, and passes a quarter of the
     * text height to drawText.
     */
    private void paintButtonsTxt(Graphics g) {
        
        _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CLASSIC_PACK), _rectItems[COMP_ID_CLASSIC].width);
        _ptItemName.drawText(g, _rectItems[COMP_ID_CLASSIC], _ptItemName.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM);
        
        _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_BONUS_PACK), _rectItems[COMP_ID_BONUS].width);
        _ptItemName.drawText(g, _rectItems[COMP_ID_BONUS], _ptItemName.getTextHeight() >> 2, Graphics.BASELINE | Graphics.BOTTOM);        
    }
    
    /**
     * Draws the back button as frame 0 of the _sprButtonPrs sprite, with frame 9 of the soft-key
     * icon strip centred on that tile.
     */
    private void paintFK(Graphics g) {
        // back button
        _sprButtonPrs.setFrame(0);
        _sprButtonPrs.setPosition(_rectItems[COMP_ID_BACK].x, _rectItems[COMP_ID_BACK].y);
        _sprButtonPrs.paint(g);
        
        _sprFkIcons.setFrame(9);
        _sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x + (_sprButtonPrs.getWidth()>>1) - (_sprFkIcons.getWidth()>>1), 
                _rectItems[COMP_ID_BACK].y + (_sprButtonPrs.getHeight()>>1) - (_sprFkIcons.getHeight()>>1));
        _sprFkIcons.paint(g);
    }
    
    /**
     * Keys do nothing on press; all handling happens on release.
     */
    @Override
    public void keyPressed(int keyCode){}
    /**
     * Also reached from pointerReleased with the emulated codes a touch pressed, so screen changes
     * here serve both keys and touches.
     */
    @Override
    public void keyReleased(int keyCode){
        lastAction = keyCode;
        System.out.println("$KEY RELEASED: SET SELECT LEVEL");
        // The left soft key confirms the current selection; with nothing selected it does nothing,
        // and a locked bonus pack ignores it.
        if (Keys.isFKLeftCode(keyCode)){
            switch (_iSelectedCompId){
                
                case COMP_ID_CLASSIC:
                    mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
                    System.out.println("$KEY RELEASED: SET SELECT LEVEL");
                    break;
                                        
                case COMP_ID_BONUS:
                    if (!_bBonusIsLocked)
                        mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
                    break;
                    
                default:
                    break;
            }            
        } else if (Keys.isFKRightCode(keyCode)){
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
        } else {
            // These four codes skip navigation but still copy the selected id into the highlight
            // below.
            if (keyCode != 8 && keyCode != 10 && keyCode != 16 && keyCode != 14) {
                switch (_iSelectedCompId){ 
                    
                    case COMP_ID_CLASSIC:
                        // With only two pack buttons, actions 1 and 2 both move to the other one;
                        // from COMP_ID_NONE no case matches, so navigation needs a selection
                        // first.
                        if (Keys.isActionGeneratedByKey(1, keyCode)){
                            _iSelectedCompId = COMP_ID_BONUS;
                        } else if (Keys.isActionGeneratedByKey(2, keyCode)){
                            _iSelectedCompId = COMP_ID_BONUS;
                        } else if (Keys.isActionGeneratedByKey(5, keyCode)){
                            // The key is cleared in Keys before the screen changes, so the new
                            // screen does not see it still held.
                            Keys.keyReleased(keyCode);  
                            releasedTouch = true;
                            mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));                        
                        }
                        break;
                        
                    case COMP_ID_BONUS:                    
                        if (Keys.isActionGeneratedByKey(1, keyCode)){                        
                            _iSelectedCompId = COMP_ID_CLASSIC;
                        } else if (Keys.isActionGeneratedByKey(2, keyCode)){
                            _iSelectedCompId = COMP_ID_CLASSIC;
                        } else if (Keys.isActionGeneratedByKey(5, keyCode)){
                            Keys.keyReleased(keyCode);
                            releasedTouch = true;
                            // The key is consumed and releasedTouch set even when the bonus pack
                            // is locked; only the screen change is skipped.
                            if (!_bBonusIsLocked)
                                mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));                       
                        }
                        break;
                        
                    default:
                        break;
                }
            }
            // Keeps the highlight in step with the selection and records the component id in
            // lastAction in place of the key code stored above.
            _iSelectorCompId = _iSelectedCompId;
            lastAction = _iSelectedCompId;
        }
        mainCanvas.repaint();
    }
    
    /**
     * Hit-tests the rectangles in id order and presses an emulated key for the first one hit,
     * which the matching pointerReleased later completes.
     */
    @Override
    public void pointerPressed(int x, int y) {
        // Reaching index COMP_ID_NONE means no rectangle contained the point, so any earlier
        // selection and highlight are cleared.
        for (int i=0; i < _rectItems.length; i++){
            if(i == COMP_ID_NONE){                
                _iSelectedCompId = COMP_ID_NONE;
                // lets paint
                _iSelectorCompId = _iSelectedCompId;
                mainCanvas.repaint();                
                break;
            }
            
            if(_rectItems[i] != null && _rectItems[i].contains(x, y)){
                lastSelectedIndex = i;
                _iSelectedCompId = i; 
                pressedIndex = i;
                
                switch (_iSelectedCompId){ 
                    
                    case COMP_ID_SETTINGS: 
                        // The settings slot is never given a rectangle, so this case cannot match;
                        // Back presses -7 without changing the highlight.
                        Keys.keyPressed(-6); 
                        break;
                        
                    case COMP_ID_BACK: 
                        Keys.keyPressed(-7); 
                        break;
                        
                    default: 
                        _iSelectorCompId = i;
                        lastAction = _iSelectedCompId;
                        // Pack buttons press code 12, which pointerReleased later passes to
                        // keyReleased if it is still held.
                        Keys.keyPressed(12);
                        mainCanvas.repaint();
                        break; 
                }
                
                break;
            }
        }
    }
    
    @Override
    public void pointerDragged(int x, int y) {
        // The highlight is not cleared when the pointer leaves a selected button; only the
        // emulated key is released.
        if (_iSelectedCompId == COMP_ID_NONE){
            // lets paint
            _iSelectorCompId = _iSelectedCompId;
            mainCanvas.repaint();         
        }else if (_rectItems[_iSelectedCompId] != null && !_rectItems[_iSelectedCompId].contains(x, y)){
            // Leaving the pressed rectangle releases the emulated key, so pointerReleased then
            // finds it up and does not act; Back returns to the menu all the same.
            switch (_iSelectedCompId){
                case COMP_ID_SETTINGS:
                    Keys.keyReleased(-6);
                    break;
                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                default:
                    Keys.keyReleased(12);
                    break;
            }
        }        
    }
    
    /**
     * The action depends only on _iSelectedCompId and which emulated keys are still down, not on
     * where the pointer is.
     */
    @Override
    public void pointerReleased(int x, int y) {
        if (_iSelectedCompId != COMP_ID_NONE){
            switch (_iSelectedCompId){                
                case COMP_ID_BACK:
                    activeButton = true;
                    // Back switches to the menu unconditionally; if -7 is still held it is also
                    // run through keyReleased and then cleared in Keys.
                    mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
                    if(Keys.isKeyPressed(-7)) {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                    }                        
                    break;
                default:
                    activeButton = true;                    
                    // A drag off the button has already released code 12, so in that case the tap
                    // does nothing; otherwise keyReleased handles it, bonus lock included.
                    if(Keys.isKeyPressed(12)) {
                        keyReleased(12);
                        Keys.keyReleased(12);
                    }                        
                    break;
            }
        }
        mainCanvas.repaint();
    }    
}
