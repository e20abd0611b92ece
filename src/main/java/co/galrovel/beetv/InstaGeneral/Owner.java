/*
 * Serializable record of four String fields and one long, with plain accessors and no validation;
 * the String id and the long pk are stored separately, and nothing keeps them consistent.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class Owner implements Serializable {
    private String full_name;
    private String id;
    /**
     * Primitive long, so an unset pk reads 0 where the String fields read null.
     */
    private long pk;
    private String profile_pic_url;
    private String username;

    public String getFull_name() {
        return full_name;
    }

    public String getId() {
        return id;
    }

    public long getPk() {
        return pk;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public String getUsername() {
        return username;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
