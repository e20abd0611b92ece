/*
 * Plain Serializable record of an id, title, description and dates, with accessors only.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class AstroDto implements Serializable {

    /**
     * Boxed Integer, so an unset id stays null instead of 0.
     */
    private Integer id;

    private String title;

    private String description;

    /**
     * Dates are one free-form String; nothing here parses or checks the format.
     */
    private String dates;

    public String getDates() {
        return dates;
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
