/*
 * Live category row keyed by its string id and listed in insertion order. Room fills it through
 * the three-argument constructor and sets isLocked separately, which here is an int, while the
 * movie and series category models keep it as a String.
 */
package app.dream.com.data.model.liveCategories;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "live_categories")
public class LiveCategoryModel {
    @PrimaryKey
    @NonNull
    public String id;
    public String name;
    public String parentId;
    public int isLocked;

    public LiveCategoryModel(@NonNull String id, String name, String parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }
}
