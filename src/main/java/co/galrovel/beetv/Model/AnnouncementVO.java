/*
 * Carries one announcement: an id, its text and a method string. Equality and hashing both rest
 * only on idAnnouncement.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Objects;

public class AnnouncementVO implements Serializable {
    private Integer idAnnouncement;
    private String text;
    private String method;

    public AnnouncementVO(Integer idAnnouncement, String text, String method) {
        this.idAnnouncement = idAnnouncement;
        this.text = text;
        this.method = method;
    }

    @Override
    public boolean equals(Object obj) {

        // Null or any non-AnnouncementVO object gives false; subclasses pass and are compared by
        // id.
        if (!(obj instanceof AnnouncementVO)) {
            return false;
        }
        AnnouncementVO entity = (AnnouncementVO) obj;
        // Null-safe: two null ids are equal, and text and method are ignored.
        return Objects.equals(this.idAnnouncement, entity.getIdAnnouncement());

    }

    public Integer getIdAnnouncement() {
        return idAnnouncement;
    }

    public String getMethod() {
        return method;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id hashes to 31, so all announcements without an id fall in one bucket.
        result = prime * result + ((idAnnouncement == null) ? 0 : idAnnouncement.hashCode());
        return result;
    }

    public void setIdAnnouncement(Integer idAnnouncement) {
        this.idAnnouncement = idAnnouncement;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setText(String text) {
        this.text = text;
    }
}
