/*
 * Drives a startup screen that first asks the channel view model for a boolean access result, then
 * either opens the local media screen or loads server accounts into the session. Account results
 * set flags on a shared DownloadState pushed through uiStateLiveData, and applyUiState reads those
 * flags to show an update dialog, show download progress, install a file or leave the screen. The
 * update path runs downloadApk, startDownload, startApkDownload and a polling thread whose results
 * return to the main thread as fresh DownloadState objects. The screen also saves user-entered
 * channels and checks a fixed username and password locally before showing the normal view.
 */
package app.dream.com.ui.skipLogin;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.dream.com.ZalApp;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.localChannels.LocalChannelModel;
import app.dream.com.ui.DownloadState;
import app.dream.com.ui.ChannelViewModel;
import app.dream.com.ui.login.Login;
import app.dream.com.ui.skipLogin.localChannels.LocalChannelsActivity;
import app.dream.com.ui.skipLogin.localMedia.LocalMediaActivity;
import app.dream.com.vpn.ServerList;
import app.dream.com.vpn.VpnViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dream_active_tv.app.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import session.Session;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SkipLoginActivity extends AppCompatActivity {


    @BindView(R.id.channel_name_txt)
    EditText channelName;
    @BindView(R.id.channel_url_txt)
    EditText channelUrl;
    @BindView(R.id.inputsLayout)
    LinearLayout inputsLayout;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.normalView)
    LinearLayout normalView;
    @BindView(R.id.loginView)
    LinearLayout loginView;
    @BindView(R.id.loginLoadingView)
    ProgressBar loginLoadingView;
    @BindView(R.id.loginInputsLayout)
    LinearLayout loginInputsLayout;
    @BindView(R.id.usernameET)
    EditText usernameET;
    @BindView(R.id.passwordET)
    EditText passwordET;
    @BindView(R.id.LoginTV)
    TextView LoginTV;
    @BindView(R.id.add_channel_txt)
    TextView addChannel;


    private VpnViewModel vpnViewModel;
    private ChannelViewModel localChannelViewModel;
    private Session session;

    /**
     * downloadId and downloadManager are written on the main thread in startApkDownload and read
     * by the polling thread, so both are set before that thread starts.
     */
    long downloadId;
    DownloadManager downloadManager;
    /**
     * Request code checked in onActivityResult; on API 26 and above a result for any other code
     * shows the update error.
     */
    private int installRequestCode = 2;

    /**
     * Set from the DownloadState that marks a finished download; installApk returns without doing
     * anything while it is null.
     */
    File apkFile = null;
    /**
     * Carries every state change to applyUiState; setValue is only called on the main thread, so
     * polling results are relayed through runOnUiThread first.
     */
    public MutableLiveData<DownloadState> uiStateLiveData = new MutableLiveData<DownloadState>();
    /**
     * Long-lived instance used by handleAccountResource, unlike the fresh instances the download
     * steps create, so a flag it sets stays set across later account results.
     */
    public DownloadState uiState = new DownloadState();


    /**
     * Uses only the first server of a successful result: it decrypts the username and password
     * into the session, stores the EPG code and category id, then picks the next state by category
     * id. For example, "18" marks an update as available and "17" marks the check as completed. A
     * null or empty server list changes nothing.
     */
    private void handleAccountResource(Resource<ServerList> resource) {
        if (resource != null) {
            switch (resource.status) {
                case SUCCESS:
                    if (resource.data != null && resource.data.getServers().size() > 0) {
                        session.setUsername(ZalApp.decrypt("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2", resource.data.getServers().get(0).getUsername().trim()));
                         session.setEpgCode(resource.data.getServers().get(0).getEpgCode().trim());
                         session.setCategoryId(resource.data.getServers().get(0).getCategoryId());
                         session.setPassword(ZalApp.decrypt("SECRET_PLACEHOLDER_1", "SECRET_PLACEHOLDER_2", resource.data.getServers().get(0).getPassword()));
                    if(Integer.parseInt(resource.data.getServers().get(0).getCategoryId()) > 17)
                        uiState.isUpdateAvailable=true;
                    else
                        uiState.isCompleted=true;
                    // Delivers the shared uiState to applyUiState through the observer registered
                    // in observeUiState.
                    uiStateLiveData.setValue(uiState);
                    }
                    break;

                case ERROR:
                    showError(resource.message);
                    break;

                case LOADING:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Registered in onCreate before any state is posted, and tied to this activity's lifecycle so
     * updates arrive only while it is started.
     */
    private void observeUiState() {
        uiStateLiveData.observe(this, state->applyUiState(state));
    }

    /**
     * Enqueues the file at downloadUrl into the public Downloads folder under a fixed name, over
     * Wi-Fi or mobile data but not while roaming. It keeps the returned id so the polling thread
     * queries only this download.
     */
    private void startApkDownload(String downloadUrl) {

        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(downloadUrl))
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(ZalApp.getAppContext().getResources().getString(R.string.app_name))
                .setDescription("DreamTvUpdate");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"DreamTvUpdate.apk");
        downloadManager= (DownloadManager) ZalApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId=downloadManager.enqueue(request);
        // Polling runs off the main thread because trackDownloadProgress loops until the download
        // ends.
        new Thread(this::trackDownloadProgress).start(); // tracks the download progress
    }
    /**
     * Called only from navigateAfterCheck when the access result is true; each call adds another
     * observer on the server list.
     */
    private void observeAccount() {
        vpnViewModel.getServers().observe(this, resource -> handleAccountResource(resource));
    }
    /**
     * Accepts the archive only if it parses as a package with this app's package name and its set
     * of signing certificates equals the installed app's set. The HashSet comparison ignores order
     * and duplicates. An unparsable file, missing or empty signatures, or a lookup failure all
     * return false.
     */
    private boolean hasMatchingSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName))
                return false;
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0 || installedSigs.length == 0)
                return false;
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Needs apkFile from a finished download and a matching signature; otherwise it returns
     * silently or shows the update error toast. On API 24 and above the file is shared through the
     * FileProvider authority with read permission. Older versions pass a plain file URI instead.
     */
    private void installApk() {
        if(apkFile==null)
            return;
        if(!hasMatchingSignature(apkFile)) {
            Toast.makeText(this, getResources().getString(R.string.autoUpdate_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // if API >= 24
            Uri apkUri;
            // Android SDk version 24 and above needs "FileProvider" as security requirement. Otherwise
            // an error "android.os.FileUriExposedException" will occur.
            apkUri = FileProvider.getUriForFile(this, "com.dream_active_tv.app.provider", apkFile);
            grantUriPermission(this.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(apkUri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);



            startActivity(install);

        } else {  // Android SDK versions less than 24 doesn't require "FileProvider"
            Uri fileUri = Uri.parse("file://" + apkFile.getAbsolutePath() );

            Intent promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE)
                    .setDataAndType(fileUri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(promptInstall);
            // The process exits right after the installer starts, so the finish call below is
            // reached only on the API 24 branch.
            System.exit(0);
        }
        this.finish();
    }
    /**
     * isUpdateAvailable shows the update prompt, isDownloading shows download progress,
     * isDownloaded carries a finished file to install, and isCompleted ends the check. The first
     * set flag wins.
     */
    private void applyUiState(DownloadState uiState) {

        if (uiState.isUpdateAvailable) {
            showUpdateDialog();
        } else if (uiState.isDownloading) {
            progressText.setVisibility(View.VISIBLE);
            // For example, a state with isDownloading set and progress 42 shows the downloading
            // text followed by "42%".
            progressText.setText(getResources().getString(R.string.downloading_update)+uiState.progress+"%");
        } else if (uiState.isDownloaded) {
            this.apkFile=uiState.outputFile;
            installApk();
        } else if (uiState.isCompleted) {
            // Opens the login screen only when the stored pin equals this fixed value and an
            // account is set; in every other case this screen just closes.
            if(session.getPin().equals("4dcadf3acec101544dcec4ed1029c07cb8f0019bd706a7f09b5cd0e4a0557371") && session.getAccount()!=null)
                goToLogin();
            else
                this.finish();

        }


    }
    /**
     * Builds a fresh state so that no earlier flag such as isDownloading takes priority in
     * applyUiState; the local URI from the download table becomes a file path.
     */
    private void onDownloadComplete(String localUrl){
        DownloadState uiState=new DownloadState();

        uiState.outputFile=new File(Uri.parse(localUrl).getPath());
        uiState.isDownloaded=true;
        Log.e("onSuccess","1");

        uiStateLiveData.setValue(uiState);
    }
    /**
     * A fresh state on each tick leaves isDownloading as the only flag that is set, so
     * applyUiState goes straight to the progress branch.
     */
    private void onDownloadProgress(int progress){
        DownloadState uiState=new DownloadState();
        uiState.isDownloading=true;
        uiState.progress=progress;
        uiStateLiveData.setValue(uiState);
    }

    /**
     * Runs on a background thread. Every update is posted to the UI thread. The loop re-queries
     * without pausing until the status is successful or failed, or the download is gone.
     */
    private void trackDownloadProgress() {
        boolean isDownloadFinished = false;
        while (!isDownloadFinished) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(this.downloadId);
            Cursor cursor = this.downloadManager.query(q);
            // A download cancelled from the notification leaves no row.
            if (!cursor.moveToFirst()) {
                cursor.close();
                break;
            }
            int bytes_downloaded = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // On success the local URI is read before the cursor closes and handed to the main
            // thread; a failed status ends the loop without a completion event.
            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                isDownloadFinished = true;
                final String localUrl = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                runOnUiThread(()->onDownloadComplete(localUrl));

            } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                isDownloadFinished = true;
            }
            // The byte count is widened to long before multiplying so large sizes cannot overflow
            // int; for example, 512 of 2048 bytes gives 512*100/2048 = 25.
            final int progress= (int)( (long)bytes_downloaded *100L / bytes_total);
            cursor.close();
            // Posted on every pass, including the pass that ends the loop.
            runOnUiThread(() -> {
                onDownloadProgress(progress);
            });
        }
    }
    /**
     * Compares the typed username and password against fixed values. A match swaps the login view
     * for the normal view; otherwise the inputs come back with an error toast.
     */
    private void checkCredentials(){
        if(usernameET.getText().toString().equals("playertest") && passwordET.getText().toString().equals("PASSWORD_PLACEHOLDER")){
            loginView.setVisibility(View.GONE);
            normalView.setVisibility(View.VISIBLE);
        }else {
            Toast.makeText(this,"Username or password is worng",Toast.LENGTH_LONG).show();
            loginInputsLayout.setVisibility(View.VISIBLE);
            loginLoadingView.setVisibility(View.GONE);
        }

    }
    /**
     * Hides the inputs and shows a spinner, then checks the credentials on the main thread after a
     * two-second delay.
     */
    private void onLoginClick(View view) {
        loginInputsLayout.setVisibility(View.GONE);
        loginLoadingView.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(()->checkCredentials(),2000);

    }
    /**
     * Any click on the positive button starts the download path; dialog and which are not used.
     */
    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        downloadApk();
    }

    /**
     * SUCCESS chooses the next screen from the boolean, ERROR shows the message and LOADING shows
     * the spinner; a null resource is ignored.
     */
    private void handleAccessResource(Resource<Boolean> resource) {
        if (resource != null) {
            switch (resource.status) {
                case SUCCESS:
                    navigateAfterCheck(resource.data);
                    break;
                case ERROR:
                    showError(resource.message);
                    break;

                case LOADING:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The annotation with request code 1 lets EasyPermissions call this again once storage
     * permission is granted through onRequestPermissionsResult. If the permission is already held,
     * the download starts at once.
     */
    @AfterPermissionGranted(1)
    private void downloadApk() {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (EasyPermissions.hasPermissions(this, perm)) {
            startDownload();
        } else {
           EasyPermissions.requestPermissions(SkipLoginActivity.this, "",
                    1, perm);
        }
    }

    private void showLoading() {
        inputsLayout.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
    }

    private void showError(String errorMessage) {
        ga.a_2.c(this, errorMessage, 1, 3).show();
    }

    /**
     * True loads the server account; false opens the local media screen and closes this one.
     */
    private void navigateAfterCheck(Boolean appStrategy) {
        if (appStrategy) {
            observeAccount();
        } else {
            startActivity(new Intent(this, LocalMediaActivity.class));
            finish();
        }
    }

    private void goToLogin() {
        startActivity(new Intent(this, Login.class));
        finish();
    }
    /**
     * The length is 1 to 9, so the result is never an empty string.
     */
    public static String generateRandomName() {
        Random random = new Random();
        StringBuilder name = new StringBuilder();
        int nameLength = 1 + random.nextInt(9);

        for (int i = 0; i < nameLength; i++) {
            char randomChar = (char) (' ' + random.nextInt(96)); // ASCII codes 32 to 127
            name.append(randomChar);
        }

        return name.toString();
    }

    private void setupListeners(){
        LoginTV.setOnClickListener(this::onLoginClick);
    }
    private void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.updateDialog_title))
                .setMessage(getResources().getString(R.string.updateDialog_message))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.updateDialog_btn), (dialog, which) -> onUpdateConfirmed(dialog, which))
                .show();
    }
    /**
     * Posts a downloading state before enqueuing so the progress text shows at once; the URL comes
     * from the session.
     */
    void startDownload() {
        DownloadState uiState=new DownloadState();
        uiState.isDownloading=true;
        uiStateLiveData.setValue(uiState);
        startApkDownload(session.getUpdateUrl());
    }
    /**
     * A URL is required; an empty name is replaced with a random one. The channel is saved through
     * the view model, both fields are cleared and the channel list opens, while this screen stays
     * open behind it.
     */
    @OnClick(R.id.add_channel_txt)
    void addChannel() {
        String channelUrlStr = channelUrl.getText().toString();
        String channelNameStr = channelName.getText().toString();
        if (channelUrlStr.isEmpty()) {
            channelUrl.setError(getResources().getString(R.string.channel_url_validation));
        } else {
            if(channelNameStr.isEmpty())
                channelNameStr = generateRandomName();
            LocalChannelModel localChannelModel = new LocalChannelModel(channelNameStr,channelUrlStr);
            localChannelViewModel.saveLocalChannel(localChannelModel);
            channelName.setText("");
            channelUrl.setText("");
            startActivity(new Intent(this, LocalChannelsActivity.class));


        }
    }

    /**
     * Acts only on API 26 and above. The install request code with RESULT_OK retries installApk
     * once the app may request installs; any other code or result shows the update error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (requestCode == installRequestCode && resultCode == Activity.RESULT_OK) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    installApk();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.autoUpdate_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Picks the layout by device type, 0 for phone and 1 or 2 for TV. ButterKnife.bind must follow
     * setContentView so the bound views exist. The view models and session are obtained before any
     * observer can call code that uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (ZalApp.getDeviceType(this))
        {
            case 0:
                setContentView(R.layout.activity_skip_login_phone);
                break;
            case 1: case 2:
                setContentView(R.layout.activity_skip_login_tv);
                break;
        }
        ButterKnife.bind(this);

        localChannelViewModel = ViewModelProviders.of(this).get(ChannelViewModel.class);
        vpnViewModel = new ViewModelProvider(this).get(VpnViewModel.class);
        session=ZalApp.getSession();
        // Starts the flow: the access result decides between the local media screen and loading
        // the account.
        localChannelViewModel.checkAppReview().observe(this, resource -> handleAccessResource(resource));
        setupListeners();
        observeUiState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions runs the @AfterPermissionGranted method whose code matches a granted
        // request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the saved channel list without saving anything.
     */
    @OnClick(R.id.previous_channel_txt)
    void previousUrls() {
        startActivity(new Intent(this, LocalChannelsActivity.class));
    }
}
