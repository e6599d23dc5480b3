/*
 * MIDlet entry point that owns the shared `Display` and main menu and exposes itself through the
 * static `midlet` field so every screen can switch views. `startApp` shows two splash images for
 * 2000 ms each before the menu. `exibirMenu` maps the menu's indices 0, 1 and 2 to a new game
 * canvas, the record form or the instructions form.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Infinity extends MIDlet {
    private static Display display;
    private static MainMenu menu;
    private InfoForm infoform;
    private PlayCanvas canvas;

    public static Infinity midlet;

    public Infinity() {
        display = Display.getDisplay(this);
        Infinity.midlet = this;
        menu = new MainMenu();
    }

    public MainMenu getMenu() {
        return menu;
    }

    public void startApp() {
        display.setCurrent(new SplashCanvas(new StringBuffer("/infinity.png")));
        delay(2000);
        display.setCurrent(new SplashCanvas(new StringBuffer("/Splash2.png")));
        delay(2000);
        display.setCurrent(menu);
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    /**
     * Each call builds a fresh screen; any index other than 0, 1 or 2 leaves the display
     * unchanged.
     */
    public void exibirMenu(int i) {
        switch (i) {
            case 0:
                canvas = new PlayCanvas();
                display.setCurrent(canvas);
                break;
            case 1:
                infoform = new InfoForm();
                infoform.showRecord();
                display.setCurrent(infoform);
                break;
            case 2:
                infoform = new InfoForm();
                infoform.showInstructions();
                display.setCurrent(infoform);
                break;
        }
    }

    public Display getDisplay() {
        return display;
    }

    public static void delay(int tempo) {
        try {
            Thread.sleep(tempo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
