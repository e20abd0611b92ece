/*
 * Serializable record for one entry of a HereNow list: a string id and type, a creation time and a
 * time zone offset kept as Integer, the related User, and a name/value map for extra properties.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Item_ implements Serializable{

    /**
     * Integer rather than long, so only values up to Integer.MAX_VALUE fit here; it is null until
     * set.
     */
    private Integer createdAt;
    private String id;
    private Integer timeZoneOffset;
    private String type;
    private User user;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private final static long serialVersionUID = 5231051507194447246L;

    /**
     * Returns the live map, not a copy, so puts made through it affect this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public Integer getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public String getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeZoneOffset(Integer timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
