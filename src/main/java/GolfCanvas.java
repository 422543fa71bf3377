/*
 * Runs a tile-rotating golf puzzle on a 640x360 full-screen canvas. A background thread asks for a
 * repaint every 100 ms, and paint dispatches on screenState, so the drawing methods also advance
 * timers, grow the ball path, tally scores and switch screens. Key and touch input go through
 * keyPressed, which ignores everything while paused is set and otherwise forwards to one handler
 * per screen; the handlers change screenState, gameState, the menu index or tile kinds. loadLevel
 * rebuilds a 5x8 Node grid from a digit string, and drawGame extends the path from (0,0) until its
 * head reaches the bottom-right tile, then animates the ball and scores the level. Level, sound
 * flag and game state are saved as one RecordStore record and parsed back on Resume, while sound
 * players are created lazily by playSound and released by stopSound.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Full-screen game canvas that owns every screen. screenState picks the screen (0 logo, 1 splash,
 * 2 powered-by, 3 language, 4 main menu, 5 game, 6 options, 7 about, 8 instructions, 9 sound
 * prompt) and gameState picks the sub-screen inside screen 5 (0 course intro, 2 play, 3 time up, 4
 * level up, 5 win). A background thread repaints about ten times a second, and most state changes
 * happen inside paint(). The start runs logo, splash, language, sound prompt, main menu.
 */
public class GolfCanvas extends FullCanvas implements Runnable {
    final short gridSize = 9;
    RecordStore recordStore = null;
    /**
     * resumeOffered shows the Resume row and lets menu navigation reach it. paused makes
     * keyPressed drop every key and is held true while the ball rolls. shotStarted stops the clock
     * sampling and hides the cursor. ballInHole hides the ball sprite. ballMoving selects the club
     * swing animation in drawGame.
     */
    boolean resumeOffered = true, paused = false, shotStarted = false, ballInHole = false, ballMoving = false;
    GolfDrive midlet;
    PixelBuffer background;
    public final LetterFont textRenderer = new LetterFont();
    Thread gameThread;
    Font font;
    String[] menuItems = {"Resume", "Start", "Options", "Instructions", "About", "Exit"};
    String[] menuItemsEs = {"Retomar", "Comenzar", "Opciones", "Instrucciones", "Acerca de", "Salir"};
    String[] gameTextsEn = {"Play Sound", "ON", "OFF", "Select", "Menu", "Back", "Change", "Start", "Next", "Course ", "Time: ", "Game Over"};
    String[] gameTextsEs = {"Reproducir sonido", "Encendido", "Apagado", "Seleccionar", "Menú", "Atrás", "Cambiar", "Comenzar", "Siguiente", "Curso ", "Tiempo: ", "Juego Terminado"};
    short screenState = 0;
    int gameState = 0;
    boolean soundOn = true;
    /**
     * levelNumber stays -1 until a game is started or a save is loaded, and handleMenuKey uses -1
     * to tell that Resume must read the record store. animStep counts swing frames from 1 and
     * stops advancing at 14. ballX and ballY are the ball's top-left pixel, reset to (280, 35) by
     * loadLevel.
     */
    int menuIndex = 1, levelNumber = -1, animStep = 1,
            levelScore = 0, ballRow = 0, ballCol = 0,
            tileCount = 0, pathLength = 0, pathSteps = 0, sliderValue = 0, fontSpacing = 0, spareValue = 0, ballX = 280, ballY = 35;
    public boolean resumeRequested = false;
    public boolean gameInProgress = false;
    boolean tutorialDone = false;
    short language = 0;
    /**
     * strokes counts every fire press during play, whether or not the tile under the cursor can
     * rotate, and it decides the stroke bracket of the level score.
     */
    int strokes = 0, shots = 0;
    static Image logoImage, menuBgSmall, splashImage, gameBgImage, optionsImage, soundImage, onOffImage, aboutImage, instructionsImage;
    static Image gameBg2Image, ballImage, ballImage2, stickImage, arrowImage, backImage;
    Image tileImage = null, pauseImage = null, arrowUp = null, arrowDown = null, arrowNext = null,
            arrowBack = null, scoreImage = null, timeImage2 = null, roarImage = null, levelImage = null,
            hintImage = null, menuTextStrip;
    static Image menuBgImage, buttonsImage, savedBgImage, selectionImage, timeImage, winBgImage, youWinImage, yourScoreImage,
            levelUpImage, scrollCursorImage, menuScrollCursorImage;
    Image buttonsEn = null, buttonsEs = null;
    static Image yesNoImage, cursorImage;
    /**
     * The direction flags are set by a key press or touch and cleared by any key or pointer
     * release. drawCursor moves one cell per frame while a flag is set, so holding a direction
     * moves the cursor about ten cells a second.
     */
    boolean cursorUpHeld = false, cursorDownHeld = false, cursorRightHeld = false, cursorLeftHeld = false, actionHeld = false;
    /**
     * Level clock state, shared as statics. levelStartMs is set by the caller after loadLevel,
     * nowMs is sampled each frame until the shot starts, and pausedTotalMs collects time spent on
     * the menu so it can be added back to the countdown.
     */
    private static long levelStartMs = 0, pauseStartMs = 0, nowMs = 0, resumeMs = 0, pausedTotalMs = 0, elapsedMs = 0;
    private static long unusedMs = 0;
    /**
     * timeLimit is the level's allowance in milliseconds, set by loadLevel; secondsLeft is
     * recomputed every play frame; timeOffset is added to the displayed seconds and reset to 0 by
     * loadLevel.
     */
    private static int secondsLeft = 0, timeOffset = 0, timeLimit = 0;
    /**
     * Set when play is left for the menu mid-level. The next play frame adds the time since
     * pauseStartMs to pausedTotalMs and clears the flag, so the menu visit does not use up
     * countdown time.
     */
    private boolean pauseFlagged = false;
    int animTick = 0;
    /**
     * Indexed [row][col], 5 rows by 8 columns. loadLevel replaces the whole array, so other code
     * must not keep references to old Node objects across levels.
     */
    Node[][] tiles;
    PathAnimator ballAnimator;
    /**
     * levelCompleted is set once the ball has rolled into the grid and the hole path is computed;
     * winPending is set by ballAnimator when its animation ends; both are cleared by loadLevel.
     */
    boolean levelCompleted = false, winPending = false, levelStarting = false;
    // Set once the level-up, time-up or win screen has held its one second; loadLevel clears it.
    boolean endScreenShown = false;
    int frameCounter;
    int logoSlide;
    Image menuBg;
    Image enableSoundImage;
    int pointerStartX = 0, pointerStartY = 0, dragOffsetX = 0, dragOffsetY = 0;
    boolean soundPending = true, soundResume = true;
    boolean helpShown = false;
    short menuTick = 0;
    /**
     * Cell (col,row) has its top-left pixel at (gridX + 28*col, gridY + 28*row): 27 px tiles plus
     * a 1 px gap. For example col 3, row 2 lands at (276, 136). ballStopX is the x at which the
     * rolling ball is treated as having entered the grid.
     */
    int tileIndexX, tileIndexY, cursorCol, cursorRow, gridX = 192, gridY = 80;
    int cellSize = 27, ballStopX = 200, gridRows = 5, gridCols = 8, cursorPixelX = 0, cursorPixelY = 0;
    /**
     * Per-level score parts. tileBonus, levelScore and levelTotal are zeroed by loadLevel;
     * totalScore carries across levels and is zeroed only by startNewGame.
     */
    int totalScore = 0, levelTotal = 0, timeBonus = 0, tileBonus = 0, hintCount = 0;
    String timeText = "01:40";
    int minutes = 0, seconds = 0;
    String minutesText, secondsText;
    /**
     * loadLevel overwrites the cells of this array in place while parsing, so a level string must
     * supply five rows of eight digits for every cell to be replaced.
     */
    int[][] tileLayout = { // initial tile layout, replaced when a level is loaded
            {2, 3, 3, 3, 3, 3, 2, 2},
            {8, 3, 9, 2, 8, 4, 8, 3},
            {4, 1, 8, 4, 9, 9, 2, 2},
            {3, 2, 3, 8, 4, 2, 4, 3},
            {3, 2, 3, 8, 4, 2, 4, 3}
    };
    /**
     * Columns and rows of the ball's route, in path order. Forty entries cover every cell of the
     * 5x8 grid; loadLevel sets them all to -1 and computeHolePath fills them from index 0.
     */
    int[] holeCols = new int[40];
    int[] holeRows = new int[40];
    int holeCount = 0;
    public String levelCode = "";
    String helpText = null;
    boolean gameWon = false;
    int unusedCounter = 0;
    int[] digitBuf = new int[10];
    int sfxVolume = 0, musicVolume = 0;
    /**
     * One stream and one Player per sound id. playSound creates a pair when either is null, and
     * stopSound nulls the stream after stopping, so the next play builds a new Player.
     */
    InputStream bgMusicStream, rotateStream, failStream, levelDoneStream, lineStream, winStream, hitStream;
    Player bgMusicPlayer, rotatePlayer, failPlayer, levelDonePlayer, linePlayer, winPlayer, hitPlayer;
    int menuScroll = 0, scrollSpeed = 0, helpOffset = 0, hintTimer = 0, ballTimer = 0, pathIndex = 0, tileScale = 0;
    int countA = 0, countB = 0, countC = 0, menuPad = 5, menuLineH = 10;
    int xOffset = 0, langTextX = 0, menuTimer = 0, helpTopY = 0;
    /**
     * Main menu rows are drawn at x 264, starting at y 109 and 26 px apart. The soft-key buttons
     * come from 22 px rows of buttonsImage, 120 px wide, placed 21 px above the bottom edge.
     */
    int menuItemW, menuItemH, selectionWidth, menuItemX = 264, menuItemY = 0, menuRowH = 26, buttonH = 21, buttonW = 120, buttonStripH = 22, buttonX = -2;
    Random random = new Random();
    boolean unusedFlag = false;
    public Image fontImage = null;
    /**
     * Paging window for wrapped text: lines whose number is greater than textFirstLine and less
     * than textEndLine are drawn, and linesPerPage is the step used by the instructions screen.
     */
    int textFirstLine = 0, textEndLine = 0, lineCounter = 0, linesPerPage;
    int scrollPos;
    /**
     * Highest wrapped-line number produced by drawWrappedText since loadHelpLines last set it to
     * 0.
     */
    static int maxLineCount;
    private boolean scrollUpVisible = false, scrollDownVisible = false;
    private int fontHeight;
    /**
     * Parallel arrays from f.bin: glyph character, pixel width and x offset of that glyph within
     * the font image.
     */
    private char[] fontChars;
    private byte[] fontWidths;
    private int[] fontOffsets;

    /**
     * Builds the default grid from the built-in tileLayout, loads the bitmap font and starts the
     * repaint thread.
     */
    public GolfCanvas(GolfDrive midlet) {
        this.midlet = midlet;
        tiles = new Node[5][8];
        ballAnimator = new PathAnimator(this);
        screenState = 0;

        try {
            // loadFont reads the glyph table and also tries to load the font image; the second
            // check covers a table read that failed before reaching the image.
            loadFont("/f.bin");
            if (fontImage == null) {
                fontImage = Image.createImage("/f.png");
            }
        } catch (Exception e) {
            System.out.println("Err in reading " + e.toString());
        }

        // Tile images are loaded before any Node is created.
        Node.loadImages();
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                tiles[row][col] = new Node(this, gridX + (cellSize + 1) * col, gridY + (cellSize + 1) * row, tileLayout[row][col]);
            }
        }
        // (0,0) is the fixed start of the ball's path, so it begins as both path head and path
        // member.
        tiles[0][0].pathHead = true;
        tiles[0][0].onPath = true;

        // The thread starts last, so the first repaint sees a fully built grid.
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Called when the canvas is hidden. It stops the level-complete tune and the first playing
     * sound in stopSound's list, and when gameState is 2 it moves to the main menu with Resume
     * offered and selected.
     */
    protected void hideNotify() {
        stopSound(1);
        stopSound(6);

        try {
            // The test is on gameState alone, and gameState keeps the value 2 while the menu is
            // shown after leaving play, so a hide that happens on that menu runs this branch
            // again.
            if (gameState == 2) {
                if (!levelCompleted) {
                    paused = true;
                    screenState = 4;
                    resumeOffered = true;
                    menuIndex = 0;
                    // paused is set and cleared within this call, so it ends false and the menu
                    // accepts keys.
                    paused = false;
                    gameState = 2;
                    loadMenuImages();
                    if (soundOn) {
                        stopSound(6);
                        stopSound(1);
                        soundResume = true;
                        soundPending = true;
                    }
                    savedBgImage = null;
                    // The pause start is recorded so drawGame can add the time away to
                    // pausedTotalMs on the next play frame.
                    pauseStartMs = System.currentTimeMillis();
                    pauseFlagged = true;
                } else {
                    paused = true;
                    screenState = 4;
                    resumeOffered = true;
                    menuIndex = 0;
                    gameState = 2;
                    loadMenuImages();
                    if (soundOn) {
                        stopSound(6);
                        stopSound(1);
                        soundResume = true;
                        soundPending = true;
                    }
                    savedBgImage = null;
                    paused = false;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in hidenotify>>" + e);
            screenState = 4;
        }
        repaint();
    }

    /**
     * Clears paused, the flag that makes keyPressed drop input, whenever the canvas becomes
     * visible again.
     */
    protected void showNotify() {
        paused = false;
    }

    public static void log(String msg) {
        System.out.println(msg);
    }

    /**
     * Loops until the sleep is interrupted. repaint only queues a paint, which runs on the UI
     * thread, so a slow paint (such as the one-second end-screen sleep) delays frames without
     * stopping this loop.
     */
    public void run() {
        while (true) {
            try {
                repaint();
            } catch (Exception e) {}

            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                log("Error in Run method : " + e.toString());
                return;
            }
        }
    }

    public void onTick() {
    }

    /**
     * Loads the images the current screen needs, so callers set screenState and gameState before
     * calling it. Most cases load only when the field is still null.
     */
    void loadMenuImages() {
        switch (screenState) {
            case 3:
                if (gameBgImage == null) {
                    // On the language screen the menu background is scaled to exactly 640x360.
                    gameBgImage = scaleImage(loadImage("/menu_bg.png"), 640, 360, true);
                }
                if (selectionImage == null) {
                    selectionImage = loadImage("/selection.png");
                    selectionWidth = selectionImage.getWidth();
                }
                if (buttonsEn == null) {
                    buttonsEn = loadImage("/buttons.png");
                }
                if (buttonsEs == null) {
                    buttonsEs = loadImage("/buttons1.png");
                }
                break;
            case 4:
                if (menuBgSmall == null) {
                    menuBgSmall = loadImage("/menu_bg.png");
                }
                break;
            case 5:
                switch (gameState) {
                    case 0:
                        if (menuBgSmall == null) {
                            menuBgSmall = loadImage("/menu_bg.png");
                        }
                        break;
                    case 2:
                        try {
                            if (gameBgImage == null) {
                                gameBgImage = loadImage("/gamebg.png");
                            }
                            // The five control images are reloaded on every call for play, and
                            // pointerPressed reads their sizes to place its hit boxes.
                            arrowNext = loadImage("/arrow_next.png");
                            roarImage = loadImage("/roar.png");
                            arrowDown = loadImage("/arrow_down.PNG");
                            arrowUp = loadImage("/arrow_up.PNG");
                            arrowBack = loadImage("/arrow_back.png");
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        if (winBgImage == null) {
                            winBgImage = loadImage("/menu_bg.png");
                        }
                        break;
                    case 4:
                        if (winBgImage == null) {
                            winBgImage = loadImage("/menu_bg.png");
                        }
                        break;
                }
                break;
            case 6:
                if (gameBgImage == null) {
                    gameBgImage = loadImage("/menu_bg.png");
                }
                break;
            case 7:
                if (gameBgImage == null) {
                    gameBgImage = loadImage("/menu_bg.png");
                }
                break;
            case 8:
                if (gameBgImage == null) {
                    gameBgImage = loadImage("/menu_bg.png");
                }
                break;
        }

        // buttonsImage is picked by language only while it is null; handleLanguageKey nulls it
        // before calling here so the chosen language's strip is loaded.
        if (buttonsImage == null) {
            if (language == 0) {
                buttonsImage = loadImage("/buttons.png");
            } else if (language == 1) {
                buttonsImage = loadImage("/buttons1.png");
            }
        }
    }

    /**
     * Returns null after logging when the resource cannot be read; callers pass the result on to
     * drawing calls.
     */
    Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            log("Error in Create Image" + path + " " + e.toString());
            return null;
        }
    }

    void clearScreen(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 640, 360);
    }

    /**
     * The alert is shown for 2000 ms, after which the display goes back to the screen that was
     * current before it.
     */
    void showAlert(String title, String message) {
        Alert alert = new Alert(title);
        alert.setString(message);
        alert.setTimeout(2000);
        alert.setType(AlertType.WARNING);
        midlet.display.setCurrent(alert);
    }

    public void paint(Graphics g) {
        clearScreen(g);
        // The font is reset every frame because several drawing methods switch to bold or large
        // fonts.
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        g.setFont(font);
        switch (screenState) {
            case 0:
                drawLogo(g);
                break;
            case 1:
                drawSplash(g);
                break;
            case 2:
                drawPoweredBy(g);
                break;
            case 3:
                drawLanguageMenu(g);
                break;
            case 4:
                if (menuScrollCursorImage == null) {
                    menuScrollCursorImage = loadImage("/scrollcursor.png");
                }
                drawMainMenu(g);
                break;
            case 5:
                drawGameState(g);
                break;
            case 6:
                drawOptions(g);
                break;
            case 7:
                try {
                    if (menuBgImage == null) {
                        menuBgImage = loadImage("/menu_bg.png");
                    }
                    g.drawImage(menuBgImage, 0, 0, 0);
                    if (aboutImage == null) {
                        aboutImage = loadImage("/about.png");
                    }
                    g.drawImage(aboutImage, 320 - (aboutImage.getWidth() / 2), 1, 0);
                    // Eight fixed lines are drawn 20 px apart, the first at y 99 because each is
                    // drawn 10 px above its y. Mode 2 draws a single line, which these short
                    // strings fit.
                    int startY = 109, index = 1, y = startY;
                    while (index <= 8) {
                        switch (index) {
                            case 1:
                                drawWrappedText("Golf Drive", g, 2, 266, y - 10);
                                break;
                            case 2:
                                drawWrappedText("Version: 1.0.0", g, 2, 266, y - 10);
                                break;
                            case 3:
                                drawWrappedText("Developed by:", g, 2, 266, y - 10);
                                break;
                            case 4:
                                drawWrappedText("Acme Game-", g, 2, 266, y - 10);
                                break;
                            case 5:
                                drawWrappedText("-works Ltd.", g, 2, 266, y - 10);
                                break;
                            case 6:
                                drawWrappedText("Visit us:", g, 2, 266, y - 10);
                                break;
                            case 7:
                                drawWrappedText("www.acmegame-", g, 2, 266, y - 10);
                                break;
                            case 8:
                                drawWrappedText("works.example", g, 2, 266, y - 10);
                                break;
                        }
                        index++;
                        y += 20;
                    }
                    drawMenuButton(13, g);
                } catch (Exception e) {
                    midlet.exitGame();
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    if (scrollCursorImage == null) {
                        scrollCursorImage = loadImage("/scrollcursor.png");
                    }
                    if (menuBgImage == null) {
                        menuBgImage = loadImage("/menu_bg.png");
                    }
                    g.drawImage(menuBgImage, 0, 0, 0);
                    if (instructionsImage == null) {
                        instructionsImage = loadImage("/instructions.png");
                    }
                    g.drawImage(instructionsImage, 320 - (instructionsImage.getWidth() / 2), 2, 0);
                    // maxLineCount is read before this frame's drawWrappedText updates it, so it
                    // holds the previous frame's count; on the first frame after loadHelpLines it
                    // is 0 and the arrow at y 280 appears from the second frame.
                    if (maxLineCount >= textEndLine) {
                        scrollUpVisible = true;
                    }
                    drawWrappedText(" Golf Drive is a puzzle game, where player has to set path for potted golf ball. Player has to arrange the tiles in such a way that the ball when potted reaches the destination. The tiles define the path, the ball needs to travel. Player has to form the path in given time in order to qualify for next level.Move the pointer with the help of left arrow and right arrow,up arrow,down arrow.Player can rotate the tile using middle fire icon.   ", g, 1, 260, 105);
                    // scrollUpVisible controls the arrow drawn at y 280 near the bottom,
                    // scrollDownVisible the one at y 82 near the top.
                    if (scrollUpVisible) {
                        drawImageClipped(g, 315, 280, scrollCursorImage, 11, 2, 10, 5);
                    }
                    if (scrollDownVisible) {
                        drawImageClipped(g, 315, 82, scrollCursorImage, 1, 2, 10, 5);
                    }
                    drawMenuButton(13, g);
                } catch (Exception e) {
                    midlet.exitGame();
                    e.printStackTrace();
                }
                break;
            case 9:
                drawSoundPrompt(g);
                break;
        }
    }

    /**
     * Touches are mapped onto rectangles, and each area sends the matching soft-key or arrow key
     * code through keyPressed. The game-screen hit boxes are placed from the arrow image sizes, so
     * those images must already be loaded before a touch arrives; the course intro has only the
     * soft-key corners.
     */
    public void pointerPressed(int x, int y) {
        switch (screenState) {
            case 4:
                // Bottom-left 80x40 corner is the left soft key. It does not return, so the arrow
                // areas below are also tested.
                if (hitTest(80, 40, 0, 320, x, y)) {
                    keyPressed(-6);
                }
                // The areas above and below the menu column at x 295 act as up and down keys.
                if (hitTest(80, 50, 295, 60, x, y)) {
                    keyPressed(-1);
                    return;
                }
                if (hitTest(80, 50, 295, 270, x, y)) {
                    keyPressed(-2);
                    return;
                }
                break;
            case 5:
                // The course intro breaks out here before any arrow image size is read.
                if (gameState == 0) {
                    if (hitTest(80, 40, 0, 320, x, y)) {
                        keyPressed(-6);
                    }
                    if (hitTest(80, 40, 560, 320, x, y)) {
                        keyPressed(-7);
                    }
                    break;
                }
                // Each test is independent, so a touch inside two overlapping boxes sends both key
                // codes in this order: right, left, down, up, fire, then the two soft-key corners.
                if (hitTest(40, 40, 580 - arrowNext.getWidth(), (185 - backImage.getHeight()) - 10 - 35, x, y)) {
                    keyPressed(-4);
                }
                if (hitTest(40, 40, (560 - arrowNext.getWidth()) - backImage.getWidth() - arrowDown.getWidth() - 10, (185 - arrowNext.getHeight()) + 10 - 35, x, y)) {
                    keyPressed(-3);
                }
                if (hitTest(40, 40, (574 - arrowNext.getWidth()) - arrowDown.getWidth(), ((190 - arrowNext.getHeight()) + 33) + 10 - 35 + 10, x, y)) {
                    keyPressed(-2);
                }
                if (hitTest(40, 40, (579 - arrowNext.getWidth()) - arrowUp.getWidth(), (190 - arrowUp.getHeight()) - arrowDown.getHeight() - 35 - 10, x, y)) {
                    keyPressed(-1);
                }
                // The box for the fire key (-5) is placed from the width of the rotate image and
                // the next-arrow size.
                if (hitTest(40, 40, (570 - roarImage.getWidth()) - arrowNext.getWidth(), ((180 - arrowNext.getHeight()) + 5) + 10 - 35, x, y)) {
                    keyPressed(-5);
                }
                if (hitTest(80, 40, 0, 320, x, y)) {
                    keyPressed(-6);
                }
                if (hitTest(80, 40, 560, 320, x, y)) {
                    keyPressed(-7);
                }
                break;
            case 6:
                if (hitTest(80, 40, 0, 320, x, y)) {
                    keyPressed(-6);
                }
                if (hitTest(80, 40, 560, 320, x, y)) {
                    keyPressed(-7);
                }
                break;
            case 7:
                if (hitTest(80, 40, 560, 320, x, y)) {
                    keyPressed(-7);
                }
                break;
            case 8:
                if (hitTest(80, 40, 560, 320, x, y)) {
                    keyPressed(-7);
                }
                if (hitTest(50, 50, 295, 60, x, y)) {
                    keyPressed(-1);
                }
                if (hitTest(50, 50, 295, 270, x, y)) {
                    keyPressed(-2);
                }
                break;
            case 9:
                if (hitTest(80, 40, 0, 320, x, y)) {
                    keyPressed(-6);
                }
                if (hitTest(80, 40, 560, 320, x, y)) {
                    keyPressed(-7);
                }
                break;
        }
    }

    /**
     * Only the four direction flags are cleared; actionHeld is left as it is.
     */
    protected void pointerReleased(int x, int y) {
        cursorUpHeld = false;
        cursorDownHeld = false;
        cursorRightHeld = false;
        cursorLeftHeld = false;
    }

    /**
     * Bounds are strict, so points on the edges miss. With w 80 and left 0 only x from 1 to 79
     * hit.
     */
    boolean hitTest(int w, int h, int left, int top, int px, int py) {
        if (px > left && px < left + w && py > top && py < top + h) {
            return true;
        }
        return false;
    }

    /**
     * The logo is centred on a blue rectangle of its own size. logoSlide only times the screen: it
     * grows 10 per frame until it reaches the logo's left edge plus twice its width. For a 200 px
     * wide logo that is 220 + 400 = 620, so about 62 frames or 6 seconds.
     */
    void drawLogo(Graphics g) {
        if (logoImage == null) {
            logoImage = loadImage("/companyLogo.png");
        }
        g.setColor(0);
        g.fillRect(0, 0, 640, 360);
        g.setColor(2, 101, 169);
        g.fillRect((640 - logoImage.getWidth()) / 2, (360 - logoImage.getHeight()) / 2, logoImage.getWidth(), logoImage.getHeight());
        if (logoSlide < ((640 - logoImage.getWidth()) / 2) + (logoImage.getWidth() * 2)) {
            logoSlide += 10;
        }
        g.drawImage(logoImage, (640 - logoImage.getWidth()) / 2, (360 - logoImage.getHeight()) / 2, 0);
        // logoSlide is not reset, so returning to screen 0 would leave at once; the image is
        // released after use.
        if (logoSlide >= ((640 - logoImage.getWidth()) / 2) + (logoImage.getWidth() * 2)) {
            frameCounter = 0;
            screenState = 1;
            logoImage = null;
        }
    }

    /**
     * The splash lasts 15 frames, about 1.5 seconds at the 100 ms repaint rate, then opens the
     * language screen.
     */
    void drawSplash(Graphics g) {
        if (splashImage == null) {
            splashImage = loadImage("/splash.png");
        }
        g.drawImage(splashImage, 0, 0, 0);
        frameCounter++;
        if (frameCounter >= 15) {
            frameCounter = 0;
            // menuBg is loaded here because drawSoundPrompt draws it without loading it.
            menuBg = loadImage("/menu_bg.png");
            screenState = 3;
            // loadMenuImages runs after screenState becomes 3 so the language screen's images are
            // ready for its first frame.
            loadMenuImages();
            splashImage = null;
        }
    }

    void drawSoundPrompt(Graphics g) {
        if (enableSoundImage == null) {
            enableSoundImage = loadImage("/enablesound.png");
        }
        g.drawImage(menuBg, 0, 0, 0);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawImage(enableSoundImage, 320 - (enableSoundImage.getWidth() / 2), 180 - (enableSoundImage.getHeight() / 2), 0);
        if (yesNoImage == null) {
            yesNoImage = loadImage("/yesno.png");
        }
        // The top half of yesNoImage is drawn in the bottom-left corner and the bottom half in the
        // bottom-right, matching the left soft key (sound on) and right soft key (sound off) in
        // handleSoundKey.
        drawImageClipped(g, 0, 360 - (yesNoImage.getHeight() / 2), yesNoImage, 0, 0, yesNoImage.getWidth(), yesNoImage.getHeight() / 2);
        drawImageClipped(g, 640 - yesNoImage.getWidth(), 360 - (yesNoImage.getHeight() / 2), yesNoImage, 0, yesNoImage.getHeight() / 2, yesNoImage.getWidth(), yesNoImage.getHeight() / 2);
    }

    /**
     * Either answer leads to the main menu. soundPending starts true, so with sound on
     * drawMainMenu starts the background music on its first frame.
     */
    void handleSoundKey(int key) {
        switch (key) {
            case -7:
                soundOn = false;
                loadMenuImages();
                screenState = 4;
                break;
            case -6:
                soundOn = true;
                loadMenuImages();
                screenState = 4;
                break;
        }
    }

    /**
     * Shows a text screen for 15 frames, about 1.5 seconds, then opens the main menu.
     */
    void drawPoweredBy(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 640, 360);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        g.setColor(255, 0, 0);
        g.drawString("powered by Acme", 30, 180, 0);
        frameCounter++;
        if (frameCounter >= 15) {
            frameCounter = 0;
            screenState = 4;
            loadMenuImages();
            splashImage = null;
        }
    }

    /**
     * Both language labels are drawn plain, then the selected one is redrawn in style 1 with the
     * selection marker placed just left of the centred label.
     */
    void drawLanguageMenu(Graphics g) {
        g.drawImage(gameBgImage, 0, 0, 0);
        textRenderer.drawText(g, "English", 0, langTextX, 165);
        textRenderer.drawText(g, "Spanish", 0, langTextX, 195);
        if (language == 0) {
            // The soft-key strip is cut into seven rows and the second row (offset height/7) is
            // shown.
            drawImageClipped(g, 0, 360 - (buttonsEn.getHeight() / 7), buttonsEn, 0, buttonsEn.getHeight() / 7, buttonsEn.getWidth(), buttonsEn.getHeight() / 7);
            g.drawImage(selectionImage, ((640 - textRenderer.measureText("English", 1)) / 2) - selectionImage.getWidth(), 165, 0);
            textRenderer.drawText(g, "English", 1, langTextX, 165);
        } else {
            drawImageClipped(g, 0, 360 - (buttonsEs.getHeight() / 7), buttonsEs, 0, buttonsEn.getHeight() / 7, buttonsEs.getWidth(), buttonsEs.getHeight() / 7);
            g.drawImage(selectionImage, ((640 - textRenderer.measureText("Spanish", 1)) / 2) - selectionImage.getWidth(), 195, 0);
            textRenderer.drawText(g, "Spanish", 1, langTextX, 195);
        }
    }

    /**
     * Shows the level number in the chosen language with button rows 5 (left) and 0 (right) of the
     * strip; handleGameKey case 0 reads the two soft keys.
     */
    void drawCourseIntro(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 640, 360);
        g.setColor(255, 255, 0);
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);
        g.setColor(255, 255, 255);
        if (language == 0) {
            g.drawString(gameTextsEn[9] + levelNumber, 160, 180, 0);
        } else {
            g.drawString(gameTextsEs[9] + levelNumber, 160, 180, 0);
        }
        drawMenuButton(9, g);
        drawMenuButton(10, g);
    }

    void drawGameState(Graphics g) {
        switch (gameState) {
            case 0:
                drawCourseIntro(g);
                break;
            case 2:
                drawGame(g);
                break;
            case 3:
                drawTimeUp(g);
                break;
            case 4:
                // Resume is offered again every level-up frame, so Resume from the menu returns to
                // this screen.
                resumeOffered = true;
                drawLevelUp(g);
                break;
            // The win screen plays its tune and holds one second on its first frame only. It sets
            // gameWon, so Resume refuses to continue the finished game until a new game starts.
            case 5: {
                if (winBgImage == null) {
                    winBgImage = loadImage("/menu_bg.png");
                }
                if (youWinImage == null) {
                    youWinImage = loadImage("/youWin.png");
                }
                if (yourScoreImage == null) {
                    yourScoreImage = loadImage("/yourScore.png");
                }

                g.drawImage(winBgImage, 0, 0, 0);
                g.drawImage(youWinImage, 320 - (youWinImage.getWidth() / 2), 2, 0);
                g.drawImage(yourScoreImage, 320 - (youWinImage.getWidth() / 2), 90, 0);
                drawWrappedText("" + totalScore, g, 2, 318, 190);
                // The tune starts only on the first win frame, because endScreenShown is set after
                // it.
                if (soundOn && !endScreenShown) {
                    stopSound(0);
                    playSound(5);
                }
                paused = false;
                gameWon = true;
                try {
                    // The one-second sleep blocks the paint thread on the first frame only,
                    // holding the screen before the button appears.
                    Thread.sleep(endScreenShown ? 0L : 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                endScreenShown = true;
                drawMenuButton(13, g);
                break;
            }
        }
    }

    /**
     * Shows the level-up art. The first frame sleeps one second; later frames draw at once because
     * endScreenShown stays set until loadLevel clears it. Button rows 3 and 4 mark the soft keys
     * handled by handleGameKey case 4.
     */
    void drawLevelUp(Graphics g) {
        if (winBgImage == null) {
            winBgImage = loadImage("/menu_bg.png");
        }
        g.drawImage(winBgImage, 0, 0, 0);
        if (levelUpImage == null) {
            levelUpImage = loadImage("/level-up.png");
        }
        g.drawImage(levelUpImage, 320 - (levelUpImage.getWidth() / 2), 180 - (levelUpImage.getHeight() / 2), 0);
        try {
            Thread.sleep(endScreenShown ? 0L : 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endScreenShown = true;
        drawMenuButton(12, g);
        drawMenuButton(13, g);
    }

    /**
     * Shows the time-up art and the running total. The same one-second hold applies on the first
     * frame, then button row 4 marks the right soft key that returns to the menu.
     */
    void drawTimeUp(Graphics g) {
        if (winBgImage == null) {
            winBgImage = loadImage("/menu_bg.png");
        }
        if (timeImage == null) {
            timeImage = loadImage("/time.png");
        }
        if (yourScoreImage == null) {
            yourScoreImage = loadImage("/yourScore.png");
        }
        g.drawImage(winBgImage, 0, 0, 0);
        g.drawImage(timeImage, 320 - (timeImage.getWidth() / 2), 2, 0);
        g.drawImage(yourScoreImage, 320 - (yourScoreImage.getWidth() / 2), 90, 0);
        drawWrappedText("" + totalScore, g, 2, 308, 190);
        try {
            Thread.sleep(endScreenShown ? 0L : 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endScreenShown = true;
        drawMenuButton(13, g);
    }

    /**
     * Runs once per play frame and does the level's work as well as drawing: it grows the path,
     * draws background, club, ball and tiles, moves the ball, tallies the score, updates the
     * countdown and may change gameState. paint calls it only while gameState is 2, so each change
     * takes effect from the next frame.
     */
    void drawGame(Graphics g) {
        // The scan runs row by row, left to right. A head that moves right or down lands on a cell
        // visited later in the same scan, so it can advance several cells in one frame; a head
        // that moves left or up advances one cell per frame.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                switch (tiles[row][col].kind) {
                    case Node.TYPE_UP_LEFT:
                        // The path is grown one step per frame. A tile joins the path when an
                        // adjacent tile is the current path head (pathHead), that head's kind
                        // opens toward this cell, and the head did not itself come from this cell.
                        // The head flag then moves here, and nextCol/nextRow on the previous tile
                        // record this tile as its successor.
                        if (row != 0 && ((tiles[row - 1][col].fromRow != row || tiles[row - 1][col].fromCol != col) && (tiles[row - 1][col].kind == Node.TYPE_VERTICAL || tiles[row - 1][col].kind == Node.TYPE_DOWN_LEFT || tiles[row - 1][col].kind == Node.TYPE_DOWN_RIGHT) && tiles[row - 1][col].pathHead)) {
                            tiles[row][col].fromRow = row - 1;
                            tiles[row][col].fromCol = col;
                            tiles[row - 1][col].nextRow = row;
                            tiles[row - 1][col].nextCol = col;
                            tiles[row - 1][col].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = true;
                        } else if (col != 0 && ((tiles[row][col - 1].fromRow != row || tiles[row][col - 1].fromCol != col) && (tiles[row][col - 1].kind == Node.TYPE_HORIZONTAL || tiles[row][col - 1].kind == Node.TYPE_UP_RIGHT || tiles[row][col - 1].kind == Node.TYPE_DOWN_RIGHT) && tiles[row][col - 1].pathHead)) {
                            tiles[row][col].fromRow = row;
                            tiles[row][col].fromCol = col - 1;
                            tiles[row][col - 1].nextRow = row;
                            tiles[row][col - 1].nextCol = col;
                            tiles[row][col - 1].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = false;
                        }
                        if (tiles[row][col].pathHead) {
                            tiles[row][col].onPath = true;
                        }
                        break;
                    // Same rule for this kind: it joins from the cell above (forward true) or from
                    // the right neighbour whose kind opens leftward (forward false).
                    case Node.TYPE_UP_RIGHT:
                        if (row != 0 && ((tiles[row - 1][col].fromRow != row || tiles[row - 1][col].fromCol != col) && (tiles[row - 1][col].kind == Node.TYPE_VERTICAL || tiles[row - 1][col].kind == Node.TYPE_DOWN_LEFT || tiles[row - 1][col].kind == Node.TYPE_DOWN_RIGHT) && tiles[row - 1][col].pathHead)) {
                            tiles[row][col].fromRow = row - 1;
                            tiles[row][col].fromCol = col;
                            tiles[row - 1][col].nextRow = row;
                            tiles[row - 1][col].nextCol = col;
                            tiles[row - 1][col].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = true;
                        } else if (col != 7 && ((tiles[row][col + 1].fromRow != row || tiles[row][col + 1].fromCol != col) && (tiles[row][col + 1].kind == Node.TYPE_HORIZONTAL || tiles[row][col + 1].kind == Node.TYPE_UP_LEFT || tiles[row][col + 1].kind == Node.TYPE_DOWN_LEFT) && tiles[row][col + 1].pathHead)) {
                            tiles[row][col].fromRow = row;
                            tiles[row][col].fromCol = col + 1;
                            tiles[row][col + 1].nextRow = row;
                            tiles[row][col + 1].nextCol = col;
                            tiles[row][col + 1].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = false;
                        }
                        if (tiles[row][col].pathHead) {
                            tiles[row][col].onPath = true;
                        }
                        break;
                    // This kind joins from the right neighbour (forward true) or from the cell
                    // below whose kind opens upward (forward false).
                    case Node.TYPE_DOWN_RIGHT:
                        if (col != 7 && ((tiles[row][col + 1].fromRow != row || tiles[row][col + 1].fromCol != col) && (tiles[row][col + 1].kind == Node.TYPE_UP_LEFT || tiles[row][col + 1].kind == Node.TYPE_HORIZONTAL || tiles[row][col + 1].kind == Node.TYPE_DOWN_LEFT) && tiles[row][col + 1].pathHead)) {
                            tiles[row][col].fromRow = row;
                            tiles[row][col].fromCol = col + 1;
                            tiles[row][col + 1].nextRow = row;
                            tiles[row][col + 1].nextCol = col;
                            tiles[row][col + 1].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = true;
                        } else if (row != 4 && ((tiles[row + 1][col].fromRow != row || tiles[row + 1][col].fromCol != col) && (tiles[row + 1][col].kind == Node.TYPE_VERTICAL || tiles[row + 1][col].kind == Node.TYPE_UP_LEFT || tiles[row + 1][col].kind == Node.TYPE_UP_RIGHT) && tiles[row + 1][col].pathHead)) {
                            tiles[row][col].fromRow = row + 1;
                            tiles[row][col].fromCol = col;
                            tiles[row + 1][col].nextRow = row;
                            tiles[row + 1][col].nextCol = col;
                            tiles[row + 1][col].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = false;
                        }
                        if (tiles[row][col].pathHead) {
                            tiles[row][col].onPath = true;
                        }
                        break;
                    // This kind joins from the left neighbour (forward true) or from the cell
                    // below (forward false).
                    case Node.TYPE_DOWN_LEFT:
                        if (col != 0 && ((tiles[row][col - 1].fromRow != row || tiles[row][col - 1].fromCol != col) && (tiles[row][col - 1].kind == Node.TYPE_HORIZONTAL || tiles[row][col - 1].kind == Node.TYPE_UP_RIGHT || tiles[row][col - 1].kind == Node.TYPE_DOWN_RIGHT) && tiles[row][col - 1].pathHead)) {
                            tiles[row][col].fromRow = row;
                            tiles[row][col].fromCol = col - 1;
                            tiles[row][col - 1].nextRow = row;
                            tiles[row][col - 1].nextCol = col;
                            tiles[row][col - 1].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = true;
                        } else if (row != 4 && ((tiles[row + 1][col].fromRow != row || tiles[row + 1][col].fromCol != col) && (tiles[row + 1][col].kind == Node.TYPE_VERTICAL || tiles[row + 1][col].kind == Node.TYPE_UP_LEFT || tiles[row + 1][col].kind == Node.TYPE_UP_RIGHT) && tiles[row + 1][col].pathHead)) {
                            tiles[row][col].fromRow = row + 1;
                            tiles[row][col].fromCol = col;
                            tiles[row + 1][col].nextRow = row;
                            tiles[row + 1][col].nextCol = col;
                            tiles[row + 1][col].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = false;
                        }
                        if (tiles[row][col].pathHead) {
                            tiles[row][col].onPath = true;
                        }
                        break;
                    // A vertical tile joins from above (forward true) or from below (forward
                    // false).
                    case Node.TYPE_VERTICAL:
                        if (row != 0 && ((tiles[row - 1][col].fromRow != row || tiles[row - 1][col].fromCol != col) && (tiles[row - 1][col].kind == Node.TYPE_VERTICAL || tiles[row - 1][col].kind == Node.TYPE_DOWN_LEFT || tiles[row - 1][col].kind == Node.TYPE_DOWN_RIGHT) && tiles[row - 1][col].pathHead)) {
                            tiles[row][col].fromRow = row - 1;
                            tiles[row][col].fromCol = col;
                            tiles[row - 1][col].nextRow = row;
                            tiles[row - 1][col].nextCol = col;
                            tiles[row - 1][col].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = true;
                        } else if (row != 4 && ((tiles[row + 1][col].fromRow != row || tiles[row + 1][col].fromCol != col) && (tiles[row + 1][col].kind == Node.TYPE_VERTICAL || tiles[row + 1][col].kind == Node.TYPE_UP_LEFT || tiles[row + 1][col].kind == Node.TYPE_UP_RIGHT) && tiles[row + 1][col].pathHead)) {
                            tiles[row][col].fromRow = row + 1;
                            tiles[row][col].fromCol = col;
                            tiles[row + 1][col].nextRow = row;
                            tiles[row + 1][col].nextCol = col;
                            tiles[row + 1][col].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = false;
                        }
                        if (tiles[row][col].pathHead) {
                            tiles[row][col].onPath = true;
                        }
                        break;
                    // A horizontal tile joins from the left (forward true) or from the right
                    // (forward false).
                    case Node.TYPE_HORIZONTAL:
                        if (col != 0 && ((tiles[row][col - 1].fromRow != row || tiles[row][col - 1].fromCol != col) && (tiles[row][col - 1].kind == Node.TYPE_HORIZONTAL || tiles[row][col - 1].kind == Node.TYPE_UP_RIGHT || tiles[row][col - 1].kind == Node.TYPE_DOWN_RIGHT) && tiles[row][col - 1].pathHead)) {
                            tiles[row][col].fromRow = row;
                            tiles[row][col].fromCol = col - 1;
                            tiles[row][col - 1].nextRow = row;
                            tiles[row][col - 1].nextCol = col;
                            tiles[row][col - 1].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = true;
                        } else if (col != 7 && ((tiles[row][col + 1].fromRow != row || tiles[row][col + 1].fromCol != col) && (tiles[row][col + 1].kind == Node.TYPE_HORIZONTAL || tiles[row][col + 1].kind == Node.TYPE_UP_LEFT || tiles[row][col + 1].kind == Node.TYPE_DOWN_LEFT) && tiles[row][col + 1].pathHead)) {
                            tiles[row][col].fromRow = row;
                            tiles[row][col].fromCol = col + 1;
                            tiles[row][col + 1].nextRow = row;
                            tiles[row][col + 1].nextCol = col;
                            tiles[row][col + 1].pathHead = false;
                            tiles[row][col].pathHead = true;
                            tiles[row][col].forward = false;
                        }
                        if (tiles[row][col].pathHead) {
                            tiles[row][col].onPath = true;
                        }
                        break;
                }
            }
        }
        if (gameBg2Image == null) {
            gameBg2Image = loadImage("/gamebg.png");
        }
        g.drawImage(gameBg2Image, 0, 0, 0);
        if (ballImage == null) {
            ballImage = loadImage("/ball.png");
        }
        if (ballImage2 == null) {
            ballImage2 = loadImage("/ball.png");
        }
        if (stickImage == null) {
            stickImage = loadImage("/stick.png");
        }
        if (arrowImage == null) {
            arrowImage = loadImage("/arrow.png");
        }
        if (backImage == null) {
            backImage = loadImage("/back.png");
        }
        g.drawImage(backImage, 620, 348, 0);
        // Before the shot only the resting club frame is drawn.
        if (!ballMoving) {
            drawImageClipped(g, 294, 0, stickImage, 74, 0, 29, 42);
        } else {
            // Swing timing by animStep: frames 1 to 3 rest, 4 to 6 back, 7 to 9 impact, 10 to 13
            // follow-through; from 14 the value is no longer increased, so the last frame is held.
            switch (animStep) {
                case 1:
                case 2:
                case 3:
                    drawImageClipped(g, 294, 0, stickImage, 74, 0, 29, 42);
                    animStep++;
                    break;
                case 4:
                case 5:
                case 6:
                    drawImageClipped(g, 278, 0, stickImage, 37, 0, 37, 43);
                    animStep++;
                    break;
                case 7:
                case 8:
                case 9:
                    drawImageClipped(g, 267, 0, stickImage, 0, 0, 37, 43);
                    // The hit sound is restarted on each of the three impact frames.
                    if (soundOn) {
                        stopSound(0);
                        playSound(7);
                        System.out.println("playing sound");
                    }
                    animStep++;
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    drawImageClipped(g, 278, 0, stickImage, 37, 0, 37, 43);
                    animStep++;
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    drawImageClipped(g, 294, 1, stickImage, 74, 0, 29, 42);
                    break;
            }
        }
        if (!ballInHole) {
            g.drawImage(ballImage, ballX, ballY, 0);
        }
        // The hint arrow blinks: ticks 1 to 5 show the first 14 px frame, tick 6 shows the second
        // and resets the counter, so the pattern repeats every six frames.
        animTick++;
        switch (animTick) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                drawImageClipped(g, 394, 220, arrowImage, 0, 0, 14, 12);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                drawImageClipped(g, 394, 220, arrowImage, 14, 0, 14, 12);
                animTick = 0;
                break;
        }
        // Tiles are drawn after the background and club so they appear on top.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                tiles[row][col].draw(g);
            }
        }
        g.setColor(0, 0, 0);
        // HUD values: strokes, running total, level number and the mm : ss countdown, each drawn
        // as a single line.
        drawWrappedText(" : " + strokes, g, 2, 262, 286);
        drawWrappedText(" : " + totalScore, g, 2, 400, 327);
        drawWrappedText(" : " + levelNumber, g, 2, 256, 328);
        drawWrappedText(minutesText + " : " + secondsText, g, 2, 396, 283);
        // The level is solved when the path head has reached the bottom-right cell and that tile's
        // kind opens toward the hole. The first frame starts the club swing, and from its frame 9
        // the ball rolls left 3 px a frame. Once ballX drops below ballStopX, at the grid's first
        // cell, the path is computed and levelCompleted is set. The ballAnimator
        // then draws each frame until it sets winPending, which triggers the score tally.
        if (tiles[4][7].pathHead && (tiles[4][7].kind == Node.TYPE_DOWN_LEFT || tiles[4][7].kind == Node.TYPE_VERTICAL || tiles[4][7].kind == Node.TYPE_DOWN_RIGHT)) {
            // From level 15, a finished ball animation goes straight to the win screen instead of
            // the tally below.
            if (levelNumber >= 15 && winPending) {
                System.out.println("in game screen");
                System.out.println("gameState" + gameState);
                gameState = 5;
            } else if (!levelCompleted) {
                // paused blocks all key input while the ball rolls, and shotStarted freezes the
                // clock sample.
                paused = true;
                shotStarted = true;
                ballMoving = true;
                System.out.println("in !showballani");
                // The ball starts at x 280 and moves only from swing frame 9. Moving 3 px a frame,
                // it reaches 199 after 27 moves, so on the frame after that it counts as entering
                // the grid.
                if (ballX >= ballStopX) {
                    if (animStep >= 9) {
                        ballX -= 3;
                    }
                } else {
                    ballInHole = true;
                    ballMoving = false;
                    computeHolePath();
                    levelCompleted = true;
                }
            } else if (winPending) {
                paused = false;
                if (soundOn) {
                    stopSound(0);
                    playSound(1);
                }
                gameState = 4;
                // Every tile on the path adds 10 points, including (0,0).
                for (int rr = 0; rr < 5; rr++) {
                    for (int cc = 0; cc < 8; cc++) {
                        if (tiles[rr][cc].onPath) {
                            tileBonus += 10;
                        }
                    }
                }
                // Stroke brackets: up to 10 strokes give 500, 11 to 20 give 200, 21 to 30 give
                // 100, 31 to 40 give 50, more give 5. For example 12 path tiles (120), 15 strokes
                // (200) and 42 seconds left (420) make a level total of 740.
                if (strokes <= 10) {
                    levelScore += 500;
                } else if (strokes > 10 && strokes <= 20) {
                    levelScore += 200;
                } else if (strokes > 20 && strokes <= 30) {
                    levelScore += 100;
                } else if (strokes > 30 && strokes <= 40) {
                    levelScore += 50;
                } else {
                    levelScore += 5;
                }
                // The time bonus is 10 points per remaining second. For example, 42 seconds left
                // adds 420.
                timeBonus = secondsLeft * 10;
                levelTotal = timeBonus + levelScore + tileBonus;
                totalScore += levelTotal;
            } else {
                // Between levelCompleted and winPending, ballAnimator draws the ball along the
                // recorded path, with a short sleep each frame.
                try {
                    Thread.sleep(5L);
                } catch (Exception e) {
                }
                ballAnimator.draw(g);
            }
        }
        // nowMs stops updating once the shot starts or the level is completed, so the countdown
        // freezes while the ball is animated.
        if (!levelCompleted && !shotStarted) {
            nowMs = System.currentTimeMillis();
        }
        elapsedMs = nowMs - levelStartMs;
        // The pause is closed on the first play frame after the menu, adding its length to
        // pausedTotalMs.
        if (pauseFlagged) {
            resumeMs = System.currentTimeMillis();
            pausedTotalMs += resumeMs - pauseStartMs;
            pauseFlagged = false;
        }
        int pausedSec = (int) (pausedTotalMs / 1000L);
        // The cast applies to the difference, then integer division drops the fraction, and whole
        // paused seconds are added back. For example a 100000 ms limit with 58300 ms elapsed and
        // no pause gives 41, shown as 00:41.
        secondsLeft = (int) (timeLimit - elapsedMs) / 1000;
        secondsLeft += pausedSec;
        // Minutes and seconds are split from the total; values under 10 get a leading zero below.
        minutes = (secondsLeft + timeOffset) / 60;
        seconds = (secondsLeft + timeOffset) - minutes * 60;
        if (minutes < 10) {
            minutesText = "0" + minutes;
        } else {
            minutesText = Integer.toString(minutes);
        }
        if (seconds < 10) {
            secondsText = "0" + seconds;
        } else {
            secondsText = Integer.toString(seconds);
        }
        // At 00:00 the level ends in time-up; the fail tune plays once because gameState 3 stops
        // further drawGame calls.
        if (minutes == 0 && seconds == 0) {
            gameState = 3;
            if (soundOn) {
                stopSound(0);
                playSound(2);
            }
        }
        // The cursor is hidden once the shot starts.
        if (!shotStarted) {
            drawCursor(g);
        }
        // The touch controls are drawn only if this frame has not moved to another sub-screen.
        if (gameState == 2) {
            g.drawImage(arrowUp, (639 - arrowNext.getWidth() - arrowUp.getWidth() + 9) - 70, ((180 - arrowUp.getHeight()) - arrowDown.getHeight()) - 20 + 10 - 5, 0);
            g.drawImage(arrowDown, (639 - arrowNext.getWidth() - arrowDown.getWidth() + 9) - 70, (((180 - arrowNext.getHeight()) + 33) + 10) - 50 + 15 + 20, 0);
            g.drawImage(arrowBack, ((640 - arrowNext.getWidth() - arrowBack.getWidth()) - arrowDown.getWidth() + 9) - 70 - 5, ((180 - arrowNext.getHeight()) - 20) + 10, 0);
            g.drawImage(arrowNext, ((640 - arrowNext.getWidth()) + 4) - 70 + 5, ((180 - arrowBack.getHeight()) + 10) - 50 + 20 + 10, 0);
            g.drawImage(roarImage, ((638 - roarImage.getWidth()) - arrowNext.getWidth()) + 9 - 70, (((180 - arrowNext.getHeight()) + 2) + 10) - 50 + 20 + 10, 0);
        }
        // A garbage collection is requested at the end of every play frame.
        System.gc();
    }

    /**
     * This follows the nextCol/nextRow successor links from (0,0) and records the visited cells
     * for the ball animation. It returns only once (4,7) is reached, which drawGame guarantees by
     * calling it only after the head is at (4,7). If a visited cell were not on the path, row and
     * col would stop changing and the loop would never end.
     */
    void computeHolePath() {
        int nextCol = 0, nextRow = 0, col = 0, row = 0, count = 0;
        while (true) {
            // Only cells marked onPath are recorded and give the next link; count is the number of
            // cells stored so far.
            if (tiles[row][col].onPath) {
                holeCols[count] = col;
                holeRows[count] = row;
                nextCol = tiles[row][col].nextCol;
                nextRow = tiles[row][col].nextRow;
                count++;
            }
            if (col == 7 && row == 4) {
                return;
            }
            row = nextRow;
            col = nextCol;
        }
    }

    /**
     * Moves the cursor at most one cell per axis per frame while a direction is held, limited to
     * columns 0 to 7 and rows 0 to 4, then draws it at the cell's pixel origin. For example col 2,
     * row 1 draws at (248, 108).
     */
    void drawCursor(Graphics g) {
        if (cursorImage == null) {
            cursorImage = loadImage("/coursor.png");
        }
        if (cursorLeftHeld && cursorCol > 0) {
            cursorPixelX = cursorCol - cellSize;
            cursorCol--;
        }
        if (cursorRightHeld && cursorCol < gridCols - 1) {
            cursorPixelX = cursorCol + cellSize;
            cursorCol++;
        }
        if (cursorUpHeld && cursorRow > 0) {
            cursorPixelY = cursorRow - cellSize;
            cursorRow--;
        }
        if (cursorDownHeld && cursorRow < gridRows - 1) {
            cursorPixelY = cursorRow + cellSize;
            cursorRow++;
        }
        g.drawImage(cursorImage, gridX + (cellSize + 1) * cursorCol, gridY + (cellSize + 1) * cursorRow, 0);
    }

    /**
     * Reads the whole resource 32 characters at a time into helpText using the default character
     * encoding. An IOException replaces the text with a short failure message; any other exception
     * is only logged and leaves helpText as it was.
     */
    void loadHelpText(String path) {
        try {
            InputStream stream = getClass().getResourceAsStream("/" + path);
            InputStreamReader reader = new InputStreamReader(stream);
            char[] chunk = new char[32];
            StringBuffer buffer = new StringBuffer();
            int read;
            while ((read = reader.read(chunk, 0, chunk.length)) > -1) {
                buffer.append(chunk, 0, read);
            }
            reader.close();
            helpText = buffer.toString();
        } catch (IOException e) {
            helpText = "Failed to load text";
        } catch (Exception e) {
            System.out.println("Exception in readfile==>" + e.toString());
        }
    }

    /**
     * Resets the game-wide values: won flag, strokes, cursor, total score and hole count. It is
     * called before loadLevel when a new game starts.
     */
    void startNewGame() {
        gameWon = false;
        background = new PixelBuffer(loadImage("/menu_bg.png"));
        strokes = 0;
        cursorCol = 0;
        cursorRow = 0;
        totalScore = 0;
        holeCount = 0;
    }

    public void loadLevel() {
        // Each level has 5 seconds less than the previous one: 100000 ms at level 1 down to 30000
        // ms at level 15, that is 105000 - 5000*level. A level outside 1 to 15 keeps the previous
        // code and limit.
        switch (levelNumber) {
            case 1:
                timeLimit = 100000;
                levelCode = "94282382#38129483#41249922#41248922#32384883#";
                break;
            case 2:
                timeLimit = 95000;
                levelCode = "42948283#13998993#94999932#94999882#38842481#";
                break;
            case 3:
                timeLimit = 90000;
                levelCode = "94912484#81882483#98938819#89939918#42283418#";
                break;
            case 4:
                timeLimit = 85000;
                levelCode = "99132381#48321481#42933919#42188212#39492923#";
                break;
            case 5:
                timeLimit = 80000;
                levelCode = "11813491#84324811#89838981#89939941#44184339#";
                break;
            case 6:
                timeLimit = 75000;
                levelCode = "94892299#32829282#83298948#83299844#44313231#";
                break;
            case 7:
                timeLimit = 70000;
                levelCode = "18983384#33248443#44132881#44189991#12248243#";
                break;
            case 8:
                timeLimit = 65000;
                levelCode = "94291324#32192833#48838949#43434149#38142488#";
                break;
            case 9:
                timeLimit = 60000;
                levelCode = "92334133#14892894#29988993#23128233#14294498#";
                break;
            case 10:
                timeLimit = 55000;
                levelCode = "13294393#29119894#28884848#24444419#48893288#";
                break;
            case 11:
                timeLimit = 50000;
                levelCode = "44284293#28223441#42119343#42119343#31898992#";
                break;
            case 12:
                timeLimit = 45000;
                levelCode = "19382441#11938999#13149899#13121888#34183349#";
                break;
            case 13:
                timeLimit = 40000;
                levelCode = "94988994#22919148#82842939#82842333#32344123#";
                break;
            case 14:
                timeLimit = 35000;
                levelCode = "84343832#11844184#83983833#83983829#24341318#";
                break;
            case 15:
                timeLimit = 30000;
                levelCode = "94142211#34889888#42988892#42133212#39492929#";
                break;
        }
        // Parse position and per-level counters restart so the new grid and score start from zero.
        tileIndexY = 0;
        tileIndexX = 0;
        strokes = 0;
        cursorCol = 0;
        cursorRow = 0;
        levelTotal = 0;
        tileBonus = 0;
        levelScore = 0;
        ballX = 280;
        ballY = 35;
        levelStarting = true;
        endScreenShown = false;
        shotStarted = false;
        ballInHole = false;
        ballMoving = false;
        animStep = 1;
        // each digit is a tile kind, '#' ends a row
        for (int idx = 0; idx < levelCode.length() - 1; idx++) {
            char ch = levelCode.charAt(idx);
            if (ch != '#') {
                String digit = "" + ch;
                tileLayout[tileIndexY][tileIndexX] = Integer.parseInt(digit);
                tileIndexX++;
            } else {
                tileIndexX = 0;
                tileIndexY++;
            }
        }
        // A fresh Node array is built so no path flags or links carry over from the previous
        // level.
        tiles = new Node[5][8];
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                tiles[row][col] = new Node(this, (gridX + (cellSize + 1) * col), gridY + (cellSize + 1) * row, tileLayout[row][col]);
            }
        }
        // (0,0) is set as the head regardless of its kind; callers that run resetTiles afterwards
        // clear it again when the kind cannot start a path.
        tiles[0][0].pathHead = true;
        tiles[0][0].onPath = true;
        // The clock values are zeroed here, including levelStartMs, so every caller sets
        // levelStartMs after calling loadLevel; otherwise the elapsed time would be measured from
        // zero.
        pauseFlagged = false;
        elapsedMs = 0;
        levelStartMs = 0;
        nowMs = 0;
        pausedTotalMs = 0;
        timeOffset = 0;
        secondsLeft = 0;
        pauseStartMs = 0;
        resumeMs = 0;
        // Clearing the route to -1 leaves no entries from the previous level for ballAnimator to
        // read.
        for (int idx = 0; idx < holeCols.length; idx++) {
            holeCols[idx] = -1;
            holeRows[idx] = -1;
        }
        levelCompleted = false;
        winPending = false;
        // The ball animator restarts at the first route cell with frame step 1.
        ballAnimator.nodeIndex = 0;
        ballAnimator.frameStep = 1;
    }

    /**
     * Appends the string's bytes as a new record and returns 1, or 0 on any failure.
     */
    int writeRecord(RecordStore store, String data) {
        try {
            byte[] bytes = data.getBytes();
            try {
                store.addRecord(bytes, 0, bytes.length);
                return 1;
            } catch (Exception e) {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Overwrites record id 1 and returns 1, or 0 on failure. In a new store the first addRecord
     * yields id 1, so this replaces the record writeRecord created.
     */
    int setRecord(RecordStore store, String data) {
        try {
            byte[] bytes = data.getBytes();
            try {
                store.setRecord(1, bytes, 0, bytes.length);
                return 1;
            } catch (Exception e) {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the records as strings in id order, assuming ids 1 to n are all present. A record
     * that cannot be read leaves a null entry; an empty or unreadable store returns null.
     */
    String[] readRecords(RecordStore store) {
        String[] records = null;
        int numRecords = 0;
        try {
            try {
                numRecords = store.getNumRecords();
            } catch (Exception e) {
                log("Recordstore .getNum " + e.toString());
            }
            int index = 0;
            if (numRecords > 0) {
                records = new String[numRecords];
                try {
                    for (index = 1; index <= numRecords; index++) {
                        try {
                            byte[] buffer = new byte[store.getRecordSize(index)];
                            int length = store.getRecord(index, buffer, 0);
                            records[index - 1] = new String(buffer, 0, length);
                        } catch (Exception e2) {
                        }
                    }
                } catch (Exception e3) {
                    System.out.println(index);
                }
            }
        } catch (Exception e4) {
            log("Error in Sting Array " + e4.toString());
        }
        return records;
    }

    /**
     * Parses "level#sound#state#". For example "3#1#2#" sets levelNumber 3, soundOn true and
     * gameState 2. A string without three numbers separated by '#' throws, which loadSavedGame's
     * catch logs.
     */
    void parseSaveData(String data) {
        int firstHash = data.indexOf('#');
        levelNumber = Integer.parseInt(data.substring(0, firstHash));
        String rest = data.substring(firstHash + 1, data.length());
        int secondHash = rest.indexOf('#');
        int soundFlag = Integer.parseInt(rest.substring(0, secondHash));
        if (soundFlag == 1) {
            soundOn = true;
        } else {
            soundOn = false;
        }
        String rest2 = rest.substring(secondHash + 1, rest.length());
        int thirdHash = rest2.indexOf('#');
        gameState = Integer.parseInt(rest2.substring(0, thirdHash));
    }

    /**
     * The saved record is parsed when the store holds the single save record.
     */
    void loadSavedGame() {
        try {
            // The store is created if absent, so the first Resume on a new install finds no
            // records and levelNumber stays -1.
            recordStore = RecordStore.openRecordStore("gameRMS", true);
            switch (recordStore.getNumRecords()) {
                case 1:
                    parseSaveData(readRecords(recordStore)[0]);
                    break;
            }
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            System.out.println("Exception in " + e.toString());
        }
    }

    /**
     * Builds the save string in the format parseSaveData reads. For example level 4 with sound on
     * in play gives "4#1#2#".
     */
    void saveGame() {
        String base = levelNumber + "#";
        String withSound;
        if (soundOn) {
            withSound = base + "1#";
        } else {
            withSound = base + "0#";
        }
        String saveData = withSound + gameState + "#";
        writeSaveData(saveData);
    }

    /**
     * The first save adds a record and later saves overwrite record 1, so the store holds one
     * record.
     */
    void writeSaveData(String data) {
        try {
            recordStore = RecordStore.openRecordStore("gameRMS", true);
            if (recordStore.getNumRecords() == 0) {
                writeRecord(recordStore, data);
            } else {
                setRecord(recordStore, data);
            }
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            recordStore = null;
        }
    }

    /**
     * Ids: 0 background music, 1 level complete, 2 time up, 3 fire-key sound, 4 rotation, 5 win, 7
     * club hit; id 6 has no case here. Any failure is logged and the sound is skipped.
     */
    public void playSound(int id) {
        try {
            switch (id) {
                case 0:
                    if (bgMusicStream == null || bgMusicPlayer == null) {
                        bgMusicStream = getClass().getResourceAsStream("/sound/background music.mid");
                        bgMusicPlayer = Manager.createPlayer(bgMusicStream, "audio/midi");
                    }
                    // Calling realize and prefetch on a player already in those states returns at
                    // once, so reused players go straight to start.
                    bgMusicPlayer.realize();
                    bgMusicPlayer.prefetch();
                    // A loop count of -1 repeats the background music until it is stopped.
                    bgMusicPlayer.setLoopCount(-1);
                    bgMusicPlayer.start();
                    break;
                case 1:
                    if (levelDoneStream == null || levelDonePlayer == null) {
                        levelDoneStream = getClass().getResourceAsStream("/sound/level completion.mid");
                        levelDonePlayer = Manager.createPlayer(levelDoneStream, "audio/midi");
                    }
                    levelDonePlayer.realize();
                    levelDonePlayer.prefetch();
                    levelDonePlayer.start();
                    break;
                case 2:
                    if (failStream == null || failPlayer == null) {
                        failStream = getClass().getResourceAsStream("/sound/Level unsuccesful.mid");
                        failPlayer = Manager.createPlayer(failStream, "audio/midi");
                    }
                    failPlayer.realize();
                    failPlayer.prefetch();
                    failPlayer.start();
                    break;
                case 3:
                    if (lineStream == null || linePlayer == null) {
                        lineStream = getClass().getResourceAsStream("/sound/line complete.mid");
                        linePlayer = Manager.createPlayer(lineStream, "audio/midi");
                    }
                    linePlayer.realize();
                    linePlayer.prefetch();
                    linePlayer.start();
                    break;
                case 4:
                    if (rotateStream == null || rotatePlayer == null) {
                        rotateStream = getClass().getResourceAsStream("/sound/tetrimino rotation.mid");
                        rotatePlayer = Manager.createPlayer(rotateStream, "audio/midi");
                    }
                    rotatePlayer.realize();
                    rotatePlayer.prefetch();
                    rotatePlayer.start();
                    break;
                case 5:
                    if (winStream == null || winPlayer == null) {
                        winStream = getClass().getResourceAsStream("/sound/youWin.mid");
                        winPlayer = Manager.createPlayer(winStream, "audio/midi");
                    }
                    winPlayer.realize();
                    winPlayer.prefetch();
                    winPlayer.start();
                    break;
                case 7:
                    if (hitStream == null || hitPlayer == null) {
                        hitStream = getClass().getResourceAsStream("/sound/hit.amr");
                        hitPlayer = Manager.createPlayer(hitStream, "audio/amr");
                    }
                    hitPlayer.realize();
                    hitPlayer.prefetch();
                    hitPlayer.start();
                    break;
            }
        } catch (Exception e) {
            log("error in play sound " + e.toString());
        }
    }

    /**
     * Only sounds that are playing (Player.STARTED) are stopped. After stopping, the stream field
     * is nulled so the next playSound opens a fresh stream; the background music player and its
     * stream are closed first. Id 6 stops only the first playing player in its list. A player never
     * created throws NullPointerException, which the empty catch absorbs.
     */
    void stopSound(int id) {
        try {
            switch (id) {
                case 0:
                    if (bgMusicPlayer.getState() == Player.STARTED) {
                        bgMusicPlayer.stop();
                        bgMusicPlayer.deallocate();
                        bgMusicPlayer.close();
                        bgMusicStream.close();
                        bgMusicStream = null;
                    }
                    break;
                case 1:
                    if (levelDonePlayer.getState() == Player.STARTED) {
                        levelDonePlayer.stop();
                        levelDonePlayer.deallocate();
                        levelDoneStream = null;
                    }
                    break;
                case 2:
                    if (failPlayer.getState() == Player.STARTED) {
                        failPlayer.stop();
                        failPlayer.deallocate();
                        failStream = null;
                    }
                    break;
                case 3:
                    if (linePlayer.getState() == Player.STARTED) {
                        linePlayer.stop();
                        linePlayer.deallocate();
                        lineStream = null;
                    }
                    break;
                case 4:
                    if (rotatePlayer.getState() == Player.STARTED) {
                        rotatePlayer.stop();
                        rotatePlayer.deallocate();
                        rotateStream = null;
                    }
                    break;
                case 5:
                    if (winPlayer.getState() == Player.STARTED) {
                        winPlayer.stop();
                        winPlayer.deallocate();
                        winStream = null;
                    }
                    break;
                case 6:
                    if (bgMusicPlayer.getState() == Player.STARTED) {
                        bgMusicPlayer.stop();
                        bgMusicPlayer.deallocate();
                        bgMusicPlayer.close();
                        bgMusicStream.close();
                        bgMusicStream = null;
                    } else if (failPlayer.getState() == Player.STARTED) {
                        failPlayer.stop();
                        failPlayer.deallocate();
                        failStream = null;
                    } else if (levelDonePlayer.getState() == Player.STARTED) {
                        levelDonePlayer.stop();
                        levelDonePlayer.deallocate();
                        levelDoneStream = null;
                    } else if (rotatePlayer.getState() == Player.STARTED) {
                        rotatePlayer.stop();
                        rotatePlayer.deallocate();
                        rotateStream = null;
                    } else if (linePlayer.getState() == Player.STARTED) {
                        linePlayer.stop();
                        linePlayer.deallocate();
                        lineStream = null;
                    } else if (winPlayer.getState() == Player.STARTED) {
                        winPlayer.stop();
                        winPlayer.deallocate();
                        winStream = null;
                    } else if (hitPlayer.getState() == Player.STARTED) {
                        hitPlayer.stop();
                        hitPlayer.deallocate();
                        hitStream = null;
                    }
                    break;
                case 7:
                    if (hitPlayer.getState() == Player.STARTED) {
                        hitPlayer.stop();
                        hitPlayer.deallocate();
                        hitStream = null;
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any key release clears all four direction flags, so releasing one key stops movement held by
     * another.
     */
    public void keyReleased(int keyCode) {
        cursorUpHeld = false;
        cursorDownHeld = false;
        cursorRightHeld = false;
        cursorLeftHeld = false;
    }

    /**
     * While paused every key is dropped, including during the ball roll. Screens 0 to 2 have no
     * handler.
     */
    public void keyPressed(int keyCode) {
        if (!paused) {
            switch (screenState) {
                case 3:
                    handleLanguageKey(keyCode);
                    break;
                case 4:
                    handleMenuKey(keyCode);
                    break;
                case 5:
                    handleGameKey(keyCode);
                    break;
                case 6:
                    handleOptionsKey(keyCode);
                    break;
                case 7:
                    handleAboutKey(keyCode);
                    break;
                case 8:
                    handleInstructionsKey(keyCode);
                    break;
                case 9:
                    handleSoundKey(keyCode);
                    break;
            }
        }
    }

    /**
     * The left soft key, fire or 5 confirms and opens the sound prompt. With two languages, up or
     * down simply toggles between 0 and 1.
     */
    void handleLanguageKey(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
            case KEY_NUM5:
                screenState = 9;
                buttonsImage = null;
                loadMenuImages();
                break;
            case -2:
            case -1:
            case KEY_NUM2:
            case KEY_NUM8:
                if (language == 0) {
                    language = 1;
                    break;
                }
                language = 0;
                break;
        }
    }

    /**
     * The right soft key returns to the menu. Down increases menuScroll only while helpTopY is
     * past the bottom edge; up decreases it down to 0.
     */
    void handleAboutKey(int keyCode) {
        switch (keyCode) {
            case -7:
                screenState = 4;
                loadMenuImages();
                menuScroll = 0;
                break;
            case -2:
            case KEY_NUM8:
                if (helpTopY > 360) {
                    menuScroll++;
                }
                break;
            case -1:
            case KEY_NUM2:
                if (menuScroll > 0) {
                    menuScroll--;
                }
                break;
        }
    }

    void handleInstructionsKey(int keyCode) {
        switch (keyCode) {
            case -7:
                screenState = 4;
                menuScroll = 0;
                break;
            case -2:
            case KEY_NUM8:
                // Paging down is allowed while the window's last line is below the total line
                // count from the last draw.
                if (textEndLine - 1 < maxLineCount) {
                    textFirstLine += linesPerPage;
                    textEndLine += linesPerPage;
                    scrollPos += linesPerPage;
                    scrollDownVisible = true;
                    if (scrollPos + linesPerPage >= maxLineCount) {
                        scrollUpVisible = false;
                    }
                }
                break;
            case -1:
            case KEY_NUM2:
                // Paging up stops at the first page, where the top arrow is hidden again.
                if (textFirstLine > 0) {
                    textFirstLine -= linesPerPage;
                    textEndLine -= linesPerPage;
                    scrollUpVisible = true;
                    scrollPos -= linesPerPage;
                    if (scrollPos == 0) {
                        scrollDownVisible = false;
                    }
                }
                break;
        }
    }

    /**
     * The left soft key toggles sound and starts or stops the background music at once; the right
     * soft key returns to the menu.
     */
    void handleOptionsKey(int keyCode) {
        switch (keyCode) {
            case -7:
                screenState = 4;
                loadMenuImages();
                if (!soundOn) {
                    stopSound(6);
                }
                break;
            case -6:
                if (soundOn) {
                    soundOn = false;
                    stopSound(6);
                } else {
                    soundOn = true;
                    playSound(0);
                    soundPending = true;
                }
                break;
        }
    }

    /**
     * Selection keys act on menuIndex; up and down move the highlight with wrap-around.
     */
    void handleMenuKey(int keyCode) {
        switch (keyCode) {
            case -6:
            case -5:
            case KEY_NUM5:
                switch (menuIndex) {
                    // Resume has three cases. With no level loaded it reads the save and opens its
                    // course intro, or alerts that there is nothing to resume. With a level loaded
                    // and the game not won it returns to screen 5 with gameState unchanged. After
                    // a win it only alerts.
                    case 0:
                        gameInProgress = true;
                        if (levelNumber == -1) {
                            resumeRequested = true;
                            loadSavedGame();
                            if (levelNumber == -1) {
                                if (language == 0) {
                                    showAlert("Project", "No Previous Level to resume");
                                } else {
                                    showAlert("Project", "No hay partidas guardadas");
                                }
                                resumeRequested = false;
                            } else {
                                screenState = 5;
                                menuIndex = 1;
                                gameState = 0;
                                loadMenuImages();
                            }
                        } else if (!gameWon) {
                            screenState = 5;
                            menuIndex = 1;
                        } else {
                            menuIndex = 1;
                            if (language == 0) {
                                showAlert("Project", "No Previous Level to resume");
                            } else {
                                showAlert("Project", "No hay partidas guardadas");
                            }
                        }
                        // Stops the menu music, or the first playing sound, whichever way Resume
                        // went.
                        stopSound(6);
                        break;
                    // Start goes straight into play at level 1, skipping the course intro.
                    case 1:
                        screenState = 5;
                        gameState = 2;
                        menuIndex = 1;
                        levelNumber = 1;
                        gameInProgress = true;
                        loadMenuImages();
                        startNewGame();
                        // Here resetTiles runs on the old grid before loadLevel builds the new
                        // one, so (0,0) stays the head whatever its kind.
                        resetTiles();
                        loadLevel();
                        // levelStartMs is set after loadLevel, which zeroes it.
                        levelStartMs = System.currentTimeMillis();
                        stopSound(6);
                        break;
                    case 2:
                        screenState = 6;
                        loadMenuImages();
                        break;
                    case 3:
                        if (language == 0) {
                            loadHelpText("Instructions.txt");
                        } else {
                            loadHelpText("Instructions1.txt");
                        }
                        screenState = 8;
                        loadMenuImages();
                        loadHelpLines();
                        break;
                    case 4:
                        if (language == 0) {
                            loadHelpText("About.txt");
                        } else {
                            loadHelpText("About1.txt");
                        }
                        screenState = 7;
                        loadMenuImages();
                        break;
                    // Exit saves progress only when a game was started in this session and
                    // levelNumber is not 16.
                    case 5:
                        if (gameInProgress && levelNumber != 16) {
                            saveGame();
                        }
                        stopSound(0);
                        midlet.destroyApp(false);
                        break;
                }
                break;
            // Without resumeOffered, navigation wraps within items 1..5 so Resume cannot be
            // selected. With resumeOffered, it wraps over 0..5.
            case -2:
            case KEY_NUM8:
                if (!resumeOffered) {
                    if (menuIndex < menuItems.length - 1) {
                        menuIndex++;
                        break;
                    }
                    menuIndex = 1;
                    break;
                }
                if (menuIndex < menuItems.length - 1) {
                    menuIndex++;
                    break;
                }
                menuIndex = 0;
                break;
            case -1:
            case KEY_NUM2:
                if (!resumeOffered) {
                    if (menuIndex > 1) {
                        menuIndex--;
                        break;
                    }
                    menuIndex = menuItems.length - 1;
                    break;
                }
                if (menuIndex > 0) {
                    menuIndex--;
                    break;
                }
                menuIndex = menuItems.length - 1;
                break;
        }
    }

    /**
     * This clears every path flag and predecessor link. It then marks (0,0) as the path head only if
     * its kind can start a path.
     */
    private void resetTiles() {
        try {
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 8; col++) {
                    tiles[row][col].pathHead = false;
                    tiles[row][col].onPath = false;
                    tiles[row][col].fromCol = -1;
                    tiles[row][col].fromRow = -1;
                }
            }
            if (tiles[0][0].kind == Node.TYPE_UP_RIGHT || tiles[0][0].kind == Node.TYPE_VERTICAL || tiles[0][0].kind == Node.TYPE_UP_LEFT) {
                tiles[0][0].pathHead = true;
                tiles[0][0].onPath = true;
            }
        } catch (Exception e) {
            System.out.println("err in checkWholeArray()>>" + e);
        }
    }

    /**
     * Dispatches on gameState: 0 course intro, 2 play, 3 time up, 4 level up, 5 win.
     */
    void handleGameKey(int keyCode) {
        System.out.println("in keynewgamestate   gamestate->" + gameState);
        switch (gameState) {
            // The course intro of a resumed game: the left soft key plays the saved level, the
            // right soft key returns to the menu.
            case 0:
                if (keyCode == -6) {
                    gameState = 2;
                    loadLevel();
                    loadMenuImages();
                    resetTiles();
                    // The clock starts after loadLevel and resetTiles so it measures from the
                    // first play frame.
                    levelStartMs = System.currentTimeMillis();
                }
                if (keyCode == -7) {
                    screenState = 4;
                    loadMenuImages();
                    soundPending = true;
                }
                break;
            case 2:
                switch (keyCode) {
                    // The right soft key leaves play for the menu with Resume selected, and
                    // records the pause start; once the level is completed it does nothing.
                    case -7:
                        if (!levelCompleted) {
                            screenState = 4;
                            resumeOffered = true;
                            menuIndex = 0;
                            gameState = 2;
                            loadMenuImages();
                            if (soundOn) {
                                stopSound(6);
                                soundResume = true;
                                soundPending = true;
                            }
                            savedBgImage = null;
                            pauseStartMs = System.currentTimeMillis();
                            pauseFlagged = true;
                        }
                        break;
                    case -5:
                    case KEY_NUM5:
                        actionHeld = true;
                        strokes++;
                        if (soundOn) {
                            stopSound(6);
                            playSound(3);
                        }
                        // Fire rotates the tile under the cursor: kinds 1 to 4 cycle, so 4 becomes
                        // 1, while kinds 8 and 9 swap. Other kinds do not change, yet the stroke
                        // is still counted.
                        if (tiles[cursorRow][cursorCol].kind > 0 && tiles[cursorRow][cursorCol].kind < 5) {
                            tiles[cursorRow][cursorCol].kind++;
                            if (tiles[cursorRow][cursorCol].kind > 4) {
                                tiles[cursorRow][cursorCol].kind = 1;
                            }
                        } else if (tiles[cursorRow][cursorCol].kind >= 8 && tiles[cursorRow][cursorCol].kind <= 9) {
                            tiles[cursorRow][cursorCol].kind++;
                            if (tiles[cursorRow][cursorCol].kind > 9) {
                                tiles[cursorRow][cursorCol].kind = 8;
                            }
                        }
                        // Rotating a tile on the path breaks it, so the whole path is cleared and
                        // regrows from (0,0) over the next frames.
                        if (tiles[cursorRow][cursorCol].onPath) {
                            resetTiles();
                            break;
                        }
                        // If (0,0) was not on the path and now has a starting kind, it becomes the
                        // path head.
                        if (cursorCol == 0 && cursorRow == 0 && (tiles[cursorRow][cursorCol].kind == Node.TYPE_UP_LEFT || tiles[cursorRow][cursorCol].kind == Node.TYPE_VERTICAL || tiles[cursorRow][cursorCol].kind == Node.TYPE_UP_RIGHT)) {
                            tiles[0][0].pathHead = true;
                            tiles[0][0].onPath = true;
                        }
                        break;
                    // Direction keys only set hold flags; drawCursor moves the cursor on the next
                    // frames.
                    case -4:
                    case KEY_NUM6:
                        cursorRightHeld = true;
                        break;
                    case -3:
                    case KEY_NUM4:
                        cursorLeftHeld = true;
                        break;
                    case -2:
                    case KEY_NUM8:
                        cursorDownHeld = true;
                        break;
                    case -1:
                    case KEY_NUM2:
                        cursorUpHeld = true;
                        break;
                }
                break;
            // From time up only the right soft key acts; it returns to the menu with Resume
            // hidden.
            case 3:
                if (keyCode == -7) {
                    screenState = 4;
                    resumeOffered = false;
                    loadMenuImages();
                    if (soundOn) {
                        stopSound(2);
                        soundPending = true;
                    }
                }
                break;
            case 4:
                // The left soft key loads the next level and restarts its clock after loading.
                if (levelNumber != 16 && keyCode == -6) {
                    levelNumber++;
                    gameState = 2;
                    loadLevel();
                    loadMenuImages();
                    resetTiles();
                    levelStartMs = System.currentTimeMillis();
                    if (soundOn) {
                        stopSound(1);
                    }
                }
                // The right soft key returns to the menu with Resume selected, which leads back to
                // this screen because gameState stays 4.
                if (keyCode == -7) {
                    System.out.println("in rsk of LEVEL OVERSTSTE");
                    screenState = 4;
                    menuIndex = 0;
                    loadMenuImages();
                    soundPending = true;
                    if (soundOn) {
                        stopSound(1);
                        soundPending = true;
                    }
                }
                break;
            // From the win screen the right soft key returns to the menu with Resume hidden and
            // restarts the background music.
            case 5:
                switch (keyCode) {
                    case -7:
                        System.out.println("in rsk of GAMEOVERSTATE");
                        screenState = 4;
                        resumeOffered = false;
                        menuIndex = 1;
                        loadMenuImages();
                        soundPending = true;
                        if (soundOn) {
                            stopSound(5);
                            playSound(0);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Draws the options screen: title, the sound label at a position that depends on language, the
     * on or off state and the two soft-key buttons.
     */
    void drawOptions(Graphics g) {
        if (menuBgImage == null) {
            menuBgImage = loadImage("/menu_bg.png");
        }
        g.drawImage(menuBgImage, 0, 0, 0);
        if (optionsImage == null) {
            optionsImage = loadImage("/options.png");
        }
        if (soundImage == null) {
            soundImage = loadImage("/plsound.png");
        }
        if (onOffImage == null) {
            onOffImage = loadImage("/onoff.png");
        }
        g.drawImage(optionsImage, 320 - (optionsImage.getWidth() / 2), 2, 0);
        g.setColor(255, 255, 0);
        int textWidth = 0;
        if (language == 0) {
            for (int idx = 0; idx < gameTextsEn[0].length(); idx++) {
                textWidth += font.charWidth(gameTextsEn[0].charAt(idx));
            }
        } else {
            for (int idx = 0; idx < gameTextsEs[0].length(); idx++) {
                textWidth += font.charWidth(gameTextsEs[0].charAt(idx));
            }
        }
        int textX = 320 - (textWidth / 2);
        if (language == 0) {
            g.drawImage(soundImage, 250, 180 - (soundImage.getHeight() / 2), 0);
        } else {
            g.drawImage(soundImage, 31, 180 - (soundImage.getHeight() / 2), 0);
        }
        // The on state is the top 35x24 area of onOffImage and off the area 24 px below.
        // Offsetting by a quarter of the image height centres a half-height row on y 180.
        if (soundOn) {
            System.out.println("m in sound on");
            drawImageClipped(g, 360, 180 - (onOffImage.getHeight() / 4), onOffImage, 0, 0, 35, 24);
        } else {
            System.out.println("m in else of sound on");
            drawImageClipped(g, 360, 180 - (onOffImage.getHeight() / 4), onOffImage, 0, 24, 35, 24);
        }
        drawMenuButton(13, g);
        drawMenuButton(8, g);
    }

    /**
     * This draws the menu from menu_text_strip. The image holds twelve rows: six normal items
     * followed by six highlighted ones. The highlight for item i is row i+6. The Resume row is
     * shown only when resumeOffered is set: from the start, and again when play was left
     * mid-level; the time-up and win screens clear it.
     */
    public void drawMainMenu(Graphics g) {
        // soundPending is set by many handlers when returning to the menu; the first menu frame
        // then starts the background music once and clears it.
        if (soundOn && soundPending) {
            menuTick = 0;
            soundPending = false;
            stopSound(6);
            playSound(0);
        }
        if (menuBgImage == null) {
            menuBgImage = loadImage("/menu_bg.png");
        }
        g.drawImage(menuBgImage, 0, 0, 0);
        if (menuTextStrip == null) {
            menuTextStrip = loadImage("/menu_text_strip.png");
            menuItemW = menuTextStrip.getWidth();
            // Each row of the strip is one twelfth of its height. A 288 px strip gives 24 px rows,
            // drawn 26 px apart on screen.
            menuItemH = menuTextStrip.getHeight() / (menuItems.length * 2);
        }
        try {
            menuItemY = 109;
            if (resumeOffered) {
                drawImageClipped(g, menuItemX, menuItemY, menuTextStrip, 0, 0, menuItemW, menuItemH);
            }
            drawImageClipped(g, menuItemX, menuItemY + menuRowH, menuTextStrip, 0, menuItemH, menuItemW, menuItemH);
            drawImageClipped(g, menuItemX, menuItemY + menuRowH * 2, menuTextStrip, 0, menuItemH * 2, menuItemW, menuItemH);
            drawImageClipped(g, menuItemX, menuItemY + menuRowH * 3, menuTextStrip, 0, menuItemH * 3, menuItemW, menuItemH);
            drawImageClipped(g, menuItemX, menuItemY + menuRowH * 4, menuTextStrip, 0, menuItemH * 4, menuItemW, menuItemH);
            drawImageClipped(g, menuItemX, menuItemY + menuRowH * 5, menuTextStrip, 0, menuItemH * 5, menuItemW, menuItemH);
            // The highlighted copy of the selected item is drawn over its normal row.
            switch (menuIndex) {
                case 0:
                    if (resumeOffered) {
                        drawImageClipped(g, menuItemX, menuItemY, menuTextStrip, 0, menuItemH * 6, menuItemW, menuItemH);
                    }
                    break;
                case 1:
                    drawImageClipped(g, menuItemX, menuItemY + menuRowH, menuTextStrip, 0, menuItemH * 7, menuItemW, menuItemH);
                    break;
                case 2:
                    drawImageClipped(g, menuItemX, menuItemY + menuRowH * 2, menuTextStrip, 0, menuItemH * 8, menuItemW, menuItemH);
                    break;
                case 3:
                    drawImageClipped(g, menuItemX, menuItemY + menuRowH * 3, menuTextStrip, 0, menuItemH * 9, menuItemW, menuItemH);
                    break;
                case 4:
                    drawImageClipped(g, menuItemX, menuItemY + menuRowH * 4, menuTextStrip, 0, menuItemH * 10, menuItemW, menuItemH);
                    break;
                case 5:
                    drawImageClipped(g, menuItemX, menuItemY + menuRowH * 5, menuTextStrip, 0, menuItemH * 11, menuItemW, menuItemH);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawImageClipped(g, 315, 280, menuScrollCursorImage, 11, 2, 10, 5);
        drawImageClipped(g, 315, 82, menuScrollCursorImage, 1, 2, 10, 5);
        drawMenuButton(11, g);
    }

    /**
     * Each id selects one 22 px row of buttonsImage: 8 is row 2, 9 row 5, 11 row 1 and 12 row 3 at
     * the left edge; 10 is row 0 and 13 row 4 at the right edge. Rows are 22 px tall but placed 21
     * px above the bottom, so the clip runs one pixel past the screen.
     */
    void drawMenuButton(int id, Graphics g) {
        switch (id) {
            case 8:
                drawImageClipped(g, buttonX, 360 - buttonH, buttonsImage, 0, buttonStripH * 2, buttonW, buttonStripH);
                break;
            case 9:
                drawImageClipped(g, buttonX, 360 - buttonH, buttonsImage, 0, buttonStripH * 5, buttonW, buttonStripH);
                break;
            case 10:
                drawImageClipped(g, 640 - buttonsImage.getWidth(), 360 - buttonH, buttonsImage, 0, 0, buttonW, buttonStripH);
                break;
            case 11:
                drawImageClipped(g, buttonX, 360 - buttonH, buttonsImage, 0, buttonStripH, buttonW, buttonStripH);
                break;
            case 12:
                drawImageClipped(g, buttonX, 360 - buttonH, buttonsImage, 0, buttonStripH * 3, buttonW, buttonStripH);
                break;
            case 13:
                drawImageClipped(g, 640 - buttonsImage.getWidth(), 360 - buttonH, buttonsImage, 0, buttonStripH * 4, buttonW, buttonStripH);
                break;
        }
    }

    /**
     * Nearest-neighbour scaling through an ARGB pixel array, returned as an image with alpha.
     */
    Image scaleImage(Image image, int w, int h, boolean exact) {
        int srcWidth = image.getWidth(), srcWidth2 = image.getWidth(), srcHeight = image.getHeight();
        int[] pixels = new int[srcWidth2 * srcHeight];
        image.getRGB(pixels, 0, srcWidth, 0, 0, srcWidth2, srcHeight);
        // When exact is false, the given w and h are ignored: width becomes 1.363 times and height
        // 1.538 times the source (100x50 gives 136x76), and every pixel equal to the top-left
        // pixel becomes fully transparent.
        if (!exact) {
            w = (srcWidth2 * 1363) / 1000;
            h = (srcHeight * 1538) / 1000;
            int corner = pixels[0];
            for (int idx = 0; idx < srcWidth2 * srcHeight; idx++) {
                if (pixels[idx] == corner) {
                    pixels[idx] = 0;
                }
            }
        }
        int[] scaled = new int[w * h];
        // Each target pixel takes the source pixel at (col*srcWidth/w, row*srcHeight/h). For a 470
        // px wide source scaled to 640, target column 320 reads source column 235.
        for (int row = 0; row < h; row++) {
            int dstBase = row * w, srcBase = (row * srcHeight / h) * srcWidth;
            for (int col = 0; col < w; col++) {
                scaled[dstBase + col] = pixels[srcBase + (col * srcWidth2 / w)];
            }
        }
        Image scaledImage = Image.createRGBImage(scaled, w, h, true);
        return scaledImage;
    }

    /**
     * Draws the w x h area at (srcX, srcY) of the image by clipping to the destination rectangle
     * and offsetting the whole image. The clip is then set to the full screen, so any clip set
     * earlier is lost. Exceptions, including a null image, are logged instead of thrown.
     */
    void drawImageClipped(Graphics g, int x, int y, Image image, int srcX, int srcY, int w, int h) {
        try {
            g.setClip(x, y, w, h);
            g.drawImage(image, x - srcX, y - srcY, 0);
            g.setClip(0, 0, 640, 360);
        } catch (Exception e) {
            log("exception: " + e);
        }
    }

    /**
     * Reads f.bin: an int glyph count, then a char and a width byte per glyph, then an int length
     * followed by that many bytes, which are read past. Returns true once the table is read, even
     * if the font image is missing.
     */
    public boolean loadFont(String path) {
        boolean ok = false;
        try {
            InputStream resourceAsStream = path.getClass().getResourceAsStream(path);
            DataInputStream stream = new DataInputStream(resourceAsStream);
            int count = stream.readInt();
            fontChars = new char[count];
            fontWidths = new byte[count];
            fontOffsets = new int[count];
            for (int idx = 0; idx < count; idx++) {
                fontChars[idx] = stream.readChar();
                fontWidths[idx] = stream.readByte();
            }
            int skipLen = stream.readInt();
            stream.read(new byte[skipLen], 0, skipLen);
            try {
                if (fontImage == null) {
                    fontImage = Image.createImage("/f.png");
                }
            } catch (Exception e) {
            }
            // Glyphs sit side by side in the image, so each offset is the sum of the widths before
            // it. Widths 5, 7, 4 give offsets 0, 5, 12.
            if (fontImage != null) {
                fontHeight = fontImage.getHeight();
                int offset = 0;
                for (int idx = 0; idx < count; idx++) {
                    fontOffsets[idx] = offset;
                    offset += fontWidths[idx];
                }
            }
            ok = true;
        } catch (Exception e2) {
        }
        return ok;
    }

    /**
     * Draws text glyph by glyph from the font image at full font height. Characters missing from
     * the table are skipped without moving the pen.
     */
    public boolean drawFontText(String text, Graphics g, int x, int y) {
        boolean ok = false;
        try {
            int totalWidth = 0, length = text.length();
            int[] indices = new int[length];
            for (int idx = 0; idx < length; idx++) {
                int charIndex = findCharIndex(text.charAt(idx));
                indices[idx] = charIndex;
                if (charIndex != -1) {
                    totalWidth += fontWidths[charIndex];
                }
            }
            int penX = 0;
            for (int k = 0; k < indices.length; k++) {
                int glyph = indices[k];
                if (glyph != -1) {
                    drawImageClipped(g, x + penX, y, fontImage, fontOffsets[glyph], 0, fontWidths[glyph], fontHeight);
                    penX += fontWidths[glyph];
                }
            }
            ok = true;
        } catch (Exception e) {
        }
        return ok;
    }

    /**
     * Linear search returning the first matching glyph index, or -1 when the character is not in
     * the table.
     */
    private int findCharIndex(char ch) {
        int idx = 0, found = 0;
        while (found == 0 && idx < fontChars.length) {
            if (fontChars[idx] == ch) {
                found = 1;
            } else {
                idx++;
            }
        }
        if (found == 0) {
            idx = -1;
        }
        return idx;
    }

    /**
     * Wraps text into lines of lineLen characters and draws them with the bitmap font. Each pass
     * fills a buffer, then emits up to the last space, or everything left at the end of the text,
     * or a hyphenated break for a line with no space. Line numbers are counted into lineCounter
     * and raise maxLineCount.
     */
    public boolean drawWrappedText(String text, Graphics g, int mode, int x, int y) {
        boolean ok = false;
        char[] chars = text.toCharArray();
        int lineLen;
        // Instructions wrap at 17 characters, everything else at 24.
        if (screenState == 8) {
            lineLen = 17;
        } else {
            lineLen = 24;
        }
        int lastSpaceCol = 0, lastSpaceSrc = 0, cut = 0, endFlag = 0, spaceFlag = 1, srcPos = 0;
        lineCounter = 0;
        int lineY = y;
        int lineX = x;
        char[] lineBuf = new char[lineLen];
        char[] outBuf = new char[lineLen];
        try {
            while (true) {
                int col = 0;
                // Copies up to lineLen characters, remembering the last space both in the buffer
                // and in the source.
                while (col < lineLen) {
                    if (srcPos > chars.length - 1) {
                        cut = col;
                        endFlag = 1;
                        break;
                    }
                    lineBuf[col] = chars[srcPos];
                    if (lineBuf[col] == ' ') {
                        lastSpaceCol = col;
                        lastSpaceSrc = srcPos;
                        spaceFlag = 1;
                    }
                    col++;
                    srcPos++;
                }
                if (endFlag != 0) {
                    for (int k = 0; k < cut; k++) {
                        outBuf[k] = lineBuf[k];
                    }
                } else if (spaceFlag != 0) {
                    for (int k = 0; k < lastSpaceCol; k++) {
                        outBuf[k] = lineBuf[k];
                    }
                    srcPos = lastSpaceSrc + 1;
                } else {
                    int k;
                    for (k = 0; k < lineLen - 1; k++) {
                        outBuf[k] = lineBuf[k];
                    }
                    outBuf[k] = '-';
                    srcPos--;
                }
                // The line is taken at full buffer length, then the buffer is refilled with spaces
                // and the line trimmed, so leftovers from a longer earlier line do not show.
                String line = new String(outBuf);
                for (int k = 0; k < lineLen; k++) {
                    outBuf[k] = ' ';
                }
                lineCounter++;
                String trimmed = line.trim();
                if (lineCounter > maxLineCount) {
                    maxLineCount = lineCounter;
                }
                // Mode 0 centres each paged line assuming 5 px per character; mode 1 draws paged
                // lines at x; mode 2 draws every line at the same y, so it suits text that fits
                // one line.
                switch (mode) {
                    case 0:
                        if (lineCounter > textFirstLine && lineCounter < textEndLine) {
                            drawFontText(trimmed, g, (640 - trimmed.length() * 5) / 2, lineY);
                            lineY += 20;
                        }
                        break;
                    case 1:
                        if (lineCounter > textFirstLine && lineCounter < textEndLine) {
                            drawFontText(trimmed, g, lineX, lineY);
                            lineY += 20;
                        }
                        break;
                    case 2: {
                        drawFontText(trimmed, g, lineX, lineY);
                        break;
                    }
                }
                if (endFlag != 0) {
                    return ok;
                }
                spaceFlag = 0;
            }
        } catch (Exception e) {
        }
        return ok;
    }

    public boolean loadHelpLines() {
        boolean ok = false;
        try {
            textFirstLine = 0;
            textEndLine = 9;
            linesPerPage = textEndLine - 1;
            lineCounter = 0;
            maxLineCount = 0;
            scrollPos = 0;
            scrollUpVisible = false;
            scrollDownVisible = false;
            ok = true;
        } catch (Exception e) {
        }
        return ok;
    }
}
