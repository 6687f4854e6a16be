/*
 * Room entity: each last_updates row stores a name and date, both as strings.
 */
package app.dream.com.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "last_updates")
public class lastUpdateModel {
    /**
     * Room treats an id of zero as unset and assigns one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String date;
}
