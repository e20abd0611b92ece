/*
 * Describes one match: an id, home and away names, a date, home and away scores, a live flag, a
 * state string with a numeric sub-state, and home and away image paths. It declares no
 * constructor, so Java supplies the no-argument one, and every field starts as null or false until
 * its setter runs.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;

public class MatchResultDto implements Serializable {

    private Integer id;

    private String home;

    private String away;

    private Date date;

    /**
     * Scores are boxed Integers, so they are null until set. Unboxing one into int arithmetic
     * before then throws NullPointerException.
     */
    private Integer homeScore;

    private Integer awayScore;

    /**
     * A primitive, so a fresh object reports not live.
     */
    private boolean live;

    /**
     * state is free text and subState a nullable Integer. The class checks no combination of the
     * two.
     */
    private String state;

    private Integer subState;

    private String imgPathHome;

    private String imgPathAway;

    public String getAway() {
        return away;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public Date getDate() {
        return date;
    }

    public String getHome() {
        return home;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public Integer getId() {
        return id;
    }

    public String getImgPathAway() {
        return imgPathAway;
    }

    public String getImgPathHome() {
        return imgPathHome;
    }

    public String getState() {
        return state;
    }

    public Integer getSubState() {
        return subState;
    }

    public boolean isLive() {
        return live;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public void setAwayScore(Integer awayScore) {
        this.awayScore = awayScore;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setHomeScore(Integer homeScore) {
        this.homeScore = homeScore;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImgPathAway(String imgPathAway) {
        this.imgPathAway = imgPathAway;
    }

    public void setImgPathHome(String imgPathHome) {
        this.imgPathHome = imgPathHome;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubState(Integer subState) {
        this.subState = subState;
    }

    /**
     * Prints every field, with null for any not yet set, so a partly filled object shows its gaps.
     */
    @Override
    public String toString() {
        return "MatchResultDto{" +
                "id=" + id +
                ", home='" + home + '\'' +
                ", away='" + away + '\'' +
                ", date=" + date +
                ", homeScore=" + homeScore +
                ", awayScore=" + awayScore +
                ", live=" + live +
                ", state='" + state + '\'' +
                ", subState=" + subState +
                ", imgPathHome='" + imgPathHome + '\'' +
                ", imgPathAway='" + imgPathAway + '\'' +
                '}';
    }
}
