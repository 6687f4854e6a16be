/*
 * Drives the series screens: series lists per category, series details, episodes and recorded
 * channels. As in the channel view model, each setter feeds a MutableLiveData, and a switchMap
 * turns each new value into a repository request or a DAO query that a getter exposes. Mapped
 * network calls read session values when the input changes. The series-info request is the
 * exception: it uses the player URL, username and password captured once in the constructor.
 */
package app.dream.com.ui;

import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.dream.com.ZalApp;
import app.dream.com.data.db.ZalDB;
import app.dream.com.data.model.Resource;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;

import device.DeviceInfo;

import logging.AppLog;

import repository.ContentRepository;

import java.util.List;

import session.Session;

public class SeriesViewModel extends ViewModel {
    private ZalDB database;
    private Session account;
    private ContentRepository repository;
    private String playerApiUrl;
    private String username;
    private String password;
    private MutableLiveData<SeriesModel> seriesInput = new MutableLiveData<>();
    /**
     * Fetches episodes over the network by the chosen series' id, with the action fixed to
     * "episode".
     */
    private LiveData<Resource<List<EpisodeModel>>> episodesResult = Transformations.switchMap(seriesInput,
            new Function<SeriesModel, LiveData<Resource<List<EpisodeModel>>>>() {
                @Override
                public LiveData<Resource<List<EpisodeModel>>> apply(SeriesModel input) {
                    return repository.fetchEpisodes(
                            account.getServerHost(),
                            "episode",
                            account.getAccessKey(),
                            account.getMacAddress(),
                            DeviceInfo.getDeviceId(),
                            input.getId());
                }
            });

    private MutableLiveData<String> categoryInput = new MutableLiveData<>();
    private LiveData<Resource<List<RecordedChannel>>> recordedChannelsResult = Transformations.switchMap(
            categoryInput,
            new Function<String, LiveData<Resource<List<RecordedChannel>>>>() {
                @Override
                public LiveData<Resource<List<RecordedChannel>>> apply(String input) {
                    return repository.fetchRecordedChannels(account.getPlayerBaseUrl() + "/recordedshift.php?");
                }
            });
    private MutableLiveData<String> categoryIdInput = new MutableLiveData<>();
    /**
     * The method reference captures this in a field initializer. loadSeries runs only once the
     * list is observed and an id has been set, which is after construction.
     */
    private LiveData<List<SeriesModel>> seriesList = Transformations.switchMap(categoryIdInput,
            this::loadSeries);
    private MutableLiveData<Integer> seasonInput = new MutableLiveData<>();
    /**
     * The DAO query takes only the season number. Each call to setSeason swaps in a new query.
     */
    private LiveData<List<EpisodeModel>> episodesBySeason = Transformations.switchMap(seasonInput, this::loadEpisodesBySeason);
    // requests
    private MutableLiveData<String> seriesIdInput = new MutableLiveData<>();
    private LiveData<Resource<SeriesInfo>> seriesInfoResult;
    private MutableLiveData<SeriesCategoriesModel> seriesCategoryInput = new MutableLiveData<>();
    /**
     * The series category id must be numeric text for Integer.valueOf. The Favorite entry's "-1"
     * is sent as -1.
     */
    private LiveData<Resource<List<SeriesModel>>> seriesResult = Transformations.switchMap(seriesCategoryInput,
            new Function<SeriesCategoriesModel, LiveData<Resource<List<SeriesModel>>>>() {
                @Override
                public LiveData<Resource<List<SeriesModel>>> apply(SeriesCategoriesModel input) {
                    return repository.fetchSeries(
                            account.getServerHost(),
                            "series",
                            account.getAccessKey(),
                            account.getMacAddress(),
                            DeviceInfo.getDeviceId(),
                            Integer.valueOf(input.getId()));
                }
            });

    public SeriesViewModel() {
        super();
        // Built before playerApiUrl, username and password are assigned below. This works because
        // apply runs only after seriesIdInput gets a value, when the constructor has finished.
        // Those three values are read from the session once and stay fixed for this view model's
        // lifetime.
        seriesInfoResult = Transformations.switchMap(seriesIdInput, new Function<String, LiveData<Resource<SeriesInfo>>>() {
            @Override
            public LiveData<Resource<SeriesInfo>> apply(String input) {
                return repository.fetchSeriesInfo(playerApiUrl, username, password,
                        "get_series_info", input);
            }
        });
        account = ZalApp.getSession();
        database = ZalApp.getDatabase();
        playerApiUrl = account.getPlayerBaseUrl() + "/player_api.php";
        repository = ContentRepository.getInstance();
        username = account.getUsername();
        password = account.getPassword();
    }

    private LiveData<List<EpisodeModel>> loadEpisodesBySeason(Integer i) {
        return database.getDao().getEpisodesBySeason(i);
    }

    public void setSeries(SeriesModel series) {
        seriesInput.setValue(series);
    }

    public void setSeriesId(String id) {
        seriesIdInput.setValue(id);
    }

    public void addFavoriteSeries(SeriesModel series) {
        repository.addFavoriteSeries(series);
    }

    public void removeFavoriteSeries(SeriesModel series) {
        repository.removeFavoriteSeries(series);
    }

    /**
     * Synchronous DAO read that blocks the calling thread.
     */
    public List<SeriesModel> getSeriesList() {
        return database.getDao().getAllSeries();
    }

    public LiveData<List<EpisodeModel>> getEpisodesBySeason() {
        return episodesBySeason;
    }

    public LiveData<Resource<List<EpisodeModel>>> getEpisodes() {
        return episodesResult;
    }

    /**
     * Each call creates a fresh DAO query filtered by the given name. Repeated calls produce
     * separate LiveData objects.
     */
    public LiveData<List<lastUpdateModel>> getLastUpdates(String name) {
        return database.getDao().getLastUpdates(name);
    }

    public LiveData<Resource<SeriesInfo>> getSeriesInfo() {
        return seriesInfoResult;
    }

    public LiveData<Resource<List<SeriesModel>>> getSeriesResult() {
        return seriesResult;
    }

    public LiveData<Resource<List<RecordedChannel>>> getRecordedChannels() {
        return recordedChannelsResult;
    }

    public void setCategoryId(String categoryId) {
        categoryIdInput.setValue(categoryId);
    }

    /**
     * "-1" selects favorite series, matching the Favorite series category that CategoryViewModel
     * stores. Every other id filters by category. A null id throws NullPointerException in the
     * switch.
     */
    public LiveData<List<SeriesModel>> loadSeries(String categoryId) {
        switch (categoryId) {
            case "-1":
                return database.getDao().getFavoriteSeries();
            default:
                return database.getDao().getSeriesByCategory(categoryId);
        }
    }

    public SeriesCategoriesModel getSeriesCategory(String categoryId) {
        return database.getDao().getSeriesCategory(categoryId);
    }

    public LiveData<List<SeriesModel>> getSeriesLiveData() {
        return seriesList;
    }

    /**
     * setValue must run on the main thread. The same season set twice still starts a new query.
     */
    public void setSeason(Integer i) {
        Log.e("getEpisodeBySeason", i + "dana");
        seasonInput.setValue(i);
    }

    /**
     * The whole category model is passed in, so the mapping can read its id when the request is
     * built.
     */
    public void setSeriesCategory(SeriesCategoriesModel category) {
        AppLog.log("dana", "setseriesCategoryId");
        seriesCategoryInput.setValue(category);
    }

}
