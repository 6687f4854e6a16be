/*
 * Prints the app's first screen without a device. main starts StubServer, then runs only the show
 * test through JUnitCore so that Robolectric provides the application. show waits until the
 * screen's first visible outcome appears, then prints the screen's texts, any toast and any
 * dialog, and names the activity it started next. The exit code is 0 only when show ran without
 * failure.
 */
package app.dream.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * The app's start: with the servers' stand-in running, launches the manifest's launcher activity
 * inside ZalApp in its host, Robolectric, and prints what the first screen shows once the review
 * check has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) throws Exception {
        StubServer.start();
        // Going through the runner matters: outside RobolectricTestRunner, RuntimeEnvironment has
        // no application, so calling show directly would fail.
        boolean shown = new JUnitCore().run(Request.method(Start.class, "show")).wasSuccessful();
        System.exit(shown ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // This is the intent the launcher would send; it is null when the manifest has no launcher
        // activity, and the line below would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Whichever comes first (a toast, a dialog, the screen finishing, or waitFor's time
        // limit), the prints below show the state as it stands at that moment.
        AppTest.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null
                || screen.isFinishing());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
        print(screen.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            System.out.println("Next activity: " + next.getComponent().getClassName());
        }
    }

    private static void print(View view) {
        // Only shown TextViews print. An empty one prints its hint in brackets instead, and
        // "[null]" when it has none.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        // For a leaf the condition fails at once, so this is a depth-first walk over every child
        // in order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
