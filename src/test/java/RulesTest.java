/*
 * Checks game rules directly on Asteroid, Shot, Ship and ScoreStore objects rather than through
 * the screens, though the MIDlet is still started once first. The score test works on the shared
 * store and follows one record through a first, a lower and a higher score.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest {
    @BeforeClass
    public static void startMidlet() {
        Phone.start();
    }

    @Test
    public void shotHitsOnlyAnAsteroidAboveIt() throws Exception {
        Asteroid asteroid = new Asteroid(176);
        Shot shot = new Shot(208);
        shot.setX(asteroid.getX());
        // In the asteroid's column and 11 units below its Y the shot hits; moved 14 units to the
        // right it misses.
        shot.posY = asteroid.getY() + 11;
        assertTrue(shot.hits(asteroid));
        shot.setX(asteroid.getX() + 14);
        assertFalse(shot.hits(asteroid));
    }

    @Test
    public void shipStopsAtBothEdges() throws Exception {
        // Fifty steps each way are enough to reach either edge: steps with 'd' stop at X 5 and
        // steps with 'e' stop at X 145.
        Ship ship = new Ship(208, 176, 5);
        for (int i = 0; i < 50; i++) {
            ship.move('d');
        }
        assertEquals(5, ship.getPosX());
        for (int i = 0; i < 50; i++) {
            ship.move('e');
        }
        assertEquals(145, ship.getPosX());
    }

    @Test
    public void onlyAHigherScoreIsARecordAndAsksForRegistrationAgain() {
        ScoreStore store = new ScoreStore();
        store.saveScore(new StringBuffer("17"));
        assertTrue(store.newRecord);
        assertEquals("17", ScoreStore.readRecord());
        // Clears the flag so that the next two saves show which scores set it again.
        ScoreStore.clearRegistrationFlag();

        ScoreStore lower = new ScoreStore();
        lower.saveScore(new StringBuffer("5"));
        assertFalse(lower.newRecord);
        assertEquals("17", ScoreStore.readRecord());
        // The lower score 5 leaves the record at 17 and the flag at 0; the higher score 20 then
        // replaces the record and sets the flag to 1.
        assertEquals(0, ScoreStore.readRegistrationFlag());

        ScoreStore higher = new ScoreStore();
        higher.saveScore(new StringBuffer("20"));
        assertTrue(higher.newRecord);
        assertEquals("20", ScoreStore.readRecord());
        assertEquals(1, ScoreStore.readRegistrationFlag());
    }
}
