/*
 * Serializable container that can hold a hashtag, a location, a shortcode media item and a user,
 * each reached through its own getter and null until its setter is called.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class Graphql implements Serializable {
    private InsHashtag hashtag;
    private InstaLocation location;
    /**
     * Any number of the four fields may be set at once; nothing here ties them together or checks
     * them.
     */
    private ShortcodeMedia shortcode_media;
    private InsUser user;


    public InsHashtag getHashtag() {
        return hashtag;
    }

    public InstaLocation getLocation() {
        return location;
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

    public void setShortcode_media(ShortcodeMedia shortcode_media) {
        this.shortcode_media = shortcode_media;
    }

    public void setUser(InsUser user) {
        this.user = user;
    }

}
