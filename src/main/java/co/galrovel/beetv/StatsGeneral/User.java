/*
 * Holds a person record: six String fields (id, first and last name, gender, home city, bio) and
 * four nested objects of types Photo, Tips, Lists and Contact, plus an open map of extra named
 * values. It is filled through the ten-argument constructor, chained with* calls that change and
 * return the same instance, or setters. Getters return the stored references unchanged. No field
 * is validated or derived from another.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class User implements Serializable
{

    private static final long serialVersionUID = -2471482858915967428L;
    /**
     * All ten fields start as null under the no-args constructor, and nothing here checks them, so
     * any getter may return null.
     */
    private String id;
    private String firstName;
    private String lastName;
    /**
     * A free-form String; no code here restricts which values it may take.
     */
    private String gender;
    private Photo photo;
    /**
     * Typed as Tips, not Tips_. User_ uses the other type, and the two do not convert into each
     * other.
     */
    private Tips tips;
    private Lists lists;
    private String homeCity;
    private String bio;
    private Contact contact;
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public User ()
    {
    }

    /**
     * @param firstName
     * @param photo
     * @param lastName
     * @param homeCity
     * @param id
     * @param tips
     * @param lists
     * @param bio
     * @param contact
     * @param gender
     */
    public User (String id, String firstName, String lastName, String gender, Photo photo, Tips tips, Lists lists, String homeCity, String bio, Contact contact)
    {
        super ();
        // The constructor takes id, firstName, lastName, gender, photo, tips, lists, homeCity,
        // bio, contact in that order, which differs from the @param order listed above. Five of
        // these are Strings, so swapping two of them compiles and silently stores values in the
        // wrong fields.
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.photo = photo;
        this.tips = tips;
        this.lists = lists;
        this.homeCity = homeCity;
        this.bio = bio;
        this.contact = contact;
    }

    public String getBio ()
    {
        return bio;
    }

    public Contact getContact ()
    {
        return contact;
    }

    public String getFirstName ()
    {
        return firstName;
    }

    public String getGender ()
    {
        return gender;
    }

    public String getHomeCity ()
    {
        return homeCity;
    }

    public String getId ()
    {
        return id;
    }

    public String getLastName ()
    {
        return lastName;
    }

    public Lists getLists ()
    {
        return lists;
    }

    public Photo getPhoto ()
    {
        return photo;
    }

    /**
     * Returns the shared Tips object. Calling setCount on it changes what this User reports.
     */
    public Tips getTips ()
    {
        return tips;
    }

    /**
     * Each with* method assigns in place and returns this. For example, new
     * User().withId(a).withFirstName(b) fills both fields of one object.
     */
    public User withBio (String bio)
    {
        this.bio = bio;
        return this;
    }

    public User withContact (Contact contact)
    {
        this.contact = contact;
        return this;
    }

    public User withFirstName (String firstName)
    {
        this.firstName = firstName;
        return this;
    }

    public User withGender (String gender)
    {
        this.gender = gender;
        return this;
    }

    public User withHomeCity (String homeCity)
    {
        this.homeCity = homeCity;
        return this;
    }

    public User withId (String id)
    {
        this.id = id;
        return this;
    }

    public User withLastName (String lastName)
    {
        this.lastName = lastName;
        return this;
    }

    public User withLists (Lists lists)
    {
        this.lists = lists;
        return this;
    }

    public User withPhoto (Photo photo)
    {
        this.photo = photo;
        return this;
    }

    public User withTips (Tips tips)
    {
        this.tips = tips;
        return this;
    }

    public Map < String, Object > getAdditionalProperties ()
    {
        // The live map is returned, not a copy.
        return this.additionalProperties;
    }

    public void setAdditionalProperty (String name, Object value)
    {
        // A repeated name overwrites the earlier value.
        this.additionalProperties.put (name, value);
    }

    public User withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    /**
     * Each setter does the same assignment as its with* counterpart but returns nothing.
     */
    public void setBio (String bio)
    {
        this.bio = bio;
    }

    public void setContact (Contact contact)
    {
        this.contact = contact;
    }

    public void setFirstName (String firstName)
    {
        this.firstName = firstName;
    }

    public void setGender (String gender)
    {
        this.gender = gender;
    }

    public void setHomeCity (String homeCity)
    {
        this.homeCity = homeCity;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public void setLastName (String lastName)
    {
        this.lastName = lastName;
    }

    public void setLists (Lists lists)
    {
        this.lists = lists;
    }

    public void setPhoto (Photo photo)
    {
        this.photo = photo;
    }

    public void setTips (Tips tips)
    {
        this.tips = tips;
    }

}
