/*
 * Downloads the blog's posts from the Blogger API into PostDatabase, then stops itself. onCreate
 * builds the request queue and the database and calls fetchBlogInfo, which reads the blog's total
 * post count. Its response calls fetchPosts with that count as maxResults, so all posts come back
 * in one request. Each response or error path ends in stopSelf, and onDestroy stops the queue.
 */
package com.evnetor.myblogger;

import android.app.Service;
import android.content.Intent;
import android.database.SQLException;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Start extends Service {

        /**
         * Created in onCreate before any request is sent, since the response handlers use it.
         */
        PostDatabase postDatabase;
    /**
     * The total post count as text, passed on as maxResults.
     */
    String totalItems = "";
    private RequestQueue requestQueue;

    /**
     * The API's scheme and host: the "blogger_host" setting when one is set, else Google's.
     */
    private String bloggerHost() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("blogger_host", "https://www.googleapis.com");
    }



    /**
     * items goes into the query string as maxResults. Each returned post gets an image URL taken
     * from its content and is stored only when it has labels and its id is not yet in the table.
     * Afterwards, rows whose title contains any of five fixed fragments are deleted and a toast is
     * shown.
     */
    private void fetchPosts(final String items) {
        String url = bloggerHost()+"/blogger/v3/blogs/YOUR_BLOG_ID/posts?maxResults="+items+"&key=YOUR_API_KEY";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {


                    JSONArray posts = response.getJSONArray("items");

                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String dcontent = post.getString("content");
String imageUrl = "https://lh3.googleusercontent.com/example/logo.png";
                            // take the first link target in the content as the post image
                            if (dcontent.contains("href=")) {
                                // Adding 6 skips the six characters href=" so that, for content <a
                                // href="img/a.jpg">, the cut starts at i and ends at the next
                                // quote, giving img/a.jpg.
                                int urlStart = dcontent.indexOf("href=")+6;
                                // Without a double quote after that, the URL has no end and the
                                // default image stays.
                                if (dcontent.indexOf("\"", urlStart) >= 0) {
                                        String cutString= dcontent.substring(urlStart);
                                imageUrl= cutString.substring(0,cutString.indexOf("\""));
                                }

                            }
                          // Posts without labels are skipped, and isNewPost keeps an id that is
                          // already stored from being inserted twice.
                          if  (post.has("labels")&&   postDatabase.isNewPost(post.getString("id"))){



                            try {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                // The T is replaced so the pattern matches. parse reads from the
                                // start and stops after the seconds, so any fraction or zone
                                // suffix is ignored and the time is read in the device's default
                                // zone.
                                String dateString = post.getString("published").replace("T", " ");

                                Date date = inputFormat.parse(dateString);

                                long published = date.getTime();

                                // Apostrophes in the content are stored as the word
                                // ApostropheMark, labels are stored as the JSON array's text, and
                                // both flags start at 0.
                                postDatabase.insertPost(post.getString("title"),
                                        dcontent.replace("'","ApostropheMark"),
                                        post.getString("url"),
                                        published,
                                     "yyyy-MM-dd"+"T"+"HH:mm:ss"
                                        , post.getJSONObject("author").getString("displayName"),
                                        imageUrl,
                                        ""+post.getJSONArray("labels"),
                                        post.getString("id"), 0, 0);
                                Log.d("imageUrl",""+post.getJSONArray("labels"));


                            }catch (SQLException s){
                                // A failed insert or an unparsable date skips only that post; the
                                // loop goes on.
                                Log.d("SQLException",""+s);
                            }
                            catch (ParseException e) {
                                e.printStackTrace();

                            }

                        }

                    }


                    // Runs after the loop, so matching posts are removed whether they were stored
                    // now or earlier.
                    postDatabase.deletePostsByTitle("لتنزيل الفيديو");
                    postDatabase.deletePostsByTitle("تحميل وتحديث واتساب");
                    postDatabase.deletePostsByTitle("واتساب عمر");
                    postDatabase.deletePostsByTitle("كورة نيوز");
                    postDatabase.deletePostsByTitle("الروت");

                    Toast.makeText(getBaseContext(),"فضلا اسحب الشاشة للتحديث",Toast.LENGTH_SHORT).show();


                } catch (JSONException e) {
                    // A missing items array or field ends the whole batch here; posts inserted
                    // before the failure stay.
                    Toast.makeText(getBaseContext(),""+e.getMessage(),Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
                // The sync ends here, stored or not.
                stopSelf();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                stopSelf();
            }
        });

        requestQueue.add(request);
    }



    private void fetchBlogInfo() {
        String url = bloggerHost()+"/blogger/v3/blogs/YOUR_BLOG_ID?key=YOUR_API_KEY";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject posts = response.getJSONObject("posts");

                    // A blog reporting 0 posts still sends the posts request, with maxResults=0.
                    totalItems = ""+  posts.getInt("totalItems");

                    fetchPosts(totalItems);
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                stopSelf();
            }
        });

        requestQueue.add(request);
    }
    public Start() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        requestQueue = Volley.newRequestQueue(this);


        postDatabase = new PostDatabase(this);
        super.onCreate();
        // The fetch starts from onCreate, so a startService call that reaches an instance already
        // running starts no second fetch.
        fetchBlogInfo();


    }
    @Override
    public void onDestroy() {
        requestQueue.stop();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
