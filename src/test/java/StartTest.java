/*
 * Follows the MIDlet's real start. It polls the canvas every 5 ms for up to 30 seconds, recording
 * each new screenState until the language screen, 3, is reached, and expects states 0, 1 and 3 in
 * that order. Key presses then choose language 1, open the sound prompt, turn sound on at the menu
 * and open the instructions. The instructions text must match the resource read character by
 * character with the default charset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest {

    /** Reads a resource the way loadHelpText does, for comparing with what the game read. */
    private static String resourceText(String path) throws Exception {
        InputStreamReader reader = new InputStreamReader(StartTest.class.getResourceAsStream(path));
        StringBuilder text = new StringBuilder();
        for (int c = reader.read(); c != -1; c = reader.read()) {
            text.append((char) c);
        }
        return text.toString();
    }

    @Test
    public void hostStartsTheMidletThroughLogoSplashAndLanguageToSoundPromptAndMenuInSpanish() throws Exception {
        GolfDrive midlet = Host.start();
        GolfCanvas canvas = midlet.canvas;
        List<Short> screens = new ArrayList<Short>();
        long end = System.currentTimeMillis() + 30000;
        while (canvas.screenState != 3 && System.currentTimeMillis() < end) {
            if (screens.isEmpty() || screens.get(screens.size() - 1) != canvas.screenState) {
                screens.add(canvas.screenState);
            }
            Thread.sleep(5);
        }
        screens.add(canvas.screenState);
        assertEquals("[0, 1, 3]", screens.toString());
        assertSame(canvas, midlet.display.getCurrent());

        // Only keyPressed is sent here, and each change is checked as soon as that call returns.
        canvas.keyPressed(-2);
        assertEquals(1, canvas.language);
        canvas.keyPressed(-5);
        assertEquals(9, canvas.screenState);
        canvas.keyPressed(-6);
        assertEquals(4, canvas.screenState);
        assertTrue(canvas.soundOn);

        canvas.menuIndex = 3;
        canvas.keyPressed(-5);
        assertEquals(8, canvas.screenState);
        assertEquals(resourceText("/Instructions1.txt"), canvas.helpText);
    }
}
