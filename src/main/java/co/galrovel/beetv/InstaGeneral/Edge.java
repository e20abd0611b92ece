/*
 * Wraps one Node, stored and returned by reference, null until set.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class Edge implements Serializable {
    private Node node;

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }
}
