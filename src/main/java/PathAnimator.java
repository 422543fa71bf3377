/*
 * Animates a ball along a path of grid cells, drawing one image per call to draw. The path is the
 * pair of parallel arrays holeRows and holeCols on the shared GolfCanvas, ending in a -1/-1 entry.
 * nodeIndex points into those arrays and frameStep counts eleven frames within the current cell.
 * Each draw call takes the route from the current tile's kind and forward flag, draws the ball at
 * one offset inside that cell, then advances the frame or, after frame 11, the node. checkEnd then
 * raises board.winPending once nodeIndex reaches the -1/-1 entry. After that, draw must not be
 * called again, because indexing tiles with -1 throws.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Holds only progress state. No method here moves nodeIndex back or resets it to 0, so replaying a
 * path needs those fields set again from outside or a new instance.
 */
public class PathAnimator{
	/**
	 * Shared canvas that supplies the tile grid, path arrays, ball image and grid geometry. draw
	 * only reads from it, and checkEnd writes its winPending flag.
	 */
	private GolfCanvas board;
	boolean finished=false;
	
	/**
	 * Keeps a reference to the canvas rather than copying its data, so later changes to its path
	 * arrays, tiles or geometry show up on the next draw call.
	 */
	public PathAnimator(GolfCanvas board){
		this.board = board;
	}
	
	/**
	 * Position in the parallel holeRows/holeCols arrays: the cell being animated is row
	 * holeRows[nodeIndex], column holeCols[nodeIndex]. It grows by exactly one when a cell's
	 * eleventh frame is drawn, and nothing here decreases it.
	 */
	int nodeIndex=0;
	/**
	 * Frame within the current cell. Under this class's updates it stays in 1..11, because it is
	 * incremented only in frames 1 to 10 and set back to 1 in frame 11. Frame k on a leg moving
	 * toward higher offsets sits at 2k-3, so frame 1 is -1, frame 6 is 9 and frame 11 is 19.
	 */
	int frameStep=1;

	// Moves the ball across the current path node in 11 frames; the direction depends on the tile kind and its forward flag.
	public void draw(Graphics g){
		// Looks up the current cell as tiles[row][col], with the row from holeRows and the column
		// from holeCols. nodeIndex must point at a real node here. At the -1/-1 end marker this
		// line indexes tiles with -1 and throws, and nothing in draw catches it.
		int type = board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].kind;
		// A kind that matches none of the six cases draws nothing and leaves frameStep and
		// nodeIndex untouched. The ball then stays hidden on that node for every later call, while
		// checkEnd keeps testing the same entry.
		switch(type){
		// Kind 1: forward runs from the top edge down to the centre, then out to the left edge.
		// Backward runs from the left edge to the centre, then up to the top.
		case Node.TYPE_UP_LEFT:
			// For every kind, the backward branch plays the forward branch's eleven positions in
			// reverse order. The flag decides which end of the route the ball starts from.
			if(board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].forward){
				// Every drawImage call below places the ball's top-left corner, since an anchor of
				// 0 is treated as TOP|LEFT. The corner goes at the cell origin
				// gridX+(1+cellSize)*col, gridY+(1+cellSize)*row, plus a fixed offset per frame.
				// The 1 added to cellSize makes the stride one pixel wider than a cell.
				switch(frameStep){
				case 1:
					// Worked example with gridX 4, cellSize 20, column 3, gridY 30 and row 1: x =
					// 4+21*3+9 = 76 and y = 30+21*1-1 = 50, one pixel above the cell origin at y
					// 51.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]-1, 0 );
					// Each case draws exactly one image and breaks, so one call to draw shows one
					// position. The ball therefore advances only as fast as draw is called.
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+1, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+3, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+5, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+7, 0 );
					frameStep++;
					break;
				case 6:
					// Frame 6 at offset (9,9) is the point where the route turns. Every branch of
					// every kind passes here at frame 6, so each leg takes five 2-pixel steps.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					// Second leg: x now falls by 2 per frame as 21-2k, so frame 7 gives 7 and
					// frame 11 gives -1, while y stays at 9.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+7, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+5, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+3, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 11:
					// Last frame of the cell, drawn at the left edge. Resetting frameStep and
					// moving nodeIndex here, in the same call, makes the next call read the next
					// cell's tile and start it at its own frame 1.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]-1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}else{
				switch(frameStep){
				case 1:
					// Backward starts at (-1,9), the very point where the forward route ends, and
					// each later frame repeats a forward position in reverse order.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]-1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+3, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+5, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+7, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 6:
					// Same centre point as the forward route, again reached at frame 6. From here
					// y falls by 2 per frame toward the top edge.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+7, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+5, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+3, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+1, 0 );
					frameStep++;
					break;
				case 11:
					// Ends one pixel above the cell origin at (9,-1), where the forward route
					// began.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]-1, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}
			// Without this break Java would fall through into the next case and draw a second ball
			// in the same call, using the already advanced frameStep or nodeIndex.
			break;
		// Kind 2: forward runs from the top edge down to the centre, then out to the right edge at
		// 19. Backward runs from the right edge to the centre, then up to the top.
		case Node.TYPE_UP_RIGHT:
			// Frames 1 to 6 of this forward route match the previous kind's forward frames
			// exactly; only the second leg differs.
			if(board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].forward){
				switch(frameStep){
				case 1:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]-1, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+1, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+3, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+5, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+7, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					// Second leg turns right: x rises as 2k-3, giving 11 at frame 7 and 19 at
					// frame 11, with y fixed at 9.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+11, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+13, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+15, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+17, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 11:
					// The route spans offsets -1 to 19, which is 20 pixels, covered in ten 2-pixel
					// moves across eleven frames.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+19, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}else{
				switch(frameStep){
				case 1:
					// Backward begins on the right edge at (19,9) and moves left toward the centre
					// before turning up.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+19, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+17, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+15, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+13, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+11, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+7, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+5, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+3, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+1, 0 );
					frameStep++;
					break;
				case 11:
					// The final backward frame sits on the top edge; frameStep returns to 1 and
					// the next node begins on the following call.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]-1, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}
			break;
		// Kind 3: forward runs from the right edge to the centre, then down to the bottom edge at
		// 19. Backward runs from the bottom to the centre, then out to the right.
		case Node.TYPE_DOWN_RIGHT:
			// This forward route opens with the same six positions as the previous kind's backward
			// route, from (19,9) in to (9,9).
			if(board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].forward){
				switch(frameStep){
				case 1:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+19, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+17, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+15, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+13, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+11, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					// After the centre the ball moves down: y rises as 2k-3, from 11 at frame 7 to
					// 19 at frame 11.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+11, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+13, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+15, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+17, 0 );
					frameStep++;
					break;
				case 11:
					// Exit point (9,19) on the bottom edge, 20 pixels below the top-edge offset
					// -1.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+19, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}else{
				switch(frameStep){
				case 1:
					// Backward enters from the bottom at (9,19) and climbs to the centre before
					// heading right.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+19, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+17, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+15, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+13, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+11, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					// Turns right after the centre, with x rising from 11 to 19 over frames 7 to
					// 11.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+11, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+13, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+15, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+17, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 11:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+19, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}
			break;
		// Kind 4: forward runs from the left edge to the centre, then down to the bottom edge.
		// Backward runs from the bottom to the centre, then out to the left.
		case Node.TYPE_DOWN_LEFT:
			// Forward frames 1 to 6 run along y 9 from x -1 to 9, the same positions as the
			// horizontal kind's first six frames.
			if(board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].forward){
				switch(frameStep){
				case 1:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]-1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+3, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+5, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+7, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					// Turns downward at the centre; y climbs by 2 per frame as 2k-3.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+11, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+13, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+15, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+17, 0 );
					frameStep++;
					break;
				case 11:
					// Leaves the cell at the bottom edge, at (9,19).
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+19, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}else{
				switch(frameStep){
				case 1:
					// Backward enters at the bottom, at (9,19), and climbs to the centre before
					// turning left.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+19, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+17, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+15, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+13, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+11, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					// Left leg: x falls as 21-2k, from 7 at frame 7 down to -1 at frame 11.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+7, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+5, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+3, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 11:
					// Ends on the left edge at (-1,9), the forward start point; the frame counter
					// and the node advance together.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]-1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}
			break;
		// Kind 8: a straight run from top to bottom with the column offset fixed at 9. Backward runs
		// from bottom to top.
		case Node.TYPE_VERTICAL:
			// Straight kinds keep one offset fixed, so frame 6 at (9,9) is only the midpoint, not
			// a turn.
			if(board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].forward){
				switch(frameStep){
				case 1:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]-1, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+1, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+3, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+5, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+7, 0 );
					frameStep++;
					break;
				case 6:
					// Midpoint of the straight drop; y keeps rising by 2 per frame.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+11, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+13, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+15, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+17, 0 );
					frameStep++;
					break;
				case 11:
					// Bottom exit at (9,19).
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+19, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}else{
				switch(frameStep){
				case 1:
					// Backward straight climb from (9,19), with y falling by 2 each frame as
					// 21-2k.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+19, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+17, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+15, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+13, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+11, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+7, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+5, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+3, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+1, 0 );
					frameStep++;
					break;
				case 11:
					// Top exit at (9,-1).
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]-1, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}
			break;
			
		// Kind 9: a straight run from left to right with the row offset fixed at 9. Backward runs
		// from right to left.
		case Node.TYPE_HORIZONTAL:
			// Horizontal forward keeps y at 9 and moves x from -1 to 19 as 2k-3.
			if(board.tiles[board.holeRows[nodeIndex]][board.holeCols[nodeIndex]].forward){
				switch(frameStep){
				case 1:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]-1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+3, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+5, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+7, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 6:
					// Midpoint at (9,9); x keeps rising.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+11, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+13, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+15, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+17, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 11:
					// Right exit at (19,9).
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+19, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}else{
				switch(frameStep){
				case 1:
					// Backward from the right edge, with x falling by 2 per frame from 19.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+19, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 2:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+17, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 3:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+15, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 4:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+13, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 5:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+11, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 6:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+9, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 7:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+7, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 8:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+5, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 9:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+3, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 10:
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]+1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep++;
					break;
				case 11:
					// Left exit at (-1,9), after which nodeIndex moves to the next entry.
					g.drawImage(board.ballImage, board.gridX+(1+board.cellSize)*board.holeCols[nodeIndex]-1, board.gridY+(1+board.cellSize)*board.holeRows[nodeIndex]+9, 0 );
					frameStep=1;
					nodeIndex++;
					break;
				}
			}
			break;
		}
		// Runs on every call, after nodeIndex may have been advanced above. The end marker is
		// therefore seen in the same call that finishes the last real cell, not one frame later.
		checkEnd();
	}
	
	/**
	 * Marks the path finished once the entry at nodeIndex is the -1/-1 marker. It is called after
	 * every frame, but among this class's updates nodeIndex changes only on frame 11. So it can
	 * only turn true right after a cell completes.
	 */
	private void checkEnd(){
		// An index past the end of holeRows or holeCols, as when the arrays hold no -1/-1 marker,
		// throws here. The catch prints the exception and leaves winPending as it was.
		try{
			//check the node value; -1/-1 marks the end of the path
			if(board.holeRows[nodeIndex]==-1 && board.holeCols[nodeIndex]==-1){
				// Only ever set to true here, never cleared, so later calls at the same marker
				// just set it again.
				board.winPending=true;
			}
		}catch(Exception ex){
			// Prints the exception's toString after a fixed prefix to standard output; no state
			// changes.
			System.out.println("err in node update>>"+ex);
		}
	}
}
