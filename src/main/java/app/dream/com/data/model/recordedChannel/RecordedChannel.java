/*
 * Recorded item from the server, keyed by int id; a new fetch replaces rows with matching ids and
 * leaves the others until clearRecordedChannels.
 */
package app.dream.com.data.model.recordedChannel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "recorded_channels")
public class RecordedChannel {
    @PrimaryKey
    public int id;
    public String name;
    public String url;
}
