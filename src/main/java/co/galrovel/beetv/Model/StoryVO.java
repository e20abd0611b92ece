/*
 * Carries one story: its identifier, account name and image, text, media URL and type, poster
 * image, and timing values. The constructor fills the content fields, while idStory,
 * venueIdentifier and registerDate are set only through setters. No method checks or converts any
 * value.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;

public class StoryVO implements Serializable {
    /**
     * Constant strings for media kinds; nothing in this class compares mediaType against them.
     */
    public final static String MTP_VIDEO = "video";
    public final static String MTP_PHOTO = "photo";

    /**
     * Boxed so it stays null until a setter assigns it.
     */
    private Integer idStory;
    private String identifier;
    private String venueIdentifier;
    /**
     * Held as plain ints, unlike registerDate which is a Date, so they default to 0 when unset and
     * carry no unit within this class.
     */
    private int creationDate;
    private int expiritionDate;
    private Date registerDate;
    private String accountIdentifier;
    private String accountImageUrl;
    private String accountName;
    private String storyText;
    private String storyMediaUrl;
    private String mediaType;
    private String posterImageUrl;

    public StoryVO() {
    }

    /**
     * Takes creationDate and expiritionDate as ints; venueIdentifier, idStory and registerDate
     * stay null.
     */
    public StoryVO(String identifier, int creationDate, int expiritionDate, String accountIdentifier, String accountImageUrl, String accountName, String storyText, String storyMediaUrl, String mediaType, String posterImageUrl) {
        this.identifier = identifier;
        this.creationDate = creationDate;
        this.expiritionDate = expiritionDate;
        this.accountIdentifier = accountIdentifier;
        this.accountImageUrl = accountImageUrl;
        this.accountName = accountName;
        this.storyText = storyText;
        this.storyMediaUrl = storyMediaUrl;
        this.mediaType = mediaType;
        this.posterImageUrl = posterImageUrl;
    }

    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    public String getAccountImageUrl() {
        return accountImageUrl;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getCreationDate() {
        return creationDate;
    }

    public int getExpiritionDate() {
        return expiritionDate;
    }

    public Integer getIdStory() {
        return idStory;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public String getStoryMediaUrl() {
        return storyMediaUrl;
    }

    public String getStoryText() {
        return storyText;
    }

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    public void setAccountImageUrl(String accountImageUrl) {
        this.accountImageUrl = accountImageUrl;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCreationDate(int creationDate) {
        this.creationDate = creationDate;
    }

    public void setExpiritionDate(int expiritionDate) {
        this.expiritionDate = expiritionDate;
    }

    public void setIdStory(Integer idStory) {
        this.idStory = idStory;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setStoryMediaUrl(String storyMediaUrl) {
        this.storyMediaUrl = storyMediaUrl;
    }

    public void setStoryText(String storyText) {
        this.storyText = storyText;
    }

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }

    @Override
    public String toString() {
        // Prints every field, including those the constructor leaves unset, with strings wrapped
        // in single quotes. For example, a story built with the no-argument constructor prints
        // idStory=null, identifier='null', creationDate=0.
        return "StoryVO{" +
                "idStory=" + idStory +
                ", identifier='" + identifier + '\'' +
                ", creationDate=" + creationDate +
                ", expiritionDate=" + expiritionDate +
                ", registerDate=" + registerDate +
                ", accountIdentifier='" + accountIdentifier + '\'' +
                ", accountImageUrl='" + accountImageUrl + '\'' +
                ", accountName='" + accountName + '\'' +
                ", storyText='" + storyText + '\'' +
                ", storyMediaUrl='" + storyMediaUrl + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", posterImageUrl='" + posterImageUrl + '\'' +
                ", venueIdentifier='" + venueIdentifier + '\'' +
                '}';
    }
}
