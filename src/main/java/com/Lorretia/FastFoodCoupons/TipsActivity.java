/*
 * Shows one article from the feed. The intent carries the feed JSON and a post index; setText
 * parses the JSON off the main thread, and its onPostExecute stores the result in obj, puts the
 * post title in the action bar and the post body in tv_article. The share action sends that post's
 * URL once obj is set.
 */
package com.Lorretia.FastFoodCoupons;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

public class TipsActivity extends AppCompatActivity {

    Bundle extras;
    Coupons obj;
    String data;
    /**
     * Bundle.getInt yields 0 when the extra is missing, and the value must index a post once obj
     * is parsed.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        // Look up the AdView as a resource and load a request.
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        extras = getIntent().getExtras();
        // Without extras, the method returns before link handling on tv_article is set up.
        if (extras == null) {
            return;
        } else {
            position = extras.getInt("position");
            data = extras.getString("data");
            if (data != null) {
                new setText().execute(data);
            }

        }

        TextView tv = findViewById(R.id.tv_article);
        // Set before parsing finishes, so links in the body become tappable as soon as it is
        // filled.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.coupons, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_share:


                // Shares the post URL straight away, with no print dialog as in CouponActivity.
                // obj comes from the background parse, and until it is done nothing is shared.
                if (obj == null) {
                    return true;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, obj.getPosts().get(position).getUrl());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));

                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The same parse-then-bind task as in CouponActivity, binding only the title and the body.
     */
    public class setText extends AsyncTask<String, Void, Coupons> {

        @Override
        protected Coupons doInBackground(String... params) {
            Gson gson = new Gson();


            return gson.fromJson(params[0], Coupons.class);
        }

        @Override
        protected void onPostExecute(Coupons obj) {
            super.onPostExecute(obj);
            // Kept so the share action can read the post's URL.
            TipsActivity.this.obj = obj;
            // The title's HTML entities are decoded, as CouponActivity does.
            getSupportActionBar().setTitle(Html.fromHtml(obj.getPosts().get(position).getTitle()));

            TextView tvDesc = findViewById(R.id.tv_article);

            String text = obj.getPosts().get(position).getContent();
            try {
                // Shows the part after the second "mfunc-->" marker. With fewer markers, header[2]
                // throws and the whole content is shown.
                String header[] = text.split("mfunc-->");
                tvDesc.setText(Html.fromHtml(header[2]));
            } catch (Exception e) {
                tvDesc.setText(Html.fromHtml(text));
            }

        }

    }
}
