/*
 * Shows one blog post passed in the intent as a BlogItem under "news_item": its image, relative
 * publish time, title, HTML body and cleaned labels, plus a native ad and a banner ad. onCreate
 * fills the views and starts both ad loads. The native-ad callback in loadNativeAd fills the ad
 * layout through populateNativeAdView and keeps the ad in nativeAd, which onDestroy releases. The
 * floating button opens the post's URL through CustomTabLauncher.
 */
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
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class Post_id extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent extra and read again by the button's click handler.
     */
    BlogItem blogItem;

    /**
     * The one native ad currently shown; it is destroyed before being replaced by a new load, or
     * when the activity is destroyed.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Binds each asset view in the inflated ad layout, then fills it from the ad. The headline is
     * always set. Each optional asset that is null hides its view: INVISIBLE keeps the space,
     * except for the icon, which goes GONE and frees it.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {

        // The ids come from the ad_unified layout that loadNativeAd inflates; a missing id makes
        // the matching getter below return null.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setBodyView(adView.findViewById(R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        adView.setPriceView(adView.findViewById(R.id.ad_price));

        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        adView.setStoreView(adView.findViewById(R.id.ad_store));

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {

            adView.getBodyView().setVisibility(View.INVISIBLE);

        } else {

            adView.getBodyView().setVisibility(View.VISIBLE);

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        }

        if (nativeAd.getCallToAction() == null) {

            adView.getCallToActionView().setVisibility(View.INVISIBLE);

        } else {

            adView.getCallToActionView().setVisibility(View.VISIBLE);

            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        if (nativeAd.getIcon() == null) {

            adView.getIconView().setVisibility(View.GONE);

        } else {

            ((ImageView) adView.getIconView()).setImageDrawable(

                    nativeAd.getIcon().getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.getPrice() == null) {

            adView.getPriceView().setVisibility(View.INVISIBLE);

        } else {

            adView.getPriceView().setVisibility(View.VISIBLE);

            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());

        }

        if (nativeAd.getStore() == null) {

            adView.getStoreView().setVisibility(View.INVISIBLE);

        } else {

            adView.getStoreView().setVisibility(View.VISIBLE);

            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());

        }

        if (nativeAd.getStarRating() == null) {

            adView.getStarRatingView().setVisibility(View.INVISIBLE);

        } else {

            ((RatingBar) adView.getStarRatingView())

                    .setRating(nativeAd.getStarRating().floatValue());

            adView.getStarRatingView().setVisibility(View.VISIBLE);

        }

        if (nativeAd.getAdvertiser() == null) {

            adView.getAdvertiserView().setVisibility(View.INVISIBLE);

        } else {

            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

            adView.getAdvertiserView().setVisibility(View.VISIBLE);

        }

// This method tells the Google Mobile Ads SDK that you have finished populating your

// native ad view with this native ad.

        adView.setNativeAd(nativeAd);
        // Video callbacks are set only when the ad carries video, and the end callback does
        // nothing beyond the default.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {

// Create a new VideoLifecycleCallbacks object and pass it to the VideoController.

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

                @Override

                public void onVideoEnd() {

                    super.onVideoEnd();

                }

            });

        }


    }

    /**
     * Builds a loader for unified native ads, with video starting muted, and sends one request. On
     * success the previous ad is destroyed and a fresh ad view is inflated and filled; it replaces
     * whatever the fl_adplaceholder frame held. On failure the frame stays as it was.
     */
    private void loadNativeAd() {


        AdLoader.Builder builder = new AdLoader.Builder(Post_id.this, "YOUR_NATIVE_AD_UNIT_ID");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override

            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

// OnUnifiedNativeAdLoadedListener implementation.

                if (nativeAd != null) {

                    nativeAd.destroy();

                }

                nativeAd = unifiedNativeAd;

                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

                // Inflated with no parent, so it is attached only by addView below.
                UnifiedNativeAdView createdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

                populateNativeAdView(unifiedNativeAd, createdView);

                // Clearing first keeps a single ad view in the frame across repeated loads.
                frameLayout.removeAllViews();

                frameLayout.addView(createdView);

            }

        });

        VideoOptions adOptions = new VideoOptions.Builder()

                .setStartMuted(true)

                .build();

        NativeAdOptions.Builder nativeAdOptions = new NativeAdOptions.Builder();

        nativeAdOptions.setVideoOptions(adOptions);

        builder.withNativeAdOptions(nativeAdOptions.build());

        AdListener adListener = new AdListener() {

            @Override

            public void onAdFailedToLoad(int errorCode) {

            }

        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

    }


    /**
     * Opens the link in a custom tab, or hands it to WebviewLinkOpener when no custom tab package is
     * found.
     */
    protected void openInCustomTab(Uri uri) {
        CustomTabsIntent customTabIntent = new CustomTabsIntent.Builder().build();
        CustomTabLauncher.launch(this, customTabIntent, uri, new WebviewLinkOpener());
    }

    @Override
    protected void onDestroy() {
        // The loaded native ad is released with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_id);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // The activity needs this extra; without it blogItem is null and the next line throws.
        blogItem = (BlogItem) getIntent().getSerializableExtra("news_item");

        // The content goes into the static BloggerPosts.content and is read back from there for
        // the HTML view below.
        BloggerPosts.content = blogItem.getDcontent();

        ImageView imageView = findViewById(R.id.images);


        // Picasso loads the image asynchronously, scaled to fill the view and cropped to its
        // centre.
        Picasso.get().load(blogItem.getImageUrl()).fit().centerCrop().into(imageView);

        TextView time = findViewById(R.id.tvTimePush);
        try {
            // published must be a millisecond count; a non-numeric value throws, is caught, and
            // leaves the time view as the layout set it. For a value 90000 ms before now, the span
            // is counted in whole minutes, 90000 / 60000 = 1, giving one minute.
            long timeMs = Long.parseLong(blogItem.getPublished());
            time.setText(DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));
        }catch (Exception e){

        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(blogItem.getTitle());

        HtmlTextView htmlTextView = findViewById(R.id.contid1);
        htmlTextView.setHtml(BloggerPosts.content, new HtmlResImageGetter(htmlTextView));
Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

setTitle(blogItem.getTitle());

        toolbar.isScrollContainer();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {




                openInCustomTab(Uri.parse(blogItem.getUrlPost()));


            }
        });


        // View.setOnScrollChangeListener exists only from API 23, hence the check; the listener
        // ignores every scroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            htmlTextView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                }
            });
        }


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Appends the stored labels after the layout's own text. Start stores them as JSON array
        // text, so ["news","tech"] loses its brackets to become "news","tech", and then each quote
        // turns into a space, leaving  news , tech .
        TextView label = findViewById(R.id.lables);
        label.setText(label.getText() + "   " +   blogItem.getLabels().replace("[", "").replace("]", "").replace("\"", " ")) ;

        // The native ad and the banner load independently of each other.
        loadNativeAd();
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = findViewById(R.id.adView1);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLoaded() {

                // The banner is shown only after an ad loads; until then it keeps the visibility
                // the layout gives it.
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }


        });


    }


}
