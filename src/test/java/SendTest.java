/*
 * Tests sending the record form to a GameZone HTTP server that each test starts in process on a
 * free local port, which the game reaches as its HTTP proxy. Before each test a score 10 above the
 * previous one is saved, which makes the record form offer registration again. send() presses
 * Send, waits until the sending screen shows a Message or an Error line, and returns to the menu.
 * Each test checks both what the server stored and what the record form offers afterwards.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SendTest {
    /**
     * Static, so it rises by 10 across this class's tests: 10, 20, 30 and so on.
     */
    private static int record;
    private GameZone zone;

    @BeforeClass
    public static void startMidlet() {
        Phone.start();
    }

    @Before
    public void startGameZone() throws Exception {
        zone = new GameZone(0);
        // With the proxy pointed here, the game's HTTP request reaches the local GameZone whatever
        // host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(zone.port()));
        // A new record asks for registration again.
        record += 10;
        new ScoreStore().saveScore(new StringBuffer(String.valueOf(record)));
    }

    @After
    public void stopGameZone() {
        zone.stop();
    }

    private static InfoForm myRecord() throws Exception {
        Phone.choose("My Record");
        return Phone.waitFor(InfoForm.class);
    }

    private static void fill(Form form, String name, String password, String country) {
        String[] values = {name, password, country};
        // field counts only TextFields, so the values go to the name, password and country fields
        // in order, whatever other items lie between them.
        for (int i = 0, field = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(values[field++]);
            }
        }
    }

    /** Sends the filled form and returns the Game Zone screen once it shows a result. */
    private static String send(InfoForm form) throws Exception {
        Phone.press(form, "Send");
        SaveScoreForm sending = Phone.waitFor(SaveScoreForm.class);
        // Polls up to 200 times at 50 ms, about ten seconds; (?s) lets .* cross line breaks in the
        // screen text.
        for (int i = 0; i < 200 && !Phone.text(sending).matches("(?s).*(Message|Error).*"); i++) {
            Thread.sleep(50);
        }
        String text = Phone.text(sending);
        Phone.press(sending, "Back");
        Phone.waitFor(MainMenu.class);
        return text;
    }

    @Test
    public void sendSavesTheRecordAndEndsRegistration() throws Exception {
        InfoForm form = myRecord();
        fill(form, "ana", "secret", "Brazil");
        String text = send(form);
        assertTrue(text, text.startsWith("connecting...\nConnected ...\nMessage: Save with Success!"));
        // The server keeps each name's best points, so equal points show that this test's record
        // arrived.
        assertEquals(record, zone.players.get("ana").points);
        assertEquals("Brazil", zone.players.get("ana").country);

        form = myRecord();
        // After a successful send, the registration fields and the Send command are gone from the
        // record form.
        assertFalse(Phone.text(form).contains("Name:"));
        assertNull(Phone.command(form, "Send"));
        Phone.press(form, "Back");
    }

    @Test
    public void aTakenNameIsRefusedAndRegistrationStays() throws Exception {
        // Registers the name first with another password, so the game's send is refused and the
        // server keeps 5 points.
        zone.save("bob", "his", "Chile", 5);
        InfoForm form = myRecord();
        fill(form, "bob", "mine", "Peru");
        String text = send(form);
        assertTrue(text, text.contains("Message: Not Save!"));
        assertEquals(5, zone.players.get("bob").points);

        form = myRecord();
        assertTrue(Phone.text(form).contains("Name:"));
        Phone.press(form, "Back");
    }

    @Test
    public void anEmptyFieldIsNotSent() throws Exception {
        InfoForm form = myRecord();
        fill(form, "", "secret", "Brazil");
        Phone.press(form, "Send");
        Alert alert = Phone.waitFor(Alert.class);
        assertEquals("Exist a empty field!", alert.getTitle());
        // The empty name stopped the send before any request reached the server.
        assertTrue(zone.players.isEmpty());
        // Dismisses the alert through its dismiss command's label, which leads back to the record
        // form.
        Phone.press(alert, Alert.DISMISS_COMMAND.getLabel());
        Phone.press(Phone.waitFor(InfoForm.class), "Back");
    }

    @Test
    public void noServerShowsAConnectionError() throws Exception {
        // With the server stopped, connections to the proxy port fail, so the send ends in a
        // connection error.
        zone.stop();
        InfoForm form = myRecord();
        fill(form, "ana", "secret", "Brazil");
        assertTrue(send(form).contains("Connection Error:"));
    }
}
