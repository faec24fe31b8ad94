/*
 * Checks what the Start service stores in PostDatabase and shows as toasts when it syncs from a
 * local BloggerApi server. The sync helper starts that server from a posts file on its first call
 * in a test and saves its address as the "blogger_host" preference, so later calls hit the same
 * data. stopApi shuts the server after each test. Each sync waits for a toast before the test
 * reads the database.
 */
package com.evnetor.myblogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import blogger.BloggerApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * JUnit builds a new SyncTest for each test, so this starts null and only the first sync of a
     * test reads a file.
     */
    private BloggerApi api;

    private void sync(String postsFile) throws Exception {
        if (api == null) {
            api = new BloggerApi(postsFile, 0);
            PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("blogger_host", api.url()).commit();
        }
        // Clears toasts from an earlier sync so that the wait below ends only on this run's toast.
        ShadowToast.reset();
        Robolectric.buildService(Start.class).create();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    @Test
    public void storesLabelledPostsOnceAndDropsBlockedTitles() throws Exception {
        // UTC keeps the epoch milliseconds checked for 1001 independent of the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        sync("stubs/server/blogger/posts.json");
        // A second run over the same data must add no duplicate rows, and its toast is the one
        // asserted next.
        sync(null);
        assertEquals("فضلا اسحب الشاشة للتحديث", ShadowToast.getTextOfLatestToast());

        List<String> ids = new ArrayList<>();
        Cursor cursor = new PostDatabase(Host.app()).queryAllPosts();
        while (cursor.moveToNext()) {
            // Column 7 holds the post id, 3 the time, 4 the author, 5 the image URL and 6 the
            // labels as JSON.
            ids.add(cursor.getString(7));
            if (cursor.getString(7).equals("1001")) {
                assertEquals(1577934245000L, cursor.getLong(3));
                assertEquals("https://blog.example/images/phone.png", cursor.getString(5));
                assertEquals("[\"أخبار\"]", cursor.getString(6));
                assertEquals("مدون", cursor.getString(4));
            }
            if (cursor.getString(7).equals("1002")) {
                assertEquals("https://lh3.googleusercontent.com/example/logo.png", cursor.getString(5));
            }
        }
        // Newest first; 1004 has no labels and 1005's title holds a blocked phrase.
        assertEquals(List.of("1003", "1002", "1001"), ids);

        MainActivity main = Host.mainActivity();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.shimmer_recycler_view);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        String content = ((BlogItem) opened.getSerializableExtra("news_item")).getDcontent();
        assertTrue(content.contains("don't skip"));
        assertFalse(content.contains("ApostropheMark"));
    }

    @Test
    public void emptyBlogShowsTheParseErrorAndStoresNothing() throws Exception {
        File empty = File.createTempFile("posts", ".json");
        // With zero posts the server sends no items key, and the toast shows org.json's message
        // for that missing key.
        Files.write(empty.toPath(), "[]".getBytes());
        sync(empty.getPath());
        assertEquals("No value for items", ShadowToast.getTextOfLatestToast());
        assertFalse(new PostDatabase(Host.app()).queryAllPosts().moveToNext());
    }

    @Test
    public void linkWithoutClosingQuoteKeepsTheDefaultImage() throws Exception {
        JSONArray posts = new JSONArray();
        // One href has no quotes and one ends right after href=. Each string also serves as id and
        // title, so the two posts are distinct.
        for (String content : new String[]{"<a href=https://blog.example/a.png>a</a>", "<a href="}) {
            posts.put(new JSONObject().put("id", content).put("title", content).put("content", content)
                    .put("url", "https://blog.example/a.html").put("published", "2020-01-02T03:04:05+00:00")
                    .put("author", new JSONObject().put("displayName", "مدون")).put("labels", new JSONArray().put("أخبار")));
        }
        File file = File.createTempFile("posts", ".json");
        Files.write(file.toPath(), posts.toString().getBytes(StandardCharsets.UTF_8));
        sync(file.getPath());
        Cursor cursor = new PostDatabase(Host.app()).queryAllPosts();
        for (int i = 0; i < 2; i++) {
            assertTrue(cursor.moveToNext());
            assertEquals("https://lh3.googleusercontent.com/example/logo.png", cursor.getString(5));
        }
    }
}
