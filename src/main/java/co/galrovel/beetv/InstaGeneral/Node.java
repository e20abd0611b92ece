/*
 * Holds one media node in a mutable Serializable bean. It stores an id, a shortcode and a code, a
 * caption both as plain text and as an edge object, two time values, image and thumbnail sources,
 * a video flag with a video URL, and an owner. No field is derived from another, so callers must
 * read whichever of the parallel fields was filled in.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class Node implements Serializable {


    private String id;
    private EdgeMediaToCaption edge_media_to_caption;
    /**
     * An int, kept apart from the long date field; setting one never updates the other, and each
     * reads 0 until set.
     */
    private int taken_at_timestamp;

    /**
     * display_src and display_url are independent strings; either may be null while the other is
     * set.
     */
    private String display_src;
    private String display_url;

    private String thumbnail_src;
    private String shortcode;
    private String text;
    private String code;
    /**
     * A stored flag, unlike Item, where the video flag is computed; it is false until
     * setIs_video(true) is called, whatever video_url holds.
     */
    private boolean is_video;
    private String video_url;
    private Owner owner;
    /**
     * This plain caption string is separate from edge_media_to_caption, and neither is filled from
     * the other.
     */
    private String caption;
    private long date;


    public String getCaption() {
        return caption;
    }

    public String getCode() {
        return code;
    }

    public long getDate() {
        return date;
    }

    public String getDisplay_src() {
        return display_src;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public EdgeMediaToCaption getEdge_media_to_caption() {
        return edge_media_to_caption;
    }

    public String getId() {
        return id;
    }

    public Owner getOwner() {
        return owner;
    }

    public String getShortcode() {
        return shortcode;
    }

    public int getTaken_at_timestamp() {
        return taken_at_timestamp;
    }

    public String getText() {
        return text;
    }

    public String getThumbnail_src() {
        return thumbnail_src;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDisplay_src(String display_src) {
        this.display_src = display_src;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public void setEdge_media_to_caption(EdgeMediaToCaption edge_media_to_caption) {
        this.edge_media_to_caption = edge_media_to_caption;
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

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public void setTaken_at_timestamp(int taken_at_timestamp) {
        this.taken_at_timestamp = taken_at_timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbnail_src(String thumbnail_src) {
        this.thumbnail_src = thumbnail_src;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public String toString() {
        // Lists id, the caption edge, taken_at_timestamp, thumbnail_src, text, is_video, owner and
        // shortcode. It leaves out display_src, display_url, code, video_url, caption and date, so
        // log output will not show them. The caption edge and the owner are printed through their
        // own toString, and "null" is printed when they are unset.
        return "Node [id=" + id
                + ", edge_media_to_caption=" + edge_media_to_caption + ", taken_at_timestamp=" + taken_at_timestamp
                + ", thumbnail_src=" + thumbnail_src + ", text=" + text + ", is_video=" + is_video + ", owner=" + owner
                + ", shortcode=" + shortcode + "]";
    }

}
