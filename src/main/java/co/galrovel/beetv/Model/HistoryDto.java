/*
 * Serializable record of a type, year and description with plain accessors; year is a String, so
 * nothing here checks that it is a number.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class HistoryDto implements Serializable {

    private String type;

    private String year;

    private String description;

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
