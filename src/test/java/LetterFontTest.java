/*
 * Checks LetterFont's pixel widths: each glyph's width plus one pixel, five pixels per space, the
 * same sums for upper and lower case, and nothing for punctuation. Also checks that drawing text
 * containing punctuation and marker characters completes.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LetterFontTest {

    @Test
    public void widthsAddOnePixelAGlyphAndFiveASpaceWhateverTheCase() {
        Host.start();
        LetterFont font = new LetterFont();
        assertEquals(35, font.measureText("AB", 0));
        assertEquals(35, font.measureText("ab", 1));
        assertEquals(17 + 5 + 18, font.measureText("A B", 0));
        assertEquals(11 + 26 + 21, font.measureText("IWm", 0));
        assertEquals(24, font.measureText("ae", 2));
        assertEquals(9 + 13 + 15, font.measureText("170", 0));
    }

    @Test
    public void punctuationTakesNoWidthAndTextWithPunctuationOrMarkersDraws() {
        Host.start();
        LetterFont font = new LetterFont();
        assertEquals(17 + 9, font.measureText("A:1.", 0));
        font.drawText(Image.createImage(640, 360).getGraphics(), "Golf: 1.0! ~^", 0, 0, 100);
    }
}
