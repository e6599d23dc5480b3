/*
 * Explosion sprite placed at a hit point; `animate` steps its frames and clears `visible` once the
 * frame offset is back at 0, so `PlayCanvas` stops drawing it after one cycle.
 */
import javax.microedition.lcdui.Image;

public final class Explosion extends ScrollingImageCanvas {
    public boolean visible;

    public Explosion(Image image,int height,int width) {
        super(image, height,width);
    }

    public final void animate() {
        scrollStep();
        if (offset == 0)
            visible = false;
    }

    public final void setX(int x) {
        super.posX = x;
    }

    public final void setY(int y) {
        super.posY = y;
    }

}
