/*
 * Opens a URL in a custom tab pinned to the browser package that CustomTabPackageFinder returns;
 * when it returns null, the caller's FallbackListener receives the activity and URL instead, and a
 * null listener means nothing opens.
 */
package com.evnetor.myblogger;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.evnetor.myblogger.storage.BlogStatusStore;
import com.evnetor.myblogger.storage.CustomTabPackageFinder;

public class CustomTabLauncher implements BlogStatusStore {
  public static void launch(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                            CustomTabLauncher.FallbackListener fallbackListener) {
    String packageName = CustomTabPackageFinder.findPackageName(activity);

    if (packageName == null) {
      if (fallbackListener != null) {
        fallbackListener.onFallback(activity, uri);
      }
    } else {
      customTabsIntent.intent.setPackage(packageName);
      customTabsIntent.launchUrl(activity, uri);
    }
  }

  /**
   * Called with the same activity and URL that launch received.
   */
  public interface FallbackListener {
    void onFallback(Activity activity, Uri uri);
  }
}
