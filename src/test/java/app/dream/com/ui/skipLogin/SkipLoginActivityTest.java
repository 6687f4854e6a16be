/*
 * Drives SkipLoginActivity through Robolectric with StubServer answering its requests. The tests
 * cover the layout chosen on phone and television, the review answer sending the user to local
 * media, and the account answer that fills the session and may close the screen. They also cover
 * the login form, entering local channels, and the update flow of permission, download and signed
 * install. The tests read the activity's fields directly and build follow-on activities from the
 * intents it fires.
 */
package app.dream.com.ui.skipLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dream.com.AppTest;
import app.dream.com.ZalApp;
import app.dream.com.ui.DownloadState;
import app.dream.com.ui.skipLogin.localChannels.LocalChannelsActivity;
import app.dream.com.ui.skipLogin.localMedia.LocalMediaActivity;
import com.dream_active_tv.app.R;
import stub.StubServer;

public class SkipLoginActivityTest extends AppTest {
    /**
     * setup() runs create, start and resume, so whatever the activity starts in those callbacks is
     * already under way when this returns.
     */
    private SkipLoginActivity open() {
        return Robolectric.buildActivity(SkipLoginActivity.class).setup().get();
    }

    /** Clicks as a user does, letting the click's own posts run. */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        // With a condition that always holds, waitFor skips its loop and just idles the looper
        // once.
        waitFor(() -> true);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void opensThePhoneLayoutWithItsViewsBound() {
        SkipLoginActivity activity = open();
        // The two layouts are told apart by their root tags: "phone" here, and "tv" under the
        // television qualifier.
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag("phone"));
        assertNotNull(activity.channelName);
        assertEquals(View.VISIBLE, activity.loginView.getVisibility());
        assertEquals(View.GONE, activity.normalView.getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void opensTheTvLayoutOnATelevision() {
        SkipLoginActivity activity = open();
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag("tv"));
        assertTrue(activity.LoginTV.isFocusable());
    }

    @Test
    public void appInReviewGoesToLocalMedia() throws Exception {
        // With the served review value set to false, the screen is expected to finish and start
        // LocalMediaActivity.
        StubServer.data.addProperty("review", false);
        SkipLoginActivity activity = open();
        waitFor(activity::isFinishing);
        assertEquals(LocalMediaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountFillsTheSessionThenTheCategoryRoutes() throws Exception {
        SkipLoginActivity activity = open();
        // The dialog is the sign that the account answer has arrived, so the session values are
        // read only after it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SharedPreferences session = activity.getSharedPreferences("session", Context.MODE_PRIVATE);
        assertEquals("EPG-ME", session.getString("epgCode", null));
        // With categoryId "18" the screen stays open; the same account with "17", below, closes it
        // without starting another activity.
        assertEquals("18", session.getString("categoryId", null));
        // the placeholder keys decrypt nothing
        assertNull(ZalApp.getSession().getUsername());

        // This edits the served data for the second screen only; start() reloads the data before
        // the next test.
        StubServer.data.getAsJsonArray("servers").get(0).getAsJsonObject().addProperty("categoryId", "17");
        SkipLoginActivity closing = open();
        waitFor(closing::isFinishing);
        assertTrue(closing.isFinishing());
        assertNull(shadowOf(closing).getNextStartedActivity());
    }

    /** With the review server unreachable the screen stays open: the error toast, then the login. */
    @Test
    public void loginShowsTheChannelFormForTheRightPairOnly() throws Exception {
        StubServer.stop();
        SkipLoginActivity activity = open();
        // With StubServer stopped, the request fails; only the toast's presence and non-empty text
        // are checked.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        activity.usernameET.setText("playertest");
        activity.passwordET.setText("wrong");
        // The loading view shows at once on click. idleMainLooper then advances the clock by 2 s,
        // so the work the login posts within that time runs before the checks.
        activity.LoginTV.performClick();
        assertEquals(View.VISIBLE, activity.loginLoadingView.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Username or password is worng", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.loginInputsLayout.getVisibility());

        // With the right pair, the login view hides and the normal view shows.
        activity.passwordET.setText("PASSWORD_PLACEHOLDER");
        activity.LoginTV.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.loginView.getVisibility());
        assertEquals(View.VISIBLE, activity.normalView.getVisibility());
    }

    @Test
    public void addedChannelsAreListedWithPreviousChannels() throws Exception {
        SkipLoginActivity activity = open();
        // An empty URL sets the validation error and starts nothing.
        click(activity.findViewById(R.id.add_channel_txt));
        assertEquals(text(R.string.channel_url_validation), activity.channelUrl.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.channelName.setText("My channel");
        activity.channelUrl.setText("http://local.example/one.m3u8");
        click(activity.findViewById(R.id.add_channel_txt));
        // A saved channel clears both fields and opens LocalChannelsActivity.
        assertEquals("", activity.channelName.getText().toString());
        assertEquals("", activity.channelUrl.getText().toString());
        assertEquals(LocalChannelsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The name is left empty for the second channel, which the check of the rows at the end
        // relies on.
        activity.channelUrl.setText("http://local.example/two.m3u8");
        click(activity.findViewById(R.id.add_channel_txt));

        // Clearing the queued intents makes the next one read come from the previous-channels
        // click.
        shadowOf(activity).clearNextStartedActivities();
        click(activity.findViewById(R.id.previous_channel_txt));
        Intent previous = shadowOf(activity).getNextStartedActivity();
        // The intent from that click builds LocalChannelsActivity itself, and the first child of
        // its content view is taken as the list of saved channels.
        ListView list = (ListView) ((ViewGroup) Robolectric.buildActivity(LocalChannelsActivity.class, previous)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        // The adapter may be filled only after a load, so the list is polled until both rows
        // appear.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        List<Object> rows = Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1));
        // Each row reads as name, a line break, then the URL, so a row that starts with a line
        // break would mean an empty name.
        assertTrue(rows.contains("My channel\nhttp://local.example/one.m3u8"));
        for (Object row : rows) {
            assertFalse(row.toString().startsWith("\n")); // the blank name got a random one
        }
    }

    @Test
    public void randomNamesAreNeverEmpty() {
        // The names are random, so 200 draws give an occasional empty name a chance to show.
        for (int i = 0; i < 200; i++) {
            assertFalse(SkipLoginActivity.generateRandomName().isEmpty());
        }
    }

    /**
     * Shared start of the update tests: wait for the dialog, accept it, check that storage
     * permission is requested, then answer the request as granted.
     */
    private SkipLoginActivity startUpdate() throws InterruptedException {
        SkipLoginActivity activity = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric never answers a permission request by itself, so the grant is set in the
        // shadow and the callback is invoked by hand with request code 1.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The progress text switching to the downloading message shows that the download was
        // queued.
        assertTrue(activity.progressText.getText().toString().startsWith(text(R.string.downloading_update)));
        return activity;
    }

    @Test
    public void updateDownloadsAfterTheGrantThenInstallsASignedFileOnly() throws Exception {
        SkipLoginActivity activity = startUpdate();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The queued download is looked up by the id the activity stored; its URI must be the
        // session's update URL.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(activity.downloadId));
        assertEquals(ZalApp.getSession().getUpdateUrl(), request.getUri().toString());

        // what the download's completion hands on: the file saved in the public Downloads folder of
        // the external storage (Robolectric keeps its public folders apart from that storage)
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/DreamTvUpdate.apk");
        // Setting the finished state by hand plays the part of the download's completion. No
        // package is yet known for that file, and the expected result is the auto-update error
        // toast.
        DownloadState finished = new DownloadState();
        finished.isDownloaded = true;
        finished.outputFile = apk;
        activity.uiStateLiveData.setValue(finished);
        assertEquals(text(R.string.autoUpdate_error), ShadowToast.getTextOfLatestToast());

        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = new Signature[] {new Signature("cafe")};
        // The archive and the installed app get the same package name and signature, and package
        // installs are allowed; with these set, the install is expected to start.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = archive.signatures;
        shadowOf(pm).setCanRequestPackageInstalls(true);
        // Returning to request code 2 with RESULT_OK is expected to fire the install intent and
        // finish the screen.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is handed on as a content URI of the app's provider, not as a file path.
        assertEquals("com.dream_active_tv.app.provider", install.getData().getAuthority());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadTrackingEndsWhenTheDownloadIsCancelled() throws Exception {
        SkipLoginActivity activity = startUpdate();
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).remove(activity.downloadId);
        // trackDownloadProgress is private, so reflection calls one pass of it. A throw would fail
        // the test as an InvocationTargetException, and a pass that never ended would hang it.
        Method track = SkipLoginActivity.class.getDeclaredMethod("trackDownloadProgress");
        track.setAccessible(true);
        track.invoke(activity); // the polling thread's own pass after the cancel
    }
}
