/*
 * Form used for two views. `showRecord` reads the best score and the registration flag from
 * `ScoreStore` and, while the flag is 1, adds name, password and country fields with a Send
 * command. `showInstructions` lists the controls. Each view is built once on a new form created by
 * `Infinity`. Send hands the entered values and the stored score to `SaveScoreForm`, and Back
 * returns to the main menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class InfoForm extends Form implements CommandListener {
    private Command sendCommand;
    private Command backCommand;
    private TextField nameField;
    private TextField countryField;
    private TextField passwordField;
    private ScoreStore scoreStore;
    private String score;

    public InfoForm() {
        super("...");
        // Constructing `ScoreStore` opens the store and seeds the score and flag records when it
        // is empty, so the reads in `showRecord` find record 2.
        scoreStore = new ScoreStore();
        sendCommand = new Command("Send", Command.OK, 1);
        backCommand = new Command("Back", Command.BACK, 1);
    }


    public final void showRecord() {
        setTitle("Your Record");

        ScoreStore.openStore();

        score = ScoreStore.readRecord();
        append("Record: ");
        append(score);

        // A flag of 1 means the player has not registered online yet.
        int automatic = ScoreStore.readRegistrationFlag();
        if (automatic == 1) {
            append("\n Automatic Registration. Use ever the same name and password.\n");

            nameField = new TextField("Name:", null, 8, TextField.ANY);
            passwordField = new TextField("Password:", null, 8, TextField.ANY);
            countryField = new TextField("Country:", null, 10, TextField.ANY);

            append(nameField);
            append(passwordField);
            append(countryField);
            addCommand(sendCommand);
        }

        ScoreStore.closeStore();
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void showInstructions() {
        setTitle("Instructions");

        append("Destroy all that you see!\nHow to play:\nKey 1: Shot\nKey 4: Move Left\nKey 6: Move Right\nKey #: Pause ");
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        // Send is only added together with the fields, so `nameField` and `passwordField` are set
        // whenever this branch runs; country may be left empty.
        if (c.getLabel().equals("Send")) {
            if (nameField.getString().equals("") || passwordField.getString().equals("")) {
                Alert error = new Alert("Exist a empty field!");
                // The alert returns to this form when dismissed.
                Infinity.midlet.getDisplay().setCurrent(error, this);
            } else {
                // `score` holds the text returned by `readRecord`, parsed back to an int for the
                // upload.
                SaveScoreForm scoreForm = new SaveScoreForm(nameField.getString(), passwordField.getString(), countryField.getString(), Integer.parseInt(score));

                Infinity.midlet.getDisplay().setCurrent(scoreForm);
            }
        }
        if (c == backCommand) {
            Infinity.midlet.getDisplay().setCurrent(Infinity.midlet.getMenu());
        }
    }
}
