/*
 * Fetches up to 35 posts of one feed category over HTTP, parses them into Coupons and lists them,
 * with an error view and a retry button when loading fails. GetData runs the request and the parse
 * on a background thread, storing the parsed result in obj and the raw text in json; its
 * onPostExecute picks the list or the error view based on obj. searchQuery filters obj by category
 * title into searchObj for MainActivity's search box. A tap passes json and the post's index in
 * obj to CouponActivity.
 */
package com.Lorretia.FastFoodCoupons;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

public class MainFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private ListView lv;
    private View errorView;
    private ProgressBar pb;
    /**
     * Body of the last response after slash unescaping; it is passed whole to CouponActivity on a
     * tap.
     */
    String json;
    private Coupons obj;
    private Coupons searchObj;
    private TextView tvError;
    private Button btnRetry;
    /**
     * Set by the last load so that clearing the search restores the error view rather than the
     * list.
     */
    boolean hasError = false;
    // The feed category listed; TipsFragment lists the articles one.
    int categoryId = 10;


    public MainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lv = view.findViewById(R.id.listView1);
        // These views are looked up in the host activity's layout, while the list and the retry
        // listener use this fragment's own view.
        pb = getActivity().findViewById(R.id.progressBar1);

        errorView = getActivity().findViewById(R.id.error_view);
        tvError = getActivity().findViewById(R.id.tv_error);
        btnRetry = getActivity().findViewById(R.id.btn_retry);

        lv.setOnItemClickListener(this);

        Button btnRefresh = view.findViewById(R.id.btn_retry);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a new load, which overwrites obj and json.
                new GetData().execute("");
            }
        });

        new GetData().execute("");
    }

    public class GetData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressBar pb = getView().findViewById(R.id.progressBar1);
            getView().findViewById(R.id.error_view).setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                // Requests up to 35 posts of categoryId, limited to the listed fields, from the
                // feed.url setting.
                json = HttpRequest.get(System.getProperty("feed.url", "https://deals.example/") + "?json=get_category_posts&count=35&include=title,url,content,date,attachments,thumbnail,categories&category_id=" + categoryId).body();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (json != null) {
                // Replaces each escaped "\/" with a plain "/"; JSON reads both the same, and this
                // text is later sent to CouponActivity.
                json = json.replace("\\/", "/");
                Gson gson = new Gson();


                try {
                    // obj is assigned on the background thread and read in onPostExecute, which
                    // runs after this method returns.
                    obj = gson.fromJson(json, Coupons.class);
                } catch (Exception e) {
                    obj = null;
                    return null;
                }

                return json;
            }


            return json;

        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);
            // Success is judged by obj, not by result. getActivity() is null once the fragment is
            // detached, and in that case the error branch runs.
            if (obj != null && getActivity() != null) {
                // posttitles is only sized to the post count before it is handed to the adapter.
                String[] posttitles = new String[obj.getPosts().size()];

                readerAdapter adapter = new readerAdapter(getActivity(),
                        obj, posttitles);
                lv.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                lv.setAdapter(adapter);
                hasError = false;
            } else {
                tvError.setText("Unable to get data.\nPlease check your internet connection and try again.");
                errorView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
                hasError = true;
            }
        }
    }


    /**
     * Keeps posts whose first category title contains the query, ignoring case. Matches are the
     * feed's own posts, so a tapped one is found in the feed. A null query restores the full list,
     * or the error state after a failed load.
     */
    public void searchQuery(String query) {
        if (query != null && obj != null) {
            searchObj = new Coupons();
            for (int x = 0; x < obj.getPosts().size(); x++) {
                // Each post needs at least one category, since get(0) throws on an empty list.
                if (obj.getPosts().get(x).getCategories().get(0).getTitle().toLowerCase().contains(query.toLowerCase())) {
                    searchObj.getPosts().add(obj.getPosts().get(x));
                }
            }
            if (searchObj.getPosts().size() > 0) {
                String[] posttitles = new String[searchObj.getPosts().size()];
                readerAdapter adapter = new readerAdapter(getActivity(),
                        searchObj, posttitles);
                lv.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                lv.setAdapter(adapter);
            } else {
                // No matches show the error view with a no-results message and its retry button
                // hidden.
                errorView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                TextView tvError = getView().findViewById(R.id.tv_error);
                btnRetry.setVisibility(View.GONE);
                tvError.setText("No results found.");
            }
        } else {
            if (hasError) {
                errorView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                // If obj is null, building the adapter throws, the exception is ignored and the
                // list view is left as it was.
                try {
                    String[] posttitles = new String[obj.getPosts().size()];
                    readerAdapter adapter = new readerAdapter(getActivity(),
                            obj, posttitles);
                    lv.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    lv.setAdapter(adapter);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), CouponActivity.class);
        // The full feed text goes with the tapped post's index in the feed, which differs from the
        // row's in search results; CouponActivity parses the feed again and selects that post.
        i.putExtra("data", json);
        // Assumes the list's adapter is a readerAdapter whose obj holds the rows shown; indexOf
        // then finds that post in the full feed.
        i.putExtra("position", obj.getPosts().indexOf(((readerAdapter) parent.getAdapter()).obj.getPosts().get(position)));
        ((MainActivity) getActivity()).clickedCoupon();
        startActivity(i);
    }

}
