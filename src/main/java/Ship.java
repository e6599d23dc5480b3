/*
 * Player ship held 12 pixels above the bottom edge. `move` shifts it by `step` pixels per call,
 * left for 'd' and right for 'e', and mirrors its own `positionX` into the sprite's `posX`, which
 * `getPosX` returns.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ship extends ScrollingImageCanvas {
    private int step;
    private int screenHeight;
    private int screenWidth;
    public int positionX;

    public Ship(int height, int width, int step) throws IOException {
        super(Image.createImage("/nave3.png"), 17, 28);
        screenHeight = height;
        screenWidth = width;
        positionX = 10;
        super.posX = positionX;
        this.step = step;
        super.posY = screenHeight - 12;
    }

    public final void render(Graphics g) {
        paint(g);
    }

    public final void move(char key) {
        switch (key) {
            case 'd':
                // Left moves are allowed while x is above 5, so a step can end below 5, e.g. 6 - 5
                // = 1.
                if (positionX > 5) {
                    positionX -= step;
                    super.posX = positionX;
                }
                break;
            case 'e':
                // Right moves happen only if the new x stays at most width - 28.
                if (positionX + step <= screenWidth - 28) {
                    positionX += step;
                    super.posX = positionX;
                }
                break;
            case 'n':
                break;
            default:
                break;
        }
    }

    public final int getPosX() {
        return positionX;
    }
}
