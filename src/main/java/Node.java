import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base drawable node with position and type-specific rendering.
 */
public class Node {
    boolean onPath = false;   // part of the path grown from (0,0)
    boolean pathHead = false; // the path's current last tile
    private GolfCanvas ncanvas;
    static Image image8 = null;
    static Image image9 = null;
    static Image image1 = null;
    static Image image2 = null;
    static Image image3 = null;
    static Image image4 = null;
    static Image image8Alt = null;


    int kind;             // type
    int x;                // x-coord
    int y;                // y-coord
    int fromCol = -1;     // column of the path tile before this one
    int fromRow = -1;     // row of the path tile before this one
    int nextCol = -1;     // column of the path tile after this one
    int nextRow = -1;     // row of the path tile after this one
    boolean forward = true; // entered at the start of its route in PathAnimator, not the end
    // Each kind is named by the two edges of the tile that its path runs between.
    static final int TYPE_UP_LEFT = 1;
    static final int TYPE_UP_RIGHT = 2;
    static final int TYPE_DOWN_RIGHT = 3;
    static final int TYPE_DOWN_LEFT = 4;

    static final int TYPE_VERTICAL = 8;
    static final int TYPE_HORIZONTAL = 9;

    /**
     * The type must match one of the TYPE_ constants for draw to render anything.
     */
    public Node(GolfCanvas ncanvas, int x, int y, int type) {
        this.ncanvas = ncanvas;
        this.x = x;
        this.y = y;
        this.kind = type;
    }
    public static void loadImages(){
        try{
            // Each image loads only while its field is still null, so repeated calls keep the
            // first Image.
            if (image8 == null) image8 = Image.createImage("/p8.png");
            if (image9 == null) image9 = Image.createImage("/p9.png");
            if (image1 == null) image1 = Image.createImage("/p1.png");
            if (image2 == null) image2 = Image.createImage("/p2.png");
            if (image3 == null) image3 = Image.createImage("/p3.png");
            if (image4 == null) image4 = Image.createImage("/p4.png");
            // image8Alt is created from the same resource as image8 but as a separate Image.
            if (image8Alt == null) image8Alt = Image.createImage("/p8.png");
        }catch(Exception e){ }
    }
    public void draw(Graphics g) {
        try {
            // Any kind without a case draws nothing but still runs afterDraw.
            switch (kind) {
                case TYPE_VERTICAL:
                    g.drawImage(image8, x, y, 0);
                    break;
                case TYPE_HORIZONTAL:
                    g.drawImage(image9, x, y, 0);
                    break;
                case TYPE_UP_LEFT:
                    g.drawImage(image1, x, y, 0);
                    break;
                case TYPE_UP_RIGHT:
                    g.drawImage(image2, x, y, 0);
                    break;
                case TYPE_DOWN_RIGHT:
                    g.drawImage(image3, x, y, 0);
                    break;
                case TYPE_DOWN_LEFT:
                    g.drawImage(image4, x, y, 0);
                    break;
            }
            afterDraw();
        } catch (Exception e) {
            System.out.println("err in node draw>>>" + e);
        }
    }

    private void afterDraw() { }
}
