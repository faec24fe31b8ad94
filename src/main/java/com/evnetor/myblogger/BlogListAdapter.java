/*
 * Binds a mixed list of blog posts and banner ads into a RecyclerView, and counts post opens so
 * that some of them show a full-screen interstitial ad. getItemViewType picks the row type from
 * the position and layoutMode, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. A post click marks the post read in PostDatabase, opens Post_id and
 * bumps a counter kept in shared preferences. The interstitial is requested in the constructor and
 * again by loadAd, which also restarts a three-second countdown that updates remainingMillis and
 * clears cooling.
 */
package com.evnetor.myblogger;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

class BlogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    /**
     * Post rows hold BlogItem and ad rows hold AdView; onBindViewHolder casts by view type, so the
     * object at each position must match the type chosen for it.
     */
    private final List<Object> items;
    private InterstitialAd interstitialAd;
    /**
     * Set to false by the countdown's onFinish.
     */
    private boolean cooling;
    /**
     * Time left on the running countdown, refreshed on each 50 ms tick.
     */
    private long remainingMillis;
    private CountDownTimer cooldownTimer;
    /**
     * A value of 2 selects list_item_layout, 3 selects row_grid for every row with no ad rows, and
     * any other value selects row_item with ad rows.
     */
    int layoutMode=0;
    public BlogListAdapter(Context context, List<Object> items,int _layoutMode) {
        this.context = context;
        this.items = items;
        layoutMode=_layoutMode;
        // Runs after context is assigned, because InterstitialAd is built from it.
        setupAds();


    }


    /**
     * Cancels any earlier countdown so only one timer writes remainingMillis; the new timer is
     * built here but started by startCooldown.
     */
    private void startTimer(long millis) {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
        cooldownTimer = new CountDownTimer(millis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                cooling = false;
            }
        };
    }

    private void startCooldown(long millis) {

        startTimer(millis);
        cooldownTimer.start();
    }


    private void setupAds() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first request is sent before the listener is attached.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad once one closes, so a later fifth open can have one ready.
                loadAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }



    /**
     * When no ad is ready, the open passes without one; only a load is requested.
     */
    private void showInterstitialOrSkip() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }

    }


    private void loadAd() {

        // Sends no new request while one is loading or an ad is already loaded, but the cooldown
        // restarts either way.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        startCooldown(3000);
    }


    /**
     * The counter defaults to 1 and is tested before it is incremented, so stored values 1 to 4
     * show nothing, 5 tries an ad, and so does 10.
     */
    private void onItemOpened() {
        // Count the rows some 5 steps for ad displaying routine
        int newsget = PreferenceManager.getDefaultSharedPreferences(context).getInt("newsget", 1);
        if (newsget % 5 == 0) {
            showInterstitialOrSkip();

        }

        // Then increment the newsget
        newsget++;
        // Now save the new newsget and rely on Android to write the values
        // to disk at some point in the future using an asynchronous task.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putInt("newsget", newsget)
                .apply();

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with layoutMode 0, positions 0, 8 and 16 give type 1 (ad) and the rest give
        // 0; with layoutMode 2 the non-ad rows give 2; with layoutMode 3 every position gives 3.
        if (position % 8 == 0) {
            if (layoutMode == 3)
            {
                return 3;
            }
            return 1;
        }
        else {
            if (layoutMode == 3) {
                return 3;
            }
            if (layoutMode == 2) {
                return 2;
            }

                return 0;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 and any unknown type fall through to the ad container.
        switch (viewType) {

            case 0:
                View v0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item, parent, false);
                return new BlogViewHolder(v0);
            case 2:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_layout, parent, false);
                return new BlogViewHolder(v2);
            case 3:
                View v3 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_grid, parent, false);
                return new BlogViewHolder(v3);

            default:

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);
                return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position; this matches the holder's type because
        // getItemViewType depends only on position and layoutMode.
        int viewType = getItemViewType(position);
        switch (viewType) {

            case 0:
            case 2:
            case 3:
                BlogViewHolder vh1 = (BlogViewHolder) holder;
                // Declared final so the click listeners below can capture it.
                final BlogItem item = (BlogItem) items.get(position);

                Picasso.get().load(item.getImageUrl()).fit().centerCrop().into(vh1.thumbnail);
                vh1.titleView.setText(item.getTitle());
                vh1.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), Post_id.class);
                        intent.putExtra("news_item", (Serializable) items.get(position));

                        // Only the first open writes to the database; the in-memory flag is
                        // flipped too, so later binds hide the indicator without reading the
                        // database again.
                        if (item.getBp_read() == 0) {
                            new PostDatabase(context).updatePostRead(item.getBlogId(), 1);
                            item.setBp_read(1);
                            vh1.readIndicator.setVisibility(View.GONE);
                        }

                        context.startActivity(intent);
                        // The open is counted after the activity is started, so the interstitial,
                        // if any, comes after the launch request.
                        onItemOpened();

                    }
                });
                // A value of 1 shows the filled heart; any other value shows the outline.
                if (item.getBp_vafo() == 1) {
                    vh1.favoriteButton.setImageResource(R.drawable.ic_favorite_lite_24dp);

                } else {
                    vh1.favoriteButton.setImageResource(R.drawable.ic_favorite_border_black_24dp);

                }
                if (item.getBp_read() == 1) {
                    vh1.readIndicator.setVisibility(View.GONE);
                } else {
                    // A read value other than 0 or 1 leaves the indicator as the recycled row had
                    // it.
                    if (item.getBp_read() == 0)
                        vh1.readIndicator.setVisibility(View.VISIBLE);

                }

                vh1.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new PostDatabase is created on each click.
                        PostDatabase db = new PostDatabase(context);


                        // Toggles between 0 and 1; any other value makes the click do nothing.
                        if (item.getBp_vafo() == 1) {
                            item.setBp_vafo(0);
                            vh1.favoriteButton.setImageResource(R
                                    .drawable.ic_favorite_border_black_24dp);
                            Toast.makeText(context, "تمت الازالة من المفضلة", Toast.LENGTH_SHORT).show();

                            db.updatePostVafo(item.getBlogId(), 0);

                        } else {

                            if (item.getBp_vafo() == 0) {
                                item.setBp_vafo(1);
                                vh1.favoriteButton.setImageResource(R
                                        .drawable.ic_favorite_lite_24dp);
                                Toast.makeText(context, "تمت الاضافة الى المفضلة", Toast.LENGTH_SHORT).show();
                                db.updatePostVafo(item.getBlogId(), 1);


                            }
                        }

                    }
                });


                try {
                    // published is read as epoch milliseconds. If parsing fails, the time text is
                    // left empty, not kept from the post the recycled row showed before.
                    long timeMs = Long.parseLong(item.getPublished());
                    vh1.timeView.setText(DateUtils.getRelativeTimeSpanString(timeMs, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS));

                } catch (Exception e) {
                    vh1.timeView.setText("");
                }

                break;
            default:


                // Ad rows: the AdView object is stored directly in items.
                AdViewHolder holder1 = (AdViewHolder) holder;


                AdView adView = (AdView) items.get(position);
                ViewGroup container = (ViewGroup) holder1.itemView;

                // A recycled holder may still hold the AdView of another position, so the
                // container is emptied first.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }

                // A view may have only one parent, so the AdView is detached from any earlier
                // container before addView.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                container.addView(adView);
        }
    }
    /**
     * Holds only the container; its ad is attached during binding.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the child views once per holder; readIndicator comes from image_favo1.
     */
    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public ImageView thumbnail;
        public ImageView readIndicator;
        public ImageView favoriteButton;
        public TextView timeView;
        public TextView titleView;

        BlogViewHolder(View view) {
            super(view);
            rowView = view;
            thumbnail = view.findViewById(R.id.image_view);
            titleView = view.findViewById(R.id.text_view_creator);
            timeView = view.findViewById(R.id.tvTimePush);
            favoriteButton = view.findViewById(R.id.image_favo);
            readIndicator = view.findViewById(R.id.image_favo1);

        }
    }
}
