/*
 * Background upload of a player's best score; the constructor stores the form values and
 * immediately starts a thread that runs `run`. `run` posts the encoded name, password, country and
 * score as a form body and follows the location header of any non-200 reply. On a 200 reply it
 * reads the body, and a body ending in "!" counts as success and clears the registration flag in
 * `ScoreStore`. Progress and results are appended to the form, and Back returns to the main menu
 * at any time.
 */
import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SaveScoreForm extends Form implements Runnable, CommandListener {
    private static final String HEX = "0123456789ABCDEF";

    private String playerName;
    private String country;
    private String password;
    private int score;

    private String url;
    private HttpConnection connection;
    private Thread thread;
    private StringBuffer response;

    private Command backCommand;
    private ScoreStore scoreStore;

    public SaveScoreForm(String playerName, String password, String country, int score) {
        super("Save Record in Game Zone...");
        this.playerName = playerName;
        this.country = country;
        this.score = score;
        this.password = password;
        response = new StringBuffer();
        // Constructing `ScoreStore` opens the shared static store here, so `clearRegistrationFlag`
        // in `run` uses a store this form opened.
        scoreStore = new ScoreStore();

        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(backCommand);
        setCommandListener(this);
        thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        url = "http://gamezone.example/infinity/editar.php";
        append("connecting...\n");
        try {
            // Follows redirects until the server answers with 200.
            while (true) {
                // Each pass opens a fresh connection to `url`; a non-200 reply replaces `url` with
                // the redirect target and loops.
                connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("IF-Modified-Since", "20 Jan 2001 16:19:14 GMT");
                connection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
                connection.setRequestProperty("Content-Language", "en-CA");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // Text fields go through `encode`; the score is an int and needs none.
                String posting = "nome=" + encode(playerName) + "&senha="+  encode(password) + "&pais=" + encode(country) + "&pontos=" + score;

                byte[] bytes = posting.getBytes();

                // The length is the byte count of the body, which is plain ASCII after encoding.
                connection.setRequestProperty("Content-Length", Integer.toString(bytes.length));

                OutputStream os = connection.openOutputStream();
                os.write(bytes);
                os.close();
                if (connection.getResponseCode() == 200) {
                    append("Connected ...\n");
                    DataInputStream inputStream = connection.openDataInputStream();

                    int c;
                    while ((c = inputStream.read()) != -1)
                        response.append((char) c);

                    inputStream.close();

                    // Clearing the flag makes `InfoForm` stop offering the registration fields.
                    if (getResponse().endsWith("!")) {
                        ScoreStore.clearRegistrationFlag();
                        append("Message: Save with Success!\n");
                        append("\nNow, see your Record.\nGo to: Game Zone Site");
                    } else {
                        append("Message: Not Save! Check if you are using a username existingAnd try again.");
                    }
                    connection.close();
                    break;
                }
                // A missing location header makes `trim` throw, which ends in the error message
                // below.
                url = connection.getHeaderField("location").trim();
                connection.close();
            }
        } catch (Exception e) {
            // Closing can fail too, for example when no connection was opened, so that error is
            // ignored.
            append("Connection Error: \n Try again later\n");
            try {
                connection.close();
            } catch (Exception closeError) {
            }
        }
    }

    // Percent-encodes a value for an application/x-www-form-urlencoded body.
    private static String encode(String value) {
        // `String.valueOf` turns a null value into the text "null" rather than failing.
        byte[] raw = String.valueOf(value).getBytes();
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < raw.length; i++) {
            // Masking with 0xFF maps negative bytes to 0..255, so both hex lookups stay within
            // `HEX`.
            int b = raw[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '*') {
                out.append((char) b);
            } else {
                // Every other byte, space included, becomes % plus two uppercase hex digits: a
                // space (0x20) gives %20 and byte 0xE9 gives %E9.
                out.append('%');
                out.append(HEX.charAt(b >> 4));
                out.append(HEX.charAt(b & 0x0F));
            }
        }
        return out.toString();
    }

    private String getResponse() {
        return response.toString();
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == backCommand)
            Infinity.midlet.getDisplay().setCurrent(Infinity.midlet.getMenu());

    }

}
