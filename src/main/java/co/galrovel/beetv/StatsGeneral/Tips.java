/*
 * Holds a single long count plus a map of extra named values. The count can be set through the
 * constructor, through withCount, which returns the instance for chaining, or through setCount;
 * getCount reads it back.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Tips implements Serializable
{

    private static final long serialVersionUID = -8545991272146127294L;
    /**
     * A primitive long, so the no-args constructor leaves it at 0 and an unset count looks the
     * same as zero.
     */
    private long count;
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public Tips ()
    {
    }

    /**
     * @param count
     */
    public Tips (long count)
    {
        super ();
        this.count = count;
    }

    public long getCount ()
    {
        return count;
    }

    public Tips withCount (long count)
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
        // A repeated name replaces the earlier value, as HashMap.put does.
        this.additionalProperties.put (name, value);
    }

    public Tips withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    public void setCount (long count)
    {
        this.count = count;
    }

}
