/*
 * Series row keyed by int id; ContentRepository sets isFavorite to 1 or 0, and getFavoriteSeries
 * reads it back.
 */
package app.dream.com.data.model.series;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "series")
public class SeriesModel {
    @PrimaryKey
    public int id;
    public String name;
    public String categoryId;
    public String cover;
    public int isFavorite;

    public int getId() {
        return id;
    }
}
