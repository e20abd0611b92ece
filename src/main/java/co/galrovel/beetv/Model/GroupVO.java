/*
 * Pairs a title and an icon path with a list of item strings. The constructor sets all three
 * together, and setters can replace each one.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.List;

public class GroupVO implements Serializable {

    private String title;

    private String iconPath;

    private List<String> items;

    public GroupVO(final String title, final String iconPath, final List<String> items) {
        this.title = title;
        this.iconPath = iconPath;
        this.items = items;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Returns the stored list itself, so adding to it changes this group's items.
     */
    public List<String> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
