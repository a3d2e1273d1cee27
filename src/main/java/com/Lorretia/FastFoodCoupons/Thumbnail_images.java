package com.Lorretia.FastFoodCoupons;

/**
 * The sizes of a post's image.
 */
public class Thumbnail_images {

    /**
     * Named large to match the feed's key for that image size.
     */
    private Large large;

    public Large getLarge() {
        return large;
    }

}
