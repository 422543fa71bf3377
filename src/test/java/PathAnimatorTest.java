/*
 * Checks the ball animation frame by frame. Each frame, board.ballAnimator is drawn on a black 640
 * by 360 image, and the first white pixel, scanning rows top to bottom, is taken as the ball's
 * top-left corner. path fills holeRows and holeCols with the cells to roll, followed by an end
 * marker, and assertBallAt measures the ball from the corner of cell row 2, column 3, at 28 pixels
 * a cell.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PathAnimatorTest {
    private final GolfCanvas board = Host.canvas(5);
    private final Image screen = Image.createImage(640, 360);

    /** Draws one animation frame on black and returns the top-left corner of the white ball. */
    private int[] drawFrame() {
        // This relies on nothing but the ball being pure white in the frame, and it returns null
        // when no white pixel is drawn.
        Graphics g = screen.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 640, 360);
        board.ballAnimator.draw(g);
        int[] row = new int[640];
        for (int y = 0; y < 360; y++) {
            screen.getRGB(row, 0, 640, 0, y, 640, 1);
            for (int x = 0; x < 640; x++) {
                if ((row[x] & 0xFFFFFF) == 0xFFFFFF) return new int[] {x, y};
            }
        }
        return null;
    }

    private void path(int[][] cells) {
        GolfCanvas.ballImage = board.loadImage("/ball.png");
        for (int i = 0; i < cells.length; i++) {
            board.holeRows[i] = cells[i][0];
            board.holeCols[i] = cells[i][1];
        }
        // The -1 after the last cell marks the end of the route, which the end-marker test ties to
        // winPending.
        board.holeRows[cells.length] = -1;
        board.holeCols[cells.length] = -1;
    }

    private void assertBallAt(int dx, int dy, int[] ball) {
        int cellX = board.gridX + 28 * 3, cellY = board.gridY + 28 * 2;
        assertEquals(cellX + dx, ball[0]);
        assertEquals(cellY + dy, ball[1]);
    }

    @Test
    public void aCornerRollsEdgeToCentreToEdgeAndEnteringItBackwardReversesTheRoute() {
        // The same corner cell is listed twice. On the first pass the ball goes from the top edge
        // (9, -1) on frame 1, through the centre (9, 9) on frame 6, to the left edge (-1, 9) on
        // frame 11. With forward false, the second pass runs the route backward, from the left
        // edge to the top.
        path(new int[][] {{2, 3}, {2, 3}});
        board.tiles[2][3].kind = 1;
        assertBallAt(9, -1, drawFrame());
        for (int frame = 2; frame < 6; frame++) drawFrame();
        assertBallAt(9, 9, drawFrame());
        for (int frame = 7; frame < 11; frame++) drawFrame();
        assertBallAt(-1, 9, drawFrame());
        assertEquals(1, board.ballAnimator.nodeIndex);
        assertEquals(1, board.ballAnimator.frameStep);

        board.tiles[2][3].forward = false;
        assertBallAt(-1, 9, drawFrame());
        for (int frame = 2; frame < 11; frame++) drawFrame();
        assertBallAt(9, -1, drawFrame());
    }

    @Test
    public void theEndMarkerSetsWinPendingOnTheLastNodesFinalFrameOnly() {
        // Two straights of 11 frames each: winPending stays false through frame 21 and turns true
        // on frame 22, the last frame of the last node.
        path(new int[][] {{2, 3}, {2, 4}});
        board.tiles[2][3].kind = 9;
        board.tiles[2][4].kind = 9;
        for (int frame = 1; frame < 22; frame++) {
            drawFrame();
            assertFalse("frame " + frame, board.winPending);
        }
        drawFrame();
        assertTrue(board.winPending);
        assertEquals(2, board.ballAnimator.nodeIndex);
    }
}
