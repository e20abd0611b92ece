/*
 * Carries one post: account details, text, media URL or raw media bytes, type strings, like count,
 * and publish, delete and date state. Callers fill it through one of two constructors or through
 * the setters, and nothing here checks the values. Identity for equals and hashCode rests on
 * identifier alone, so hash-based collections treat two posts with the same identifier as one even
 * when every other field differs.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class PostVO implements Serializable {
    /**
     * Constant strings grouped by prefix; no method in this class reads them, so matching
     * mediaType, accountGender or postType against them is left to callers.
     */
    public final static String MTP_VIDEO = "video";
    public final static String MTP_PHOTO = "photo";
    public final static String MTP_GIF = "gif";
    //GENDER
    public final static String SEX_MALE = "male";
    public final static String SEX_FEMALE = "female";
    public static final String TP_FOURSQUARE_STR = "Foursquare";
    public static final String TP_TWITTER_STR = "Twitter";
    public static final String TP_INSTAGRAM_STR = "Instagram";
    private String shortcode;
    /**
     * Primitive fields such as likes and deleted default to 0 and false, while the boxed idPost
     * and publish default to null.
     */
    private int likes;
    private Integer idPost;
    private String identifier;
    private String instaAccountLocationId;
    private String venueIdentifier;
    private String accountIdentifier;
    private String accountImageUrl;
    private String accountName;
    private String accountGender;
    private String postText;
    private String postMediaUrl;
    private String createDate;
    private Date ignoreDate;
    private String postType;
    private String mediaType;
    private Date registerDate;
    private Date publishDate;
    private String posterImageUrl;
    private boolean deleted;
    private byte[] mediaContent;
    /**
     * Kept as a Boolean so it can stay unset; isPublish maps null to false while getPublish
     * returns the raw value.
     */
    private Boolean publish;

    public PostVO() {
    }

    /**
     * Leaves likes, shortcode and all dates unset; createDate is the third argument here but the
     * eighth in the other constructor, so switching constructors means reordering arguments.
     */
    public PostVO(String identifier, String venueIdentifier, String createDate, String accountIdentifier, String accountImageUrl, String accountName, String accountGender, String postText, String postMediaUrl, String postType, String mediaType, String posterImageUrl) {
        this.identifier = identifier;
        this.venueIdentifier = venueIdentifier;
        this.createDate = createDate;
        this.accountIdentifier = accountIdentifier;
        this.accountImageUrl = accountImageUrl;
        this.accountName = accountName;
        this.accountGender = accountGender;
        this.postText = postText;
        this.postMediaUrl = postMediaUrl;
        this.postType = postType;
        this.mediaType = mediaType;
        this.posterImageUrl = posterImageUrl;
    }

    /**
     * Unlike the first constructor this one takes likes and shortcode but no venueIdentifier,
     * which stays null.
     */
    public PostVO(String identifier, String accountIdentifier, String accountImageUrl, String accountName, String accountGender, String postText, String postMediaUrl, String createDate, String postType, String mediaType, String posterImageUrl, int likes, String shortCode) {
        this.identifier = identifier;
        this.accountIdentifier = accountIdentifier;
        this.accountImageUrl = accountImageUrl;
        this.accountName = accountName;
        this.accountGender = accountGender;
        this.postText = postText;
        this.postMediaUrl = postMediaUrl;
        this.createDate = createDate;
        this.postType = postType;
        this.mediaType = mediaType;
        this.posterImageUrl = posterImageUrl;
        this.likes = likes;
        this.shortcode = shortCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        PostVO postVO = (PostVO) obj;

        return identifier.equals(postVO.getIdentifier());
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null identifier, so posts without one all share the same
        // hash.
        return Objects.hashCode(identifier);
    }

    public String getAccountGender() {
        return accountGender;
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

    public String getCreateDate() {
        return createDate;
    }

    public Integer getIdPost() {
        return idPost;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getIgnoreDate() {
        return ignoreDate;
    }

    public String getInstaAccountLocationId() {
        return instaAccountLocationId;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show through this object.
     */
    public byte[] getMediaContent() {
        return mediaContent;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPostMediaUrl() {
        return postMediaUrl;
    }

    public String getPostText() {
        return postText;
    }

    public String getPostType() {
        return postType;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public Boolean getPublish() {
        return publish;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public String getShortcode() {
        return shortcode;
    }

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isPublish() {
        // Null-safe read: an unset publish counts as false, e.g. new PostVO().isPublish() gives
        // false while getPublish() gives null.
        return publish != null && publish;
    }

    public void setAccountGender(String accountGender) {
        this.accountGender = accountGender;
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

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIdPost(Integer idPost) {
        this.idPost = idPost;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIgnoreDate(Date ignoreDate) {
        this.ignoreDate = ignoreDate;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Writes instaAccountLocationId, which is read back through getInstaAccountLocationId even
     * though the setter has a different name.
     */
    public void setLocationIdentifier(String locationIdentifier) {
        this.instaAccountLocationId = locationIdentifier;
    }

    /**
     * Stores the array reference without copying it.
     */
    public void setMediaContent(byte[] mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPostMediaUrl(String postMediaUrl) {
        this.postMediaUrl = postMediaUrl;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public void setPublish(Boolean publish) {
        this.publish = publish;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }

    @Override
    public String toString() {
        // Lists only the identifier, account, text, media and type fields; likes, shortcode,
        // venue, dates, flags and media bytes are left out.
        return "identifier: " + identifier
                + " accountImageUrl: " + accountImageUrl
                + " accountName: " + accountName
                + " gender: " + accountGender
                + " postText: " + postText
                + " postMediaUrl: " + postMediaUrl
                + " type: " + postType
                + " mediaType: " + mediaType
                + " posterImageUrl: " + posterImageUrl;
    }

    /**
     * Overload taking a primitive, which autoboxing stores as a non-null Boolean, so after this
     * call getPublish never returns null. A boolean literal selects this overload, while a Boolean
     * variable selects the other one.
     */
    public void setPublish(boolean publish) {
        this.publish = publish;
    }
}
