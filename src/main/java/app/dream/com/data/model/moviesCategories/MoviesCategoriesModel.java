/*
 * Movie category row keyed by its string id and listed in insertion order, where a REPLACE moves a
 * re-inserted row to the end. Unlike LiveCategoryModel, all four fields are filled through the
 * constructor.
 */
package app.dream.com.data.model.moviesCategories;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "movies_categories")
public class MoviesCategoriesModel {
    @PrimaryKey
    @NonNull
    public String id;
    public String name;
    public String parentId;
    /**
     * A String here, while LiveCategoryModel keeps isLocked as an int, so comparisons differ
     * between the two.
     */
    public String isLocked;

    public MoviesCategoriesModel(@NonNull String id, String name, String parentId, String isLocked) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.isLocked = isLocked;
    }

    public String getId() {
        return id;
    }
}
