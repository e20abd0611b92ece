/*
 * Describes one venue: identity, a request type string, postal address, coordinates, social
 * account identifiers with paging cursors, photo prefix and suffix, and several integer settings.
 * Instances start empty or from one of two partial constructors, and every other field is filled
 * through setters without checks.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class Venue implements Serializable {
    private String identifier;
    private String requestType;
    private String name;
    private String country;
    private String city;
    private String state;
    private String address;
    private String crossStreet;
    private String postalCode;
    /**
     * Boxed Double so that missing coordinates stay null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double lat;
    private Double lng;
    private String instaPage;
    private String instaUsername;
    private String instaAccountId;
    private String instaAccountLocationId;
    /**
     * Cursor strings are stored as given; this class never advances or resets them.
     */
    private String instaAccountLocationEndCursor;
    private String instaAccountSearchEndCursor;
    private String accountName;
    /**
     * Primitive ints default to 0 when never set, and no unit or range is enforced here.
     */
    private int design;
    private int storyPeriod;
    private int checkinDuration;
    private int postDuration;
    private String photoPrefix;
    /**
     * Prefix and suffix are stored separately; no method here joins them.
     */
    private String photoSuffix;
    private String hometown;

    public Venue() {
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAddress() {
        return address;
    }

    public int getCheckinDuration() {
        return checkinDuration;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCrossStreet() {
        return crossStreet;
    }

    public int getDesign() {
        return design;
    }

    public String getHometown() {
        return hometown;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getInstaAccountId() {
        return instaAccountId;
    }

    public String getInstaAccountLocationEndCursor() {
        return instaAccountLocationEndCursor;
    }

    public String getInstaAccountLocationId() {
        return instaAccountLocationId;
    }

    public String getInstaAccountSearchEndCursor() {
        return instaAccountSearchEndCursor;
    }

    public String getInstaPage() {
        return instaPage;
    }

    public String getInstaUsername() {
        return instaUsername;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPhotoPrefix() {
        return photoPrefix;
    }

    public String getPhotoSuffix() {
        return photoSuffix;
    }

    public int getPostDuration() {
        return postDuration;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getState() {
        return state;
    }

    public int getStoryPeriod() {
        return storyPeriod;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheckinDuration(int checkinDuration) {
        this.checkinDuration = checkinDuration;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCrossStreet(String crossStreet) {
        this.crossStreet = crossStreet;
    }

    public void setDesign(int design) {
        this.design = design;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInstaAccountId(String instaAccountId) {
        this.instaAccountId = instaAccountId;
    }

    public void setInstaAccountLocationEndCursor(String instaAccountLocationEndCursor) {
        this.instaAccountLocationEndCursor = instaAccountLocationEndCursor;
    }

    public void setInstaAccountLocationId(String instaAccountLocationId) {
        this.instaAccountLocationId = instaAccountLocationId;
    }

    public void setInstaAccountSearchEndCursor(String instaAccountSearchEndCursor) {
        this.instaAccountSearchEndCursor = instaAccountSearchEndCursor;
    }

    public void setInstaPage(String instaPage) {
        this.instaPage = instaPage;
    }

    public void setInstaUsername(String instaUsername) {
        this.instaUsername = instaUsername;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoPrefix(String photoPrefix) {
        this.photoPrefix = photoPrefix;
    }

    public void setPhotoSuffix(String photoSuffix) {
        this.photoSuffix = photoSuffix;
    }

    public void setPostDuration(int postDuration) {
        this.postDuration = postDuration;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStoryPeriod(int storyPeriod) {
        this.storyPeriod = storyPeriod;
    }

    /**
     * Fills only the name and address fields; requestType, coordinates, account data and the
     * integer settings keep their defaults.
     */
    public Venue(String identifier, String name, String country, String city, String state, String address, String crossStreet, String postalCode) {
        this.identifier = identifier;
        this.name = name;
        this.country = country;
        this.city = city;
        this.state = state;
        this.address = address;
        this.crossStreet = crossStreet;
        this.postalCode = postalCode;
    }

    /**
     * Sets only identifier and requestType, leaving every other field null or 0.
     */
    public Venue(String identifier, String requestType) {
        this.identifier = identifier;
        this.requestType = requestType;
    }


}
