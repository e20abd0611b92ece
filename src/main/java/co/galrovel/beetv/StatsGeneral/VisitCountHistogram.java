/*
 * Holds a pair of long counts, checkins and users, plus a map of extra named values. For example,
 * new VisitCountHistogram(3, 40) reports getCheckins() 3 and getUsers() 40. Values can also be set
 * by chained with* calls or setters.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VisitCountHistogram implements Serializable
{

    private static final long serialVersionUID = 3654600455704197965L;
    /**
     * Both counts default to 0 under the no-args constructor.
     */
    private long checkins;
    private long users;
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public VisitCountHistogram ()
    {
    }

    /**
     * @param checkins
     * @param users
     */
    public VisitCountHistogram (long checkins, long users)
    {
        super ();
        // Both parameters are longs, so passing users before checkins compiles and swaps the two
        // values silently.
        this.checkins = checkins;
        this.users = users;
    }

    public long getCheckins ()
    {
        return checkins;
    }

    public long getUsers ()
    {
        return users;
    }

    /**
     * Assigns in place and returns this, so withCheckins(2).withUsers(7) sets both on one object.
     */
    public VisitCountHistogram withCheckins (long checkins)
    {
        this.checkins = checkins;
        return this;
    }

    public VisitCountHistogram withUsers (long users)
    {
        this.users = users;
        return this;
    }

    public Map < String, Object > getAdditionalProperties ()
    {
        return this.additionalProperties;
    }

    public void setAdditionalProperty (String name, Object value)
    {
        // A repeated name replaces the earlier value.
        this.additionalProperties.put (name, value);
    }

    public VisitCountHistogram withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    public void setCheckins (long checkins)
    {
        this.checkins = checkins;
    }

    public void setUsers (long users)
    {
        this.users = users;
    }

}
