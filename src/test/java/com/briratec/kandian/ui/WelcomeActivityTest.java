/*
 * Drives the splash screen along each of its ways on to the main tabs. It waits out the countdown
 * with an ad, without an ad, and with the service unreachable; it skips by tapping the countdown
 * ring; and it opens the ad's page first. Each test calls startSplash first, which sets the
 * animator scale and returns once the ring shows. countDown then moves the main looper's fake
 * clock by 3 s, after which the activity's next started intent names MainTabActivity.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;
import com.briratec.kandian.common.util.NetWorkRequest;

import org.junit.Test;
import android.animation.ValueAnimator;

import java.time.Duration;

/** Splash and splash ad. */
public class WelcomeActivityTest extends AppTestCase {

    private WelcomeActivity startSplash() {
        // The countdown ring's animation must not move the clock on by itself.
        ValueAnimator.setDurationScale(0);
        WelcomeActivity activity = start(WelcomeActivity.class, intent(WelcomeActivity.class));
        // Returning only once the ring is visible means every test clicks or counts down on a
        // splash that is already set up.
        waitFor(() -> activity.roundbar.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void countDown() {
        // idleFor runs each main-looper task that falls due within the next 3 s of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void adThenMainTabsAfterThreeSeconds() {
        WelcomeActivity activity = startSplash();
        // Before the clock moves, nothing has been started, so the splash waits and does not leave
        // at once.
        assertNull(nextStarted(activity));
        countDown();
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void withoutAnAdTappingTheSplashStillGoesOn() {
        // Dropping the server's ads of iType 0 leaves the splash with its own drawable, as the
        // next assertion checks.
        server.state.ads.removeIf(ad -> ad.iType == 0);
        WelcomeActivity activity = startSplash();
        assertEquals(R.drawable.splash, shadowOf(activity.btn_splash.getDrawable()).getCreatedFromResId());
        activity.btn_splash.performClick();
        // With no ad, a tap on the splash starts nothing, and only the countdown moves on.
        assertNull(nextStarted(activity));
        countDown();
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void serverDownStillReachesMainTabs() {
        // Pointing the service at port 1 of localhost makes its requests fail, yet the countdown
        // must still lead to the main tabs.
        NetWorkRequest.baseUrl = "http://127.0.0.1:1/KanDianService.asmx";
        WelcomeActivity activity = startSplash();
        countDown();
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void tappingTheBarSkips() {
        WelcomeActivity activity = startSplash();
        // A tap on the ring leaves at once, with no countDown needed.
        activity.roundbar.performClick();
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void tappingTheAdOpensItsPageThenMainTabs() {
        WelcomeActivity activity = startSplash();
        activity.btn_splash.performClick();
        Intent page = nextStarted(activity);
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/ad/1.html", page.getStringExtra("url"));

        WebViewCommonActivity web = start(WebViewCommonActivity.class, page);
        // Going back from the ad page leads to the main tabs rather than back to the splash.
        web.onBackPressed();
        assertEquals(MainTabActivity.class.getName(), nextStarted(web).getComponent().getClassName());
    }
}
