import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LetterFontTest {

    @Test
    public void widthsAddOnePixelAGlyphAndTenASpaceWhateverTheCase() {
        Host.start();
        LetterFont font = new LetterFont();
        assertEquals(35, font.measureText("AB", 0));
        assertEquals(35, font.measureText("ab", 1));
        assertEquals(17 + 10 + 18, font.measureText("A B", 0));
        assertEquals(11 + 26 + 21, font.measureText("IWm", 0));
        assertEquals(24, font.measureText("ae", 2));
        assertEquals(9 + 13 + 15, font.measureText("170", 0));
    }
}
