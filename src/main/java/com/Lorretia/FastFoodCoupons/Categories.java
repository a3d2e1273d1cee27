package com.Lorretia.FastFoodCoupons;

/**
 * A category of a post; the first one's title names the restaurant.
 */
public class Categories {

    /**
     * The name must match the feed's key, which fills it by name.
     */
    private String title;

    public String getTitle() {
        return title;
    }

}
