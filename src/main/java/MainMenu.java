/*
 * Implicit list that serves as the main menu. Any command, including the list's own select action,
 * dispatches on the highlighted index: 0 to 2 go to `Infinity.exibirMenu`, and 3 ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {
    private static String[] items = {"Start", "My Record", "Instructions", "Exit"};
    private static Command okCommand;

    public MainMenu() {
        super("Menu", List.IMPLICIT, items, null);

        okCommand = new Command("OK", Command.OK, 1);
        addCommand(okCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (getSelectedIndex() == 0) {
            Infinity.midlet.exibirMenu(0);
        } else if(getSelectedIndex() == 1){
            Infinity.midlet.exibirMenu(1);
        } else if(getSelectedIndex() == 2){
            Infinity.midlet.exibirMenu(2);
        } else if(getSelectedIndex() == 3){
            // `destroyApp` does nothing here; `notifyDestroyed` then tells the platform the MIDlet
            // has ended.
            Infinity.midlet.destroyApp(true);
            Infinity.midlet.notifyDestroyed();
        }

    }
}
