/*
 * Holds the process-wide singletons. onCreate builds the Session, the Room database and the
 * Retrofit service once, and the static getters hand them out, returning null until onCreate has
 * run. Two helpers give the device type and AES decryption of a string.
 */
package app.dream.com;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.room.Room;

import api.ApiService;
import app.dream.com.data.db.ZalDB;
import app.dream.com.ui.AesDecryptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import session.Session;

public class ZalApp extends Application {
    private static ZalApp app;
    private static Session session;
    private static ZalDB database;
    private static ApiService apiService;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The Session must exist first, because the Retrofit builder below reads its base URL from
        // it.
        session = new Session(this);
        // allowMainThreadQueries lets the DAO's plain List-returning queries, such as
        // loadCachedChannels, run on the UI thread without Room throwing.
        database = Room.databaseBuilder(this, ZalDB.class, "zal.db").allowMainThreadQueries().build();
        // every call names its own full URL; the base only completes the builder
        apiService = new Retrofit.Builder().baseUrl(session.getPlayerBaseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    public static Context getAppContext() {
        return app;
    }

    public static Session getSession() {
        return session;
    }

    public static ZalDB getDatabase() {
        return database;
    }

    public static ApiService getApiService() {
        return apiService;
    }

    /** 1 on a television, 0 elsewhere. */
    public static int getDeviceType(Context context) {
        // Masking keeps only the type bits of uiMode and drops the night-mode bits before the
        // comparison.
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION ? 1 : 0;
    }

    /** The decrypted text, or null when it can't be decrypted with this IV and key. */
    public static String decryptSecret(String iv, String key, String text) {
        try {
            // Any exception, such as a wrong key or IV or malformed input, is swallowed and turned
            // into null.
            return new String(new AesDecryptor(iv, key).decrypt(text), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** As decryptSecret, less the padding around the text. */
    public static String decrypt(String iv, String key, String text) {
        String plain = decryptSecret(iv, key, text);
        // trim removes leading and trailing characters up to U+0020, NUL included, so "abc\0\0"
        // becomes "abc".
        return plain == null ? null : plain.trim();
    }
}
