package com.Lorretia.FastFoodCoupons;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's answer: its list of posts, which starts empty.
 */
public class Coupons {

    /**
     * Begins as an empty list, so it can be sized before any post arrives.
     */
    private List<Posts> posts = new ArrayList<>();

    public List<Posts> getPosts() {
        return posts;
    }

}
