/*
 * Wraps Log; String.valueOf turns a null message into the text "null", because Log rejects a null
 * message.
 */
package logging;

import android.util.Log;

public class AppLog {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
