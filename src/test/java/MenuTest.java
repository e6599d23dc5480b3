/*
 * Checks the main menu and the two information screens it opens, in one MIDlet started once before
 * all tests. Each test that leaves the menu presses Back and waits for the menu again, so the next
 * test finds MainMenu current whatever order the tests run in.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    @BeforeClass
    public static void startMidlet() {
        Phone.start();
    }

    @Test
    public void startShowsTheMenuAfterTheSplashScreens() throws Exception {
        // waitFor polls up to 200 times at 50 ms, about ten seconds, which leaves time for the
        // splash screens before the menu appears.
        MainMenu menu = Phone.waitFor(MainMenu.class);
        String[] items = {"Start", "My Record", "Instructions", "Exit"};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getString(i));
        }
    }

    @Test
    public void instructionsShowTheKeysAndBackReturns() throws Exception {
        Phone.choose("Instructions");
        InfoForm form = Phone.waitFor(InfoForm.class);
        assertEquals("Instructions", form.getTitle());
        // text() joins labels and texts with no separator, so the key list is matched as one
        // block.
        assertTrue(Phone.text(form).contains("Key 1: Shot\nKey 4: Move Left\nKey 6: Move Right\nKey #: Pause"));
        Phone.press(form, "Back");
        Phone.waitFor(MainMenu.class);
    }

    @Test
    public void myRecordOnAFreshStoreOffersRegistration() throws Exception {
        Phone.choose("My Record");
        InfoForm form = Phone.waitFor(InfoForm.class);
        String text = Phone.text(form);
        // With no saved score the record reads 0, and the three empty registration fields show
        // only their labels, joined together.
        assertTrue(text, text.startsWith("Record: 0"));
        assertTrue(text, text.contains("Name:Password:Country:"));
        assertNotNull(Phone.command(form, "Send"));
        Phone.press(form, "Back");
        Phone.waitFor(MainMenu.class);
    }
}
