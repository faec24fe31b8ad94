/*
 * Picks the package to open a custom tab with. It asks the package manager for the activities that
 * handle a web VIEW intent and puts the default handler at the head of that list. It then returns
 * the first package that also exposes a custom tabs connection service, or null if none does.
 */
package com.evnetor.myblogger.storage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

/**
 * Finds an installed browser that also offers a custom tabs service, the default browser first.
 */
public class CustomTabPackageFinder {

    public static String findPackageName(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<ResolveInfo> browsers = packageManager.queryIntentActivities(viewIntent, 0);
        ResolveInfo defaultBrowser = packageManager.resolveActivity(viewIntent, 0);
        if (defaultBrowser != null) {
            // The default handler is added even when it is already in the list, so it may be
            // checked twice; because it comes first, it wins whenever it qualifies.
            browsers.add(0, defaultBrowser);
        }
        for (ResolveInfo browser : browsers) {
            Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
                    .setPackage(browser.activityInfo.packageName);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return browser.activityInfo.packageName;
            }
        }
        return null;
    }
}
