/*
 * Wraps one EdgeLocationToMedia with a getter and setter named after the field; the value is kept
 * by reference and is null until set.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class InstaLocation implements Serializable {
    private EdgeLocationToMedia edge_location_to_media;

    public EdgeLocationToMedia getEdge_location_to_media() {
        return edge_location_to_media;
    }

    public void setEdge_location_to_media(EdgeLocationToMedia edge_location_to_media) {
        this.edge_location_to_media = edge_location_to_media;
    }
}
