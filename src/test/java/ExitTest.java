/*
 * Runs Exit end to end. A level tally moves on to level 3, a pause opens the menu, and Exit writes
 * record 1 of the gameRMS store before the MIDlet is replaced. A canvas made afterwards reads that
 * record back through Resume. resumedCourseIntro builds a course intro the same way from saveGame,
 * for the tap test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit destroys the MIDlet, so this runs in a JVM of its own. */
public class ExitTest {

    @Test
    public void exitSavesTheLevelAndDestroysTheMidletAndResumeAtTheNextStartPlaysIt() throws Exception {
        GolfDrive midlet = Host.start();
        GolfCanvas playing = GameTest.newGame();
        // State 4 is the level tally, where the left soft key (-6) moves to the next level, here
        // from 2 to 3.
        playing.gameState = 4;
        playing.levelNumber = 2;
        Host.key(playing, -6);
        assertEquals(3, playing.levelNumber);
        // The right soft key (-7) pauses into the menu, and menu index 5 is Exit.
        Host.key(playing, -7);
        playing.menuIndex = 5;
        Host.key(playing, -5);
        RecordStore store = RecordStore.openRecordStore("gameRMS", false);
        assertEquals("3#0#2#", new String(store.getRecord(1)));
        store.closeRecordStore();
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

        GolfCanvas canvas = Host.canvas(4);
        // The menu opens on index 1, so one press up (-1) highlights Resume at 0.
        Host.key(canvas, -1);
        assertEquals(0, canvas.menuIndex);
        Host.key(canvas, -5);
        assertEquals(5, canvas.screenState);
        assertEquals(0, canvas.gameState);
        assertEquals(3, canvas.levelNumber);
        assertFalse(canvas.soundOn);
        Host.frame(canvas);
        Host.key(canvas, -6);
        assertEquals(2, canvas.gameState);
        assertEquals("94912484#81882483#98938819#89939918#42283418#", canvas.levelCode);
        Host.frame(canvas);
        // Resuming opens the course intro in state 0, and its left soft key starts the saved level
        // with a 90 second clock.
        GameTest.assertClockStartsAt(90, canvas);
    }

    /** A fresh canvas that Resume has taken from the saved record to the course intro. */
    static GolfCanvas resumedCourseIntro() {
        // saveGame stores the level, state and sound setting, and the second canvas reads them
        // back when Resume is selected.
        GolfCanvas saver = Host.canvas(4);
        saver.levelNumber = 2;
        saver.gameState = 2;
        saver.soundOn = false;
        saver.saveGame();
        GolfCanvas canvas = Host.canvas(4);
        canvas.menuIndex = 0;
        Host.key(canvas, -5);
        assertEquals(0, canvas.gameState);
        Host.frame(canvas);
        return canvas;
    }

    @Test
    public void tapsOnTheCourseIntroSoftKeyCornersPlayTheSavedLevelOrReturnToTheMenu() {
        GolfCanvas play = resumedCourseIntro();
        // (40, 340) lies inside the 80 by 40 bottom-left box that hitTestsExcludeTheEdges checks,
        // so it acts as the left soft key; (600, 340) sits in the matching bottom-right corner and
        // acts as the right one.
        play.pointerPressed(40, 340);
        assertEquals(2, play.gameState);
        assertEquals(GameTest.LEVEL_2, play.levelCode);

        GolfCanvas back = resumedCourseIntro();
        back.pointerPressed(600, 340);
        assertEquals(4, back.screenState);
    }
}
