import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.app.Headless;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Starts the real Infinity MIDlet once per test JVM in MicroEmulator's headless host and drives it. */
final class Phone {
    private Phone() {}

    static void start() {
        // Infinity.midlet is set once the MIDlet runs, so the host starts at most once per JVM.
        if (Infinity.midlet == null) {
            // The system class loader option makes the host and these tests share one Infinity
            // class, so they see the same midlet field.
            Headless.main(new String[] {"--usesystemclassloader", "Infinity"});
        }
    }

    static Displayable current() {
        return Infinity.midlet.getDisplay().getCurrent();
    }

    /** Display.setCurrent is asynchronous in the host: waits until a screen of this type is shown. */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        // 200 polls of 50 ms give the screen up to about 10 seconds to appear.
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        assertTrue("expected " + type.getName() + " but was " + current(), type.isInstance(current()));
        return type.cast(current());
    }

    /** Selects a menu item as the phone's select key does. */
    static void choose(String item) throws InterruptedException {
        MainMenu menu = waitFor(MainMenu.class);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getString(i).equals(item)) {
                // The item is highlighted before SELECT_COMMAND fires, as pressing the select key
                // would do.
                menu.setSelectedIndex(i, true);
                menu.commandAction(List.SELECT_COMMAND, menu);
                return;
            }
        }
        fail("no menu item " + item);
    }

    /** The screen's command with this label, as its soft keys offer it. */
    static Command command(Displayable screen, String label) throws Exception {
        // getCommands is not public MIDP API, so it is reached by reflection on the host's
        // Displayable.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(screen)) {
            if (((Command) c).getLabel().equals(label)) {
                return (Command) c;
            }
        }
        // Null when no command has this label; SendTest relies on this to check that Send is gone.
        return null;
    }

    /** Invokes the screen's command with this label, as the phone's soft key does. */
    static void press(Displayable screen, String label) throws Exception {
        Command c = command(screen, label);
        assertNotNull("no command " + label, c);
        // MIDP has no public getter for the listener either, so reflection is used here too.
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(screen)).commandAction(c, screen);
    }

    /** The form's text and item labels, in order. */
    static String text(Form form) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            // An unlabeled item adds nothing, so a form with the fields Name, Password and Country
            // yields "Name:Password:Country:".
            out.append(item.getLabel() == null ? "" : item.getLabel());
            if (item instanceof StringItem) {
                out.append(((StringItem) item).getText());
            }
        }
        return out.toString();
    }
}
