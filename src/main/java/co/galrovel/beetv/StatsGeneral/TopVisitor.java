/*
 * Pairs a User object with a long checkins count, and keeps an open map for extra named values.
 * Values are set through the constructor, chained with* calls or setters, and read back through
 * getters that return the stored references.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TopVisitor implements Serializable
{

    private static final long serialVersionUID = 7033859153450701695L;
    /**
     * The user starts as null and checkins as 0 when the no-args constructor is used.
     */
    private User user;
    private long checkins;
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public TopVisitor ()
    {
    }

    /**
     * @param user
     * @param checkins
     */
    public TopVisitor (User user, long checkins)
    {
        super ();
        this.user = user;
        this.checkins = checkins;
    }

    public long getCheckins ()
    {
        return checkins;
    }

    public User getUser ()
    {
        return user;
    }

    /**
     * Assigns in place and returns this. For example, new TopVisitor().withUser(u).withCheckins(5)
     * yields one object holding u and 5.
     */
    public TopVisitor withCheckins (long checkins)
    {
        this.checkins = checkins;
        return this;
    }

    public TopVisitor withUser (User user)
    {
        this.user = user;
        return this;
    }

    public Map < String, Object > getAdditionalProperties ()
    {
        // The live map is returned, so changes through it affect this object.
        return this.additionalProperties;
    }

    public void setAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
    }

    public TopVisitor withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    public void setCheckins (long checkins)
    {
        this.checkins = checkins;
    }

    public void setUser (User user)
    {
        this.user = user;
    }

}
