/*
 * Wraps one timeline-media edge object for a user in a Serializable bean; the field stays null
 * until its setter is called.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class InsUser implements Serializable {
    private EdgeOwnerToTimelineMedia edge_owner_to_timeline_media;

    public EdgeOwnerToTimelineMedia getEdge_owner_to_timeline_media() {
        return edge_owner_to_timeline_media;
    }

    public void setEdge_owner_to_timeline_media(EdgeOwnerToTimelineMedia edge_owner_to_timeline_media) {
        this.edge_owner_to_timeline_media = edge_owner_to_timeline_media;
    }
}
