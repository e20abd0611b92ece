/*
 * Serializable holder for one url String, null until setUrl runs.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class Candidate implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
