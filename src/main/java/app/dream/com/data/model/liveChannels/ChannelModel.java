/*
 * Channel row keyed by int id. isFavorite, 0 or 1, and recent, a timestamp or 0, drive the
 * favourite and recent queries, and categoryId is the text matched against category ids.
 */
package app.dream.com.data.model.liveChannels;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "channels")
public class ChannelModel {
    @PrimaryKey
    public int id;
    public String name;
    public String categoryId;
    public String streamIcon;
    public int isFavorite;
    /** When the channel was last watched, 0 for never. */
    public long recent;
}
