/*
 * Checks the home screen's two tabs and its route to the join screen, the ad helpers' handling of
 * failed loads, and the font on app texts. Ads never fill in this environment, so the tests watch
 * the helpers' failure flags and the banner container rather than any ad content. Connectivity is
 * cut through the shadow connectivity manager to reach the offline case.
 */
package com.dorletec.mp3merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void homeShowsJoinerThenMyAlbumTabAndJoinerButtonOpensJoinScreen() {
        Start.installDevice();
        Activity home = Start.launch();
        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Joiner", tabs.getTabAt(0).getText().toString());
        assertEquals("My Album", tabs.getTabAt(1).getText().toString());
        // A plain launch opens on the first page, index 0.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        TestSupport.click(home.findViewById(R.id.viewpager).findViewById(R.id.add_btn));
        assertTrue(Start.next(home) instanceof AudioJoinActivity);

        // The extra chooses the page shown at launch, and 1 selects My Album.
        Intent album = new Intent(home, StartActivity.class).putExtra("fragment_postion", 1);
        StartActivity albumFirst = Robolectric.buildActivity(StartActivity.class, album).setup().get();
        assertEquals(1, ((ViewPager) albumFirst.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void bannerRetriesOnceOnNoFillAndCollapsesOffline() {
        Start.installDevice();
        AudioJoinActivity join = TestSupport.joinScreen();
        LinearLayout banner = join.findViewById(R.id.ll_banner_adview);
        // Opening the join screen already made one load that failed, as the shared banner instance
        // records.
        assertTrue(BannerAds.getInstance().mAdFailedToLoad);
        // Loaded again as the screen does: "no fill" arrives once the looper runs, and the one
        // retry replaces the AdView.
        BannerAds.getInstance().show(join, banner);
        View first = banner.getChildAt(0);
        assertTrue(first instanceof AdView);
        int height50dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, join.getResources().getDisplayMetrics());
        // The container is sized to 50 dp while an ad loads. The pixel value depends on display
        // density, for example 100 px at density 2.
        assertEquals(height50dp, banner.getLayoutParams().height);
        Start.idle();
        View retry = banner.getChildAt(0);
        // After one looper pass the no-fill result has arrived and a new ad view has replaced the
        // first.
        assertNotSame(first, retry);
        Start.idle();
        // A further pass brings no more replacements, so the container keeps its single child from
        // the retry.
        assertSame(retry, banner.getChildAt(0));
        assertEquals(1, banner.getChildCount());

        ConnectivityManager connectivity = (ConnectivityManager) join.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a new join screen collapses the banner container to height 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AudioJoinActivity offline = Robolectric.buildActivity(AudioJoinActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.ll_banner_adview)).getLayoutParams().height);
    }

    @Test
    public void nativeAdRetriesOnceAndCallsBackOnlyWithAnAd() {
        final List<Object> shown = new ArrayList<>();
        NativeAds nativeAds = NativeAds.getInstance();
        nativeAds.show(RuntimeEnvironment.getApplication(), new NativeAds.AdsCallback() {
            @Override
            public void onAdShow(com.google.android.gms.ads.nativead.NativeAd mNativeAd) {
                shown.add(mNativeAd);
            }
        });
        assertFalse(nativeAds.mAdFailedToLoad);
        // Runs every task the main looper has due without moving the clock, which lets the failure
        // callback arrive.
        TestSupport.idleMain();
        assertTrue(nativeAds.mAdFailedToLoad);
        assertTrue(nativeAds.mWaitingForAd);
        // The callback received nothing, since no ad loaded.
        assertTrue(shown.isEmpty());
    }

    @Test
    public void appTextViewsShowTheAssetFont() {
        Start.installDevice();
        TextView text = TestSupport.joinScreen().findViewById(R.id.join_audio_text);
        // The shadow typeface records the asset font it was made from, and its family name must
        // match the helper's font constant.
        assertEquals(Helper.FontStyle, shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
    }
}
