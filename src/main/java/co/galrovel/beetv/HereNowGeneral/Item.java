/*
 * Serializable holder for a single unread count, plus a name/value map for any other properties.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Item implements Serializable{

    /**
     * Boxed Integer, so it reads as null rather than zero until setUnreadCount is called.
     */
    private Integer unreadCount;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private final static long serialVersionUID = 8334242807275502449L;

    /**
     * Returns the live map, so changes made through it are seen by this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

}
