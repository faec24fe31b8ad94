package com.evnetor.myblogger;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.s;
import com.google.android.gms.ads.t;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.x;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Shows one blog post passed in the "news_item" extra, with its image, relative time, HTML body,
 * labels and two ads.
 */
public class Post_id extends AppCompatActivity {
    BlogItem blogItem;

    private j nativeAd;

    /**
     * Binds each asset view of the native ad layout, then fills it or hides it when the ad has no
     * such asset.
     */
    private void populateNativeAdView(j nativeAd,
                                      UnifiedNativeAdView adView) {

        // Every view has to be registered with the ad view before setNativeAd, so the SDK knows
        // which views make up the ad.
        adView.setMediaView((MediaView) adView.findViewById(com.evnetor.myblogger.R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(com.evnetor.myblogger.R.id.ad_headline));

        adView.setBodyView(adView.findViewById(com.evnetor.myblogger.R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(com.evnetor.myblogger.R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(com.evnetor.myblogger.R.id.ad_app_icon));

        adView.setPriceView(adView.findViewById(com.evnetor.myblogger.R.id.ad_price));

        adView.setStarRatingView(adView.findViewById(com.evnetor.myblogger.R.id.ad_stars));

        adView.setStoreView(adView.findViewById(com.evnetor.myblogger.R.id.ad_store));

        adView.setAdvertiserView(adView.findViewById(com.evnetor.myblogger.R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        if (nativeAd.c() == null) {

            adView.getBodyView().setVisibility(View.INVISIBLE);

        } else {

            adView.getBodyView().setVisibility(View.VISIBLE);

            ((TextView) adView.getBodyView()).setText(nativeAd.c());

        }

        if (nativeAd.d() == null) {

            adView.getCallToActionView().setVisibility(View.INVISIBLE);

        } else {

            adView.getCallToActionView().setVisibility(View.VISIBLE);

            ((Button) adView.getCallToActionView()).setText(nativeAd.d());

        }

        if (nativeAd.f() == null) {

            // A missing icon uses GONE so it takes no space, while the other missing assets use
            // INVISIBLE and keep the layout.
            adView.getIconView().setVisibility(View.GONE);

        } else {

            ((ImageView) adView.getIconView()).setImageDrawable(

                    nativeAd.f().a());

            adView.getIconView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.h() == null) {

            adView.getPriceView().setVisibility(View.INVISIBLE);

        } else {

            adView.getPriceView().setVisibility(View.VISIBLE);

            ((TextView) adView.getPriceView()).setText(nativeAd.h());

        }

        if (nativeAd.j() == null) {

            adView.getStoreView().setVisibility(View.INVISIBLE);

        } else {

            adView.getStoreView().setVisibility(View.VISIBLE);

            ((TextView) adView.getStoreView()).setText(nativeAd.j());

        }

        if (nativeAd.i() == null) {

            adView.getStarRatingView().setVisibility(View.INVISIBLE);

        } else {

            ((RatingBar) adView.getStarRatingView())

                    .setRating(nativeAd.i().floatValue());

            adView.getStarRatingView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.b() == null) {

            adView.getAdvertiserView().setVisibility(View.INVISIBLE);

        } else {

            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());

            adView.getAdvertiserView().setVisibility(View.VISIBLE);

        }

// This method tells the Google Mobile Ads SDK that you have finished populating your

// native ad view with this native ad.

        adView.setNativeAd(nativeAd);
        // The video controller is asked whether the ad carries video; the callback is attached
        // only in that case.
        s vc = nativeAd.k();

        if (vc.a()) {

// Create a new VideoLifecycleCallbacks object and pass it to the VideoController.

            vc.a(new s.a() {

                @Override

                public void a() {

                    super.a();

                }

            });

        }


    }

    /**
     * Requests one native ad and swaps it into the placeholder frame once it loads.
     */
    private void loadNativeAd() {


        com.google.android.gms.ads.d.a builder = new com.google.android.gms.ads.d.a(Post_id.this, "YOUR_NATIVE_AD_UNIT_ID");

        builder.a(new j.a() {

            @Override

            public void a(j unifiedNativeAd) {

// OnUnifiedNativeAdLoadedListener implementation.

                if (nativeAd != null) {

                    // The previous ad is released before it is replaced, so only one loaded ad is
                    // held at a time.
                    nativeAd.a();

                }

                nativeAd = unifiedNativeAd;

                FrameLayout frameLayout = findViewById(com.evnetor.myblogger.R.id.fl_adplaceholder);

                UnifiedNativeAdView createdView = (UnifiedNativeAdView) getLayoutInflater().inflate(com.evnetor.myblogger.R.layout.ad_unified, null);

                populateNativeAdView(unifiedNativeAd, createdView);

                // The placeholder is cleared first so repeated loads never stack ad views.
                frameLayout.removeAllViews();

                frameLayout.addView(createdView);

            }

        });

        // Built with the option flag set to true and passed to the native ad request.
        t adOptions = new t.a()

                .a(true)

                .a();

        com.google.android.gms.ads.formats.c.a nativeAdOptions = new com.google.android.gms.ads.formats.c.a();

        nativeAdOptions.a(adOptions);

        builder.a(nativeAdOptions.a());

        com.google.android.gms.ads.c adListener = new com.google.android.gms.ads.c() {

            @Override

            public void a(int errorCode) {

            }

        };

        builder.a(adListener).a().a(new com.google.android.gms.ads.e.a().a());

    }


    /**
     * Opens the link in a custom tab, or hands it to LinkFallback when no custom tab package is
     * found.
     */
    protected void openInCustomTab(Uri uri) {
        a.c.b.a customTabIntent = new a.c.b.a.a().a();
        CustomTabLauncher.launch(this, customTabIntent, uri, new LinkFallback());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evnetor.myblogger.R.layout.activity_post_id);
        m.a(this, "YOUR_ADMOB_APP_ID");

        // The extra is required: a missing or wrong item makes every later blogItem call throw.
        blogItem = (BlogItem) getIntent().getSerializableExtra("news_item");

        // The content goes through the static BloggerPosts.content, which any other screen that
        // reads that field will see.
        BloggerPosts.content = blogItem.getDcontent();

        ImageView imageView = findViewById(com.evnetor.myblogger.R.id.images);
        CustomTabLauncher ct = new CustomTabLauncher();


        x requestCreator = com.squareup.picasso.t.b().a(blogItem.getImageUrl());

        requestCreator.c();
        requestCreator.a();
        requestCreator.a(imageView);

        TextView time = findViewById(com.evnetor.myblogger.R.id.tvTimePush);
        // published is expected to be epoch milliseconds; if it cannot be parsed the time view
        // keeps its layout text.
        try {
            long time2 = Long.parseLong(String.valueOf(blogItem.getPublished()));
            // With a 1000 ms minimum resolution, a post from 90 seconds ago shows as minutes ago,
            // not seconds.
            time.setText("" + DateUtils.getRelativeTimeSpanString(time2, System.currentTimeMillis(), 1000L));
        }catch (Exception e){

        }

        TextView tvTitle = findViewById(com.evnetor.myblogger.R.id.tvTitle);
        tvTitle.setText(blogItem.getTitle());

        HtmlTextView htmlTextView = (HtmlTextView) findViewById(com.evnetor.myblogger.R.id.contid1);
        htmlTextView.a(BloggerPosts.content, new org.sufficientlysecure.htmltextview.d(htmlTextView));
Toolbar toolbar = findViewById(com.evnetor.myblogger.R.id.toolbar);
        setSupportActionBar(toolbar);

setTitle(blogItem.getTitle());

        toolbar.isScrollContainer();

        FloatingActionButton fab = (FloatingActionButton) findViewById(com.evnetor.myblogger.R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {




                openInCustomTab(Uri.parse(blogItem.getUrlPost()));


            }
        });


        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            htmlTextView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }


        m.a(this, new com.google.android.gms.ads.x.c() {
            @Override
            public void a(com.google.android.gms.ads.x.b initializationStatus) {
            }
        });

        TextView label = findViewById(com.evnetor.myblogger.R.id.lables);
        // The labels come as a JSON-like array text; brackets are removed and quotes become
        // spaces, so ["a","b"] turns into " a , b ".
        label.setText(label.getText() + "   " +   blogItem.getLabels().replace("[", "").replace("]", "").replace("\"", " ")) ;

        loadNativeAd();
        com.google.android.gms.ads.e adRequest = new com.google.android.gms.ads.e.a().a();
        final AdView adView = findViewById(com.evnetor.myblogger.R.id.adView1);
        // The banner is made visible only from the load callback, so a failed load leaves it in
        // its layout visibility.
        adView.a(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.c() {
            @Override
            public void I() {
                super.I();
            }

            @Override
            public void d() {

                adView.setVisibility(View.VISIBLE);
                super.d();
            }


        });


    }


}
