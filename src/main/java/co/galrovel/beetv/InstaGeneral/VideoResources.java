/*
 * Serializable holder for one src String, null until setSrc runs.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class VideoResources implements Serializable {
    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
