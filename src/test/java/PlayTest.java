/*
 * Plays the game by sending key events straight to PlayCanvas: 1 shoots, 4 and 6 move, # pauses
 * and resumes, and 0 ends the game. Each test starts a new game from the menu and waits until the
 * menu returns, so the next test can start again.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class PlayTest {
    @BeforeClass
    public static void startMidlet() {
        Phone.start();
    }

    private static PlayCanvas startGame() throws Exception {
        Phone.choose("Start");
        return Phone.waitFor(PlayCanvas.class);
    }

    /**
     * Taps a key with a press followed by a release, so no key stays down for the next call.
     */
    private static void key(PlayCanvas game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    @Test
    public void shootingAsteroidsScoresARecord() throws Exception {
        PlayCanvas game = startGame();
        for (int sweep = 0; sweep < 4; sweep++) {
            // Even sweeps hold 6 and odd sweeps hold 4, so the ship goes right, left, right, left,
            // firing 15 shots 100 ms apart in each sweep.
            int direction = sweep % 2 == 0 ? '6' : '4';
            game.keyPressed(direction);
            for (int shot = 0; shot < 15; shot++) {
                key(game, '1');
                Thread.sleep(100);
            }
            game.keyReleased(direction);
        }
        key(game, '0');
        Phone.waitFor(MainMenu.class);
        // Opens the score store before readRecord, and a record above 0 shows that at least one
        // shot scored.
        ScoreStore.openStore();
        assertTrue(Integer.parseInt(ScoreStore.readRecord()) > 0);
    }

    @Test
    public void hashPausesAndResumes() throws Exception {
        PlayCanvas game = startGame();
        key(game, '#');
        Thread.sleep(200);
        key(game, '#');
        Thread.sleep(200);
        key(game, '0');
        Phone.waitFor(MainMenu.class);
    }

    @Test
    public void giveUpEndsTheGame() throws Exception {
        PlayCanvas game = startGame();
        Thread.sleep(200);
        Phone.press(game, "Give Up!");
        Phone.waitFor(MainMenu.class);

        // Given up while paused, the game ends on resuming though the screen is redrawn meanwhile.
        game = startGame();
        key(game, '#');
        Thread.sleep(200);
        Phone.press(game, "Give Up!");
        // repaint followed by serviceRepaints makes the paint run now, before resuming, so the
        // redraw falls between giving up and resuming.
        game.repaint();
        game.serviceRepaints();
        key(game, '#');
        Phone.waitFor(MainMenu.class);
    }
}
