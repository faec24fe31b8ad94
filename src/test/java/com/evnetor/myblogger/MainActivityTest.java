/*
 * Tests MainActivity against posts written straight into PostDatabase. It covers list order and
 * row views, the empty-store placeholder, the saved layout choice, drawer and menu filters, swipe
 * refresh, search, and the intents that links start. Helpers store nine dated posts with
 * alternating labels and idle the main looper before reading the RecyclerView. They also bind
 * every adapter position by hand, so titles include rows that are off screen. Menu actions go
 * through the toolbar's menu so the activity's own handlers run.
 */
package com.evnetor.myblogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Milliseconds in a day, used to publish the stored posts one day apart.
     */
    private static final long DAY = 86_400_000L;

    static void storeNine() {
        // Post i is published on day i, so post 9 is the newest; the four even posts get one label
        // and the five odd posts two others, the counts the drawer test expects.
        for (int i = 1; i <= 9; i++) {
            Host.store("p" + i, "post " + i, i % 2 == 0 ? "[\"أخبار\"]" : "[\"كيف\",\"أندرويد\"]", i * DAY);
        }
    }

    static RecyclerView list(MainActivity main) {
        // Idling first lets queued main-thread work run before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.shimmer_recycler_view);
    }

    /** The titles of the posts the list holds, binding every row. */
    static List<String> titles(MainActivity main) {
        RecyclerView list = list(main);
        List<String> titles = new ArrayList<>();
        // A fresh holder is created and bound for each position, so rows that are not laid out are
        // read too; positions without the title view add nothing.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.text_view_creator);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static void menu(MainActivity main, int id) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Invokes the item like a tap, which runs the activity's options-item handling.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void listShowsPostsNewestFirstWithBannersEveryEighthRow() {
        storeNine();
        MainActivity main = Host.mainActivity();
        RecyclerView list = list(main);
        // Nine posts plus banner rows at positions 0 and 8 make 11 items.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(8));
        assertEquals(List.of("post 9", "post 8", "post 7", "post 6", "post 5", "post 4", "post 3", "post 2", "post 1"), titles(main));
        // Position 1 holds the newest post, post 9, with its unread marker visible and its heart
        // showing the not-favourite icon.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_favo1).getVisibility());
        assertEquals(R.drawable.ic_favorite_border_black_24dp,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.image_favo)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) row.findViewById(R.id.tvTimePush)).getText().length() > 0);
        // SnackbarManager is a singleton: the snackbar of an earlier test is dismissed first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected snackbar text holds the post count, 9.
        assertEquals("تم جلب 9 مقال", ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void emptyStoreKeepsShimmerAndAsksForPatience() {
        MainActivity main = Host.mainActivity();
        // With no posts the list keeps a placeholder adapter of 10 items instead of a
        // BlogListAdapter.
        assertFalse(list(main).getAdapter() instanceof BlogListAdapter);
        assertEquals(10, list(main).getAdapter().getItemCount());
        assertEquals("يرجى التحلي بالصبر جاري تحميل البيانات ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layoutChoiceIsSavedAndRestartsWithItsRows() {
        storeNine();
        // With no saved choice, post rows use view type 0.
        assertEquals(0, list(Host.mainActivity()).getAdapter().getItemViewType(1));
        // Each pair is a popup item id and the value saved under Language, which after the restart
        // is also the view type of the post rows; only 3 gives a grid.
        int[][] choices = {{R.id.english, 2}, {R.id.frinch, 3}, {R.id.arbic, 0}};
        for (int[] choice : choices) {
            MainActivity main = Host.mainActivity();
            main.findViewById(R.id.action_lang).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The popup opens in its own window, so every window's views are searched and the last
            // ListView found is used.
            ListView popup = null;
            for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                ListView found = findList(window);
                if (found != null) {
                    popup = found;
                }
            }
            for (int i = 0; i < popup.getCount(); i++) {
                if (((android.view.MenuItem) popup.getItemAtPosition(i)).getItemId() == choice[0]) {
                    // A click with a null view and the position as id acts as a tap on that row
                    // and runs the menu handler.
                    popup.performItemClick(null, i, i);
                }
            }
            // The default of 10 makes a missing write fail the check.
            assertEquals(choice[1], main.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getInt("Language", 10));
            // A choice saves the value and finishes the activity; the activity rebuilt from the
            // restart intent must read it back.
            assertTrue(main.isFinishing());
            Intent restart = shadowOf(main).getNextStartedActivity();
            MainActivity next = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals(choice[1], list(next).getAdapter().getItemViewType(1));
            assertEquals(choice[1] == 3, list(next).getLayoutManager() instanceof GridLayoutManager);
            // The banner container has exactly one child only in the grid layout.
            assertEquals(choice[1] == 3, ((ViewGroup) next.findViewById(R.id.banner_container)).getChildCount() == 1);
        }
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerItemsFilterByLabelSetTitleAndCloseTheDrawer() {
        storeNine();
        // Stored on day 20 with a label of its own, so that label's filter finds exactly this post
        // and the home item lists 10.
        Host.store("s1", "social", "[\"سوشيال ميديا\"]", 20 * DAY);
        MainActivity main = Host.mainActivity();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Each row holds a drawer item id, the expected toolbar title, the category number and the
        // post count; the nine posts give 4 and 5 for their labels, and one label has none.
        Object[][] items = {
                {R.id.prv, "أخبار", 1, 4}, {R.id.nav_camera, "كيف", 2, 5}, {R.id.nav_gallery, "أندرويد", 3, 5},
                {R.id.nav_g8, "تطبيقات", 4, 0}, {R.id.nav_g11, "سوشيال ميديا", 7, 1}, {R.id.nav_slideshow, "الرئيسية", 0, 10}};
        for (Object[] item : items) {
            // The drawer is reopened in each round and given a second to animate before the item
            // runs, and again before isDrawerOpen is read.
            drawer.openDrawer(GravityCompat.START);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            nav.getMenu().performIdentifierAction((int) item[0], 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(item[1], ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            assertEquals(item[2], main.category);
            // titles binds every position, so it counts posts even when they are off screen.
            assertEquals(item[3], titles(main).size());
            // A category without posts leaves no rows of the one before on screen.
            assertEquals(item[3].equals(0), list(main).getChildCount() == 0);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void swipeReloadsTheCurrentCategoryAndStopsTheSpinner() throws Exception {
        storeNine();
        // p3 is a favourite before the activity starts, so category 8, the favourites filter,
        // shows only that post.
        new PostDatabase(Host.app()).updatePostVafo("p3", 1);
        // The grid layout: elsewhere a banner that has not loaded has no height at the top of the
        // list, and RecyclerView then reports that it can scroll up, which holds the swipe back.
        Host.app().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putInt("Language", 3).commit();
        MainActivity main = Host.mainActivity();
        menu(main, R.id.action_BlogFov);
        assertEquals(8, main.category);
        assertEquals(List.of("post 3"), titles(main));
        // p5 is marked after the list has loaded, so it appearing shows that refresh rereads the
        // store; being newer, post 5 comes first.
        new PostDatabase(main).updatePostVafo("p5", 1);

        SwipeRefreshLayout swipe = main.findViewById(R.id.container);
        // A drag made by hand: down near the top, a move every 50 px down to 800 px, then up,
        // which is far enough to start the refresh.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 50; y <= 800; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner calls the listener at the end of its animation, which Robolectric never draws.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        assertEquals(List.of("post 5", "post 3"), titles(main));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void optionsMenuListsFavouritesUnreadAndMarksAllRead() {
        storeNine();
        // With p2 a favourite and p4 read, the favourites list has one post and the unread list,
        // category 9, has eight.
        new PostDatabase(Host.app()).updatePostVafo("p2", 1);
        new PostDatabase(Host.app()).updatePostRead("p4", 1);
        MainActivity main = Host.mainActivity();
        menu(main, R.id.action_BlogFov);
        assertEquals(List.of("post 2"), titles(main));
        assertEquals("المفضلة", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        menu(main, R.id.action_Blognotread);
        assertEquals(8, titles(main).size());
        assertFalse(titles(main).contains("post 4"));
        assertEquals(9, main.category);
        // After all posts are marked read the list shows all nine, and the store has no unread row
        // left.
        menu(main, R.id.action_Blogsetread);
        assertEquals(9, titles(main).size());
        assertFalse(new PostDatabase(main).queryUnreadPosts().moveToNext());
    }

    @Test
    public void rateAndMoreOpenTheMarketOrTheWebWithoutOne() {
        MainActivity main = Host.mainActivity();
        menu(main, R.id.action_settings);
        // Robolectric does not match started intents to installed activities by default, so the
        // market intents are recorded as they are.
        assertEquals("market://details?id=com.evnetor.myblogger", shadowOf(main).getNextStartedActivity().getDataString());
        menu(main, R.id.action_more);
        assertEquals("market://developer?id=ExampleDev", shadowOf(main).getNextStartedActivity().getDataString());

        // With activity checking on, the market intent no longer resolves and the rate item starts
        // the web page instead, which resolves through the registered browser.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.evnetor.myblogger"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu(main, R.id.action_settings);
        assertEquals("https://play.google.com/store/apps/details?id=com.evnetor.myblogger",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void searchListsPostsWhoseTitleOrContentHoldsTheQuery() {
        storeNine();
        MainActivity main = Host.mainActivity();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_btn).getActionView();
        // Submitting with true runs the query listener; "post 7" matches one post, and a query
        // that matches nothing empties the list.
        search.setQuery("post 7", true);
        assertEquals(List.of("post 7"), titles(main));
        search.setQuery("nothing like this", true);
        assertEquals(0, titles(main).size());
    }

    @Test
    public void drawerLinksAndSharingStartTheirIntents() {
        MainActivity main = Host.mainActivity();
        String[][] links = {
                {"playstore", "market://developer?id=ExampleDev"},
                {"whatsapp", "https://api.whatsapp.com/send?phone=+967700000000"},
                {"twitter", "https://twitter.com/exampleblog"},
                {"facebook", "fb://page/exampleblog"},
                {"website", "https://www.blog.example/"}};
        for (String[] link : links) {
            // Link views are looked up by resource name, so one table drives all five clicks.
            main.findViewById(main.getResources().getIdentifier(link[0], "id", main.getPackageName())).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Sharing goes through a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evnetor.myblogger"));
        nav.getMenu().performIdentifierAction(R.id.nav_send, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals("feedback@blog.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        nav.getMenu().performIdentifierAction(R.id.nav_star, 0);
        assertEquals("market://details?id=com.evnetor.myblogger", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
