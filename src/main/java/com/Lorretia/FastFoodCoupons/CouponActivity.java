/*
 * Shows one feed post in detail. The launching intent carries the whole feed JSON and an index;
 * setText parses the JSON off the main thread, and its onPostExecute fills the title, body, date
 * and large thumbnail for the post at that index. The parsed Coupons is kept in obj so the share
 * dialog can send that post's URL. Sharing does nothing until parsing has finished.
 */
package com.Lorretia.FastFoodCoupons;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class CouponActivity extends AppCompatActivity {

    Bundle extras;
    Coupons obj;
    /**
     * Index into the parsed post list. Bundle.getInt gives 0 when the extra is absent, so the
     * first post is then used.
     */
    int position;
    String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Look up the AdView as a resource and load a request.
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        extras = getIntent().getExtras();
        // Without extras there is nothing to parse, so the views keep their layout defaults and
        // obj stays null.
        if (extras == null) {
            return;
        } else {
            position = extras.getInt("position");
            data = extras.getString("data");
            if (data != null) {
                // Parsing runs on a background thread, and the views are filled only in
                // onPostExecute.
                new setText().execute(data);
            }

        }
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
                // The dialog itself shares nothing; only its positive button builds the send
                // intent.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Some coupons have to be printed from Windos PC or Mac. Visit\ndeals.example on your computer to see all the offers")
                        .setTitle("How to print coupons");
                builder.setPositiveButton("Share/Send Link", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // obj is set once the background parse is done, and until then nothing
                        // is shared. The shared text is the post's URL.
                        if (obj == null) {
                            return;
                        }
                        sendIntent.putExtra(Intent.EXTRA_TEXT, obj.getPosts().get(position).getUrl());
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share via"));
                    }
                });
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });
                // Create the AlertDialog object and show it
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Parses the string passed to execute into Coupons in doInBackground, then on the main thread
     * hands it to the activity and binds the views.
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
            // The parameter shadows the field, so the outer instance is named to keep the result
            // for sharing.
            CouponActivity.this.obj = obj;

            TextView tvTitle = findViewById(R.id.txtTitle);
            TextView tvDesc = findViewById(R.id.txtDesc);
            TextView tvCat = findViewById(R.id.txtcat);
            ImageView img = findViewById(R.id.img);
            tvTitle.setText(Html.fromHtml(obj.getPosts().get(position).getTitle()));

            String text = obj.getPosts().get(position).getContent();
            try {
                // Content is cut at each "mfunc-->" marker and the part after the second one is
                // shown: "a mfunc-->b mfunc-->c" splits into ["a ", "b ", "c"] and shows "c". With
                // fewer than two markers, header[2] throws and the whole content is shown instead.
                String header[]= text.split("mfunc-->");
                tvDesc.setText(Html.fromHtml(header[2]));
            } catch (Exception e) {
                tvDesc.setText(Html.fromHtml(text));
            }

            // Makes links in the rendered HTML respond to taps.
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            tvCat.setText(obj.getPosts().get(position).getDate());
            String imgUrl = obj.getPosts().get(position).getThumbnail_images().getLarge().getUrl();
            // Picasso loads the large thumbnail asynchronously into the view.
            Picasso.get().load(imgUrl).into(img);
        }

    }

}
