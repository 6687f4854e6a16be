/*
 * Episode row. The table holds only the last series fetched, so season alone picks the rows to
 * show.
 */
package app.dream.com.data.model.series.Episodes;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "episodes")
public class EpisodeModel {
    @PrimaryKey
    public int id;
    public int seriesId;
    public int season;
    public String title;
    public String url;
}
