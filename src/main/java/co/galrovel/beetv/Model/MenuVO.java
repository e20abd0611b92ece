/*
 * Groups a menu title and price with the list of FoodVO items it contains, all set by the
 * constructor.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.List;

public class MenuVO implements Serializable {

    private String title;

    /**
     * A boxed Double, so a menu may have no price (null). Unboxing it to a double then throws
     * NullPointerException.
     */
    private Double price;

    private List<FoodVO> foodList;

    public MenuVO(final String title, final Double price, final List<FoodVO> foodList) {
        this.title = title;
        this.price = price;
        this.foodList = foodList;
    }

    public List<FoodVO> getFoodList() {
        return foodList;
    }

    public Double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setFoodList(List<FoodVO> foodList) {
        this.foodList = foodList;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
