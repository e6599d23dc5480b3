/*
 * Persists the best score and a registration flag in a record store named "T3WEB", reached through
 * one static handle shared by all instances and static methods. The constructor and `openStore`
 * open the store, creating it if needed. The constructor also seeds record 1 with "0" and record 2
 * with "1" when the store is empty. `readRecord` and `saveScore` compare and write the best score,
 * `InfoForm` reads the flag, and `SaveScoreForm` clears it after a successful upload. Store errors
 * are caught, leaving the caller with null or no change.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreStore {
    private static RecordStore recordStore;
    /**
     * Set by `saveScore` when it stores a score; `PlayCanvas` reads it to show "New Record!".
     */
    public boolean newRecord;

    public ScoreStore() {
        byte[] initialRecord = "0".getBytes();

        try {
            recordStore = RecordStore.openRecordStore("T3WEB", true);
            // Record 1 holds the best score, record 2 the registration flag.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(initialRecord, 0, initialRecord.length);
                byte[] flag = "1".getBytes();
                recordStore.addRecord(flag, 0, flag.length);
            }

        } catch (RecordStoreNotOpenException e) {
            
        } catch (RecordStoreException e) {
            
        }

    }

    public static void clearRegistrationFlag() {
        byte[] clearedFlag = "0".getBytes();
        try {
            recordStore.setRecord(2, clearedFlag, 0, clearedFlag.length);
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (InvalidRecordIDException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

    }

    public static int readRegistrationFlag() {
        byte[] recordData = new byte[1];
        String flagText = null;
        try {
            // The buffer grows when the record is longer than one byte, so a multi-digit value
            // still fits.
            if (recordStore.getRecordSize(2) > recordData.length) {
                recordData = new byte[recordStore.getRecordSize(2)];
            }

            int length = recordStore.getRecord(2, recordData, 0);
            flagText = new String(recordData, 0, length);

        } catch (RecordStoreNotOpenException e) {
        } catch (InvalidRecordIDException e) {
        } catch (RecordStoreException e) {
        }

        return Integer.parseInt(flagText);
    }

    public static void openStore() {
        try {
            recordStore = RecordStore.openRecordStore("T3WEB", true);
        } catch (RecordStoreException e) {
        }
    }

    public static void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }
    }

    public static String readRecord() {
        byte[] rawData = new byte[5];
        String recordValue = null;
        try {
            // Reads records 1 through count - 1 and keeps the last one read; with the two seeded
            // records this is record 1, the best score.
            for (int i = 1; i <= recordStore.getNumRecords() - 1; i++) {
                if (recordStore.getRecordSize(i) > rawData.length) {
                    rawData = new byte[recordStore.getRecordSize(i)];

                }

                int receivedBytes = recordStore.getRecord(i, rawData, 0);
                recordValue = new String(rawData, 0, receivedBytes);
            }

        } catch (RecordStoreNotOpenException e) {
        } catch (InvalidRecordIDException e) {
        } catch (RecordStoreException e) {
        }

        return recordValue;
    }

    public final void saveScore(StringBuffer scoreData) {
        try {
            // An empty store gets the score as its first record; otherwise the score replaces the
            // stored best only when it is strictly larger, compared as integers.
            if (recordStore.getNumRecords() == 0) {
                byte[] encodedScore = scoreData.toString().getBytes();
                recordStore.addRecord(encodedScore, 0, encodedScore.length);
                newRecord = true;
            } else {
                if (Integer.parseInt(scoreData.toString()) > Integer.parseInt(readRecord())) {
                    updateRecords(scoreData);
                    newRecord = true;
                }
            }

        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }
    }

    private static void updateRecords(StringBuffer scoreData) {
        try {
            byte[] encodedScore = scoreData.toString().getBytes();
            // Writes the score into every record and resets record 2 to "1" on each pass; with two
            // records the result is record 1 = score and record 2 = "1", so a new best makes
            // `InfoForm` offer registration again.
            for (int i = 1; i <= recordStore.getNumRecords(); i++) {
                recordStore.setRecord(i, encodedScore, 0, encodedScore.length);

                byte[] newFlag = "1".getBytes();
                recordStore.setRecord(2, newFlag, 0, newFlag.length);

            }

        } catch (Exception e) {
        }

    }

}
