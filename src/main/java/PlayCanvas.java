/*
 * Game screen and loop. The constructor sizes the shot and asteroid pools to the screen, builds
 * the sprites and starts a maximum-priority thread that runs `run` every 40 ms until the game
 * ends. Each tick raises the level when the score passes a threshold, moves the ship by the held
 * key, recycles asteroids that reached the bottom at a cost of 2 damage, advances shots, scores
 * hits and requests a repaint. Key events arrive on another thread and only set `moveKey`,
 * activate shots, toggle `paused` or end the game. `paint` draws everything and turns damage into
 * the life value the loop tests.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayCanvas extends Canvas implements Runnable, CommandListener {
    private static Shot[] shots;
    private Asteroid[] asteroids;

    private Ship ship;
    /**
     * Volatile because `keyPressed` flips it on the event thread while `run` polls it.
     */
    private volatile boolean paused;
    private boolean gameOver;

    private final int width;
    private final int height;

    private int nextShot;
    private int levelUps;
    /**
     * Static so `Asteroid.reset` can read it through `getLevel` without a reference to this
     * canvas.
     */
    private static int level;

    private long score;
    private long nextLevelScore;

    /**
     * Held direction: 'd' moves the ship left, 'e' right and 'n' not at all; `keyPressed` sets it,
     * `keyReleased` clears it and the loop applies it once per tick.
     */
    private char moveKey;

    private Explosion[] explosions;

    private int life;
    /**
     * Accumulated damage against a 20-point bar; `drawHud` computes life = 20 - damage during
     * `paint`, and the loop ends once that reaches 0.
     */
    private int damage;
    private Image lifeIcon;

    private boolean newRecord;
    private Image pointsIcon;
    private Image levelIcon;
    private ScoreStore scoreStore;

    private Command giveUpCommand = new Command("Give Up!", Command.BACK, 0);

    public PlayCanvas() {
        width = getWidth();
        height = getHeight();
        addCommand(giveUpCommand);
        setCommandListener(this);

        newRecord = false;
        levelUps = 0;

        score = 0L;
        nextShot = 0;
        gameOver = false;
        life = 1;
        paused = false;
        moveKey = 'n';

        int movementStep = 5;
        level = 0;
        nextLevelScore = 40L;
        // Screens 128 pixels high or less get 5 shots, 3 asteroids and a 6-pixel ship step, larger
        // ones 7, 5 and 5; in both cases shots outnumber asteroids, which `paint` relies on.
        if (height <= 128) {
            shots = new Shot[5];

            asteroids = new Asteroid[3];
            movementStep = 6;
        } else {
            shots = new Shot[7];

            asteroids = new Asteroid[5];
        }
        // One explosion per asteroid plus one for hits on the ship.
        explosions = new Explosion[asteroids.length + 1];

        for (int i = 0; i < asteroids.length; i++) {
            try {
                asteroids[i] = new Asteroid(getWidth());

                explosions[i] = new Explosion(Image.createImage("/explosao.png"), 21, 21);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // `respawn` runs after construction so each asteroid starts at a random column with
            // its own drift and speed.
            asteroids[i].respawn();
        }
        try {
            explosions[asteroids.length] = new Explosion(Image.createImage("/explosao.png"), 21, 21);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The ship's explosion stays on a fixed row near the bottom; only its x is set when damage
        // is taken.
        explosions[asteroids.length].setY(height - 10);
        try {
            ship = new Ship(height, width, movementStep);

            lifeIcon = Image.createImage("/life.png");
            pointsIcon = Image.createImage("/points.png");
            levelIcon = Image.createImage("/level.png");

            new ScrollingImageCanvas(Image.createImage("/bonus.png"), 15, 15);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < shots.length; i++) {
            try {
                // height + 4 puts the parked shot row at height + 2, just below the visible area.
                shots[i] = new Shot(height + 4);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Asteroid.setLevel(1);
        Thread loopThread = new Thread(this);
        loopThread.setPriority(Thread.MAX_PRIORITY);
        loopThread.start();
    }

    private void drawHud(Graphics g) {
        g.drawImage(lifeIcon, width - 21, 12, Graphics.TOP | Graphics.LEFT);
        // `life` is derived here, during `paint`, so the loop's game-over test sees new damage
        // only after a repaint; the bar is drawn `life` pixels wide, 20 when unhurt.
        life = 20 - damage;
        g.setColor(9, 140, 24);
        g.fillRect(width - 21, 25, life, 5);
        g.setColor(255, 255, 255);
        // At half health or less the ship uses offset 1 instead of 0.
        if (life <= 10) {
            ship.setOffset(1);
        } else {
            ship.setOffset(0);
        }
    }

    public static int getLevel() {
        return level;
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);

        drawHud(g);
        ship.render(g);

        // One loop walks all shots; the `i < asteroids.length` guard covers the shorter asteroid
        // and explosion arrays.
        for (int i = 0; i < shots.length; i++) {

            if (i < asteroids.length) {

                if (asteroids[i].active) {
                    asteroids[i].render(g);
                }

                if (explosions[i].visible) {
                    explosions[i].paint(g);
                    explosions[i].animate();
                }

            }

            shots[i].render(g);
        }

        ship.render(g);

        // The extra explosion slot after the asteroid slots shows damage taken by the ship.
        if (explosions[asteroids.length].visible) {
            explosions[asteroids.length].paint(g);
            explosions[asteroids.length].animate();
        }

        g.setColor(255, 255, 255);
        g.drawImage(pointsIcon, 1, 15, Graphics.VCENTER | Graphics.LEFT);
        g.drawString(String.valueOf(score), 40, 22, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(levelIcon, 1, 30, Graphics.VCENTER | Graphics.LEFT);
        g.drawString(String.valueOf(level), 35, 37, Graphics.BOTTOM | Graphics.LEFT);

        if (gameOver) {
            g.drawString("Game Over!", width / 2, height / 2, Graphics.TOP | Graphics.HCENTER);
        }

        if (newRecord)
            g.drawString("New Record!", width / 2, height / 2 + 25, Graphics.TOP | Graphics.HCENTER);
    }

    public final void run() {
        while (!gameOver) {
            // Wait while the game is paused.
            while (paused)
                Infinity.delay(40);

            // Each threshold adds the current score plus 40: starting at 40, reaching score 40
            // moves it to 120, and reaching 120 moves it to 280.
            if (score >= nextLevelScore) {
                nextLevelScore += score + 40L;
                this.levelUps++;

                // Every fifth level-up repairs 2 damage, widening the life bar by 2 pixels.
                if (this.levelUps > 4) {
                    this.damage -= 2;
                    this.levelUps = 0;
                }
                Asteroid.setLevel(Asteroid.getLevel() + 1);
                level++;
            }
            ship.move(moveKey);

            for (int i = 0; i < asteroids.length; i++) {
                // An asteroid past the bottom row is sent back to the top and costs 2 damage, so
                // ten misses drain the 20-point bar; the ship explosion appears at the ship's
                // current x.
                if ((asteroids[i].getY() > height - 2) || (!asteroids[i].active)) {
                    asteroids[i].reset();
                    asteroids[i].respawn();
                    this.damage += 2;

                    explosions[this.asteroids.length].setX(ship.positionX + 5);
                    explosions[this.asteroids.length].visible = true;
                }
                asteroids[i].move();
            }
            for (int i = 0; i < shots.length; i++) {
                if (shots[i].active) {
                    // Moving before the bounds test matters: a freshly fired shot sits exactly at
                    // `originY`, so without this 4-pixel step the >= `originY` test would park it
                    // again at once.
                    shots[i].move();
                }
                // Shots that left the top, sit at or below the launch row, or were deactivated go
                // back to the parked launch row.
                if ((shots[i].getY() <= 0) || (shots[i].getY() >= shots[i].originY) || (!shots[i].active)) {
                    shots[i].active = false;
                    shots[i].reset();
                }
                for (int j = 0; j < asteroids.length; j++) {
                    // The `active` check stops parked shots from counting, since their row can
                    // satisfy `hits` when an asteroid is near the bottom.
                    if (shots[i].hits(asteroids[j]) && shots[i].active) {

                        // An asteroid explodes only when its `lives` is 0 or less; the decrement
                        // below runs on every hit, so `lives` 1 takes two hits, and the destroying
                        // hit leaves the respawned asteroid at -1.
                        if (asteroids[j].lives <= 0) {
                            explosions[j].visible = true;
                            explosions[j].setX(asteroids[j].getX());
                            explosions[j].setY(asteroids[j].getY());
                            asteroids[j].active = false;
                            asteroids[j].reset();
                            asteroids[j].respawn();

                        }

                        asteroids[j].lives -= 1;
                        score += 1L;
                        shots[i].active = false;
                        shots[i].reset();
                    }
                }
            }

            if (life <= 0) {
                gameOver = true;
            }
            repaint();
            if (this.moveKey == 'n') {
                this.ship.move(this.moveKey);
            }
            try {
                Thread.sleep(40L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // After the loop the score is compared with the stored best; a higher score is saved and
        // "New Record!" is drawn during the 2-second pause before the menu returns.
        scoreStore = new ScoreStore();
        scoreStore.saveScore(new StringBuffer(String.valueOf(score)));
        if (scoreStore.newRecord) {
            newRecord = true;
            repaint();
        }
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Infinity.midlet.getDisplay().setCurrent(Infinity.midlet.getMenu());
    }

    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        int nextShotAvailable = 0;
        // Movement and firing are ignored while paused; pause toggling and key 0 still work.
        if (!paused) {
            if (keyCode == KEY_NUM4) {
                moveKey = 'd';
            }
            if (keyCode == KEY_NUM6) {
                moveKey = 'e';
            }
            if (keyCode == KEY_NUM1) {
                // Fires from the first inactive slot in the pool; with every shot in flight the
                // press does nothing.
                for (int i = 0; i < shots.length; i++) {
                    if (!shots[i].active) {
                        nextShot = i;
                        nextShotAvailable = 1;
                        break;
                    }
                }
                if (nextShotAvailable == 0) {
                    return;
                }
                // The shot starts 9 pixels right of the ship's x, on the parked launch row.
                shots[nextShot].setX(ship.positionX + 9);
                shots[nextShot].active = true;
                nextShot += 1;
                if (nextShot == shots.length) {
                    nextShot = 0;
                }
            }
        }
        if (keyCode == KEY_POUND) {
            paused = (!paused);
        }
        if (keyCode == KEY_NUM0) {
            gameOver = true;
        }
    }


    public final void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        if (keyCode == KEY_NUM6) {
            moveKey = 'n';
        }
        if (keyCode == KEY_NUM4) {
            moveKey = 'n';
        }
    }

    /**
     * Give Up sets damage to the full 20, so the next paint computes life 0 and the loop ends the
     * game.
     */
    public final void commandAction(Command c, Displayable s) {
        damage = 20;
    }
}
