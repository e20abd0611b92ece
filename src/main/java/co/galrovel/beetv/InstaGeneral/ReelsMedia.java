/*
 * Groups a list of StoryItem entries with one Owner in a mutable Serializable bean; both stay null
 * until their setters run.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;
import java.util.List;

public class ReelsMedia implements Serializable {
private List<StoryItem> items;

private Owner owner;

    public List<StoryItem> getItems() {
        return items;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setItems(List<StoryItem> items) {
        this.items = items;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }
}
