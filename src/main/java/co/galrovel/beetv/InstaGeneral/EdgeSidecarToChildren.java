/*
 * Holds an Edge array; the getter returns the stored array itself, not a copy.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class EdgeSidecarToChildren implements Serializable {
    private Edge[] edges;

    public Edge[] getEdges() {
        return edges;
    }

    public void setEdges(Edge[] edges) {
        this.edges = edges;
    }
}
