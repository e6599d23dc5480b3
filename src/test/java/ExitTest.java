/*
 * Picks Exit from the started MIDlet's main menu and checks that the host then runs its launcher
 * as the current MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

import static org.junit.Assert.assertTrue;

public class ExitTest {
    @Test
    public void exitDestroysTheMidletAndTheHostShowsItsLauncher() throws Exception {
        Phone.start();
        Phone.choose("Exit");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
