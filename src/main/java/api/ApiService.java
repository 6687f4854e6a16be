/*
 * Declares every HTTP GET endpoint the app calls through Retrofit; each call receives its full
 * address as an @Url argument, so the base URL set when the service is built never chooses the
 * target. The declared query arguments are appended to that address as query parameters, and
 * Retrofit leaves out any parameter whose value is null. Panel calls carry an action plus key, mac
 * and device_id; portal calls carry username and password; the rest take only a URL with any query
 * already inside it. Each method returns a Call that the repositories enqueue, and Gson turns the
 * reply body into the declared model type.
 */
package api;

import app.dream.com.data.model.guide.ChannelGuide;
import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.liveChannels.RecordResponse;
import app.dream.com.data.model.login.LoginResponse;
import app.dream.com.data.model.login.MacResponse;
import app.dream.com.data.model.login.NewLogin;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;
import app.dream.com.vpn.ServerList;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The panel calls name its URL and action, then the account's key, MAC and device id. */
public interface ApiService {
    /**
     * type is passed through unchanged; the three category calls share this shape and differ only
     * in the model Gson builds.
     */
    @GET
    Call<List<LiveCategoryModel>> getLiveCategories(@Url String host, @Query("action") String action,
            @Query("key") String key, @Query("mac") String mac, @Query("device_id") String deviceId,
            @Query("type") String type);

    @GET
    Call<List<MoviesCategoriesModel>> getMoviesCategories(@Url String host, @Query("action") String action,
            @Query("key") String key, @Query("mac") String mac, @Query("device_id") String deviceId,
            @Query("type") String type);

    @GET
    Call<List<SeriesCategoriesModel>> getSeriesCategories(@Url String host, @Query("action") String action,
            @Query("key") String key, @Query("mac") String mac, @Query("device_id") String deviceId,
            @Query("type") String type);

    /**
     * categoryId is a primitive int, so a boxed Integer passed in by a repository is unboxed
     * before the call is built.
     */
    @GET
    Call<List<ChannelModel>> getChannels(@Url String host, @Query("action") String action,
            @Query("key") String key, @Query("mac") String mac, @Query("device_id") String deviceId,
            @Query("category_id") int categoryId);

    @GET
    Call<List<SeriesModel>> getSeries(@Url String host, @Query("action") String action,
            @Query("key") String key, @Query("mac") String mac, @Query("device_id") String deviceId,
            @Query("category_id") int categoryId);

    @GET
    Call<List<EpisodeModel>> getEpisodes(@Url String host, @Query("action") String action,
            @Query("key") String key, @Query("mac") String mac, @Query("device_id") String deviceId,
            @Query("series_id") int seriesId);

    /**
     * Unlike the channel and series calls, the stream id travels as a String.
     */
    @GET
    Call<Epg> getEpg(@Url String host, @Query("action") String action, @Query("key") String key,
            @Query("mac") String mac, @Query("device_id") String deviceId, @Query("stream_id") String streamId);

    /**
     * The reply is left as a raw ResponseBody with no Gson conversion, so the caller reads the
     * bytes itself.
     */
    @GET
    Call<ResponseBody> getStream(@Url String host, @Query("action") String action, @Query("key") String key,
            @Query("mac") String mac, @Query("device_id") String deviceId, @Query("stream_id") String streamId);

    /**
     * Activation sends a pin and a device model where the other panel calls send the access key.
     */
    @GET
    Call<NewLogin> activateNewLogin(@Url String host, @Query("action") String action, @Query("pin") String pin,
            @Query("mac") String mac, @Query("device_id") String deviceId, @Query("model") String model);

    /**
     * Carries a secret in place of the access key, because this call is what yields the key.
     */
    @GET
    Call<MacResponse> login(@Url String host, @Query("action") String action, @Query("secret") String secret,
            @Query("mac") String mac, @Query("device_id") String deviceId);

    /**
     * Sends only the MAC; no key or device id.
     */
    @GET
    Call<LoginResponse> activate(@Url String host, @Query("action") String action, @Query("mac") String mac);

    /**
     * Portal calls take credentials and no action parameter.
     */
    @GET
    Call<LoginResponse> portalLogin(@Url String url, @Query("username") String username,
            @Query("password") String password);

    @GET
    Call<List<ChannelGuide>> getGuide(@Url String url, @Query("username") String username,
            @Query("password") String password, @Query("stream") String stream);

    @GET
    Call<SeriesInfo> getSeriesInfo(@Url String url, @Query("username") String username,
            @Query("password") String password, @Query("action") String action, @Query("series_id") String seriesId);

    /**
     * URL-only calls: the whole request, query string included, must already be in the string
     * passed.
     */
    @GET
    Call<List<lastUpdateModel>> getLastUpdates(@Url String url);

    @GET
    Call<RecordResponse> recordChannel(@Url String url);

    @GET
    Call<List<RecordedChannel>> getRecordedChannels(@Url String url);

    /**
     * Gson reads a bare JSON true or false as the body.
     */
    @GET
    Call<Boolean> checkAppReview(@Url String url);

    @GET
    Call<ServerList> getServers(@Url String url);
}
