/*
 * Opens a URI in the app's WebviewActivity, passing it as the "extra.url" extra, when
 * CustomTabLauncher falls back.
 */
package com.evnetor.myblogger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebviewLinkOpener implements  CustomTabLauncher.FallbackListener {
    @Override
    public void onFallback(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("extra.url",uri.toString());
        activity.startActivity(intent);
    }
}
