/*
 * Serializable holder for three arrays of page objects, LocationsPage, ProfilePage and TagPage,
 * each set and returned by reference.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class EntryData implements Serializable {
    /**
     * Each field has the same name as its type; where such a name is used as an expression, Java
     * resolves it to the field, so the getters return the arrays.
     */
    private LocationsPage[] LocationsPage;
    private ProfilePage[] ProfilePage;

    private TagPage[] TagPage;

    public LocationsPage[] getLocationsPage() {
        return LocationsPage;
    }

    public ProfilePage[] getProfilePage() {
        return ProfilePage;
    }

    public TagPage[] getTagPage() {
        return TagPage;
    }

    public void setLocationsPage(LocationsPage[] locationsPage) {
        this.LocationsPage = locationsPage;
    }

    public void setProfilePage(ProfilePage[] profilePage) {
        this.ProfilePage = profilePage;
    }

    public void setTagPage(TagPage[] tagPage) {
        this.TagPage = tagPage;
    }
}
