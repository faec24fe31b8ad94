// Stand-in for html-textview's HtmlHttpImageGetter: loads the image at the URL off the main thread
// and shows it in the text when it arrives.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        // This stub starts a bare thread for each image, where the library's getter loads through
        // an AsyncTask.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.addLevel(1, 1, new BitmapDrawable(view.getResources(), bitmap));
                            holder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            holder.setLevel(1);
                            view.setText(view.getText());
                        }
                    });
                } catch (IOException e) {
                    Log.w("HtmlHttpImageGetter", "cannot load " + source, e);
                }
            }
        }).start();
        return holder;
    }
}
