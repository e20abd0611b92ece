/*
 * Holds the data object of a parsed Instagram response. Gson fills the fields by matching JSON key
 * names, and which one is present depends on the request: hashtag for tag pages, user for profile
 * pages and shortcode_media for post details.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;
import java.util.List;

public class InsData  implements Serializable {

    private InsHashtag hashtag;
    private InsUser user;
    private ShortcodeMedia shortcode_media;
    private InstaLocation location;
    /**
     * Gson reads the key reels_media by field name; the differently named accessors don't affect
     * parsing.
     */
    private List<ReelsMedia> reels_media;

    public InsHashtag getHashtag() {
        return hashtag;
    }

    public InstaLocation getLocation() {
        return location;
    }

    public List<ReelsMedia> getReelsMedia() {
        return reels_media;
    }

    public ShortcodeMedia getShortcode_media() {
        return shortcode_media;
    }

    public InsUser getUser() {
        return user;
    }

    public void setHashtag(InsHashtag hashtag) {
        this.hashtag = hashtag;
    }

    public void setLocation(InstaLocation location) {
        this.location = location;
    }

    public void setReelsMedia(List<ReelsMedia> reels_media) {
        this.reels_media = reels_media;
    }

    public void setShortcode_media(ShortcodeMedia shortcode_media) {
        this.shortcode_media = shortcode_media;
    }

    public void setUser(InsUser user) {
        this.user = user;
    }
}
