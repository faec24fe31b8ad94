/*
 * Stores fetched blog posts in the SQLite table blog_posts and reads them back as cursors. Each
 * method asks the helper for the writable database, which is created on first use, so no open call
 * is needed. Every read query returns the same ten columns in one order, newest first by
 * published, and the caller owns and must close each returned cursor. The flags bp_vafo and
 * bp_read are 0 on insert, are changed through the two update methods and are filtered by the
 * matching queries.
 */
package com.evnetor.myblogger;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PostDatabase {
    /**
     * Opens the database file lazily and is shared by every method of this instance.
     */
    DatabaseHelper helper;

    public PostDatabase(Context context) {
        helper = new DatabaseHelper(context);

    }
    /**
     * Binds all values as parameters; String.valueOf turns a null argument into the text "null",
     * so the NOT NULL columns still accept it. Nothing here checks for an existing blogId, so
     * callers check isNewPost first, as Start does.
     */
    public void insertPost(String title, String dcontent, String urlPost, long published, String DateFormat, String Author, String ImageUrl, String labels, String  BlogId, Integer vafo, Integer read) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO blog_posts (title,dcontent,urlPost,published,Date_Format,author,imageUrl,labels,blogId,bp_vafo,bp_read)\n" +
                "     VALUES (?,?,?,?,?,?,?,?,?,?,?);",
                new Object[]{String.valueOf(title), String.valueOf(dcontent), String.valueOf(urlPost), published,
                        String.valueOf(DateFormat), String.valueOf(Author), String.valueOf(ImageUrl),
                        String.valueOf(labels), String.valueOf(BlogId), String.valueOf(vafo), String.valueOf(read)});
    }
    /**
     * Sets the flag on every row with this blogId and does nothing when none match. The value is
     * bound as text, but the column's INTEGER affinity stores "1" as the integer 1, so bp_vafo = 1
     * in queryVafoPosts finds it.
     */
    public void updatePostVafo(String BlogId, Integer vafo) {
        SQLiteDatabase db = helper.getWritableDatabase();
     db.execSQL("UPDATE  blog_posts set bp_vafo=?\n" +
                "     WHERE  (blogId=?);", new Object[]{String.valueOf(vafo), String.valueOf(BlogId)});
            }
    public void updatePostRead(String BlogId, Integer read) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE  blog_posts set bp_read=?\n" +
                "     WHERE  (blogId=?);", new Object[]{String.valueOf(read), String.valueOf(BlogId)});
    }
    /**
     * Cursor column indexes: 0 title, 1 dcontent, 2 urlPost, 3 published, 4 author, 5 imageUrl, 6
     * labels, 7 blogId, 8 bp_vafo, 9 bp_read; Date_Format is not selected.
     */
    public Cursor queryAllPosts() {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.rawQuery(" select title,\n" +
                "       dcontent,\n" +
                "       urlPost\n" +
                ",       published,\n" +
                "       author\n" +
                ",       imageUrl,\n" +
                "       labels\n" +
                ",       blogId\n" +
                ",       bp_vafo\n" +
                ",       bp_read\n" +
                "  FROM blog_posts order by published desc ;", null);
    }

    /**
     * Rows keep the bp_read value 0 from insert until updatePostRead sets another value, so new
     * posts appear here.
     */
    public Cursor queryUnreadPosts() {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.rawQuery(" select title,\n" +
                "       dcontent,\n" +
                "       urlPost\n" +
                ",       published,\n" +
                "       author\n" +
                ",       imageUrl,\n" +
                "       labels\n" +
                ",       blogId\n" +
                ",       bp_vafo\n" +
                ",       bp_read\n" +
                "  FROM blog_posts \n" +
                " WHERE bp_read =0 order  by published desc;", null);
    }

    public Cursor queryVafoPosts() {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.rawQuery(" select title,\n" +
                "       dcontent,\n" +
                "       urlPost\n" +
                ",       published,\n" +
                "       author\n" +
                ",       imageUrl,\n" +
                "       labels\n" +
                ",       blogId\n" +
                ",       bp_vafo\n" +
                ",       bp_read\n" +
                "  FROM blog_posts \n" +

                " WHERE bp_vafo = 1 order by published desc;", null);
    }

    /**
     * Matches the label anywhere in the stored labels text: for "news" the pattern %news% matches
     * ["news","tech"] and also "newsletter"; a % or _ inside label acts as a wildcard.
     */
    public Cursor queryPostsByLabel(String label) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.rawQuery(" select title,\n" +
                "       dcontent,\n" +
                "       urlPost\n" +
                ",       published,\n" +
                "       author\n" +
                ",       imageUrl,\n" +
                "       labels\n" +
                ",       blogId\n" +
                ",       bp_vafo\n" +
                ",       bp_read\n" +
                "  FROM blog_posts \n" +
                " WHERE labels  like ? order by published desc;", new String[]{"%" + label + "%"});
    }
    /**
     * A row matches when either its content or its title contains the constraint; an empty
     * constraint gives %% and returns every row.
     */
    public Cursor searchPosts(String constraint) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.rawQuery(" select title,\n" +
                "       dcontent,\n" +
                "       urlPost\n" +
                ",       published,\n" +
                "       author\n" +
                ",       imageUrl,\n" +
                "       labels\n" +
                ",       blogId\n" +
                ",       bp_vafo\n" +
                ",       bp_read\n" +
                "  FROM blog_posts \n" +
                " WHERE dcontent   like ? or title like ? order by published desc ;",
                new String[]{"%" + constraint + "%", "%" + constraint + "%"});
    }

    /**
     * True when no row has this blogId.
     */
    public boolean isNewPost(String blogId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery(" select blogId\n" +
                "  FROM blog_posts \n" +
                " WHERE blogId == ?;", new String[]{String.valueOf(blogId)});
        // Collects every match only to test whether any exists; the cursor is closed before
        // returning.
        List<String> blogIds = new ArrayList<>();
        while (cursor.moveToNext()) {
            blogIds.add(cursor.getString(0));
        }
        cursor.close();
        return blogIds.isEmpty();
    }

    /**
     * Deletes every row whose title contains the fragment; an empty fragment gives %% and deletes
     * all rows.
     */
    public void deletePostsByTitle(String title) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM blog_posts WHERE title like ?  ", new Object[]{"%" + title + "%"});
    }


    /**
     * Opens the database file MyBlogger at schema version 1 and creates the table when the file is
     * first made.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "MyBlogger", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // published holds the epoch milliseconds that Start inserts, so ordering by it
                // sorts by time; the two flags default to 0.
                db.execSQL("CREATE TABLE blog_posts (\n" +
                        "    id         INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                        "    title   TEXT    NOT NULL,\n" +
                        "    dcontent TEXT    NOT NULL,\n" +
                        "    urlPost   TEXT    NOT NULL,\n" +
                        "    published NUMERIC(255)    NOT NULL,\n" +
                        "     Date_Format TEXT    NOT NULL,\n" +
                        "     author TEXT    NOT NULL,\n" +
                        "    imageUrl   TEXT    NOT NULL,\n" +
                        "    labels TEXT    NOT NULL,\n" +
                        "     blogId TEXT    NOT NULL,\n" +
                        "    bp_vafo    INTEGER DEFAULT (0) \n" +
                        "                       NOT NULL,\n" +
                        "    bp_read    INTEGER DEFAULT (0) \n" +
                        "                       NOT NULL\n" +
                        ");");
            } catch (SQLException e) {

            }
        }

        /**
         * Runs only when the version passed to the helper rises above the stored one, and it
         * reruns table creation rather than migrating rows.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            try {
                onCreate(db);
            } catch (SQLException e) {

            }
        }
    }

}
