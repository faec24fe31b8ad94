/*
 * Tests what happens around one post. Tapping a list row marks it read, counts opens in the
 * newsget preference and opens Post_id with the item, and the heart toggles the favourite. Post_id
 * shows the title, age, HTML body and labels and requests its banner, and its button opens a
 * custom tab or WebviewActivity. BloggerPosts shows a holder's HTML. Helpers build a BlogItem with
 * a given publish string, launch Post_id with it under the news_item extra, and read the adapter's
 * private cooldownTimer.
 */
package com.evnetor.myblogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * The publish time is a string, so tests can pass epoch milliseconds or a date text.
     */
    private static BlogItem item(String published) {
        return new BlogItem("عنوان", "<p>Hello <b>world</b></p>", "https://blog.example/post.html", published,
                "author", "https://blog.example/post.png", "[\"أخبار\",\"كيف\"]", "b1", 0, 0);
    }

    private static Post_id postScreen(BlogItem item) {
        // Picasso's provider is started first, as Host.mainActivity does, before the screen loads
        // its image.
        Host.startPicasso();
        Intent intent = new Intent(Host.app(), Post_id.class).putExtra("news_item", item);
        return Robolectric.buildActivity(Post_id.class, intent).setup().get();
    }

    private static View row(MainActivity main, int position) {
        RecyclerView list = MainActivityTest.list(main);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reflection reads the adapter's private cooldownTimer; the tests treat a non-null value as
     * the sign that an interstitial was requested.
     */
    private static Object cooldownTimer(MainActivity main) throws Exception {
        Field timer = BlogListAdapter.class.getDeclaredField("cooldownTimer");
        timer.setAccessible(true);
        return timer.get(MainActivityTest.list(main).getAdapter());
    }

    @Test
    public void openingAPostMarksItReadAndOpensThePostScreen() {
        Host.store("a", "first", "[\"أخبار\"]", 1000);
        MainActivity main = Host.mainActivity();
        View row = row(main, 1);
        // The click hides the unread marker at once, stores the post as read and takes newsget
        // from unset to 2.
        row.performClick();
        assertEquals(View.GONE, row.findViewById(R.id.image_favo1).getVisibility());
        assertFalse(new PostDatabase(main).queryUnreadPosts().moveToNext());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Post_id.class.getName(), opened.getComponent().getClassName());
        BlogItem item = (BlogItem) opened.getSerializableExtra("news_item");
        assertEquals("first", item.getTitle());
        assertEquals(1, (int) item.getBp_read());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(main).getInt("newsget", 1));
    }

    @Test
    public void aReadPostShowsNoDotAndEveryFifthOpenAsksForTheInterstitial() throws Exception {
        Host.store("a", "first", "[\"أخبار\"]", 1000);
        new PostDatabase(Host.app()).updatePostRead("a", 1);
        // Starting at 4, the first click takes newsget to 5 with no timer, and the second, made
        // while it is 5, takes it to 6 and sets the timer.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putInt("newsget", 4).commit();
        MainActivity main = Host.mainActivity();
        View row = row(main, 1);
        assertEquals(View.GONE, row.findViewById(R.id.image_favo1).getVisibility());
        row.performClick();
        assertNull(cooldownTimer(main));
        row.performClick();
        assertNotNull(cooldownTimer(main));
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(main).getInt("newsget", 1));
        assertEquals(Post_id.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heartTogglesTheFavouriteInStoreItemIconAndList() {
        Host.store("a", "first", "[\"أخبار\"]", 1000);
        Host.store("b", "second", "[\"أخبار\"]", 2000);
        MainActivity main = Host.mainActivity();
        // Position 2 holds the older post, first, because newer posts come first after the banner
        // at 0.
        ImageView heart = row(main, 2).findViewById(R.id.image_favo);
        heart.performClick();
        assertEquals("تمت الاضافة الى المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_lite_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        MainActivityTest.menu(main, R.id.action_BlogFov);
        assertEquals(java.util.List.of("first"), MainActivityTest.titles(main));

        // Under the favourites filter, position 1 holds first, so this click removes the favourite
        // just added.
        heart = row(main, 1).findViewById(R.id.image_favo);
        heart.performClick();
        assertEquals("تمت الازالة من المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(new PostDatabase(main).queryVafoPosts().moveToNext());
    }

    @Test
    public void postScreenShowsThePostAndAsksForItsAds() {
        // Published three hours before now in epoch milliseconds, so the age reads 3 hours ago.
        Post_id post = postScreen(item("" + (System.currentTimeMillis() - 3 * 3_600_000L)));
        assertEquals("عنوان", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("3 hours ago", ((TextView) post.findViewById(R.id.tvTimePush)).getText().toString());
        assertEquals("Hello world", ((TextView) post.findViewById(R.id.contid1)).getText().toString().trim());
        // The labels from the JSON array are joined with commas after a fixed prefix.
        assertEquals("التصنيفات:    أخبار , كيف ", ((TextView) post.findViewById(R.id.lables)).getText().toString());
        assertEquals("عنوان", ((Toolbar) post.findViewById(R.id.toolbar)).getTitle());
        // A listener set on the banner shows that the screen started loading its ad.
        assertNotNull(((AdView) post.findViewById(R.id.adView1)).getAdListener());
    }

    @Test
    public void aTimeThatDoesNotParseLeavesTheTimeEmpty() {
        // A date text instead of milliseconds does not parse; only the time field stays empty, and
        // the title still shows.
        Post_id post = postScreen(item("2020-01-02T03:04:05"));
        assertEquals("", ((TextView) post.findViewById(R.id.tvTimePush)).getText().toString());
        assertEquals("عنوان", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void fabOpensACustomTabWhenABrowserOffersOne() {
        // One browser package has both a VIEW activity for http and https and a custom tabs
        // service, the two things CustomTabPackageFinder checks.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        view.addDataScheme("https");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(browser, view);
        shadowOf(Host.app().getPackageManager()).addServiceIfNotPresent(tabs);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));

        Post_id post = postScreen(item("0"));
        post.findViewById(R.id.fab).performClick();
        Intent opened = shadowOf(post).getNextStartedActivity();
        assertEquals("org.example.browser", opened.getPackage());
        // The custom tab intent is bound to that package and carries the post's link.
        assertEquals("https://blog.example/post.html", opened.getDataString());
    }

    @Test
    public void fabOpensTheWebViewWithoutACustomTabBrowser() throws Exception {
        // With no browser registered, the finder returns null and the button opens WebviewActivity
        // instead.
        Post_id post = postScreen(item("0"));
        post.findViewById(R.id.fab).performClick();
        Intent opened = shadowOf(post).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, opened).setup().get();
        // WebviewActivity sets a bare WebView as its content, so the WebView is the content
        // frame's first child.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://blog.example/post.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void htmlScreenShowsTheHoldersText() {
        TextHolder holder = new TextHolder();
        holder.text = "<p>Hello <a href=\"https://blog.example\">link</a></p>";
        Intent intent = new Intent(Host.app(), BloggerPosts.class).putExtra("news_item", holder);
        BloggerPosts screen = Robolectric.buildActivity(BloggerPosts.class, intent).setup().get();
        TextView text = screen.findViewById(R.id.contid1);
        assertEquals("Hello link", text.getText().toString().trim());
        // A single URLSpan shows the anchor is still a link after the HTML is parsed.
        assertEquals(1, ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.URLSpan.class).length);
    }
}
