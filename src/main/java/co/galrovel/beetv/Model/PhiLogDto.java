/*
 * Describes one log record: a project, level, message, creator, target, description, a force-mail
 * flag, an IP and a numeric id. Each of the four argument-taking constructors sets project to
 * PRJ_BEE_TV_ANDROID and fills level and message. They then take growing prefixes of creator,
 * target and description. The no-argument constructor leaves everything unset so setters can fill
 * it.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class PhiLogDto implements Serializable {

    /**
     * Level names for the logLevel field. setLogLevel accepts any string, so nothing enforces that
     * one of these is used.
     */
    public static final String LOG_LVL_TRACE = "TRACE";
    public static final String LOG_LVL_DEBUG = "DEBUG";
    public static final String LOG_LVL_INFO = "INFO";
    public static final String LOG_LVL_WARN = "WARN";
    public static final String LOG_LVL_ERROR = "ERROR";
    public static final String LOG_LVL_FATAL = "FATAL";

    public static final String PRJ_BEE_TV_ANDROID = "BEE_TV_ANDROID";

    /**
     * A boxed Long that stays null in every constructor; only setIdPhiLog fills it.
     */
    private Long idPhiLog;

    private String project;

    private String logLevel;

    private String message;

    private String createdBy;

    private String createdFor;

    private String description;

    /**
     * False after every constructor; only the setter turns it on.
     */
    private boolean forceLogMail;

    /**
     * Set only through setIp; no constructor takes it.
     */
    private String ip;

    /**
     * Unlike the other constructors, this one leaves project null as well.
     */
    public PhiLogDto() {
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedFor() {
        return createdFor;
    }

    public String getDescription() {
        return description;
    }

    public Long getIdPhiLog() {
        return idPhiLog;
    }

    public String getIp() {
        return ip;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getMessage() {
        return message;
    }

    public String getProject() {
        return project;
    }

    public boolean isForceLogMail() {
        return forceLogMail;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedFor(String createdFor) {
        this.createdFor = createdFor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForceLogMail(boolean forceLogMail) {
        this.forceLogMail = forceLogMail;
    }

    public void setIdPhiLog(Long idPhiLog) {
        this.idPhiLog = idPhiLog;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Leaves out ip, so two records that differ only by IP print the same text.
     */
    @Override
    public String toString() {
        return "PhiLogDto [idPhiLog=" + idPhiLog + ", project=" + project + ", logLevel=" + logLevel + ", message="
                + message + ", createdBy=" + createdBy + ", createdFor=" + createdFor + ", description=" + description
                + ", forceLogMail=" + forceLogMail + "]";
    }

    /**
     * Creator, target, description, id and IP stay null here. For example, new
     * PhiLogDto(LOG_LVL_WARN, "x") yields project BEE_TV_ANDROID, level WARN and message x.
     */
    public PhiLogDto(final String logLevel, final String message) {
        this.project = PRJ_BEE_TV_ANDROID;
        this.logLevel = logLevel;
        this.message = message;
    }

    public PhiLogDto(final String logLevel, final String message, final String createdBy) {
        this.project = PRJ_BEE_TV_ANDROID;
        this.logLevel = logLevel;
        this.message = message;
        this.createdBy = createdBy;
    }

    public PhiLogDto(final String logLevel, final String message, final String createdBy, final String createdFor) {
        this.project = PRJ_BEE_TV_ANDROID;
        this.logLevel = logLevel;
        this.message = message;
        this.createdBy = createdBy;
        this.createdFor = createdFor;
    }

    /**
     * Even this fullest constructor leaves id, IP and forceLogMail unset.
     */
    public PhiLogDto(final String logLevel, final String message, final String createdBy, final String createdFor, final String description) {
        this.project = PRJ_BEE_TV_ANDROID;
        this.logLevel = logLevel;
        this.message = message;
        this.createdBy = createdBy;
        this.createdFor = createdFor;
        this.description = description;
    }
}
