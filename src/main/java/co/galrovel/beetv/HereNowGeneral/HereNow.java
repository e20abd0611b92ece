/*
 * Serializable holder for a count and a list of Item_ entries, with a free-form name/value map for
 * other properties; each value comes in only through a setter and is read back unchanged by its
 * getter.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HereNow implements Serializable{

    private Integer count;
    /**
     * Stays null until setItems is called, so callers must check before iterating.
     */
    private List<Item_> items = null;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private final static long serialVersionUID = 619167833379842869L;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Integer getCount() {
        return count;
    }

    public List<Item_> getItems() {
        return items;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setItems(List<Item_> items) {
        this.items = items;
    }

}
