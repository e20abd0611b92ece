/*
 * Holds a token string together with a list of venues; the list is stored and returned by
 * reference.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.List;

public class Token implements Serializable {
    private List<Venue> venues;
    private String token;

    public Token() {
    }

    public String getToken() {
        return token;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVenues(List<Venue> venues) {
        this.venues = venues;
    }

    public Token(String token, String extra) {
        this.token = token;
    }

    /**
     * Goes through setToken and leaves venues null, as the other constructors also do.
     */
    public Token(String token) {
        setToken(token);
    }
}
