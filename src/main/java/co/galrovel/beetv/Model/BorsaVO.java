/*
 * Carries one product price entry for a venue: product name and URL, registration date, original
 * and bourse prices, a bourse date and duration, and a method string. The all-field constructor is
 * the only way to build one, and setters change it afterward.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class BorsaVO implements Serializable {
    /**
     * An Integer, so it may be null; equals relies on it alone.
     */
    private Integer idBourse;
    private String venueIdentifier;
    private String productName;
    private String productUrl;
    private Date registerDate;
    /**
     * Both prices are primitive doubles, so an unset price reads 0.0 rather than null. No rule
     * here ties boursePrice to originalPrice.
     */
    private double originalPrice;
    private double boursePrice;
    private Date bourseDate;
    private int bourseDuration;
    private String method;

    /**
     * This is the only constructor, so callers must supply all ten values. The Date arguments are
     * kept as the same objects, so later changes to them show up here.
     */
    public BorsaVO(Integer idBourse, String venueIdentifier, String productName, String productUrl, Date registerDate, double originalPrice, double boursePrice, Date bourseDate, int bourseDuration, String method) {
        this.idBourse = idBourse;
        this.venueIdentifier = venueIdentifier;
        this.productName = productName;
        this.productUrl = productUrl;
        this.registerDate = registerDate;
        this.originalPrice = originalPrice;
        this.boursePrice = boursePrice;
        this.bourseDate = bourseDate;
        this.bourseDuration = bourseDuration;
        this.method = method;
    }

    @Override
    public boolean equals(Object obj) {

        // Returns false for null or for any object that is not a BorsaVO; subclasses pass the
        // test.
        if (!(obj instanceof BorsaVO)) {
            return false;
        }
        BorsaVO entity = (BorsaVO) obj;
        // Compares only idBourse through the null-safe Objects.equals. Two entries with null ids
        // are equal, and entries sharing an id match even when their prices or dates differ.
        return Objects.equals(this.idBourse, entity.getIdBourse());

    }


    public Date getBourseDate() {
        return bourseDate;
    }

    public int getBourseDuration() {
        return bourseDuration;
    }

    public double getBoursePrice() {
        return boursePrice;
    }

    public Integer getIdBourse() {
        return idBourse;
    }

    public String getMethod() {
        return method;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public String getVenueIdentifier() {
        return venueIdentifier;
    }

    public void setBourseDate(Date bourseDate) {
        this.bourseDate = bourseDate;
    }

    public void setBourseDuration(int bourseDuration) {
        this.bourseDuration = bourseDuration;
    }

    public void setBoursePrice(double boursePrice) {
        this.boursePrice = boursePrice;
    }

    public void setIdBourse(Integer idBourse) {
        this.idBourse = idBourse;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public void setVenueIdentifier(String venueIdentifier) {
        this.venueIdentifier = venueIdentifier;
    }
}
