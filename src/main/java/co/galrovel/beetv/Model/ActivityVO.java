/*
 * Carries one scheduled activity: venue, name, registration, start and end dates and times, show
 * period and duration, media file details, an active flag, a last-update date and a method string.
 * Identity rests only on idActivity, which both equals and hashCode use, so copies with other
 * field values still match in sets and maps. Built only through the all-field constructor and
 * changed afterward through setters.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class ActivityVO implements Serializable {

    /**
     * The M_ constants hold lowercase method strings; nothing in this class checks the method
     * field against them.
     */
    public static final String M_CELEBRATION = "celebration";
    public static final String M_CREATE = "create";
    public static final String M_DELETE = "delete";
    public static final String M_UPDATE = "update";

    /**
     * The MTP_ constants hold media-type strings; MTP_PHOTO's value is "image". mediaType is not
     * checked against them here.
     */
    public static final String MTP_VIDEO = "video";
    public static final String MTP_PHOTO = "image";

    private Integer idActivity;
    private String venueIdentifier;
    private String name;
    private Date registerDate;
    private Date startDate;
    private Date startTime;
    private Date endDate;
    private Date endTime;
    private int showPeriod;
    private int showDuration;
    private String mediaName;
    private String mediaDir;
    private String mediaUrl;
    private String mediaType;
    /**
     * A Double, so it can be null, unlike the int show fields, which default to 0.
     */
    private Double mediaSize;
    private String description;
    private boolean active;
    private Date lastUpdateDate;
    private String method;

    /**
     * This is the only constructor, so every instance needs all 19 values. The Date arguments are
     * stored as the same objects, not copies, so later changes to them show up here.
     */
    public ActivityVO(Integer idActivity, String venueIdentifier, String name, Date registerDate, Date startDate, Date startTime, Date endDate, Date endTime, int showPeriod, int showDuration, String mediaName, String mediaDir, String mediaUrl, String mediaType, Double mediaSize, String description, boolean active, Date lastUpdateDate, String method) {
        this.idActivity = idActivity;
        this.venueIdentifier = venueIdentifier;
        this.name = name;
        this.registerDate = registerDate;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.showPeriod = showPeriod;
        this.showDuration = showDuration;
        this.mediaName = mediaName;
        this.mediaDir = mediaDir;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        this.mediaSize = mediaSize;
        this.description = description;
        this.active = active;
        this.lastUpdateDate = lastUpdateDate;
        this.method = method;
    }

    @Override
    public boolean equals(Object obj) {

        // The instanceof test returns false for null and accepts subclasses, which are then
        // compared only by id.
        if (!(obj instanceof ActivityVO)) {
            return false;
        }
        ActivityVO entity = (ActivityVO) obj;
        // Objects.equals is null-safe, so two activities with null ids count as equal, and two
        // with the same id are equal even when their names or media differ.
        return Objects.equals(this.idActivity, entity.getIdActivity());

    }

    public String getDescription() {
        return description;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Integer getIdActivity() {
        return idActivity;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getMediaDir() {
        return mediaDir;
    }

    public String getMediaName() {
        return mediaName;
    }

    public Double getMediaSize() {
        return mediaSize;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public int getShowPeriod() {
        return showPeriod;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    @Override
    public int hashCode() {
        // Uses only idActivity, so it agrees with equals. A null id hashes to 31*1+0 = 31; an id
        // of 5 gives 31+5 = 36.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((idActivity == null) ? 0 : idActivity.hashCode());
        return result;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setIdActivity(Integer idActivity) {
        this.idActivity = idActivity;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setMediaDir(String mediaDir) {
        this.mediaDir = mediaDir;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public void setMediaSize(Double mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public void setShowPeriod(int showPeriod) {
        this.showPeriod = showPeriod;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }

    @Override
    public String toString() {
        // Prints id, name, media name, URL and directory, description and showDuration. It leaves
        // out dates, venue, media type and size, active and method.
        return "id: " + idActivity + " name: " + name + " mediaName: " + mediaName + " mediaUrl: " + mediaUrl + " mediaDir: " + mediaDir + " desc: " + description + " showDuration: " + showDuration;
    }
}
