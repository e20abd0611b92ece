/*
 * Serializable caption with its text, a numeric pk, a creation time held as a long and the Owner
 * who wrote it.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class Caption implements Serializable {
    /**
     * Primitive long, so an unset value reads as 0 rather than null; the same holds for pk.
     */
    private long created_at;
    private long pk;
    private String text;

    private Owner user;


    public long getCreated_at() {
        return created_at;
    }

    public long getPk() {
        return pk;
    }

    public String getText() {
        return text;
    }

    public Owner getUser() {
        return user;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }


    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setText(String text) {
        this.text = text;
    }


    public void setUser(Owner user) {
        this.user = user;
    }


}
