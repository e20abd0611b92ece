/*
 * Serializable visitor record holding an identifier and a venue identifier, plus a name and a
 * photo split into prefix and suffix. WinnerActivity reads the name and loads the photo from the
 * prefix and suffix joined around a size text.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;

public class Visitor implements Serializable {
    private String identifier;
    private String venueIdentifier;
    private String name;
    private String photoPrefix;
    private String photoSuffix;

    /**
     * Leaves every field null; callers fill them in through setters.
     */
    public Visitor() {
    }

    /**
     * Sets only the two identifiers; name and photo parts stay null until set.
     */
    public Visitor(String identifier, String venueIdentifier) {
        this.identifier = identifier;
        this.venueIdentifier = venueIdentifier;
    }

    public String getIdentifier() {
        return identifier;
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

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }
}
