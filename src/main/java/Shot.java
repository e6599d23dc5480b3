/*
 * Projectile parked on a launch row until `PlayCanvas` fires it; `move` lifts it 4 pixels per
 * tick, `reset` returns it to the launch row, and `hits` tests overlap with an asteroid.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shot extends ScrollingImageCanvas {
    private int speed;
    private int launchY;
    public int originY;
    public boolean active;

    public Shot(int y) throws IOException {
        super(Image.createImage("/tiro.png"), 8, 8);
        // `launchY` is y - 2; `PlayCanvas` passes height + 4, so the row sits at height + 2.
        launchY = (y - 18 + 16);
        active = false;
        speed = 4;
        reset();
    }

    public final void reset() {
        super.posY = launchY;
        originY = super.posY;
    }

    public final void setX(int x) {
        super.posX = x;
    }

    public final int getY() {
        return posY;
    }

    public final void render(Graphics g) {
        paint(g);
        scrollStep();
    }

    public final void move() {
        super.posY -= speed;
    }

    public final boolean hits(Asteroid asteroid) {
        // An asteroid at (50, 100) is hit by shots with x in 44..63 and y at most 111.
        return (getPosX() + 6 >= asteroid.getX()) && (getPosX() <= asteroid.getX() + 11 + 2) && (super.posY <= asteroid.getY() + 11);
    }

}
