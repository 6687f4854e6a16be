/*
 * Channel entered on the device, holding a name and a URL and stored in local_channels.
 */
package app.dream.com.data.model.localChannels;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "local_channels")
public class LocalChannelModel {
    /**
     * The constructor leaves this at 0, so Room assigns a new id on every insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String url;

    public LocalChannelModel(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
