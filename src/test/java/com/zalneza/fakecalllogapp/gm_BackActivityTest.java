/*
 * Drives the app's launcher activity through Launch.open() and checks its more-apps grid and the
 * dialog that a back press brings up. Each test starts from empty shared lists, then fills the
 * more-apps list and the two ad inventories before opening the activity when it needs them. Ad
 * loads only post their results to the main looper, so the tests advance that looper by hand.
 * Dialogs are read back through ShadowDialog.getLatestDialog, and started activities through the
 * shadow's queue of started intents.
 */
package com.zalneza.fakecalllogapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.zalneza.fakecalllogapp.bansi2.gm_TapToStart;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class gm_BackActivityTest {

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * The three lists are static; clearing them before each test makes every test start with no
     * apps and no ads, whatever ran before.
     */
    @Before
    public void setUp() {
        gm_Global.AdData.arrAdDataExit1.clear();
        NativeAd.INVENTORY.clear();
        StartAppNativeAd.INVENTORY.clear();
    }

    /**
     * Adds two entries, so grid position 1 is Beta; every entry gets the same icon string.
     */
    private void addApps(String icon) {
        gm_Global.AdData.arrAdDataExit1.add(new gm_Global.AdData("Alpha", "com.example.alpha", icon));
        gm_Global.AdData.arrAdDataExit1.add(new gm_Global.AdData("Beta", "com.example.beta", icon));
    }

    /**
     * These tests rely on R.id.ad_call_to_action naming the activity's RecyclerView.
     */
    private RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.ad_call_to_action);
    }

    /**
     * Gives the most recently shown dialog; a press that finishes the activity shows none, so the
     * older dialog would still be returned.
     */
    private Dialog pressBack(Activity activity) {
        activity.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the oldest intent not yet read off the queue; with none left it
     * gives null, and getDataString would then throw.
     */
    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void opensMoreAppsGrid() throws Exception {
        // Writes a real 8x8 PNG to the temp folder, so the icon URI points at a file that can
        // actually be decoded.
        File file = new File(System.getProperty("java.io.tmpdir"), "icon.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        addApps(Uri.fromFile(file).toString());
        RecyclerView grid = grid(Launch.open());
        // With four columns and two apps, both cells sit in the first row and are laid out as
        // children, so child 1 is Beta.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("Beta", text(grid.getChildAt(1), R.id.appname));
        ImageView icon = grid.getChildAt(0).findViewById(R.id.appicon);
        // Polls up to 40 times, sleeping 20 ms of real time and running 250 ms of looper time each
        // round. This lets the off-thread image load finish and its posted result run; the loop
        // stops as soon as a drawable is set.
        for (int i = 0; i < 40 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            looper.idleFor(Duration.ofMillis(250));
        }
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void emptyListGivesEmptyGrid() throws Exception {
        // With setUp's empty list the adapter has no items to lay out.
        assertEquals(0, grid(Launch.open()).getChildCount());
    }

    @Test
    public void cellOpensStoreListing() throws Exception {
        // The icons are null because this test only clicks cells.
        addApps(null);
        Activity activity = Launch.open();
        // Activity checks are still off here, so the market: intent is recorded even though
        // nothing could handle it.
        grid(activity).getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.beta", nextStarted(activity));

        // Nothing handles market: the web listing opens instead.
        String web = "http://play.google.com/store/apps/details?id=com.example.beta";
        // checkActivities(true) makes startActivity throw for intents with no handler, so the
        // market: start now fails; the ResolveInfo makes only the web intent resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        grid(activity).getChildAt(1).performClick();
        assertEquals(web, nextStarted(activity));
    }

    @Test
    public void backShowsDialogAndSecondPressWithinTwoSecondsFinishes() throws Exception {
        Activity activity = Launch.open();
        // The first press shows the dialog instead of finishing the activity.
        Dialog dialog = pressBack(activity);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.async));
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        // After two seconds the window starts again.
        looper.idleFor(Duration.ofMillis(2000));
        // This press counts as a first press again and only reopens the dialog; the next one, with
        // no looper time passed, is inside the window and finishes.
        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitButtonClosesApp() throws Exception {
        Activity activity = Launch.open();
        // The dialog's R.id.async view is its exit button.
        pressBack(activity).findViewById(R.id.async).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startButtonOpensStartScreen() throws Exception {
        Activity activity = Launch.open();
        // The dialog's R.id.always view starts gm_TapToStart and also finishes this activity.
        pressBack(activity).findViewById(R.id.always).performClick();
        assertEquals(gm_TapToStart.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void facebookAdFillsAdUnit() throws Exception {
        // Fields follow NativeAd.INVENTORY order; the icon and cover URLs are null since only text
        // and clicks are checked.
        NativeAd.INVENTORY.add(new String[] {"Title", "Social", "Body", "Install", null, null, "http://example.com/ad"});
        Activity activity = Launch.open();
        Dialog dialog = pressBack(activity);
        // Runs the posted loadAd task, whose success fills the dialog's ad unit.
        looper.idle();
        View unit = ((ViewGroup) dialog.findViewById(R.id.native_ad_body)).getChildAt(0);
        // In the unit, native_ad_media1 shows the title, native_ad_icon1 the social context,
        // middle the body and multiply the call to action.
        assertEquals("Title Social Body Install", text(unit, R.id.native_ad_media1) + " " + text(unit, R.id.native_ad_icon1)
                + " " + text(unit, R.id.middle) + " " + text(unit, R.id.multiply));
        assertTrue(((ViewGroup) dialog.findViewById(R.id.ad_app_icon)).getChildAt(0) instanceof AdChoicesView);
        // The title view opens the ad's link, so it is among the views registered for interaction.
        unit.findViewById(R.id.native_ad_media1).performClick();
        assertEquals("http://example.com/ad", nextStarted(activity));
    }

    @Test
    public void startAppFallbackShowsAdOrError() throws Exception {
        // Both inventories are empty here, so the Facebook load fails and the StartApp load that
        // follows fails too, leaving the error text.
        Activity activity = Launch.open();
        TextView privacy = pressBack(activity).findViewById(R.id.tv_privacy);
        looper.idle();
        assertEquals("Error while loading Native Ad", privacy.getText().toString());

        NativeAdDetails ad = new NativeAdDetails("Free app", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "http://example.com/free");
        StartAppNativeAd.INVENTORY.add(ad);
        // Waiting two seconds makes the next back press reopen the dialog rather than finish.
        looper.idleFor(Duration.ofMillis(2000));
        Dialog dialog = pressBack(activity);
        privacy = dialog.findViewById(R.id.tv_privacy);
        // Running a single task leaves the StartApp result still queued, so the loading text can
        // be seen before it is replaced.
        looper.runOneTask();
        assertEquals("Loading Native Ad...", privacy.getText().toString());
        looper.idle();
        assertEquals("Free app", privacy.getText().toString());
        // impressions counts sendImpression calls, so the shown ad was reported exactly once.
        assertEquals(1, ad.impressions);
        // The only path from the StartApp ad to its link is sendClick, so this click reached it.
        dialog.findViewById(R.id.icon_group).performClick();
        assertEquals("http://example.com/free", nextStarted(activity));
    }
}
