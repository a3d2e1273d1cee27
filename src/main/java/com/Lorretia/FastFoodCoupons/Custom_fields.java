/*
 * Holds one raw, untyped List with a plain getter and setter and no other logic.
 */
package com.Lorretia.FastFoodCoupons;

import java.util.List;

public class Custom_fields {

    private List wp_noextrenallinks_mask_links;

    public List getWp_noextrenallinks_mask_links() {
        return wp_noextrenallinks_mask_links;
    }

    public void setWp_noextrenallinks_mask_links(List wp_noextrenallinks_mask_links) {
        this.wp_noextrenallinks_mask_links = wp_noextrenallinks_mask_links;
    }

}
