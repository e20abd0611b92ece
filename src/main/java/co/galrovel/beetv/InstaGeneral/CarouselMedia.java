/*
 * One element of a carousel, holding image candidates and video versions. isIs_image and
 * isIs_video work out the media kind from which of these is non-empty, and both can be true at
 * once.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;
import java.util.List;

public class CarouselMedia implements Serializable {
    private String id;
    private ImageVersion image_versions2;
    private List<VideoVersion> video_versions;

    public String getId() {
        return id;
    }

    public ImageVersion getImage_versions2() {
        return image_versions2;
    }

    public List<VideoVersion> getVideo_versions() {
        return video_versions;
    }

    /**
     * True only when image_versions2 and its candidate list are both non-null and the list holds
     * at least one entry.
     */
    public boolean isIs_image(){
        return image_versions2 != null && image_versions2.getCandidates() != null && image_versions2.getCandidates().size() > 0;
    }

    public boolean isIs_video(){
        return video_versions != null && video_versions.size() > 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_versions2(ImageVersion image_versions2) {
        this.image_versions2 = image_versions2;
    }

    public void setVideo_versions(List<VideoVersion> video_versions) {
        this.video_versions = video_versions;
    }

}
