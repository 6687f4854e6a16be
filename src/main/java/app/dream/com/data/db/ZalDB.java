/*
 * Room database holding ten entity tables, reached only through getDao. It sits at version 1 with
 * schema export off, so changing any entity's fields needs a higher version and a migration, or
 * Room refuses to open an existing file.
 */
package app.dream.com.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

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

@Database(entities = {LiveCategoryModel.class, MoviesCategoriesModel.class, SeriesCategoriesModel.class,
        ChannelModel.class, SeriesModel.class, EpisodeModel.class, lastUpdateModel.class, LocalChannelModel.class,
        RecordedChannel.class, Epg.class}, version = 1, exportSchema = false)
public abstract class ZalDB extends RoomDatabase {
    // Room generates the implementation; ZalApp exposes the single database, and the repositories
    // obtain the DAO from it on every use.
    public abstract ZalDao getDao();
}
