/*
 * Falling enemy sprite. `reset` puts it back at the top and, once per level change, loads the next
 * image from a fixed list. `respawn` picks a random column, sideways drift and fall speed, and
 * `move` applies drift and speed each tick. The speed floor `minSpeed` and ceiling `maxLevel` are
 * static, so every asteroid shares them. `PlayCanvas` raises the ceiling through `setLevel` as the
 * score grows, and `reset` reads the current game level from `PlayCanvas`.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Asteroid extends ScrollingImageCanvas {
    private int maxX;
    private int minX;
    private int drift;
    /**
     * Shared lower bound for respawn speeds; it starts at 0 and rises by one each time any
     * asteroid has used every image in the list.
     */
    private static int minSpeed;
    private static int maxLevel = 1;
    private int speed;
    private static final Random random = new Random();
    /**
     * Level at which the next image is loaded; starting at 0 means the constructor's `reset`,
     * which runs while the game level is 0, loads the first entry.
     */
    private int nextFrameLevel;
    private boolean drifting;
    private int frameIndex;
    private int driftInterval;
    public boolean active;

    public int lives;
    private String[] frameNames = {
        "/bola.png",
        "/asteroides2.png",
        "/asteroides3.png",
        "/asteroides4.png",
        "/asteroides.png"
    }
    ;
    private final int screenWidth;

    public Asteroid(int width) throws IOException {
        super(Image.createImage("/asteroides.png"), 17, 16);
        minX = 1;
        screenWidth = width;
        maxX = width - 10;

        frameIndex = 0;
        driftInterval = 2;
        lives = 0;

        reset();
    }

    public final void reset() {
        active = true;
        super.posY = 5;
        int level = PlayCanvas.getLevel();

        // Switch to the next sprite once per level change.
        if (level == nextFrameLevel) {
            // After the last image the index wraps to the first, the shared speed floor rises, and
            // `lives` cycles through 0, 1 and 2, while `speed` and `drift` return to 0.
            if (frameIndex >= this.frameNames.length) {
                frameIndex = 0;
                minSpeed += 1;
                lives += 1;
                if (lives >= 3) {
                    lives = 0;
                }
                if (minSpeed > maxLevel) {
                    minSpeed = 1;
                }
                speed = 0;
                drift = speed;
            }
            try {
                setSourceImage(Image.createImage(frameNames[frameIndex++]));
            } catch (IOException e) {
                e.printStackTrace();
            }
            nextFrameLevel = level + 1;
        }

        // Odd levels drift sideways: with `driftInterval` 2, level 1 gives 2 % 2 == 0 and drifts,
        // while level 2 gives 3 % 2 == 1 and falls straight.
        if ((level + 1) % driftInterval == 0) {
            drifting = true;
        } else {
            drifting = false;
        }
    }

    public final void move() {
        if (drifting) {
            // The drift reverses within 10 pixels of either screen edge, so the asteroid bounces
            // between them.
            if (getPosX() >= screenWidth - 10 || getPosX() <= 10) {
                drift *= -1;
            }
            super.posX = getPosX() + drift;
        }
        super.posY += speed;
    }

    public final int getY() {
        return posY;
    }

    public final int getX() {
        return getPosX();
    }

    public final void render(Graphics g) {
        paint(g);
        scrollStep();
    }

    public static void setLevel(int i) {
        maxLevel = i;
    }

    public static int getLevel() {
        return maxLevel;
    }

    public final void respawn() {
        // The unsigned shift makes each random value non-negative, so the remainder stays in
        // range: x lands in `minX`..`maxX`, that is 1..width-10, and drift in -2..2.
        super.posX = ((random.nextInt() >>> 1) % (maxX + 1 - minX)) + minX;
        drift = ((random.nextInt() >>> 1) % 5) - 2;
        // Speed falls in `minSpeed`..`maxLevel`; for `minSpeed` 1 and `maxLevel` 3 it is (n % 3) +
        // 1, giving 1, 2 or 3.
        speed = ((random.nextInt() >>> 1) % (maxLevel + 1 - minSpeed)) + minSpeed;
    }

}
