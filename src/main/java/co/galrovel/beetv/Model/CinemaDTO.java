/*
 * Carries one cinema entry: a numeric id, title, image and fragman paths, a description, a publish
 * date held as a Date, and a vizyon date held as a plain String. It has only the all-field
 * constructor, so every instance is built with all seven values and then adjusted through setters.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;

public class CinemaDTO implements Serializable {

    private Integer id;

    private String title;

    private String imagePath;

    private String fragmanPath;

    private String description;

    /**
     * publishDate is a Date while vizyonDate below is a String, so any formatting or parsing of
     * vizyonDate happens outside this class.
     */
    private Date publishDate;

    private String vizyonDate;

    /**
     * Stores each argument as given, with no null checks, so null is accepted for any field.
     */
    public CinemaDTO(final Integer id, final String title, final String imagePath, final String fragmanPath, final String description, final Date publishDate, final String vizyonDate) {
        this.id = id;
        this.title = title;
        this.imagePath = imagePath;
        this.fragmanPath = fragmanPath;
        this.description = description;
        this.publishDate = publishDate;
        this.vizyonDate = vizyonDate;
    }

    public String getDescription() {
        return description;
    }

    public String getFragmanPath() {
        return fragmanPath;
    }

    public Integer getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public String getVizyonDate() {
        return vizyonDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFragmanPath(String fragmanPath) {
        this.fragmanPath = fragmanPath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVizyonDate(String vizyonDate) {
        this.vizyonDate = vizyonDate;
    }
}
