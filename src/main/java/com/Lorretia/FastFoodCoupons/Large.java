package com.Lorretia.FastFoodCoupons;

/**
 * The large size of a post's image.
 */
public class Large {

    /**
     * The image address; named url to match the feed's key.
     */
    private String url;

    public String getUrl() {
        return url;
    }

}
