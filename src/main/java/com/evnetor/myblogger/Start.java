package com.evnetor.myblogger;

import android.app.Service;
import android.content.Intent;
import android.database.SQLException;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import b.a.a.o;
import b.a.a.p;
import b.a.a.u;
import b.a.a.w.k;
import b.a.a.w.n;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Started service that reads the blog's post count, then fetches that many posts and stores the
 * new ones.
 */
public class Start extends Service {

        PostDatabase postDatabase;
    String totalItems = "";
    private o requestQueue;



    /**
     * items is sent as maxResults, so the whole blog is requested in one call.
     */
    private void fetchPosts(final String items) {
        String posts = "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID/posts?maxResults="+items+"&key=YOUR_API_KEY";
        final k ba = new k(0, posts, null, new p.b<e.a.c>() {
            @Override
            public void a(e.a.c response) {
                try {


                    e.a.a ite = response.e("items");

                    for (int i = 0; i < ite.a(); i++) {
                        e.a.c jbands = ite.d(i);
                        String dcontent = jbands.h("content");
String imagUrl = "https://lh3.googleusercontent.com/example/logo.png";
                            // take the first link target in the content as the post image
                            if (dcontent.contains("href=")) {
                                // The +6 skips `href="` (six characters), so the cut begins at the
                                // URL; it assumes a double quote after href=.
                                int poss = dcontent.indexOf("href=")+6;
                                        String cutString= dcontent.substring(poss);
                                // If no closing quote follows, indexOf returns -1 and substring
                                // throws, which ends the parse of all posts.
                                imagUrl= cutString.substring(0,cutString.indexOf("\""));

                            }
                          // Only posts that have labels and whose id is not stored yet are
                          // inserted, so running again adds no duplicates.
                          if  (jbands.i("labels")&&   postDatabase.isNewPost(jbands.h("id"))){



                            try {
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                // Blogger timestamps look like 2020-01-02T03:04:05+00:00; with T
                                // changed to a space, parse reads the leading part as local time
                                // and the offset is dropped.
                                String dateString = jbands.h("published").replace("T", " ");

                                Date date = inputFormat.parse(dateString);

                                long output = date.getTime();

                                // Single quotes in the content are replaced by a marker, and
                                // whoever displays it has to reverse that.
                                postDatabase.insertPost(""+jbands.h("title"),
                                        ""+dcontent.replace("'","JaneRoe"),
                                        ""+jbands.h("url"),
                                        output,
                                     "yyyy-MM-dd"+"T"+"HH:mm:ss"
                                        , ""+jbands.f("author").h("displayName"),
                                        ""+imagUrl,
                                        ""+jbands.e("labels"),
                                        ""+jbands.h("id"), 0, 0);
                                Log.d("imageUrl",""+jbands.e("labels"));


                            }catch (SQLException s){
                                Log.d("SQLException",""+s);
                            }
                            catch (ParseException e) {
                                e.printStackTrace();

                            }

                        }

                    }


                    // Posts whose titles contain these phrases are removed after each sync, after
                    // insertion, so they never stay.
                    postDatabase.deletePostsByTitle("لتنزيل الفيديو");
                    postDatabase.deletePostsByTitle("تحميل وتحديث واتساب");
                    postDatabase.deletePostsByTitle("واتساب عمر");
                    postDatabase.deletePostsByTitle("كورة نيوز");
                    postDatabase.deletePostsByTitle("الروت");

                    Toast.makeText(getBaseContext(),"فضلا اسحب الشاشة للتحديث",Toast.LENGTH_SHORT).show();


                } catch (e.a.b e) {
                    Toast.makeText(getBaseContext(),""+e.getMessage(),Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }
            }
        }, new p.a() {
            @Override
            public void a(u error) {
                error.printStackTrace();
            }
        });

        requestQueue.a(ba);
    }



    private void fetchBlogInfo() {
        String url = "https://www.googleapis.com/blogger/v3/blogs/YOUR_BLOG_ID?key=YOUR_API_KEY";
        k request = new k(0, url, null, new p.b<e.a.c>() {
            @Override
            public void a(e.a.c response) {
                try {
                    e.a.c posts = response.f("posts");

                    // totalItems is kept as text because it goes straight into the posts URL.
                    totalItems = ""+  posts.d("totalItems");

                    fetchPosts(totalItems);
                } catch (e.a.b e) {
                    e.printStackTrace();
                }
            }
        }, new p.a() {
            @Override
            public void a(u error) {
                error.printStackTrace();
            }
        });

        requestQueue.a(request);
    }
    public Start() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        requestQueue = n.a(this);


        // The queue and database have to exist before fetchBlogInfo, because the callbacks use
        // both.
        postDatabase = new PostDatabase(this);
        super.onCreate();
        fetchBlogInfo();


    }
    @Override
    public void onDestroy() {


        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
