/*
 * Holds a boxed Integer count, so an unset count reads null, not zero.
 */
package co.galrovel.beetv.InstaGeneral;

import java.io.Serializable;

public class EdgeMediaPreviewLike implements Serializable {
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
