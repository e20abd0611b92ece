/*
 * Carries one page's paging state: an end_cursor string and a has_next_page flag, which start as
 * null and false until they are set.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private String end_cursor;

    private boolean has_next_page;

    public String getEnd_cursor() {
        return end_cursor;
    }

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public void setEnd_cursor(String end_cursor) {
        this.end_cursor = end_cursor;
    }

    public void setHas_next_page(boolean has_next_page) {
        this.has_next_page = has_next_page;
    }
}
