/*
 * Shows one width-wide slice of a wider source image through an offscreen buffer, which paint
 * copies to the canvas at posX, posY. scrollStep and setOffset redraw the buffer with the source
 * shifted left by width times offset. setSourceImage only blanks the buffer, so the new image
 * appears after the next redraw.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollingImageCanvas extends Canvas {

    private Image sourceImage, buffer;
    private int height, width;
    private Graphics bufferGraphics;
    public int posX, posY;
    public int offset;

    /**
     * Height comes before width here, but the buffer is created width by height.
     */
    public ScrollingImageCanvas(Image img, int h, int w) {
        sourceImage = img;
        height = h;
        width = w;
        buffer = Image.createImage(w, h);
        bufferGraphics = buffer.getGraphics();
        bufferGraphics.drawImage(sourceImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        offset = 0;
    }

    // Draws the current width-sized slice of the source image into the buffer,
    // then advances to the next slice, wrapping back to the first at the end.
    public final void scrollStep() {
        // With width 40 and a 120-pixel source, offsets run 0, 1, 2, then wrap to 0.
        int end = width * (offset + 1);
        bufferGraphics.drawImage(sourceImage, -(width * offset), 0, Graphics.TOP | Graphics.LEFT);
        if (end >= sourceImage.getWidth()) {
            offset = 0;
        } else {
            offset++;
        }
    }

    public final void setOffset(int off) {
        offset = off;
        bufferGraphics.drawImage(sourceImage, -(width * offset), 0, Graphics.TOP | Graphics.LEFT);
    }

    public int getPosX() {
        return posX;
    }

    public void paint(Graphics gr) {
        gr.drawImage(buffer, posX, posY, Graphics.TOP | Graphics.LEFT);
    }

    public final void setSourceImage(Image img) {
        bufferGraphics.setColor(0, 0, 0);
        bufferGraphics.fillRect(0, 0, width, height);
        sourceImage = img;
    }
}
