/*
 * Room row and Gson model for the EPG call, keyed by stream id, so storing a newer programme
 * replaces the old.
 */
package app.dream.com.data.model.guide;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The programme now on a channel, by its stream id. */
@Entity(tableName = "epg")
public class Epg {
    @PrimaryKey
    @NonNull
    public String streamId = "";
    public String title;
    public String start;
    public String end;
}
