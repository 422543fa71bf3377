import javax.microedition.lcdui.Image;

/**
 * Utility class to cache image pixels.
 */
class PixelBuffer {
    private int[] pixels;      // cache of pixels
    int width = 0;               // image width
    int height = 0;              // image height
    Image image;           // source image
    boolean ready = true;        // ready flag

    PixelBuffer(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        // A 10 by 8 image gives 80 ints, one ARGB value for each pixel.
        int size = this.width * this.height;
        pixels = new int[size];
        // The scan length equals the width, so pixels hold rows back to back starting at index 0.
        image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
    }
}
