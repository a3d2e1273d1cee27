/*
 * Stand-in for appcompat-v7's SearchView, which no registry here serves: the platform SearchView,
 * whose OnQueryTextListener it shares.
 */
package android.support.v7.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

}
