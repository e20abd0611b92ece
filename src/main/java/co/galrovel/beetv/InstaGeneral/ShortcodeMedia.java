/*
 * Holds one media entry looked up by shortcode in a mutable Serializable bean. It stores a display
 * URL, like-preview, caption, comment and sidecar-children edges, an id, a video flag with a video
 * URL, an owner and an int timestamp. Each value is only stored and returned, so nothing checks
 * one field against another.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class ShortcodeMedia implements Serializable {
    private String display_url;
    private EdgeMediaPreviewLike edge_media_preview_like;
    private EdgeMediaToCaption edge_media_to_caption;
    private EdgeMediaToComment edge_media_to_comment;
    /**
     * Stays null unless set, so callers must check it before walking any children.
     */
    private EdgeSidecarToChildren edge_sidecar_to_children;
    private String id;
    /**
     * A stored flag that is false by default; it is not derived from video_url, and video_url is
     * not checked against it.
     */
    private boolean is_video;
    private Owner owner;
    /**
     * Defaults to 0 when never set, which looks the same as a real zero value.
     */
    private int taken_at_timestamp;
    private String video_url;

    public String getDisplay_url() {
        return display_url;
    }

    public EdgeMediaPreviewLike getEdge_media_preview_like() {
        return edge_media_preview_like;
    }

    public EdgeMediaToCaption getEdge_media_to_caption() {
        return edge_media_to_caption;
    }

    public EdgeMediaToComment getEdge_media_to_comment() {
        return edge_media_to_comment;
    }

    public EdgeSidecarToChildren getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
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

    public String getVideo_url() {
        return video_url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public void setEdge_media_preview_like(EdgeMediaPreviewLike edge_media_preview_like) {
        this.edge_media_preview_like = edge_media_preview_like;
    }

    public void setEdge_media_to_caption(EdgeMediaToCaption edge_media_to_caption) {
        this.edge_media_to_caption = edge_media_to_caption;
    }

    public void setEdge_media_to_comment(EdgeMediaToComment edge_media_to_comment) {
        this.edge_media_to_comment = edge_media_to_comment;
    }

    public void setEdge_sidecar_to_children(EdgeSidecarToChildren edge_sidecar_to_children) {
        this.edge_sidecar_to_children = edge_sidecar_to_children;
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

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
