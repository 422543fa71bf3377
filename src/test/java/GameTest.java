/*
 * Drives GolfCanvas from the main menu through play: starting a level, moving the cursor, rotating
 * tiles so the path grows, rolling the ball, scoring, the clock, pausing, the menu screens, taps
 * and sound. Each test builds canvases with Host and advances them by calling keyPressed,
 * keyReleased and Host.frame, because cursor movement, path growth, ball rolling, the clock and
 * the tally all advance inside paint. newGame, turn and complete chain together so a test can
 * reach any level's tally. Tests also set public fields such as gameState, levelNumber or strokes
 * to jump straight to a state, and they all share the one headless MIDlet and its record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {
    /**
     * Each level code holds five #-terminated rows of eight digits, one tile kind per digit, which
     * is how the start test reads them.
     */
    static final String LEVEL_1 = "94282382#38129483#41249922#41248922#32384883#";
    static final String LEVEL_2 = "42948283#13998993#94999932#94999882#38842481#";
    /** A path through level 1 as row, column and the kind each tile is turned to. */
    static final int[][] LEVEL_1_PATH = {
        {0, 0, 8}, {1, 0, 2}, {1, 1, 9}, {1, 2, 1}, {0, 2, 3}, {0, 3, 9}, {0, 4, 4},
        {1, 4, 8}, {2, 4, 8}, {3, 4, 8}, {4, 4, 2}, {4, 5, 9}, {4, 6, 9}, {4, 7, 4}};
    /**
     * Like the level 1 and level 2 paths, this one ends at row 4, column 7.
     */
    static final int[][] LEVEL_15_PATH = {
        {0, 0, 8}, {1, 0, 2}, {1, 1, 1}, {0, 1, 3}, {0, 2, 4}, {1, 2, 8}, {2, 2, 8}, {3, 2, 2},
        {3, 3, 1}, {2, 3, 8}, {1, 3, 8}, {0, 3, 3}, {0, 4, 4}, {1, 4, 8}, {2, 4, 8}, {3, 4, 2},
        {3, 5, 1}, {2, 5, 8}, {1, 5, 8}, {0, 5, 3}, {0, 6, 4}, {1, 6, 8}, {2, 6, 8}, {3, 6, 2},
        {3, 7, 4}, {4, 7, 8}};
    static final int[][] LEVEL_2_PATH = {
        {0, 0, 2}, {0, 1, 4}, {1, 1, 1}, {1, 0, 3}, {2, 0, 8}, {3, 0, 8}, {4, 0, 2}, {4, 1, 9},
        {4, 2, 9}, {4, 3, 1}, {3, 3, 8}, {2, 3, 8}, {1, 3, 8}, {0, 3, 3}, {0, 4, 9}, {0, 5, 4},
        {1, 5, 8}, {2, 5, 8}, {3, 5, 8}, {4, 5, 2}, {4, 6, 9}, {4, 7, 4}};

    /** Start chosen in the main menu, as after the sound prompt. */
    static GolfCanvas newGame() {
        // Menu index 1, Start, is highlighted by default and the left soft key selects it; the
        // frame that follows paints the first game screen.
        GolfCanvas canvas = Host.canvas(4);
        canvas.soundOn = false;
        Host.key(canvas, -6);
        Host.frame(canvas);
        return canvas;
    }

    /** Holds an arrow for one frame, as the cursor moves one cell a frame. */
    static void step(GolfCanvas canvas, int keyCode) {
        // The cursor moves while painting, so holding the key across exactly one frame moves it
        // exactly one cell.
        canvas.keyPressed(keyCode);
        Host.frame(canvas);
        canvas.keyReleased(keyCode);
    }

    /**
     * Moves the cursor with down (-2), up (-1), right (-4) and left (-3), then presses select (-5)
     * until the tile has the wanted kind. That kind must lie on the tile's rotation cycle, corners
     * 1 to 4 or straights 8 and 9, and each press adds a stroke.
     */
    static void turn(GolfCanvas canvas, int row, int col, int kind) {
        while (canvas.cursorRow < row) step(canvas, -2);
        while (canvas.cursorRow > row) step(canvas, -1);
        while (canvas.cursorCol < col) step(canvas, -4);
        while (canvas.cursorCol > col) step(canvas, -3);
        while (canvas.tiles[row][col].kind != kind) Host.key(canvas, -5);
        // This frame lets the path grow into the tile just turned before the cursor moves to the
        // next one.
        Host.frame(canvas);
    }

    /** Turns the path's tiles and paints until the ball has rolled it and the tally is made. */
    static void complete(GolfCanvas canvas, int[][] path) {
        for (int[] tile : path) turn(canvas, tile[0], tile[1], tile[2]);
        // The loop stops when the state leaves 2, playing, or after 400 frames, so a path the ball
        // never finishes fails an assertion instead of hanging.
        for (int frames = 0; canvas.gameState == 2 && frames < 400; frames++) Host.frame(canvas);
    }

    static String clock(GolfCanvas canvas) {
        return canvas.minutesText + ":" + canvas.secondsText;
    }

    /** The club swung past its hit frames and the ball rolled from 280 to the grid's first cell. */
    static void assertSwungAndRolledToTheGrid(GolfCanvas canvas) {
        // An animStep above 9 means the swing has passed its hit frames; the ball starts at x 280
        // and must stop just short of 200.
        assertTrue("swing frame " + canvas.animStep, canvas.animStep > 9);
        assertTrue("ball x " + canvas.ballX, canvas.ballX < 200 && canvas.ballX >= 197);
    }

    /** The clock shows whole seconds left, so a level just started shows its limit or one less. */
    static void assertClockStartsAt(int limitSeconds, GolfCanvas canvas) {
        // For example, a 100 second limit passes whether the first paint shows 01:40 or 01:39,
        // since a second may tick between loading the level and painting it.
        int shown = Integer.parseInt(canvas.minutesText) * 60 + Integer.parseInt(canvas.secondsText);
        assertTrue(clock(canvas), shown == limitSeconds || shown == limitSeconds - 1);
    }

    @Test
    public void soundPromptLeftTurnsSoundOnRightOffAndBothOpenTheMenu() {
        // Screen 9 is the sound prompt. soundOn is forced false so that the left key is seen to
        // turn it on, and the right key must turn it off.
        GolfCanvas on = Host.canvas(9);
        on.soundOn = false;
        Host.key(on, -6);
        assertTrue(on.soundOn);
        assertEquals(4, on.screenState);
        GolfCanvas off = Host.canvas(9);
        Host.key(off, -7);
        assertFalse(off.soundOn);
        assertEquals(4, off.screenState);
    }

    @Test
    public void menuHighlightWrapsOverResumeOnlyWhileItIsShownAndSelectOpensTheItem() {
        // The menu opens on 1. While Resume is offered, items 0 to 5 wrap at both ends. Once
        // Resume is withdrawn, 0 is skipped, so 5 and 1 become neighbours.
        GolfCanvas canvas = Host.canvas(4);
        assertEquals(1, canvas.menuIndex);
        Host.key(canvas, -1);
        assertEquals(0, canvas.menuIndex);
        Host.key(canvas, -1);
        assertEquals(5, canvas.menuIndex);
        Host.key(canvas, -2);
        assertEquals(0, canvas.menuIndex);
        canvas.resumeOffered = false;
        canvas.menuIndex = 5;
        Host.key(canvas, -2);
        assertEquals(1, canvas.menuIndex);
        Host.key(canvas, -1);
        assertEquals(5, canvas.menuIndex);
        canvas.menuIndex = 2;
        // Index 2 opens screen 6, the options screen that the toggle test builds directly.
        Host.key(canvas, -5);
        assertEquals(6, canvas.screenState);
    }

    @Test
    public void startLoadsLevelOneFromItsCodeWithAFullClockAndNoStrokes() {
        GolfCanvas canvas = newGame();
        assertEquals(5, canvas.screenState);
        assertEquals(2, canvas.gameState);
        assertEquals(1, canvas.levelNumber);
        assertEquals(LEVEL_1, canvas.levelCode);
        String[] rows = LEVEL_1.split("#");
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 8; col++) {
                // The tile kind is the digit at that row and column of the level code, read by
                // subtracting '0'.
                assertEquals(rows[row].charAt(col) - '0', canvas.tiles[row][col].kind);
            }
        }
        assertEquals(0, canvas.strokes);
        assertClockStartsAt(100, canvas);
    }

    @Test
    public void arrowsMoveTheCursorACellAFrameInsideTheGridAndSelectRotatesForAStroke() {
        GolfCanvas canvas = newGame();
        // Holding right for ten frames ends at column 7, the last of the eight, so the cursor
        // stops at the edge instead of wrapping; up at row 0 likewise stays put.
        canvas.keyPressed(-4);
        for (int i = 0; i < 10; i++) Host.frame(canvas);
        canvas.keyReleased(-4);
        assertEquals(7, canvas.cursorCol);
        step(canvas, -1);
        assertEquals(0, canvas.cursorRow);
        // One held frame moves down one row, and six more frames take it only as far as row 4, the
        // last row.
        canvas.keyPressed(-2);
        Host.frame(canvas);
        assertEquals(1, canvas.cursorRow);
        for (int i = 0; i < 6; i++) Host.frame(canvas);
        canvas.keyReleased(-2);
        assertEquals(4, canvas.cursorRow);
        step(canvas, -3);
        assertEquals(6, canvas.cursorCol);

        // Corners rotate 1, 2, 3, 4 and back to 1, straights 8, 9 and back to 8; the four corner
        // presses plus the two straight presses give the six strokes.
        int[] corners = {1, 2, 3, 4, 1};
        canvas.tiles[4][6].kind = 1;
        for (int i = 1; i < corners.length; i++) {
            Host.key(canvas, -5);
            assertEquals(corners[i], canvas.tiles[4][6].kind);
        }
        int[] straights = {8, 9, 8};
        canvas.tiles[4][6].kind = 8;
        for (int i = 1; i < straights.length; i++) {
            Host.key(canvas, -5);
            assertEquals(straights[i], canvas.tiles[4][6].kind);
        }
        assertEquals(6, canvas.strokes);
    }

    @Test
    public void pathGrowsFromTheTopLeftAFrameAtATimeAndRotatingAPathTileResetsIt() {
        GolfCanvas canvas = newGame();
        // Level 1 has kind 9 at the start cell; one press turns it to 8, which opens upward and so
        // becomes the path head.
        assertEquals(9, canvas.tiles[0][0].kind);
        Host.key(canvas, -5);
        assertTrue(canvas.tiles[0][0].pathHead);
        canvas.tiles[1][0].kind = 8;
        canvas.tiles[2][0].kind = 8;
        // A single frame carries the head through both vertical straights below it, so the head
        // ends at row 2.
        Host.frame(canvas);
        assertTrue(canvas.tiles[1][0].onPath);
        assertTrue(canvas.tiles[2][0].onPath);
        assertTrue(canvas.tiles[2][0].pathHead);
        assertFalse(canvas.tiles[0][0].pathHead);
        canvas.tiles[2][1].kind = 1;
        Host.frame(canvas);
        assertFalse("a tile that does not open toward the head stays off the path", canvas.tiles[2][1].onPath);

        // Turning the row 1 straight to 9 breaks the path, which shrinks back to the start cell
        // alone; turning it back to 8 lets the next frame regrow the path to row 2.
        step(canvas, -2);
        Host.key(canvas, -5);
        assertFalse(canvas.tiles[1][0].onPath);
        assertFalse(canvas.tiles[2][0].onPath);
        assertTrue(canvas.tiles[0][0].pathHead);
        assertTrue(canvas.tiles[0][0].onPath);
        Host.key(canvas, -5);
        Host.frame(canvas);
        assertTrue(canvas.tiles[2][0].pathHead);

        // Back on the start cell, one press turns it from 8 to 9, and the path is lost entirely.
        step(canvas, -1);
        Host.key(canvas, -5);
        assertEquals(9, canvas.tiles[0][0].kind);
        assertFalse("a start tile that does not open upward is no path head", canvas.tiles[0][0].onPath);
    }

    @Test
    public void aCompletedPathRollsTheBallAndTheTallyOpensLevelUpThenNextLevelOrMenu() {
        GolfCanvas canvas = newGame();
        complete(canvas, LEVEL_1_PATH);
        assertEquals(4, canvas.gameState);
        assertSwungAndRolledToTheGrid(canvas);
        assertTrue(canvas.winPending);
        // The animator has visited one node per path cell, and holeRows and holeCols list those
        // cells in the order the ball rolled them.
        assertEquals(LEVEL_1_PATH.length, canvas.ballAnimator.nodeIndex);
        for (int i = 0; i < LEVEL_1_PATH.length; i++) {
            assertEquals(LEVEL_1_PATH[i][0], canvas.holeRows[i]);
            assertEquals(LEVEL_1_PATH[i][1], canvas.holeCols[i]);
        }
        // strokes counts every select press the path needed. 16 strokes falls in the 11 to 20
        // band, worth 200, and 140 is ten for each of the path's fourteen cells.
        assertEquals(16, canvas.strokes);
        assertEquals(140, canvas.tileBonus);
        assertEquals(200, canvas.levelScore);
        int secondsLeft = Integer.parseInt(canvas.minutesText) * 60 + Integer.parseInt(canvas.secondsText);
        assertTrue(secondsLeft > 90);
        // Each second left on the clock is worth ten points, and the total adds the tile bonus,
        // the stroke score and the time bonus.
        assertEquals(secondsLeft * 10, canvas.timeBonus);
        assertEquals(140 + 200 + secondsLeft * 10, canvas.totalScore);

        Host.frame(canvas);
        Host.key(canvas, -6);
        assertEquals(2, canvas.levelNumber);
        assertEquals(2, canvas.gameState);
        assertEquals(LEVEL_2, canvas.levelCode);
        assertFalse(canvas.levelCompleted);
        // Moving to the next level puts the ball back at x 280 and the swing at its first frame.
        assertEquals(280, canvas.ballX);
        assertEquals(1, canvas.animStep);
        complete(canvas, LEVEL_2_PATH);
        assertEquals(4, canvas.gameState);
        assertSwungAndRolledToTheGrid(canvas);

        // A second game finished the same way checks the tally's other choice: the right soft key
        // opens the menu with Resume highlighted.
        GolfCanvas toMenu = newGame();
        complete(toMenu, LEVEL_1_PATH);
        Host.frame(toMenu);
        Host.key(toMenu, -7);
        assertEquals(4, toMenu.screenState);
        assertEquals(0, toMenu.menuIndex);
        Host.key(toMenu, -5);
        assertEquals(5, toMenu.screenState);
    }

    @Test
    public void strokeBandsScore500Then200Then100Then50Then5() {
        GolfCanvas canvas = newGame();
        complete(canvas, LEVEL_1_PATH);
        int[][] bands = {{10, 500}, {11, 200}, {20, 200}, {21, 100}, {30, 100}, {31, 50}, {40, 50}, {41, 5}};
        for (int[] band : bands) {
            // Setting the finished board back to state 2 with a chosen stroke count makes the next
            // frame run the tally again. Each pair tests a band edge: 10 scores 500, 11 to 20
            // score 200, 21 to 30 score 100, 31 to 40 score 50, and 41 scores 5.
            canvas.gameState = 2;
            canvas.levelScore = 0;
            canvas.strokes = band[0];
            Host.frame(canvas);
            assertEquals("strokes " + band[0], band[1], canvas.levelScore);
        }
    }

    @Test
    public void levels14And15Allow35And30SecondsAndCompleting15OpensTheWinScreenThenANewGameResumes() {
        GolfCanvas canvas = newGame();
        // Starting from the tally of level 13 jumps straight to level 14. The preset total shows
        // that finishing level 15 adds nothing to it.
        canvas.totalScore = 1234;
        canvas.gameState = 4;
        canvas.levelNumber = 13;
        Host.key(canvas, -6);
        Host.frame(canvas);
        assertClockStartsAt(35, canvas);
        canvas.gameState = 4;
        Host.key(canvas, -6);
        assertEquals(15, canvas.levelNumber);
        Host.frame(canvas);
        assertClockStartsAt(30, canvas);
        complete(canvas, LEVEL_15_PATH);
        // State 5 is the win screen. Its right soft key returns to a menu without Resume, with
        // Start highlighted, and selecting Start begins level 1 again.
        assertEquals(5, canvas.gameState);
        assertEquals(1234, canvas.totalScore);
        Host.frame(canvas);
        Host.key(canvas, -7);
        assertEquals(4, canvas.screenState);
        assertFalse(canvas.resumeOffered);
        assertEquals(1, canvas.menuIndex);

        Host.key(canvas, -5);
        assertEquals(1, canvas.levelNumber);
        // Pausing this new game with the right soft key must offer Resume once more.
        Host.key(canvas, -7);
        assertResumeContinuesPlay(canvas);
    }

    /** The menu opened by a pause has Resume highlighted, and selecting it goes back to play. */
    static void assertResumeContinuesPlay(GolfCanvas canvas) {
        assertEquals(4, canvas.screenState);
        assertEquals(0, canvas.menuIndex);
        // A pause highlights Resume at 0, so one select returns to the game screen in state 2.
        Host.key(canvas, -5);
        assertEquals(5, canvas.screenState);
        assertEquals(2, canvas.gameState);
    }

    @Test
    public void theClockCountsDownFromTheLevelStartAndTimeUpReturnsToTheMenu() throws Exception {
        GolfCanvas canvas = newGame();
        // The clock reads the private static levelStartMs. Moving it 29.5 seconds back leaves 70.5
        // of the 100 seconds, shown truncated as 01:10.
        Host.setClock("levelStartMs", System.currentTimeMillis() - 29500);
        Host.frame(canvas);
        assertEquals("01:10", clock(canvas));
        assertEquals(2, canvas.gameState);

        // With 100 seconds gone the clock shows 00:00 and the state becomes 3, time up, whose
        // right soft key leads to a menu without Resume.
        Host.setClock("levelStartMs", System.currentTimeMillis() - 100000);
        Host.frame(canvas);
        assertEquals("00:00", clock(canvas));
        assertEquals(3, canvas.gameState);
        Host.frame(canvas);
        Host.key(canvas, -7);
        assertEquals(4, canvas.screenState);
        assertFalse(canvas.resumeOffered);
    }

    @Test
    public void pauseByRightSoftKeyOrHidingOpensTheMenuAndResumeDoesNotChargeThePausedTime() throws Exception {
        GolfCanvas canvas = newGame();
        Host.key(canvas, -7);
        assertEquals(4, canvas.screenState);
        assertEquals(0, canvas.menuIndex);
        long now = System.currentTimeMillis();
        // The level started 29.5 seconds ago and the pause began 20 seconds ago, so resuming
        // charges only 9.5 seconds and leaves 90.5, shown as 01:30.
        Host.setClock("levelStartMs", now - 29500);
        Host.setClock("pauseStartMs", now - 20000);
        Host.key(canvas, -5);
        assertEquals(5, canvas.screenState);
        Host.frame(canvas);
        assertEquals("01:30", clock(canvas));

        // Losing visibility pauses the game the same way the right soft key does.
        canvas.hideNotify();
        assertResumeContinuesPlay(canvas);
    }

    @Test
    public void resumeWithNoSavedGameShowsTheAlertAndTheMenuStays() throws Exception {
        // Deleting the store leaves Resume nothing to read; the error thrown when no store exists
        // is ignored.
        try {
            RecordStore.deleteRecordStore("gameRMS");
        } catch (Exception none) {
        }
        GolfCanvas canvas = Host.canvas(4);
        canvas.menuIndex = 0;
        Host.key(canvas, -5);
        // The alert may appear after the key call returns, so the display is polled every 10 ms
        // for up to about a second.
        for (int wait = 0; wait < 100 && !(canvas.midlet.display.getCurrent() instanceof Alert); wait++) {
            Thread.sleep(10);
        }
        assertTrue(canvas.midlet.display.getCurrent() instanceof Alert);
        assertEquals(4, canvas.screenState);
        // Since no level is loaded, levelNumber keeps -1.
        assertEquals(-1, canvas.levelNumber);
    }

    @Test
    public void optionsLeftSoftKeyTogglesSoundAndRightReturns() {
        GolfCanvas canvas = Host.canvas(6);
        canvas.soundOn = false;
        Host.frame(canvas);
        Host.key(canvas, -6);
        assertTrue(canvas.soundOn);
        Host.key(canvas, -6);
        assertFalse(canvas.soundOn);
        Host.key(canvas, -7);
        assertEquals(4, canvas.screenState);
    }

    /** Selects a menu item, checks the screen it opens and paints it once. */
    static GolfCanvas openFromMenu(int menuIndex, int screenState) {
        GolfCanvas canvas = Host.canvas(4);
        // The item is opened with select, and the screen it reaches is painted once so that
        // drawing problems surface in this test.
        canvas.menuIndex = menuIndex;
        Host.key(canvas, -5);
        assertEquals(screenState, canvas.screenState);
        Host.frame(canvas);
        assertSame("a failed paint exits the game", canvas.midlet, MIDletBridge.getCurrentMIDlet());
        return canvas;
    }

    @Test
    public void instructionsPageDownToTheEndOfTheTextAndBackAndRightSoftKeyReturns() {
        GolfCanvas canvas = openFromMenu(3, 8);
        // Pages down until textFirstLine stops changing, with a cap of 20 pages in case it never
        // stops; each page advances eight lines.
        int pages = 1;
        while (pages < 20) {
            int first = canvas.textFirstLine;
            Host.key(canvas, -2);
            Host.frame(canvas);
            if (canvas.textFirstLine == first) break;
            assertEquals(first + 8, canvas.textFirstLine);
            pages++;
        }
        // The page count is maxLineCount divided by 8, rounded up. With 20 lines, for example,
        // pages start at 0, 8 and 16, and one page up from 16 gives (3 - 2) * 8 = 8.
        assertEquals((GolfCanvas.maxLineCount + 7) / 8, pages);
        Host.key(canvas, -1);
        assertEquals((pages - 2) * 8, canvas.textFirstLine);
        while (canvas.textFirstLine > 0) Host.key(canvas, -1);
        // Pressing up on the first page leaves textFirstLine at 0.
        Host.key(canvas, -1);
        assertEquals(0, canvas.textFirstLine);
        Host.key(canvas, -7);
        assertEquals(4, canvas.screenState);
    }

    @Test
    public void aboutShowsAndRightSoftKeyReturns() {
        GolfCanvas canvas = openFromMenu(4, 7);
        assertTrue(canvas.helpText.startsWith("Golf Drive"));
        Host.key(canvas, -7);
        assertEquals(4, canvas.screenState);
    }

    @Test
    public void tapsOnSoftKeyCornersAndOnScreenArrowsActAsThoseKeys() {
        GolfCanvas canvas = Host.canvas(4);
        canvas.soundOn = false;
        // On the 640 by 360 screen, (340, 80) and (340, 300) act as up and down in the menu, and
        // (40, 340) as the left soft key, which selects Start.
        canvas.pointerPressed(340, 80);
        assertEquals(0, canvas.menuIndex);
        canvas.pointerPressed(340, 300);
        assertEquals(1, canvas.menuIndex);
        canvas.pointerPressed(40, 340);
        assertEquals(5, canvas.screenState);
        Host.frame(canvas);

        // In play, a tap held across one frame moves the cursor down like the down key, a tap at
        // (526, 148) rotates a tile for one stroke, and the bottom-right corner pauses.
        canvas.pointerPressed(530, 196);
        Host.frame(canvas);
        canvas.pointerReleased(530, 196);
        assertEquals(1, canvas.cursorRow);
        canvas.pointerPressed(526, 148);
        assertEquals(1, canvas.strokes);
        canvas.pointerPressed(600, 340);
        assertEquals(4, canvas.screenState);
    }

    @Test
    public void hitTestsExcludeTheEdges() {
        GolfCanvas canvas = Host.canvas(4);
        // The box runs from x 0 to 80 and y 320 to 360. Only points strictly inside it hit, so (1,
        // 321) and (79, 359) hit, while points on an edge such as (0, 330) or (40, 360) miss.
        assertTrue(canvas.hitTest(80, 40, 0, 320, 1, 321));
        assertTrue(canvas.hitTest(80, 40, 0, 320, 79, 359));
        assertFalse(canvas.hitTest(80, 40, 0, 320, 0, 330));
        assertFalse(canvas.hitTest(80, 40, 0, 320, 40, 320));
        assertFalse(canvas.hitTest(80, 40, 0, 320, 80, 330));
        assertFalse(canvas.hitTest(80, 40, 0, 320, 40, 360));
    }

    @Test
    public void withSoundOnTheMenuStartsMusicAndEffectsPlayAndWithSoundOffNothingPlays() {
        GolfCanvas on = Host.canvas(4);
        // Painting the menu with sound on starts the background music; the first select starts the
        // game and the second rotates a tile, which plays the line effect.
        Host.frame(on);
        assertEquals(Player.STARTED, on.bgMusicPlayer.getState());
        Host.key(on, -5);
        Host.key(on, -5);
        assertEquals(Player.STARTED, on.linePlayer.getState());

        GolfCanvas off = Host.canvas(4);
        off.soundOn = false;
        Host.frame(off);
        Host.key(off, -5);
        Host.key(off, -5);
        // With sound off neither player is created, so both fields stay null.
        assertNull(off.bgMusicPlayer);
        assertNull(off.linePlayer);
    }
}
