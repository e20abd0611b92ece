/*
 * Holds one long count plus a map of extra named values, with the same members as Tips. It is a
 * separate type, so a Tips_ cannot be passed where a Tips is expected or the other way round.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Tips_ implements Serializable
{

    private static final long serialVersionUID = -138841168409185852L;
    /**
     * Defaults to 0 under the no-args constructor, so an unset count reads the same as zero.
     */
    private long count;
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public Tips_ ()
    {
    }

    /**
     * @param count
     */
    public Tips_ (long count)
    {
        super ();
        this.count = count;
    }

    public long getCount ()
    {
        return count;
    }

    /**
     * Changes this instance and returns it, allowing withCount(4).withAdditionalProperty(name,
     * value) on one object.
     */
    public Tips_ withCount (long count)
    {
        this.count = count;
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

    public Tips_ withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    public void setCount (long count)
    {
        this.count = count;
    }

}
