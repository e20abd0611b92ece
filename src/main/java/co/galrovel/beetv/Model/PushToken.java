/*
 * Pairs a venue identifier with a push token and, optionally, the token it replaces; values come
 * from either constructor or from the setters.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class PushToken implements Serializable {
    private byte type = 0;
    private String venueIdentifier;
    private String pushToken;
    private String oldPushToken;

    /**
     * Leaves oldPushToken null; use the three-argument constructor or setOldPushToken to record a
     * previous token.
     */
    public PushToken(String venueIdentifier, String pushToken) {
        this.venueIdentifier = venueIdentifier;
        this.pushToken = pushToken;
    }

    public String getOldPushToken() {
        return oldPushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    public void setOldPushToken(String oldPushToken) {
        this.oldPushToken = oldPushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }

    public PushToken(String venueIdentifier, String pushToken, String oldPushToken) {
        this.venueIdentifier = venueIdentifier;
        this.pushToken = pushToken;
        this.oldPushToken = oldPushToken;
    }
}
