/*
 * Describes one media item: caption, carousel children, image candidates, like count, pk, taken_at
 * and owner. The image and video flags are not stored but recomputed on each call from the
 * candidate and video lists.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {
    private Caption caption;
    private List<CarouselMedia> carousel_media;
    private ImageVersion image_versions2;
    private int like_count;
    private long pk;
    private int taken_at;
    private Owner user;
    private List<VideoVersion> video_versions;

    public Caption getCaption() {
        return caption;
    }

    public List<CarouselMedia> getCarousel_media() {
        return carousel_media;
    }

    public ImageVersion getImage_versions2() {
        return image_versions2;
    }

    public int getLike_count() {
        return like_count;
    }

    public long getPk() {
        return pk;
    }

    public int getTaken_at() {
        return taken_at;
    }

    public Owner getUser() {
        return user;
    }

    public List<VideoVersion> getVideo_versions() {
        return video_versions;
    }

    /**
     * True only when image_versions2, its candidate list and at least one candidate are all
     * present. The && chain stops at the first null, so a missing part gives false rather than a
     * NullPointerException, and an empty list gives false as well.
     */
    public boolean isIs_image() {
        return image_versions2 != null && image_versions2.getCandidates() != null && image_versions2.getCandidates().size() > 0;
    }

    /**
     * A null or empty video list gives false; with no setter, this flag changes only through
     * setVideo_versions.
     */
    public boolean isIs_video() {
        return video_versions != null && video_versions.size() > 0;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public void setCarousel_media(List<CarouselMedia> carousel_media) {
        this.carousel_media = carousel_media;
    }

    public void setImage_versions2(ImageVersion image_versions2) {
        this.image_versions2 = image_versions2;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setTaken_at(int taken_at) {
        this.taken_at = taken_at;
    }

    public void setUser(Owner user) {
        this.user = user;
    }

    public void setVideo_versions(List<VideoVersion> video_versions) {
        this.video_versions = video_versions;
    }
}
