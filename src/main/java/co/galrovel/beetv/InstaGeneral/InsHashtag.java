/*
 * Holds the hashtag object of a tag page response, filled by Gson from keys that match the field
 * names.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class InsHashtag  implements Serializable {

    private String name;
    /**
     * makeRequestForHashtag reads only this field's edges and turns them into posts. The advisory
     * and top-post objects are parsed as well, but the hashtag request doesn't use them.
     */
    private EdgeHashtagToMedia edge_hashtag_to_media;
    private EdgeHashtagToContentAdvisory edge_hashtag_to_content_advisory;
    private EdgeHashtagToTopPosts edge_hashtag_to_top_posts;

    public EdgeHashtagToContentAdvisory getEdge_hashtag_to_content_advisory() {
        return edge_hashtag_to_content_advisory;
    }

    public EdgeHashtagToMedia getEdge_hashtag_to_media() {
        return edge_hashtag_to_media;
    }

    public EdgeHashtagToTopPosts getEdge_hashtag_to_top_posts() {
        return edge_hashtag_to_top_posts;
    }

    public String getName() {
        return name;
    }

    public void setEdge_hashtag_to_content_advisory(EdgeHashtagToContentAdvisory edge_hashtag_to_content_advisory) {
        this.edge_hashtag_to_content_advisory = edge_hashtag_to_content_advisory;
    }

    public void setEdge_hashtag_to_media(EdgeHashtagToMedia edge_hashtag_to_media) {
        this.edge_hashtag_to_media = edge_hashtag_to_media;
    }

    public void setEdge_hashtag_to_top_posts(EdgeHashtagToTopPosts edge_hashtag_to_top_posts) {
        this.edge_hashtag_to_top_posts = edge_hashtag_to_top_posts;
    }

    public void setName(String name) {
        this.name = name;
    }
}
