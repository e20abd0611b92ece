/*
 * Wraps a result in three parts: a Meta object, a list of Notification objects and a Response
 * object, plus an open map for extra named values. Each part can be supplied through the
 * constructor, through with* calls that change and return the same instance, or through setters.
 * Getters return the stored references unchanged.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsGeneral implements Serializable
{

    private static final long serialVersionUID = 7622788574256759350L;
    private Meta meta;
    /**
     * Starts as null rather than empty. A caller iterating notifications on an instance where it
     * was never set must check for null first.
     */
    private List < Notification > notifications = null;
    private Response response;
    /**
     * Created with each instance. A put under a name already present overwrites the earlier value.
     */
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public StatsGeneral ()
    {
    }

    /**
     * @param meta
     * @param notifications
     * @param response
     */
    public StatsGeneral (Meta meta, List < Notification > notifications, Response response)
    {
        super ();
        this.meta = meta;
        this.notifications = notifications;
        this.response = response;
    }

    public Meta getMeta ()
    {
        return meta;
    }

    public List < Notification > getNotifications ()
    {
        return notifications;
    }

    public Response getResponse ()
    {
        return response;
    }

    /**
     * Mutates this instance and returns it. For example, new
     * StatsGeneral().withMeta(m).withResponse(r) sets both parts on one object.
     */
    public StatsGeneral withMeta (Meta meta)
    {
        this.meta = meta;
        return this;
    }

    public StatsGeneral withNotifications (List < Notification > notifications)
    {
        this.notifications = notifications;
        return this;
    }

    public StatsGeneral withResponse (Response response)
    {
        this.response = response;
        return this;
    }

    public Map < String, Object > getAdditionalProperties ()
    {
        return this.additionalProperties;
    }

    public void setAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
    }

    public StatsGeneral withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    public void setMeta (Meta meta)
    {
        this.meta = meta;
    }

    public void setNotifications (List < Notification > notifications)
    {
        this.notifications = notifications;
    }

    public void setResponse (Response response)
    {
        this.response = response;
    }

}
