/*
 * Keeps the local database's live, movie and series category tables in step with the server, and
 * exposes them as observable lists. When the session holds an access key, the constructor starts
 * asynchronous Retrofit requests for the three category lists and for a last-updates list. Each
 * successful response is written to the database on a new background thread. Screens read the
 * stored rows through the LiveData getters, which return DAO queries. The remaining methods lock
 * or unlock one live category, or wipe the cached content tables.
 */
package app.dream.com.ui;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;

import device.DeviceInfo;

import java.util.List;

import session.Session;

import retrofit2.Call;
import retrofit2.Callback;

import retrofit2.Response;

import api.ApiService;

public class CategoryViewModel extends ViewModel {
    private Session account;
    private ZalDB database;
    private ApiService apiService;
    private String macAddress;

    public CategoryViewModel() {
        super();

        String portalUrl = "/player_api.php";

        account = ZalApp.getSession();
        database = ZalApp.getDatabase();
        apiService = ZalApp.getApiService();
        Log.d("dana", "choose constractour");

        // Without an access key no request is made at all. The tables keep whatever the database
        // already holds, and the getters still return those rows.
        if (account.getAccessKey() != null) {
            macAddress = account.getMacAddress();
            Log.e("GetMacinChooseViewModel", macAddress);
            DeviceInfo.getDeviceId();
            portalUrl = account.getPlayerBaseUrl() + portalUrl;

            // The three category requests share host, action, key, MAC and device id and differ
            // only in the type argument. They run concurrently and may complete in any order, and
            // each writes only its own table.
            fetchLiveCategories(
                    account.getServerHost(),
                    "category",
                    account.getAccessKey(),
                    account.getMacAddress(),
                    DeviceInfo.getDeviceId(),
                    "live"
            );
            fetchMoviesCategories(
                    account.getServerHost(),
                    "category",
                    account.getAccessKey(),
                    account.getMacAddress(),
                    DeviceInfo.getDeviceId(),
                    "movie"
            );
            fetchSeriesCategories(
                    account.getServerHost(),
                    "category",
                    account.getAccessKey(),
                    account.getMacAddress(),
                    DeviceInfo.getDeviceId(),
                    "series"
            );
            // The last-updates list comes from a fixed address, not from the session's server
            // host.
            fetchLastUpdates("http://updates.example:2082/snap/getlastdr.php");
        }
        Log.d("dana", "choose constractour final" + account.getAccessKey());
    }

    /**
     * replaceLiveCategories calls this with the rows it read before its delete. Applying them as
     * DAO updates after the fresh insert lets stored values, such as the lock flag written by
     * lockLiveCategory, carry over for rows the update matches.
     */
    private void updateLiveCategories(List<LiveCategoryModel> categories) {
        new Thread() {
            public void run() {
                super.run();
                database.getDao().updateLiveCategories(categories
                        .toArray(new LiveCategoryModel[0]));
            }
        }.start();
    }

    private void fetchLiveCategories(String host, String action, String key, String mac, String deviceId,
                                     String type) {
        Log.d("dana", "strat any ");
        apiService.getLiveCategories(host, action, key, mac, deviceId, type).enqueue(new Callback<List<LiveCategoryModel>>() {
            @Override
            public void onResponse(Call<List<LiveCategoryModel>> call, Response<List<LiveCategoryModel>> response) {
                // Retrofit's body() is null for a non-2xx status as well as for an empty body. In
                // both cases nothing is stored and the old rows stay.
                List<LiveCategoryModel> categories = response.body();
                if (categories != null) {
                    Log.i("ZalApp", "Live Categories count " + categories.size());
                    Log.d("dana", "Live Categories count " + categories.size());

                    // A synthetic Favorite entry with id "-1" is inserted at position 0, so it is
                    // stored ahead of the server's categories. The channel list lookup treats "-1"
                    // as its favorites case.
                    categories.add(0, new LiveCategoryModel("-1", "Favorite", "0"));
                    replaceLiveCategories(categories);
                }
            }

            @Override
            public void onFailure(Call<List<LiveCategoryModel>> call, Throwable throwable) {
                // A failure only logs, so the stored live categories are left unchanged.
                Log.i("onFailure", "Live Categories count  onFailure");
                Log.d("dana", "Live Categories count onFailure ");
            }
        });
    }

    private void fetchLastUpdates(String url) {
        apiService.getLastUpdates(url).enqueue(new Callback<List<lastUpdateModel>>() {
            @Override
            public void onResponse(Call<List<lastUpdateModel>> call, Response<List<lastUpdateModel>> response) {
                List<lastUpdateModel> Updates = response.body();
                if (Updates != null) {
                    Log.i("ZalApp", "LastUpdate count " + Updates.size());
                    replaceLastUpdates(Updates);
                }
            }

            @Override
            public void onFailure(Call<List<lastUpdateModel>> call, Throwable throwable) {
                // String.valueOf turns a null message into the text "null" before logging.
                Log.e("test", String.valueOf(throwable.getMessage()));
            }
        });
    }

    private void fetchMoviesCategories(String host, String action, String key, String mac, String deviceId,
                                       String type) {
        apiService.getMoviesCategories(host, action, key, mac, deviceId, type).enqueue(new Callback<List<MoviesCategoriesModel>>() {
            @Override
            public void onResponse(Call<List<MoviesCategoriesModel>> call, Response<List<MoviesCategoriesModel>> response) {
                List<MoviesCategoriesModel> categories = response.body();
                if (categories != null) {
                    Log.i("ZalApp", "Movies Categories count " + categories.size());
                    Log.d("dana", "Movies Categories count " + categories.size());
                    // Same Favorite entry with id "-1" as for live categories. The movie model
                    // takes one more field, which is set to "0" here.
                    categories.add(0, new MoviesCategoriesModel("-1", "Favorite", "0",
                            "0"));
                    replaceMoviesCategories(categories);
                }
            }

            // A failed movie request is ignored and the stored movie categories stay as they were.
            @Override
            public void onFailure(Call<List<MoviesCategoriesModel>> call, Throwable throwable) {

            }
        });
    }

    private void fetchSeriesCategories(String host, String action, String key, String mac, String deviceId,
                                       String type) {
        apiService.getSeriesCategories(host, action, key, mac, deviceId, type).enqueue(new Callback<List<SeriesCategoriesModel>>() {
            @Override
            public void onResponse(Call<List<SeriesCategoriesModel>> call, Response<List<SeriesCategoriesModel>> response) {
                List<SeriesCategoriesModel> categories = response.body();
                if (categories != null) {
                    Log.i("ZalApp", "Series Categories count " + categories.size());
                    Log.d("dana", "Live Categories count " + categories.size());
                    categories.add(0, new SeriesCategoriesModel("-1", "Favorite", "0",
                            "0"));

                    replaceSeriesCategories(categories);
                }
            }

            @Override
            public void onFailure(Call<List<SeriesCategoriesModel>> call, Throwable throwable) {

            }
        });
    }

    /**
     * Reads, deletes and inserts in that order on one background thread. Reading first keeps the
     * old rows in memory before the delete removes them. The final restore runs on yet another
     * thread, so observers can see the fresh rows before the old values are applied.
     */
    private void replaceLiveCategories(List<LiveCategoryModel> categories) {
        new Thread() {
            public void run() {
                super.run();
                List<LiveCategoryModel> oldCategories = database
                        .getDao().getAllLiveCategories();
                database.getDao().deleteLiveCategories();
                database.getDao().insertLiveCategories(
                        categories.toArray(new LiveCategoryModel[0]));
                updateLiveCategories(oldCategories);
            }
        }.start();
    }

    /**
     * Clears and then inserts. Between the two DAO calls the table is empty, and an observer may
     * be notified of that empty state.
     */
    private void replaceLastUpdates(List<lastUpdateModel> updates) {
        new Thread() {
            public void run() {
                super.run();
                database.getDao().clearLastUpdates();

                database.getDao().insertLastUpdates(
                        updates.toArray(new lastUpdateModel[0]));
            }
        }.start();
    }

    /**
     * Unlike live categories, the old rows are not read back. Any per-row state stored on movie
     * categories is lost at each refresh.
     */
    private void replaceMoviesCategories(List<MoviesCategoriesModel> categories) {
        new Thread() {
            public void run() {
                super.run();
                database.getDao().clearMoviesCategories();
                database.getDao().insertMoviesCategories(
                        categories.toArray(new MoviesCategoriesModel[0]));
            }
        }.start();
    }

    private void replaceSeriesCategories(List<SeriesCategoriesModel> categories) {
        new Thread() {
            public void run() {
                super.run();
                database.getDao().clearSeriesCategories();
                database.getDao().insertSeriesCategories(
                        categories.toArray(new SeriesCategoriesModel[0]));

            }
        }.start();
    }

    /**
     * The flag is set on the passed object at once, on the calling thread. Only the database write
     * moves to a background thread, and getLiveCategories observers see the change once that write
     * lands.
     */
    public void lockLiveCategory(LiveCategoryModel category) {
        category.setIsLocked(1);
        new Thread() {
            public void run() {
                super.run();
                database.getDao().updateLiveCategory(category);
            }
        }.start();
    }

    public void unlockLiveCategory(LiveCategoryModel category) {
        category.setIsLocked(0);
        new Thread() {
            public void run() {
                super.run();
                database.getDao().updateLiveCategory(category);
            }
        }.start();
    }

    /**
     * Empties the live, movie and series category tables together with favorites, recorded
     * channels, channels and EPG rows. The last-updates table is left alone. The clears run one
     * after another with no transaction around them, so observers may see some tables emptied
     * before others.
     */
    void clearCategories() {
        new Thread() {
            public void run() {
                super.run();
                database.getDao().deleteLiveCategories();

                database.getDao().clearFavorites();
                database.getDao().clearRecordedChannels();
                database.getDao().clearMoviesCategories();
                database.getDao().clearChannels();
                database.getDao().clearSeriesCategories();
                database.getDao().clearEpg();
            }
        }.start();
    }

    /**
     * Each getter returns the DAO's LiveData directly, without caching it in this class. Every
     * call hands out whatever object the DAO query produces.
     */
    public LiveData<List<LiveCategoryModel>> getLiveCategories() {
        return database.getDao().observeLiveCategories();
    }

    public LiveData<List<MoviesCategoriesModel>> getMoviesCategories() {
        return database.getDao().observeMoviesCategories();
    }

    public LiveData<List<SeriesCategoriesModel>> getSeriesCategories() {
        return database.getDao().observeSeriesCategories();
    }
}
