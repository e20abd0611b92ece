/*
 * Holds one response's parts in a mutable Serializable bean: a data block, an entry_data block, a
 * graphql block, a list of items and a status string. Each part has its own plain getter and
 * setter. Nothing sets defaults, so any part read before its setter runs is null.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;
import java.util.List;

public class InsResponse implements Serializable {
    private InsData data;
    private EntryData entry_data;
    private Graphql graphql;
    private List<Item> items;
    private String status;

    public InsData getData() {
        return data;
    }

    public EntryData getEntry_data() {
        return entry_data;
    }

    public Graphql getGraphql() {
        return graphql;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getStatus() {
        return status;
    }

    public void setData(InsData data) {
        this.data = data;
    }

    public void setEntry_data(EntryData entry_data) {
        this.entry_data = entry_data;
    }

    public void setGraphql(Graphql graphql) {
        this.graphql = graphql;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
