/*
 * Wraps ApiService calls into LiveData<Resource> through fetch, which enqueues the call,
 * optionally stores the body in Room, then posts the outcome. Panel calls are filled from the
 * Session (host, key, MAC) plus the device id, and successful logins write key and MAC back to the
 * Session, so later calls pick them up. Favourite flags and local channels are written on a new
 * thread per call. ContentRepository reuses fetch, api and dao through static imports.
 */
package repository;

import androidx.core.util.Consumer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import api.ApiService;
import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDao;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.guide.ChannelGuide;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.data.model.localChannels.LocalChannelModel;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.data.model.login.NewLogin;
import device.DeviceInfo;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.Session;

import java.util.List;

/** Live channels, their EPG and streams, the account's logins and the local channels. */
public class ChannelRepository {
    /**
     * Created eagerly; it holds no state of its own, so sharing it is harmless.
     */
    private static final ChannelRepository instance = new ChannelRepository();

    public static ChannelRepository getInstance() {
        return instance;
    }

    /**
     * Runs the call; a body is handed to store (on the network thread) and then posted as SUCCESS,
     * a refusal or a failure is posted as ERROR with its message.
     */
    public static <T> LiveData<Resource<T>> fetch(Call<T> call, Consumer<T> store) {
        // A fresh LiveData per call; one value is posted, and observers attached later still
        // receive it.
        MutableLiveData<Resource<T>> result = new MutableLiveData<>();
        // The builder in ZalApp sets no callback executor, so on Android Retrofit runs these
        // callbacks on the main thread, and store's database writes run there as
        // allowMainThreadQueries permits.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit gives a null body for non-2xx replies and for empty ones; a 404 posts
                // the message "404 Not Found".
                T body = response.body();
                if (body == null) {
                    result.postValue(new Resource<>(Resource.Status.ERROR, null,
                            response.code() + " " + response.message()));
                    return;
                }
                // store runs before SUCCESS is posted, so an observer reacting to SUCCESS already
                // finds the rows in Room.
                if (store != null) {
                    store.accept(body);
                }
                result.postValue(new Resource<>(Resource.Status.SUCCESS, body, null));
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                // getMessage can be null for some exceptions, leaving the ERROR message null.
                result.postValue(new Resource<>(Resource.Status.ERROR, null, throwable.getMessage()));
            }
        });
        return result;
    }

    /**
     * Package-private so ContentRepository can share it; both helpers read ZalApp on every call
     * and work only after onCreate.
     */
    static ApiService api() {
        return ZalApp.getApiService();
    }

    static ZalDao dao() {
        return ZalApp.getDatabase().getDao();
    }

    /**
     * apply updates the in-memory preferences at once, so the next read sees both values.
     */
    private static void keepAccount(String key, String mac) {
        Session session = ZalApp.getSession();
        session.setAccessKey(key);
        session.setMacAddress(mac);
    }

    /**
     * The key from the reply is stored together with the MAC passed in here, not a MAC from the
     * reply.
     */
    public LiveData<Resource<MacResponse>> login(String secret, String mac) {
        return fetch(api().login(ZalApp.getSession().getServerHost(), "login", secret, mac,
                DeviceInfo.getDeviceId()), response -> keepAccount(response.key, mac));
    }

    public LiveData<Resource<NewLogin>> activateNewLogin(String host, String action, String pin, String mac,
                                                         String deviceId, String model) {
        return fetch(api().activateNewLogin(host, action, pin, mac, deviceId, model),
                login -> keepAccount(login.key, login.mac));
    }

    /**
     * Nothing from these replies is stored; the caller decides what to keep.
     */
    public LiveData<Resource<LoginResponse>> activate(String host, String mac) {
        return fetch(api().activate(host, "activate", mac), null);
    }

    public LiveData<Resource<LoginResponse>> portalLogin(String url, String username, String password) {
        return fetch(api().portalLogin(url, username, password), null);
    }

    /**
     * categoryId must not be null, since it is unboxed to the int the endpoint takes; the channels
     * are stored by REPLACE.
     */
    public LiveData<Resource<List<ChannelModel>>> fetchChannels(String host, String action, String key, String mac,
                                                                String deviceId, Integer categoryId) {
        return fetch(api().getChannels(host, action, key, mac, deviceId, categoryId),
                channels -> dao().insertChannels(channels.toArray(new ChannelModel[0])));
    }

    public LiveData<Resource<Epg>> fetchEpg(String streamId) {
        Session session = ZalApp.getSession();
        // Key and MAC come from the last login; if they are unset, Retrofit drops those query
        // parameters.
        return fetch(api().getEpg(session.getServerHost(), "epg", session.getAccessKey(), session.getMacAddress(),
                DeviceInfo.getDeviceId(), streamId), epg -> dao().insertEpg(epg));
    }

    public LiveData<ResponseBody> getStreamUrl(String streamId) {
        Session session = ZalApp.getSession();
        // Maps to the raw body on success and null on error, so observers lose the error message;
        // an OkHttp ResponseBody can be read once and should be closed.
        return Transformations.map(fetch(api().getStream(session.getServerHost(), "stream", session.getAccessKey(),
                session.getMacAddress(), DeviceInfo.getDeviceId(), streamId), null), resource -> resource.data);
    }

    public LiveData<Resource<List<ChannelGuide>>> fetchGuide(String url, String username, String password,
                                                             String stream) {
        return fetch(api().getGuide(url, username, password, stream), null);
    }

    public LiveData<Resource<RecordResponse>> recordChannel(String url) {
        return fetch(api().recordChannel(url), null);
    }

    public LiveData<Resource<Boolean>> checkAppReview(String url) {
        return fetch(api().checkAppReview(url), null);
    }

    public void addFavoriteChannel(ChannelModel channel) {
        // The flag changes on the caller's object at once; the background updateChannel writes it
        // only if a row with that id exists.
        channel.isFavorite = 1;
        new Thread(() -> dao().updateChannel(channel)).start();
    }

    public void removeFavoriteChannel(ChannelModel channel) {
        channel.isFavorite = 0;
        new Thread(() -> dao().updateChannel(channel)).start();
    }

    /**
     * Runs synchronously on the caller's thread.
     */
    public List<ChannelModel> loadCachedChannels(String categoryId) {
        return dao().loadCachedChannels(categoryId);
    }

    public void saveLocalChannel(LocalChannelModel channel) {
        new Thread(() -> dao().insertLocalChannel(channel)).start();
    }

    public LiveData<List<LocalChannelModel>> getLocalChannels() {
        return dao().getLocalChannels();
    }
}
