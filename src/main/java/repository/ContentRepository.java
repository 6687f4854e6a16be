/*
 * Applies the ChannelRepository pattern to series, episodes and recordings, borrowing its fetch,
 * api and dao through static imports. Fetched lists are stored in Room before SUCCESS is posted,
 * series info is returned without being stored, and favourite flags are written on a new thread
 * per call.
 */
package repository;

import static repository.ChannelRepository.api;
import static repository.ChannelRepository.dao;
import static repository.ChannelRepository.fetch;

import androidx.lifecycle.LiveData;

import app.dream.com.data.model.Resource;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesInfo.SeriesInfo;

import java.util.List;

/** Series, their episodes and the recorded channels. */
public class ContentRepository {
    private static final ContentRepository instance = new ContentRepository();

    public static ContentRepository getInstance() {
        return instance;
    }

    public LiveData<Resource<List<SeriesModel>>> fetchSeries(String host, String action, String key, String mac,
                                                             String deviceId, Integer categoryId) {
        // categoryId must not be null, because it is unboxed to int; series are stored by REPLACE.
        return fetch(api().getSeries(host, action, key, mac, deviceId, categoryId),
                series -> dao().insertSeries(series.toArray(new SeriesModel[0])));
    }

    /** The stored episodes are those of the last series fetched. */
    public LiveData<Resource<List<EpisodeModel>>> fetchEpisodes(String host, String action, String key, String mac,
                                                                String deviceId, int seriesId) {
        return fetch(api().getEpisodes(host, action, key, mac, deviceId, seriesId), episodes -> {
            // Clearing first keeps one series in the table; the two steps share no transaction, so
            // an observer may see an empty list between them.
            dao().clearEpisodes();
            dao().insertEpisodes(episodes.toArray(new EpisodeModel[0]));
        });
    }

    public LiveData<Resource<SeriesInfo>> fetchSeriesInfo(String url, String username, String password,
                                                          String action, String seriesId) {
        return fetch(api().getSeriesInfo(url, username, password, action, seriesId), null);
    }

    public LiveData<Resource<List<RecordedChannel>>> fetchRecordedChannels(String url) {
        // Replaced by id and never cleared here, so recordings dropped by the server stay cached.
        return fetch(api().getRecordedChannels(url),
                channels -> dao().insertRecordedChannels(channels.toArray(new RecordedChannel[0])));
    }

    public void addFavoriteSeries(SeriesModel series) {
        // Same scheme as channel favourites: the object's flag changes at once and the background
        // update writes it only if the row exists.
        series.isFavorite = 1;
        new Thread(() -> dao().updateSeries(series)).start();
    }

    public void removeFavoriteSeries(SeriesModel series) {
        series.isFavorite = 0;
        new Thread(() -> dao().updateSeries(series)).start();
    }
}
