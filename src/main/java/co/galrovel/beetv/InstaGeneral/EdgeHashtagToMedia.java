/*
 * Serializable group of Edge items tied to a hashtag, with a total count and a PageInfo.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class EdgeHashtagToMedia implements Serializable{
    private int count;
    /**
     * Stays null until setEdges is called; the setter keeps the caller's array without copying it.
     */
    private Edge[] edges;
    private PageInfo page_info;

    public int getCount() {
        return count;
    }

    public Edge[] getEdges() {
        return edges;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEdges(Edge[] edges) {
        this.edges = edges;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }



}
