/*
 * Serializable wrapper that carries the HereNow object inside a HereNowGeneral result, with a
 * name/value map for any other properties.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Response implements Serializable {

    /**
     * Null until setHereNow is called; getHereNow returns the same reference that was set.
     */
    private HereNow hereNow;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private final static long serialVersionUID = -9161201963936375268L;

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public HereNow getHereNow() {
        return hereNow;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setHereNow(HereNow hereNow) {
        this.hereNow = hereNow;
    }

}
