/*
 * Shows blog posts read from a local PostDatabase in a shimmer RecyclerView and lets the user
 * switch between a label filter, favourites, unread posts, a search and a layout mode. Every list
 * change goes through showBlogs, which refills the shared blogItems list from a cursor, installs a
 * fresh BlogListAdapter and, outside mode 3, splices AdMob banners into the same list and loads
 * them one after another. The category field remembers the current selection so swipe-to-refresh
 * can re-run the matching query. The language mode is read from SharedPreferences in onCreate
 * before the layout manager is chosen. Changing it from the popup saves it and restarts the
 * activity.
 */
package com.evnetor.myblogger;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.Volley;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {

    PostDatabase blogDatabase;

    /**
     * Stays null until the first non-empty result reaches showBlogs; the empty-result branch there
     * checks for that null.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    ShimmerRecyclerView shimmerRecyclerView;
    Toolbar toolbar;

    /**
     * Holds BlogItem rows and AdMob AdView objects side by side, which is why the element type is
     * Object; loadBannerAd relies on ads sitting at positions 0, 8, 16 and so on.
     */
    private ArrayList<Object> blogItems;
    /**
     * 0 means all posts, 1 to 7 are the label filters set in the drawer, 8 is favourites and 9 is
     * unread; onRefresh maps each value back to the same query.
     */
    int category = 0;
    /**
     * The Facebook banner; it is assigned only by setupFacebookAd, so it is set only in mode 3.
     */
    AdView adView;
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void onStart() {
        super.onStart();
    }


    SwipeRefreshLayout swipeRefreshLayout;
 /**
  * Stays 13 when no mode was ever saved, because setLanguage ignores the default 10 that
  * loadSavedLanguage gets back; 13 then takes the plain linear layout branch in onCreate.
  */
 Integer language=13;

    /**
     * Loads the banner ad at the given index; each loaded or failed ad chains to the one 8 items further.
     */
    private void loadBannerAd(final int index)
    {


        // Ends the chain once index+8 passes the end of the list, so a list with ads at 0 and 8
        // stops after the second call.
        if (index >= blogItems.size())
            return;

        Object item = blogItems.get(index);

        // A non-ad at a multiple of 8 means the list was changed after createAdItems ran; this
        // fails loudly instead of loading into the wrong slot.
        if (!(item instanceof com.google.android.gms.ads.AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) item;

        // Both callbacks move on to the next slot, so one failed request does not stop the later
        // ads, and only one request is in flight at a time; the view is made visible only after a
        // successful load.
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list."+error);
                loadBannerAd(index + 8);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

              loadBannerAd(index + 8);
                adView.setVisibility(View.VISIBLE);
            }
        });

        adView.loadAd(new AdRequest.Builder().build());

    }
    /**
     * Used only in mode 3, where AdMob banners are not spliced into the list; the Facebook banner
     * goes into the fixed banner_container view instead.
     */
    private void setupFacebookAd(){
        AudienceNetworkAds.initialize(this);
        adView = new com.facebook.ads.AdView(this, "YOUR_FB_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);

// Add the ad view to your activity layout
        adContainer.addView(adView);

        // Every callback is empty, so load errors are ignored and the container simply stays
        // without a banner.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }

    /**
     * Sets up content and ad items in the ArrayList.
     */
    private void createAdItems() {

        // Loop through the items array and place a new banner ad at every 8th position in
        // the items List.
        for (int i = 0; i <= blogItems.size(); i += 8) {
            // Each insert shifts the later posts down, so with 10 posts: i=0 inserts (size 11),
            // i=8 inserts (size 12), i=16 stops; ads land at 0 and 8, each followed by seven
            // posts. With 7 posts the second ad is appended at the end, at index 8.
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            // Only the first slot gets the full-width banner size; later slots get the larger
            // rectangle.
            adView.setAdSize(i==0 ?com.google.android.gms.ads.AdSize.SMART_BANNER: com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            blogItems.add(i, adView);
        }
    }

    /**
     * Loads the first banner ad in the items list.
     */
    private void loadFirstBannerAd() {

        // Load the first banner ad in the items list (subsequent ads will be loaded automatically
        // in sequence).
        loadBannerAd(0);

    }

    public String getFacebookUrl(Context context){

        String PAGE_ID = "exampleblog";

        // If the Facebook app is not installed, the exception is logged and versionCode stays 0,
        // so the plain page URI is returned.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Installed versions at or above 3002850 get the facewebmodal form wrapping the web page
        // address; older ones get the page-id form.
        if ( versionCode >= 3002850 ) {

            return  "fb://facewebmodal/f?href=https://www.facebook.com/" + PAGE_ID + "/";

        } else {

            return  "fb://page/" + PAGE_ID;

        }

    }



/**
 * Refills blogItems from the cursor and closes it, so callers must pass a fresh cursor each time.
 * It is called before the toolbar is looked up in onCreate, which works because this method never
 * touches the toolbar.
 */
public void showBlogs(Cursor cursor)
{  blogItems.clear();
    Log.d("blogItem", "" + cursor.toString());


    while (cursor.moveToNext()) {

        // Column order is fixed: eight strings, then two ints. The content column gets the
        // placeholder "ApostropheMark" turned back into an apostrophe, so the query must return
        // columns in exactly this order.
        BlogItem blogItem = new BlogItem(cursor.getString(0), cursor.getString(1).replace("ApostropheMark","\'"),
                cursor.getString(2), cursor.getString(3)
                , cursor.getString(4), cursor.getString(5),
                cursor.getString(6), cursor.getString(7),
                cursor.getInt(8), cursor.getInt(9));
        Log.d("blogItem", blogItem.getPublished());


        blogItems.add(blogItem);


    }
    cursor.close();
   // The snackbar always reports the post count, even when it is zero.
   Snackbar snackbar = Snackbar.make(shimmerRecyclerView, "تم جلب " + blogItems.size() + " مقال", Snackbar.LENGTH_LONG)
           .setAction("Action", null);
    snackbar.show();

// An empty result shows a "please wait" toast; before any list was shown, the shimmer placeholder
// stays on screen.
if (blogItems.size()!= 0) {
    shimmerRecyclerView.hideShimmerAdapter();

    // A new adapter is built on every call instead of reusing the old one, and it receives the
    // current mode so rows can match the layout chosen in onCreate.
    adapter = new BlogListAdapter(this, blogItems, language);

    shimmerRecyclerView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    // Mode 3 gets the Facebook banner from onCreate instead, so no AdMob views are inserted into
    // the grid.
    if (language!=3) {
        createAdItems();

        loadFirstBannerAd();
    }

}
else {
    // The list was cleared above: an adapter that showed it drops its rows.
    if (adapter != null) {
        adapter.notifyDataSetChanged();
    }
    Toast.makeText(this, "يرجى التحلي بالصبر جاري تحميل البيانات ", Toast.LENGTH_SHORT).show();
}}

 /**
  * 10 is what loadSavedLanguage returns when nothing was stored, so skipping it keeps the field
  * default and writes nothing back; every other value is both kept and persisted.
  */
 public void setLanguage (Integer lang)
 {

     if (lang==10){
         return;
     }
     else {
         language=lang;
         saveLanguage(lang);
     }



     }

     /**
      * Opens the WhatsApp send link for localNumber with a fixed phone prefix; an app or browser
      * able to handle the link picks it up.
      */
     public void openWhatsApp(String localNumber) {
        String url = "https://api.whatsapp.com/send?phone=+967"+localNumber;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra(Intent.EXTRA_TEXT, "مرحبا لقد رأيت تطبيق قارى مونة مدونتي ");

        i.setData(Uri.parse(url));
        startActivity(i);


    }
    /**
     * Each filter item follows one pattern: query by an Arabic label, show the result, set the
     * title and store the category number that onRefresh uses for the same label. Items without a
     * branch, such as alot, still close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camera) {
            blogItems.clear();
            Cursor cursor=blogDatabase.queryPostsByLabel("كيف");
            showBlogs(cursor);
            toolbar.setTitle("كيف");
            category=2;

        } else if (id == R.id.nav_gallery) {

            blogItems.clear();
            Cursor cursor=blogDatabase.queryPostsByLabel("أندرويد");
            toolbar.setTitle("أندرويد");
            category=3;
            showBlogs(cursor);

        } else if (id == R.id.nav_g8) {
            blogItems.clear();
            Cursor cursor=blogDatabase.queryPostsByLabel("تطبيقات");
            toolbar.setTitle("تطبيقات");
            category=4;

            showBlogs(cursor);

        } else if (id == R.id.nav_g9) {
            blogItems.clear();
            Cursor cursor=blogDatabase.queryPostsByLabel("ويندوز");
            toolbar.setTitle("ويندوز");
            category=5;
            showBlogs(cursor);

        }
        else if (id == R.id.nav_g10) {
            blogItems.clear();
            Cursor cursor=blogDatabase.queryPostsByLabel("برامج");
            toolbar.setTitle("برامج");
            category=6;
            showBlogs(cursor);

        }
        else if (id == R.id.nav_g11) {
            blogItems.clear();
            Cursor cursor=blogDatabase.queryPostsByLabel("سوشيال ميديا");
            toolbar.setTitle("سوشيال ميديا");
            category=7;
            showBlogs(cursor);

        }
        else if (id == R.id.alot) {

        }
        else if (id == R.id.nav_slideshow) {
            Toast.makeText(this, "جار تحديث البيانات", Toast.LENGTH_SHORT).show();
            blogItems.clear();
            Cursor cursor= blogDatabase.queryAllPosts();
            toolbar.setTitle("الرئيسية");
            category=0;
            showBlogs(cursor);

        } else if (id == R.id.nav_share) {
            // Shares a plain-text invitation that ends with this app's store page, through a
            // chooser dialog.
            final String appPackageName = getPackageName();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, "تابع اخر اخبار العالم التكنلوجي وكل ماهو جديد في عالم صيانة الموبايل مع مدونتي  \n" +
                    "احصل الان على مدونتي من خلال الرابط  \n" +
                    " \n" +
                    "https://play.google.com/store/apps/details?id="+appPackageName);

            Intent shareIntent = Intent.createChooser(i, "اختر تطبيق لاكمال الطلب");
            startActivity(shareIntent);
        } else if (id == R.id.nav_send) {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@blog.example"});

            i.putExtra(Intent.EXTRA_SUBJECT, "لدي مقترح لتحسين برنامج مدونات بلوجر "+getPackageName());

            i.setType("text/plain");

            i.putExtra(Intent.EXTRA_TEXT, "");



            // Lists every activity able to send the email intent; if none looks like a Gmail
            // client, the intent is started without a set class and the system chooses.
            PackageManager manager = getPackageManager();
            List<ResolveInfo> infos = manager.queryIntentActivities(i, 0);
            ResolveInfo best = null;
            // The last match wins when more than one activity has a package ending in .gm or a
            // name containing gmail.
            for (final ResolveInfo info : infos)
                if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail"))
                    best = info;
            if (best != null)
                i.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            startActivity(i);
        }else if (id == R.id.nav_star) {
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            // The market scheme needs a store app; when no activity handles it, the same page
            // opens through the web store address.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        } else if (id == R.id.prv) {
            blogItems.clear();
            category=1;
            Cursor cursor=blogDatabase.queryPostsByLabel("أخبار");
            showBlogs(cursor);
            toolbar.setTitle("أخبار");

        }

            // Runs for every item, including those that do nothing, and returning true marks the
            // item as selected.
            DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

     /**
      * Called just before the language popup finishes and restarts the activity; commit writes
      * synchronously, so the new onCreate reads the fresh value.
      */
     public void saveLanguage(Integer lang){
         SharedPreferences.Editor editor = getSharedPreferences("CommonPrefs",MODE_PRIVATE).edit();
         editor.putInt("Language",lang);
         editor.commit();
     }



    public void loadSavedLanguage(){
        SharedPreferences prefs = getSharedPreferences("CommonPrefs",MODE_PRIVATE);
        // 10 is the value returned when the key was never stored; setLanguage treats it as
        // "nothing saved".
        Integer lang = prefs.getInt("Language",10);
        setLanguage(lang);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MobileAds.initialize(
                this,  "YOUR_ADMOB_APP_ID");


        // Must run before the branch below, which picks the grid or a linear layout from the
        // loaded mode.
        loadSavedLanguage();
        blogDatabase = new PostDatabase(this);
        this.shimmerRecyclerView=findViewById(R.id.shimmer_recycler_view);

        // Mode 3 gives a two-column grid with four placeholder cells plus the Facebook banner,
        // mode 2 a linear list with its own placeholder row, and any other value the default
        // linear row.
        if (language==3){
            setupFacebookAd();
            this.shimmerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            shimmerRecyclerView.setGridChildCount(2);
            this.shimmerRecyclerView.setDemoLayoutReference(R.layout.row_grid1);
            this.shimmerRecyclerView.setDemoChildCount(4);
        }
        else  if (language==2){
            this.shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(this));

           this. shimmerRecyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
            this.shimmerRecyclerView.setDemoLayoutReference(R.layout.list_item_layout1);

        }
        else {
            this.shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.shimmerRecyclerView.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_VERTICAL);
            this.shimmerRecyclerView.setDemoLayoutReference(R.layout.row_item1);
        }

       this.shimmerRecyclerView.setHasFixedSize(true);
// The placeholders stay until showBlogs gets at least one post; an empty database leaves them on
// screen.
this.shimmerRecyclerView.showShimmerAdapter();

        // Must be created before the first showBlogs call below, which clears and fills it.
        blogItems = new ArrayList<>();



        Volley.newRequestQueue(this);

        showBlogs(blogDatabase.queryAllPosts() );

       toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("الرئيسية");

        setSupportActionBar(toolbar);

        swipeRefreshLayout = findViewById(R.id.container);

        // Reload the current category when the user swipes down
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark);

        swipeRefreshLayout.canChildScrollUp();
        // The switch branches on category, so a refresh reloads whatever list was last chosen from
        // the drawer or menu, not what the search showed. Each branch clears the spinner only
        // after showBlogs has returned.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Cursor cursor;
                switch (category)
                {
                    case 8:
                        cursor= blogDatabase.queryVafoPosts();
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 9:showBlogs(blogDatabase.queryUnreadPosts());
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    // The default label sits beside case 0, so any unmapped category value reloads
                    // all posts; case order has no effect on which branch matches.
                    case 0:
                    default:
                         cursor= blogDatabase.queryAllPosts();
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 1:
                         cursor=blogDatabase.queryPostsByLabel("أخبار");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 2:
                        cursor=blogDatabase.queryPostsByLabel("كيف");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 3:
                        cursor=blogDatabase.queryPostsByLabel("أندرويد");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 4:
                        cursor=blogDatabase.queryPostsByLabel("تطبيقات");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 5:
                        cursor=blogDatabase.queryPostsByLabel("ويندوز");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 6:
                        cursor=blogDatabase.queryPostsByLabel("برامج");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 7:
                        cursor=blogDatabase.queryPostsByLabel("سوشيال ميديا");
                        showBlogs(cursor);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                }

            }
        });

        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state after the
        // toggle is attached.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        findViewById(R.id.playstore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store fallback as the rating item: the developer page opens in the store
                // app if one is present, else in the browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleDev")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
                }
            }
        });
        findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsApp("700000000");
            }
        });
        findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/exampleblog"));
                startActivity(intent);
            }
        });
        findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI comes from getFacebookUrl, so the form depends on the installed Facebook
                // app version.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getFacebookUrl(getBaseContext())));
                startActivity(intent);

            }
        });
        findViewById(R.id.website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.blog.example/"));
                startActivity(intent);
            }
        });


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
       // The action views come from menu_main, so the casts hold only while those items declare a
       // SearchView and an ImageButton there.
       SearchView searchView = (SearchView) menu.findItem(R.id.action_search_btn).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setInputType(InputType.TYPE_CLASS_TEXT);
                searchView.setQueryHint("ادخل كلمة او جملة للبحث");

                // Text changes do nothing; only a submitted query runs searchPosts. Returning
                // false from submit lets the SearchView go on with its default submit action. The
                // category is not changed, so a later swipe refresh drops the search result.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                showBlogs(blogDatabase.searchPosts(query));
                return false;
            }

        });
                // The mode popup sits in the action bar as an image button, not as a normal menu
                // item, so it needs its own click listener.
                ImageButton imageButton = (ImageButton) menu.findItem(R.id.action_lang).getActionView();
                        imageButton.setBackgroundResource(R.drawable.ic_dashboard_black_24dp);

                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        
                    public void onClick(View v) {
                        ContextThemeWrapper ctw = new ContextThemeWrapper( MainActivity.this, R.style.PopupStyle );
                PopupMenu popup = new PopupMenu(ctw, v);
                popup.getMenuInflater().inflate(R.menu.lang_menu, popup.getMenu());
                
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            
                case R.id.arbic:
                    setLanguage(0);
                    // Each choice saves the mode, then finishes and starts a fresh MainActivity,
                    // because the layout manager, placeholder layout and ad setup are fixed in
                    // onCreate.
                    Intent intent=new Intent(getBaseContext(),MainActivity.class);
                    finish();

                    startActivity(intent);
                    break;
                
                case R.id.english:
                    setLanguage(2);
                    Intent intent2=new Intent(getBaseContext(),MainActivity.class);
                    finish();

                    startActivity(intent2);
                    break;
                
                case R.id.frinch:
                    setLanguage(3);
                    Intent intent3=new Intent(getBaseContext(),MainActivity.class);
                    finish();
                    startActivity(intent3);
                    break;
                
                            
            }
                        return false;
                    }
                });
                       
                popup.show();}});

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Favourites and unread follow the drawer pattern and set category 8 or 9 for refresh.
        // Favourites returns true directly, while unread breaks and reaches the superclass call.
        switch (id){
            case R.id.action_settings :
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            return true;
            case R.id.action_more :
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleDev")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
                }

                return true;
            case R.id.action_BlogFov:
                blogItems.clear();
                Cursor cursor= blogDatabase.queryVafoPosts();
                showBlogs(cursor);

                toolbar.setTitle("المفضلة");
                category=8;
                return true;
            case R.id.action_Blognotread:
                blogItems.clear();
                Cursor cursor2= blogDatabase.queryUnreadPosts();
                showBlogs(cursor2);

                toolbar.setTitle("غير مقروءة");
                category=9;
                break;
            case R.id.action_Blogsetread:
                 // Marks every unread post as read. A full BlogItem is built from each row only to
                 // get its id for updatePostRead.
                 Cursor cursor3 = blogDatabase.queryUnreadPosts();
                blogItems.clear();
                Log.d("blogItem", "" + cursor3.toString());
                while ( cursor3.moveToNext()) {

                    BlogItem blogItem = new BlogItem(cursor3.getString(0), cursor3.getString(1).replace("ApostropheMark", "\'"),
                            cursor3.getString(2), cursor3.getString(3)
                            , cursor3.getString(4), cursor3.getString(5),
                            cursor3.getString(6),cursor3.getString(7),
                            cursor3.getInt(8),cursor3.getInt(9));
                    Log.d("blogItem", blogItem.getBlogId());
                    blogDatabase.updatePostRead(blogItem.getBlogId() , 1);
                }
                cursor3.close();
                // The list then shows all posts, but category is left as it was, so a refresh
                // reloads the earlier selection.
                showBlogs(blogDatabase.queryAllPosts());

                break;


        }


        // Reached only by the unread and mark-as-read items and by ids not handled above.
        return super.onOptionsItemSelected(item);
    }
}
