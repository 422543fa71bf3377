/*
 * Measures and draws bitmap text from image sheets that hold their glyphs in one column, one cell
 * per glyph. The constructor sets each glyph's advance width and loads the four sheets.
 * measureText adds up these advances, and drawText uses that total to centre a string before
 * drawing each glyph through drawChar. Each glyph leaves a clip window set, so drawText resets the
 * clip when it finishes.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class LetterFont {
    private Image letterSheet;       // letters atlas
    private Image letterSheetAlt;    // alternate letters atlas
    private Image digitSheet;        // digits atlas
    private Image accentSheet;       // extra accents atlas
    private final int letterWidth = 25;          // letter width
    private final int letterHeight = 23;         // letter height
    private final int spareWidth = 25;           // spare width
    private final int spareHeight = 23;          // spare height
    private short[] widths;          // letter widths
    private short[] altWidths;       // alternate letters widths
    private short accentWidth;       // accent width
    private short[] digitWidths;     // digits widths
    private short accentClipWidth = 0;   // accent clip width
    private short accentClipHeight = 0;  // accent clip height
    private boolean altAccent = false;

    LetterFont() {
        this.widths = new short[26];
        this.digitWidths = new short[10];
        this.altWidths = new short[26];
        // Advance widths are indexed by letter, with 0 for 'a' or 'A'. For example, "AB" in font 0
        // measures (16+1)+(17+1)=35.
        this.widths[8] = 10;
        this.widths[4] = 13;
        this.widths[23] = 19;
        // Chained assignments give several letters one width: here 'c', 'n' and 'z' all get 15.
        this.widths[25] = (this.widths[13] = (this.widths[2] = 15));
        this.widths[19] = (this.widths[15] = (this.widths[0] = 16));
        this.widths[24] = (this.widths[10] = (this.widths[7] = 18));
        this.widths[6] = (this.widths[3] = (this.widths[1] = 17));
        this.widths[17] = (this.widths[16] = (this.widths[14] = 17));
        this.widths[21] = (this.widths[20] = 17);
        this.widths[18] = (this.widths[9] = 12);
        this.widths[11] = (this.widths[5] = 14);
        this.widths[12] = 20;
        this.widths[22] = 25;

        // The alternate widths copy the main ones, so fonts 0 and 1 measure the same.
        for (int i = 0; i < 26; ++i) {
            this.altWidths[i] = this.widths[i];
        }

        this.accentWidth = 11;
        for (int i = 0; i < 10; ++i) {
            this.digitWidths[i] = 14;
        }
        // Every digit is 14 wide except '1' at 8 and '7' at 12.
        this.digitWidths[1] = 8;
        this.digitWidths[7] = 12;

        try {
            this.letterSheet = Image.createImage("/letter.png");
            this.letterSheetAlt = Image.createImage("/letter2.png");
            this.accentSheet = Image.createImage("/spanish.png");
            this.digitSheet = Image.createImage("/number.png");
            // These clip sizes are set only once all four images have loaded. If loading throws,
            // they stay 0 and font 2 draws through an empty clip.
            this.accentClipWidth = 11;
            this.accentClipHeight = 14;
        } catch (IOException ex) {
        }
    }

    /**
     * Each glyph adds its width plus a one-pixel gap. A space always counts 5 pixels (font 4), the
     * same step drawText takes for it. In font 2 every letter counts accentWidth+1, whatever the
     * letter.
     */
    int measureText(String text, int font) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            int charFont = font;
            int index = 0;
            final char letter = text.charAt(i);
            if (letter >= 'a' && letter <= 'z') {
                index = letter - 'a';
            } else if (letter >= 'A' && letter <= 'Z') {
                index = letter - 'A';
            } else if (letter == ' ') {
                // The index is negative here but is not read, since case 4 ignores it.
                index = letter - 'A';
                charFont = 4;
            } else if (letter != '~' && letter != '^') {
                // A digit is measured from the digit widths; any other character adds nothing, as
                // drawChar draws nothing for it.
                index = letter - '0';
                charFont = index >= 0 && index <= 9 ? 3 : -1;
            }
            switch (charFont) {
                case 0: {
                    width += this.widths[index] + 1;
                    break;
                }
                case 1: {
                    width += this.altWidths[index] + 1;
                    break;
                }
                case 2: {
                    width += this.accentWidth + 1;
                    break;
                }
                case 3: {
                    width += this.digitWidths[index] + 1;
                    break;
                }
                case 4: {
                    width += 5;
                    break;
                }
            }
        }
        return width;
    }

    /**
     * Draws one glyph at (x, y) and returns its advance, or 0 when nothing is drawn. The sheet is
     * drawn shifted up by index times the cell height, and the clip shows only the one cell. For
     * example, 'C' in font 0 draws letterSheet at y-46. Anchor 20 is TOP|LEFT.
     */
    private int drawChar(Graphics g, char chr, int fontId, int x, int y) {
        int font = fontId;
        int index = 0;
        if (chr >= 'a' && chr <= 'z') {
            index = chr - 'a';
        } else if (chr >= 'A' && chr <= 'Z') {
            index = chr - 'A';
        } else {
            // A digit is drawn from the digit sheet; any other character draws nothing.
            font = chr >= '0' && chr <= '9' ? 3 : -1;
            index = chr - '0';
        }
        switch (font) {
            case 0: {
                g.setClip(x, y, this.letterWidth, this.letterHeight);
                g.drawImage(this.letterSheet, x, y - index * this.letterHeight, 20);
                return this.widths[index] + 1;
            }
            case 1: {
                g.setClip(x, y, this.spareWidth, this.spareHeight);
                g.drawImage(this.letterSheetAlt, x, y - index * this.spareHeight, 20);
                return this.altWidths[index] + 1;
            }
            case 2: {
                g.setClip(x, y, this.accentClipWidth, this.accentClipHeight);
                // Font 2 picks its row from the letter itself: a, e, i, o, u and n use rows 0 to 4
                // and 6, and 'u' uses row 5 when altAccent is set. Any other letter draws nothing
                // but still returns the accent advance.
                switch (chr) {
                    case 'a': {
                        g.drawImage(this.accentSheet, x, y - 0 * this.accentClipHeight, 20);
                        break;
                    }
                    case 'e': {
                        g.drawImage(this.accentSheet, x, y - 1 * this.accentClipHeight, 20);
                        break;
                    }
                    case 'i': {
                        g.drawImage(this.accentSheet, x, y - 2 * this.accentClipHeight, 20);
                        break;
                    }
                    case 'o': {
                        g.drawImage(this.accentSheet, x, y - 3 * this.accentClipHeight, 20);
                        break;
                    }
                    case 'u': {
                        if (!this.altAccent) {
                            g.drawImage(this.accentSheet, x, y - 4 * this.accentClipHeight, 20);
                            break;
                        }
                        g.drawImage(this.accentSheet, x, y - 5 * this.accentClipHeight, 20);
                        break;
                    }
                    case 'n': {
                        g.drawImage(this.accentSheet, x, y - 6 * this.accentClipHeight, 20);
                        break;
                    }
                }
                return this.accentWidth + 1;
            }
            case 3: {
                // Digit cells are 14 by 15, so '3' draws the sheet at y-45.
                g.setClip(x, y, 14, 15);
                g.drawImage(this.digitSheet, x, y - index * 15, 20);
                return this.digitWidths[index] + 1;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Draws the string at height yp. xp is never read.
     */
    void drawText(Graphics g, String text, int fontId, int xp, int yp) {
        // Text is centred on x = 320, whatever xp is. A text 35 pixels wide starts at 303.
        int x = 320 - this.measureText(text, fontId) / 2;
        for (int i = 0; i < text.length(); ++i) {
            final char chr = text.charAt(i);
            if (chr != ' ') {
                // Each glyph's returned advance moves x to the next glyph.
                x += this.drawChar(g, chr, fontId, x, yp);
            } else {
                x += 5;
            }
        }
        // The last glyph's clip is still set, so the clip is reset to the full 640 by 360 area for
        // later drawing.
        g.setClip(0, 0, 640, 360);
    }
}
