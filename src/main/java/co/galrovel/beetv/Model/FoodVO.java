/*
 * Holds a food item's name, description and media URL as a serializable bean with no logic.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class FoodVO implements Serializable {
    private String name;
    private String description;
    private String mediaUrl;

    /**
     * Leaves all three fields null until setters run. The three-argument constructor below fills
     * them all at once.
     */
    public FoodVO() {
    }

    public String getDescription() {
        return description;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FoodVO(String name, String description, String mediaUrl) {
        this.name = name;
        this.description = description;
        this.mediaUrl = mediaUrl;
    }

}
