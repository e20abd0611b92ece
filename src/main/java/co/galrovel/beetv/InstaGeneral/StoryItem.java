/*
 * Holds one story entry in a mutable Serializable bean: an id, a video flag, taken and expiring
 * timestamps, a display URL, a list of video resources and an owner. Each value is only stored and
 * returned.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;
import java.util.List;

public class StoryItem implements Serializable  {
private String id;
private boolean is_video;

/**
 * Both timestamps are ints that default to 0, and nothing checks that expiring_at_timestamp comes
 * after taken_at_timestamp.
 */
private int expiring_at_timestamp;
private int taken_at_timestamp;
private String display_url;
/**
 * May be null or empty even when is_video is true, because the flag is set separately.
 */
private List<VideoResources> video_resources;
private Owner owner;

    public String getDisplay_url() {
        return display_url;
    }

    public int getExpiring_at_timestamp() {
        return expiring_at_timestamp;
    }

    public String getId() {
        return id;
    }

    public Owner getOwner() {
        return owner;
    }

    public int getTaken_at_timestamp() {
        return taken_at_timestamp;
    }

    public List<VideoResources> getVideo_resources() {
        return video_resources;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public void setExpiring_at_timestamp(int expiring_at_timestamp) {
        this.expiring_at_timestamp = expiring_at_timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setTaken_at_timestamp(int taken_at_timestamp) {
        this.taken_at_timestamp = taken_at_timestamp;
    }

    public void setVideo_resources(List<VideoResources> video_resources) {
        this.video_resources = video_resources;
    }
}
