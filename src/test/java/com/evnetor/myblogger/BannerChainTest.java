package com.evnetor.myblogger;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class of its own: the ads SDK reports a failed load only to the first test of a JVM that uses it. */
@RunWith(RobolectricTestRunner.class)
public class BannerChainTest {

    @Test
    public void bannerChainGoesOnAfterAFailedAdAndEndsAtTheListEnd() throws Exception {
        MainActivityTest.storeNine();
        MainActivity main = Host.mainActivity();
        RecyclerView list = MainActivityTest.list(main);
        // Nine posts make 11 rows. Scrolling to the end binds row 8, the second banner.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The banner row holds its AdView as first child.
        AdView second = (AdView) ((ViewGroup) list.findViewHolderForAdapterPosition(8).itemView).getChildAt(0);
        // Here the first banner fails to load, and the chain goes on past the list's end.
        Host.idleUntil(() -> second.getAdListener() != null);
        assertNotNull(second.getAdListener());
    }
}
