/*
 * Room DAO for every cached table: categories, channels, local and recorded channels, EPG, series,
 * episodes and update stamps. REPLACE inserts overwrite any row with the same primary key, so
 * storing a fetched list again refreshes rows in place, while @Update changes only rows that
 * already exist with a matching key. Queries returning LiveData run off the main thread and emit
 * again whenever their table changes; plain-return queries run on the caller's thread, which the
 * database builder permits even on the main thread.
 */
package app.dream.com.data.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.dream.com.data.model.guide.Epg;
import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.localChannels.LocalChannelModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.recordedChannel.RecordedChannel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;

import java.util.List;

@Dao
public abstract class ZalDao {
    /** The special category's own id. */
    public static final String SPECIAL_CATEGORY = "604";

    // categories
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLiveCategories(LiveCategoryModel... categories);

    @Update
    public abstract void updateLiveCategories(LiveCategoryModel... categories);

    @Update
    public abstract void updateLiveCategory(LiveCategoryModel category);

    /**
     * ORDER BY rowid keeps insertion order; REPLACE deletes the clashing row and inserts a new
     * one, so a re-inserted category moves to the end.
     */
    @Query("SELECT * FROM live_categories ORDER BY rowid")
    public abstract List<LiveCategoryModel> getAllLiveCategories();

    @Query("SELECT * FROM live_categories ORDER BY rowid")
    public abstract LiveData<List<LiveCategoryModel>> observeLiveCategories();

    /**
     * Returns null when no category has that id.
     */
    @Query("SELECT * FROM live_categories WHERE id = :categoryId")
    public abstract LiveCategoryModel getCategoryById(String categoryId);

    @Query("DELETE FROM live_categories")
    public abstract void deleteLiveCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMoviesCategories(MoviesCategoriesModel... categories);

    @Query("SELECT * FROM movies_categories ORDER BY rowid")
    public abstract LiveData<List<MoviesCategoriesModel>> observeMoviesCategories();

    @Query("DELETE FROM movies_categories")
    public abstract void clearMoviesCategories();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSeriesCategories(SeriesCategoriesModel... categories);

    @Query("SELECT * FROM series_categories ORDER BY rowid")
    public abstract LiveData<List<SeriesCategoriesModel>> observeSeriesCategories();

    @Query("SELECT * FROM series_categories WHERE id = :categoryId")
    public abstract SeriesCategoriesModel getSeriesCategory(String categoryId);

    @Query("DELETE FROM series_categories")
    public abstract void clearSeriesCategories();

    // live channels
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertChannels(ChannelModel... channels);

    @Update
    public abstract void updateChannel(ChannelModel channel);

    /**
     * categoryId is compared as text, so a number-looking id must be passed exactly as stored.
     */
    @Query("SELECT * FROM channels WHERE categoryId = :categoryId")
    public abstract LiveData<List<ChannelModel>> getChannelsByCategory(String categoryId);

    @Query("SELECT * FROM channels WHERE categoryId = :categoryId")
    public abstract List<ChannelModel> loadCachedChannels(String categoryId);

    public LiveData<List<ChannelModel>> getSpecialCategoryChannels() {
        return getChannelsByCategory(SPECIAL_CATEGORY);
    }

    /**
     * isFavorite holds 0 or 1; SQLite treats any nonzero value as true, so only rows with 1 match.
     */
    @Query("SELECT * FROM channels WHERE isFavorite")
    public abstract LiveData<List<ChannelModel>> getFavoriteChannels();

    /**
     * A recent value of 0 means never watched and is false in SQLite, so those rows are left out;
     * the rest come newest first.
     */
    @Query("SELECT * FROM channels WHERE recent ORDER BY recent DESC")
    public abstract LiveData<List<ChannelModel>> getRecentChannels();

    /**
     * Returns null when the id is absent.
     */
    @Query("SELECT * FROM channels WHERE id = :id")
    public abstract ChannelModel getChannelById(int id);

    /**
     * The UPDATE has no WHERE clause, so it touches every channel row; clearFavorites passes 0 to
     * unmark them all.
     */
    @Query("UPDATE channels SET isFavorite = :isFavorite")
    abstract void setFavorites(int isFavorite);

    public void clearFavorites() {
        setFavorites(0);
    }

    @Query("DELETE FROM channels")
    public abstract void clearChannels();

    /**
     * A LocalChannelModel built by its constructor has id 0, so Room assigns a fresh id and each
     * insert adds a row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertLocalChannel(LocalChannelModel channel);

    @Query("SELECT * FROM local_channels")
    public abstract LiveData<List<LocalChannelModel>> getLocalChannels();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRecordedChannels(RecordedChannel... channels);

    @Query("DELETE FROM recorded_channels")
    public abstract void clearRecordedChannels();

    /**
     * One row per stream id, so a newer EPG for the same stream replaces the old one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEpg(Epg epg);

    @Query("DELETE FROM epg")
    public abstract void clearEpg();

    // series
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSeries(SeriesModel... series);

    @Update
    public abstract void updateSeries(SeriesModel series);

    @Query("SELECT * FROM series")
    public abstract List<SeriesModel> getAllSeries();

    @Query("SELECT * FROM series WHERE categoryId = :categoryId")
    public abstract LiveData<List<SeriesModel>> getSeriesByCategory(String categoryId);

    @Query("SELECT * FROM series WHERE isFavorite")
    public abstract LiveData<List<SeriesModel>> getFavoriteSeries();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertEpisodes(EpisodeModel... episodes);

    @Query("DELETE FROM episodes")
    public abstract void clearEpisodes();

    /**
     * The filter is on season alone; this is sound only because fetchEpisodes empties the table
     * before storing one series' episodes.
     */
    @Query("SELECT * FROM episodes WHERE season = :season ORDER BY id")
    public abstract LiveData<List<EpisodeModel>> getEpisodesBySeason(int season);

    @Insert
    public abstract void insertLastUpdates(lastUpdateModel... updates);

    @Query("DELETE FROM last_updates")
    public abstract void clearLastUpdates();

    /**
     * Returns every stamp with that name, in no set order.
     */
    @Query("SELECT * FROM last_updates WHERE name = :name")
    public abstract LiveData<List<lastUpdateModel>> getLastUpdates(String name);
}
