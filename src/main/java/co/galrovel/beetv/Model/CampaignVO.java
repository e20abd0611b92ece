/*
 * Holds one campaign's data as a serializable value object: an id, a venue identifier, name and
 * prize, end and register dates, a check-in target and remaining count, an auto-start flag, a
 * type, a method string, and two Visitor references for winner and leader. The constructor fills
 * every field at once, and each setter later replaces one field without checks. Equality and
 * hashing use only idCampaign, so the object works as a stable key in sets and maps while its
 * other fields change.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class CampaignVO implements Serializable {

    /**
     * String values for the method field. Nothing in this class reads them, so callers must
     * compare method against them with equals.
     */
    public static final String M_UPDATE = "update";
    public static final String M_CREATE = "create";
    public static final String M_WINNER = "winner";
    public static final String M_RELOAD = "reload";
    public static final String M_DELETE = "delete";

    private Integer idCampaign;

    private String venueIdentifier;

    private Visitor winner;

    private String name;

    private String prize;

    private Date endDate;

    private Date registerDate;

    /**
     * The check-in counts are primitive ints, so they can never be null. The class does not relate
     * targetCheckinCount to leftCheckinCount or keep either one non-negative.
     */
    private int targetCheckinCount;

    private boolean autoStart;

    private String type;

    private String method;

    private Visitor leader;

    private int leftCheckinCount;

    /**
     * Arguments are taken in field order and stored as given, with no null or range checks. Date
     * and Visitor arguments are kept by reference, not copied.
     */
    public CampaignVO(
            final Integer idCampaign,
            final String venueIdentifier,
            final Visitor winner,
            final String name,
            final String prize,
            final Date endDate,
            final Date registerDate,
            final int targetCheckinCount,
            final boolean autoStart,
            final String type,
            final String method,
            final Visitor leader,
            final int leftCheckinCount
    ) {
        this.idCampaign = idCampaign;
        this.venueIdentifier = venueIdentifier;
        this.winner = winner;
        this.name = name;
        this.prize = prize;
        this.endDate = endDate;
        this.registerDate = registerDate;
        this.targetCheckinCount = targetCheckinCount;
        this.autoStart = autoStart;
        this.type = type;
        this.method = method;
        this.leader = leader;
        this.leftCheckinCount = leftCheckinCount;
    }

    /**
     * Returns the stored Date instance itself, so a caller that calls setTime on it changes this
     * campaign's end date too.
     */
    public Date getEndDate() {
        return endDate;
    }

    public Integer getIdCampaign() {
        return idCampaign;
    }

    public Visitor getLeader() {
        return leader;
    }

    public int getLeftCheckinCount() {
        return leftCheckinCount;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getPrize() {
        return prize;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public int getTargetCheckinCount() {
        return targetCheckinCount;
    }

    public String getType() {
        return type;
    }

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    public Visitor getWinner() {
        return winner;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(final boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setIdCampaign(Integer idCampaign) {
        this.idCampaign = idCampaign;
    }

    public void setLeader(final Visitor leader) {
        this.leader = leader;
    }

    public void setLeftCheckinCount(int leftCheckinCount) {
        this.leftCheckinCount = leftCheckinCount;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setTargetCheckinCount(int targetCheckinCount) {
        this.targetCheckinCount = targetCheckinCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }

    public void setWinner(Visitor winner) {
        this.winner = winner;
    }

    /**
     * Renders winner and leader through their own toString and prints null for unset fields.
     */
    @Override
    public String toString() {
        return "CampaignVO{" +
                "idCampaign=" + idCampaign +
                ", venueIdentifier='" + venueIdentifier + '\'' +
                ", winner=" + winner +
                ", name='" + name + '\'' +
                ", prize='" + prize + '\'' +
                ", endDate=" + endDate +
                ", registerDate=" + registerDate +
                ", targetCheckinCount=" + targetCheckinCount +
                ", autoStart=" + autoStart +
                ", type='" + type + '\'' +
                ", method='" + method + '\'' +
                ", leader=" + leader +
                ", leftCheckinCount=" + leftCheckinCount +
                '}';
    }

    @Override
    public boolean equals(final Object other) {

        // instanceof is false for null, so equals(null) returns false without a separate check.
        // Subclass instances also pass this test.
        if (!(other instanceof CampaignVO)) {
            return false;
        }

        final CampaignVO o = (CampaignVO) other;

        // Only the id is compared. Two campaigns with id 7 but different names are equal, and two
        // with null ids are equal as well.
        return Objects.equals(this.idCampaign, o.getIdCampaign());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id; a null id hashes to 0.
        return Objects.hashCode(idCampaign);
    }
}
