/*
 * Holds a person record with the same shape as User: six String fields and four nested objects,
 * plus an open map of extra named values. Here the nested objects are typed Photo_, Tips_, Lists_
 * and Contact_. Because neither class extends the other, a User_ cannot be used where a User is
 * expected, and moving data between them means copying field by field. Values go in through the
 * constructor, chained with* calls or setters, and come out unchanged through getters.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class User_ implements Serializable
{

    private static final long serialVersionUID = 1459905711734219918L;
    /**
     * Every field is null after the no-args constructor, and no getter substitutes a default.
     */
    private String id;
    private String firstName;
    private String lastName;
    private String gender;
    private Photo_ photo;
    /**
     * Typed as Tips_, so a Tips instance cannot be stored here.
     */
    private Tips_ tips;
    private Lists_ lists;
    private String homeCity;
    private String bio;
    private Contact_ contact;
    private Map < String, Object > additionalProperties = new HashMap < > ();

    /**
     * No args constructor for use in serialization
     *
     */
    public User_ ()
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
    public User_ (String id, String firstName, String lastName, String gender, Photo_ photo, Tips_ tips, Lists_ lists, String homeCity, String bio, Contact_ contact)
    {
        super ();
        // Parameter order (id, firstName, lastName, gender, photo, tips, lists, homeCity, bio,
        // contact) does not match the @param list. With five String parameters, a misordered call
        // still compiles and places values in the wrong fields.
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

    public Contact_ getContact ()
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

    public Lists_ getLists ()
    {
        return lists;
    }

    public Photo_ getPhoto ()
    {
        return photo;
    }

    /**
     * Returns the shared Tips_ object itself, so changing its count through setCount is visible
     * through this User_.
     */
    public Tips_ getTips ()
    {
        return tips;
    }

    /**
     * Mutates and returns this for chaining. For example, new User_().withBio(x).withHomeCity(y)
     * yields one object with both set.
     */
    public User_ withBio (String bio)
    {
        this.bio = bio;
        return this;
    }

    public User_ withContact (Contact_ contact)
    {
        this.contact = contact;
        return this;
    }

    public User_ withFirstName (String firstName)
    {
        this.firstName = firstName;
        return this;
    }

    public User_ withGender (String gender)
    {
        this.gender = gender;
        return this;
    }

    public User_ withHomeCity (String homeCity)
    {
        this.homeCity = homeCity;
        return this;
    }

    public User_ withId (String id)
    {
        this.id = id;
        return this;
    }

    public User_ withLastName (String lastName)
    {
        this.lastName = lastName;
        return this;
    }

    public User_ withLists (Lists_ lists)
    {
        this.lists = lists;
        return this;
    }

    public User_ withPhoto (Photo_ photo)
    {
        this.photo = photo;
        return this;
    }

    public User_ withTips (Tips_ tips)
    {
        this.tips = tips;
        return this;
    }

    public Map < String, Object > getAdditionalProperties ()
    {
        // The live map is returned, so puts through it affect this object.
        return this.additionalProperties;
    }

    public void setAdditionalProperty (String name, Object value)
    {
        // HashMap.put semantics apply: the same name twice keeps only the second value.
        this.additionalProperties.put (name, value);
    }

    public User_ withAdditionalProperty (String name, Object value)
    {
        this.additionalProperties.put (name, value);
        return this;
    }

    /**
     * Plain assignment, matching withBio except that nothing is returned.
     */
    public void setBio (String bio)
    {
        this.bio = bio;
    }

    public void setContact (Contact_ contact)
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

    public void setLists (Lists_ lists)
    {
        this.lists = lists;
    }

    public void setPhoto (Photo_ photo)
    {
        this.photo = photo;
    }

    public void setTips (Tips_ tips)
    {
        this.tips = tips;
    }

}
