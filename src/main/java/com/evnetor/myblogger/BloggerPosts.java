/*
 * Renders one text item as HTML, reading it from the launching Intent and loading its images over
 * HTTP.
 */
package com.evnetor.myblogger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class BloggerPosts extends AppCompatActivity {

    public static String content;
    TextHolder item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogger_posts);

        // Requires a TextHolder extra under "news_item". Without one, item is null and the next
        // line throws NullPointerException.
        item = (TextHolder) getIntent().getSerializableExtra("news_item");
        content = item.getText();

        HtmlTextView tv = findViewById(R.id.contid1);
        tv.setHtml(content, new HtmlHttpImageGetter(tv));

    }
}
