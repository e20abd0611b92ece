/*
 * Top-level serializable container that groups a Meta, a Response and a list of Notification
 * objects with a free-form name/value map. Reaching the HereNow data means calling getResponse and
 * then getHereNow, and either call can return null if its setter was never called.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HereNowGeneral implements Serializable{

    private Meta meta;
    private Response response;
    private List<Notification> notifications = null;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private final static long serialVersionUID = -1200697650298265174L;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Meta getMeta() {
        return meta;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Uses HashMap.put, so a name set twice keeps only the last value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
