/*
 * Holds one feed post behind getters only. With no setters and no constructor arguments, the
 * private fields can only be filled by reflection, and any field missing from the feed's answer
 * stays null. FeedServer drops every field not named in the request's include list.
 */
package com.Lorretia.FastFoodCoupons;

import java.util.List;

/**
 * One post of the feed, under the field names the feed writes.
 */
public class Posts {

    private String url;
    private String title;
    private String content;
    private String date;
    private List<Categories> categories;
    private String thumbnail;
    private Thumbnail_images thumbnail_images;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<Categories> getCategories() {
        return categories;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Thumbnail_images getThumbnail_images() {
        return thumbnail_images;
    }

}
