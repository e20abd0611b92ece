/*
 * Holds one check-in record as a serializable bean: string id, time zone offset, creation time and
 * type, plus the Venue and User it belongs to and an optional welcome message. Setters store
 * values and getters return them, with no checks. Equality and hashCode both rest on the id alone,
 * so sets and maps keyed by Checkin treat records that share an id as one.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class Checkin implements Serializable{

    private String id;
    private String timeZoneOffset;
    private String createdAt;
    private Venue venue;
    private String type;
    private User user;
    private String specialWelcomeMessage;

    public String getId() {
        return id;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Venue getVenue() {
        return venue;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public String getSpecialWelcomeMessage() {
        return specialWelcomeMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSpecialWelcomeMessage(String specialWelcomeMessage) {
        this.specialWelcomeMessage = specialWelcomeMessage;
    }



    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", timeZoneOffset = " + timeZoneOffset + ", createdAt = " + createdAt + ", venue = " + venue + ", type = " + type + ", user = " + user + "]";
    }

    /**
     * Compares only by id. The argument is cast without a type check, so a non-Checkin argument
     * throws ClassCastException. This object's id must be non-null, or the call throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj == null){
            return false;
        }
        else{
            Checkin other = (Checkin) obj;
            return this.id.equals(other.getId());
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; like equals, the hash looks at the id alone.
        return (this.id != null) ? this.id.hashCode() : 0;
    }
}
