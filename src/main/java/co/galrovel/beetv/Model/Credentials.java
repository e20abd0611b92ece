/*
 * Bundles an email, password and type as Strings; the only constructor sets all three at once, and
 * setters may replace each afterwards.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class Credentials implements Serializable {
    private String email;
    private String password;
    private String type;

    /**
     * No null or format checks, so any of the three may be null.
     */
    public Credentials(String email, String password, String type) {
        this.email = email;
        this.password = password;
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(String type) {
        this.type = type;
    }
}
