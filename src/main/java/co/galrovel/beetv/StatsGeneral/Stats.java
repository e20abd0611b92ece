/*
 * Holds a statistics snapshot as a mutable data object. It has three long counters, one
 * GenderBreakdown object, five lists of breakdown and visitor records, and an open map of extra
 * named values. Callers fill it in one of three ways: the full constructor, chained with* calls
 * that change and return the same instance, or void setters. Getters hand back the stored
 * references as they are. Nothing here validates, computes or cross-checks the values, so keeping
 * totals and lists consistent is up to the caller.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Infomration about the current disposition of the Venue.
 *
 */
public class Stats implements Serializable
{

    /**
     * Java serialization compares this number with the one recorded in a stream. If it changes,
     * objects written before the change fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -4919269446418003303L;
    /**
     * The counters are primitive longs, so an instance built with the no-args constructor reports
     * 0 for each. A zero therefore cannot be told apart from a value that was never set.
     */
    private long totalCheckins;
    private long newCheckins;
    private long uniqueVisitors;
    private GenderBreakdown genderBreakdown;
    /**
     * The lists start as null, not empty, and nothing in this class replaces a null. Callers must
     * check for null before iterating any of them.
     */
    private List<AgeBreakdown> ageBreakdown = null;
    private List<HourBreakdown> hourBreakdown = null;
    private List<VisitCountHistogram> visitCountHistogram = null;
    private List<TopVisitor> topVisitors = null;
    private List<RecentVisitor> recentVisitors = null;
    /**
     * Catch-all for named values with no dedicated field. It is created with each instance, so the
     * getter and put methods below do not need a null check.
     */
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public Stats ()
    {
    }

    /**
     * @param topVisitors
     * @param uniqueVisitors
     * @param visitCountHistogram
     * @param recentVisitors
     * @param ageBreakdown
     * @param genderBreakdown
     * @param newCheckins
     * @param hourBreakdown
     * @param totalCheckins
     */
    public Stats (long totalCheckins, long newCheckins, long uniqueVisitors, GenderBreakdown genderBreakdown, List < AgeBreakdown > ageBreakdown, List < HourBreakdown > hourBreakdown, List < VisitCountHistogram > visitCountHistogram, List < TopVisitor > topVisitors, List < RecentVisitor > recentVisitors)
    {
        super ();
        // Each argument is stored as given, including the list references. Later changes to a
        // caller's list show through this object.
        this.totalCheckins = totalCheckins;
        this.newCheckins = newCheckins;
        this.uniqueVisitors = uniqueVisitors;
        this.genderBreakdown = genderBreakdown;
        this.ageBreakdown = ageBreakdown;
        this.hourBreakdown = hourBreakdown;
        this.visitCountHistogram = visitCountHistogram;
        this.topVisitors = topVisitors;
        this.recentVisitors = recentVisitors;
    }

    /**
     * Returns the stored list itself, or null if none was set. Adding to or removing from it
     * changes this object's contents.
     */
    public List < AgeBreakdown > getAgeBreakdown ()
    {
        return ageBreakdown;
    }

    public GenderBreakdown getGenderBreakdown ()
    {
        return genderBreakdown;
    }

    public List < HourBreakdown > getHourBreakdown ()
    {
        return hourBreakdown;
    }

    public long getNewCheckins ()
    {
        return newCheckins;
    }

    public List < RecentVisitor > getRecentVisitors ()
    {
        return recentVisitors;
    }

    public List < TopVisitor > getTopVisitors ()
    {
        return topVisitors;
    }

    public long getTotalCheckins ()
    {
        return totalCheckins;
    }

    public long getUniqueVisitors ()
    {
        return uniqueVisitors;
    }

    public List < VisitCountHistogram > getVisitCountHistogram ()
    {
        return visitCountHistogram;
    }

    /**
     * Each with* method assigns in place and returns this for chaining. For example, new
     * Stats().withTotalCheckins(12).withNewCheckins(3) yields one object reporting 12 and 3; no
     * copy is made.
     */
    public Stats withAgeBreakdown (List < AgeBreakdown > ageBreakdown)
    {
        this.ageBreakdown = ageBreakdown;
        return this;
    }

    public Stats withGenderBreakdown (GenderBreakdown genderBreakdown)
    {
        this.genderBreakdown = genderBreakdown;
        return this;
    }

    public Stats withHourBreakdown (List < HourBreakdown > hourBreakdown)
    {
        this.hourBreakdown = hourBreakdown;
        return this;
    }

    public Stats withNewCheckins (long newCheckins)
    {
        this.newCheckins = newCheckins;
        return this;
    }

    public Stats withRecentVisitors (List < RecentVisitor > recentVisitors)
    {
        this.recentVisitors = recentVisitors;
        return this;
    }

    public Stats withTopVisitors (List < TopVisitor > topVisitors)
    {
        this.topVisitors = topVisitors;
        return this;
    }

    public Stats withTotalCheckins (long totalCheckins)
    {
        this.totalCheckins = totalCheckins;
        return this;
    }

    public Stats withUniqueVisitors (long uniqueVisitors)
    {
        this.uniqueVisitors = uniqueVisitors;
        return this;
    }

    public Stats withVisitCountHistogram (List < VisitCountHistogram > visitCountHistogram)
    {
        this.visitCountHistogram = visitCountHistogram;
        return this;
    }

    /**
     * Returns the live map rather than a copy. Puts made through it have the same effect as
     * setAdditionalProperty.
     */
    public Map < String, Object > getAdditionalProperties ()
    {
        return this.additionalProperties;
    }

    /**
     * HashMap.put semantics apply: a repeated name replaces the earlier value, and null names and
     * values are accepted.
     */
    public void setAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
    }

    /**
     * Same store as setAdditionalProperty, but returns this so it can sit in a with* chain.
     */
    public Stats withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    /**
     * Each setter performs the same assignment as the matching with* method and differs only by
     * returning nothing.
     */
    public void setAgeBreakdown (List < AgeBreakdown > ageBreakdown)
    {
        this.ageBreakdown = ageBreakdown;
    }

    public void setGenderBreakdown (GenderBreakdown genderBreakdown)
    {
        this.genderBreakdown = genderBreakdown;
    }

    public void setHourBreakdown (List < HourBreakdown > hourBreakdown)
    {
        this.hourBreakdown = hourBreakdown;
    }

    public void setNewCheckins (long newCheckins)
    {
        this.newCheckins = newCheckins;
    }

    public void setRecentVisitors (List < RecentVisitor > recentVisitors)
    {
        this.recentVisitors = recentVisitors;
    }

    public void setTopVisitors (List < TopVisitor > topVisitors)
    {
        this.topVisitors = topVisitors;
    }

    public void setTotalCheckins (long totalCheckins)
    {
        this.totalCheckins = totalCheckins;
    }

    public void setUniqueVisitors (long uniqueVisitors)
    {
        this.uniqueVisitors = uniqueVisitors;
    }

    public void setVisitCountHistogram (List < VisitCountHistogram > visitCountHistogram)
    {
        this.visitCountHistogram = visitCountHistogram;
    }

}
