/*
 * Wraps one Graphql object, kept and returned by reference, null until set.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class LocationsPage implements Serializable {
    private Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }

    public void setGraphql(Graphql graphql) {
        this.graphql = graphql;
    }
}
