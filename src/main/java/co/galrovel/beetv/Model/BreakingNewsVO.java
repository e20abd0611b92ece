/*
 * Serializable record of a news item's category, title, description, image path and publish date,
 * with plain accessors and no validation.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;

public class BreakingNewsVO implements Serializable {

    private String category;

    private String title;

    private String description;

    /**
     * Plain String; nothing here checks that the path exists or is well formed.
     */
    private String imagePath;

    /**
     * java.util.Date is mutable and is stored and returned by reference, so a caller changing it
     * changes this record too.
     */
    private Date publishDate;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
