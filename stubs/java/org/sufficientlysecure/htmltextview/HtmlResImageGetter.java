// Stand-in for html-textview's HtmlResImageGetter: an <img> source names a drawable of the app.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class HtmlResImageGetter implements Html.ImageGetter {
    private final TextView view;

    public HtmlResImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        // Unknown names give null here; the library then tries Android's own drawables.
        if (id == 0) {
            return null;
        }
        Drawable drawable = context.getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
