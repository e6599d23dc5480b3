/*
 * Splash screen that loads one image by resource path when built and draws it centred on each
 * paint; a failed load is ignored and leaves the image unset.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private Image image;

    public SplashCanvas(StringBuffer imageName) {
        try {
            image = Image.createImage(imageName.toString());
        } catch (IOException ioe) {
        }
    }

    public final void paint(Graphics g) {
        g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
