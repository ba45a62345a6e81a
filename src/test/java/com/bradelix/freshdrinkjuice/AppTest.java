/*
 * Robolectric tests that drive the app's screens through their fields and views. They cover splash
 * to home, home to drink list, drink to crop and back, the menu's share, rate and privacy entries,
 * the help pages and the back-button rating prompt. Helpers start an activity, tap a view, advance
 * the main looper clock and read the next intent an activity started. The tests feed that intent
 * into start to open the following screen. DrinkActivity's and CropActivity's static bitmaps carry
 * the images between those screens.
 */
package com.bradelix.freshdrinkjuice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bradelix.freshdrinkjuice.Util.WaveDrawable;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static void idle(long millis) {
        // idleFor runs main-thread tasks, including delayed ones, whose time falls within the
        // span, so a delayed step happens only once a test idles long enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view and lets the app's 100 ms delays pass. */
    static void tap(View view) {
        view.performClick();
        idle(100);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before the test
        // touches its views.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        // Each call removes the intent it returns, so a second call sees a later start or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashShowsWaveThenOpensHome() {
        SplashActivity splash = start(SplashActivity.class, null);
        assertTrue(splash.splash_img.getDrawable() instanceof WaveDrawable);
        // Nothing has started before the delay passes; the 4 s idle is what lets the splash move
        // on and finish.
        assertNull(next(splash));
        idle(4000);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensDrinkListWithNoAdServed() {
        MainActivity home = start(MainActivity.class, null);
        // Only the banner's view type is checked, and the start tap must open the drink list
        // directly.
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);
        tap(home.start_btn);
        assertEquals(SelectDrinkActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void pickedDrinkShowsInDrinkScreen() {
        SelectDrinkActivity list = start(SelectDrinkActivity.class, null);
        tap(list.drink2);
        // The list's own intent is reused unchanged, so its DRINK extra alone decides which mipmap
        // the drink screen shows.
        DrinkActivity drink = start(DrinkActivity.class, next(list));
        assertEquals(R.mipmap.drink2, shadowOf(drink.drink_img.getDrawable()).getCreatedFromResId());
    }

    static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    static CropActivity crop(DrinkActivity drink) {
        tap(drink.crop_btn);
        // The snapshot must match the frame's size at tap time.
        assertSize(drink.mainframe.getWidth(), drink.mainframe.getHeight(), DrinkActivity.mainframebitmap);
        // The pending result request carries the intent that opens the crop screen.
        return start(CropActivity.class, shadowOf(drink).getNextStartedActivityForResult().intent);
    }

    @Test
    public void rotateAndApplyShowCroppedFrame() {
        DrinkActivity drink = start(DrinkActivity.class, null);
        CropActivity crop = crop(drink);
        assertTrue(crop.findViewById(R.id.adView) instanceof AdView);
        int width = DrinkActivity.mainframebitmap.getWidth(), height = DrinkActivity.mainframebitmap.getHeight();
        // Each rotate swaps the cropped bitmap's sides: one turn gives height by width, four turns
        // restore it, and the fifth tap leaves a quarter turn for the crop below.
        tap(crop.rotate_btn);
        assertSize(height, width, CropActivity.croppedbitmap);
        for (int i = 0; i < 3; i++) tap(crop.rotate_btn);
        assertSize(width, height, CropActivity.croppedbitmap);
        tap(crop.rotate_btn);

        // The window starts a tenth in from each edge; a drag to the view's corner widens it there.
        long now = SystemClock.uptimeMillis();
        // The corner touch maps to bitmap point (0,0) after clamping, which lies nearest the left
        // and top edges, so the window grows from tenth-to-nine-tenths to zero-to-nine-tenths. For
        // example, a rotated 100 by 200 image crops to 90 by 180. The up event at the same point
        // keeps those edges.
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        crop.cropImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        tap(crop.apply_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        assertSize(Math.round(height * 0.9f), Math.round(width * 0.9f), CropActivity.croppedbitmap);

        // Results are not routed between separately built activities, so receiveResult hands this
        // one over.
        shadowOf(drink).receiveResult(new Intent(drink, CropActivity.class), Activity.RESULT_OK, null);
        // assertSame shows the drink image holds that very bitmap object.
        assertSame(CropActivity.croppedbitmap, ((BitmapDrawable) drink.drink_img.getDrawable()).getBitmap());
    }

    @Test
    public void backFromCropLeavesFrame() {
        DrinkActivity drink = start(DrinkActivity.class, null);
        CropActivity crop = crop(drink);
        tap(crop.rotate_btn);
        tap(crop.back_btn);
        assertTrue(crop.isFinishing());
        // Whatever code the crop screen set after back is forwarded, and the drink image must stay
        // the default mipmap.
        shadowOf(drink).receiveResult(new Intent(drink, CropActivity.class), shadowOf(crop).getResultCode(), null);
        assertEquals(R.mipmap.drink1, shadowOf(drink.drink_img.getDrawable()).getCreatedFromResId());
    }

    static MainActivity homeWithMenu() {
        MainActivity home = start(MainActivity.class, null);
        tap(home.menu_img);
        // The menu is a popup kept in pwindow, and each menu test opens it first.
        assertTrue(home.pwindow.isShowing());
        return home;
    }

    @Test
    public void shareSendsAppNameAndStoreLink() {
        MainActivity home = homeWithMenu();
        tap(home.pwindow.getContentView().findViewById(R.id.shareapp));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(home.getString(R.string.app_name)));
        // The text must end with the app's store details query, and sharing must close the popup.
        assertTrue(text.endsWith("details?id=com.bradelix.freshdrinkjuice"));
        assertFalse(home.pwindow.isShowing());
    }

    static boolean ratevalStored(MainActivity home) {
        // Mode 0 is MODE_PRIVATE, and only the presence of the key matters.
        return home.getSharedPreferences("settingsdata", 0).contains("rateval");
    }

    @Test
    public void menuRateOpensStoreAndStoresNothing() {
        MainActivity home = homeWithMenu();
        tap(home.pwindow.getContentView().findViewById(R.id.rateapp));
        Dialog rate = ShadowDialog.getLatestDialog();
        // Opened from the menu, the dialog hides its later button; rating there opens the store
        // page yet stores nothing.
        assertEquals(View.GONE, rate.findViewById(R.id.later_rate_btn).getVisibility());
        tap(rate.findViewById(R.id.rate_now_btn));
        assertFalse(rate.isShowing());
        assertEquals("http://play.google.com/store/apps/details?id=com.bradelix.freshdrinkjuice", next(home).getDataString());
        assertFalse(ratevalStored(home));
    }

    @Test
    public void privacyLoadsShippedPageAndBackFinishes() throws Exception {
        MainActivity home = homeWithMenu();
        tap(home.pwindow.getContentView().findViewById(R.id.privacy));
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, next(home));
        // The web view must load the bundled asset page, and a positive first byte shows the asset
        // is packaged and not empty.
        assertEquals("file:///android_asset/vagappsprivacy.html", shadowOf(privacy.webprivacy).getLastLoadedUrl());
        assertTrue(privacy.getAssets().open("vagappsprivacy.html").read() > 0);
        tap(privacy.backbtn);
        assertTrue(privacy.isFinishing());
    }

    /**
     * A help page is identified by its background and next-button resource ids, plus the previous
     * button's visibility.
     */
    static void assertPage(Dialog help, int background, int button, int previousVisibility) {
        assertEquals(background, shadowOf(help.findViewById(R.id.mainlayout).getBackground()).getCreatedFromResId());
        assertEquals(button, shadowOf(((ImageView) help.findViewById(R.id.nextbtn)).getDrawable()).getCreatedFromResId());
        assertEquals(previousVisibility, help.findViewById(R.id.previousbtn).getVisibility());
    }

    @Test
    public void helpDialogPagesAndCloses() {
        MainActivity home = start(MainActivity.class, null);
        tap(home.info_img);
        Dialog help = ShadowDialog.getLatestDialog();
        assertPage(help, R.mipmap.help1_bg, R.mipmap.next_btn, View.INVISIBLE);
        tap(help.findViewById(R.id.nextbtn));
        assertPage(help, R.mipmap.help2_bg, R.mipmap.next_btn, View.VISIBLE);
        tap(help.findViewById(R.id.nextbtn));
        assertPage(help, R.mipmap.help3_bg, R.mipmap.finish_btn, View.VISIBLE);
        tap(help.findViewById(R.id.previousbtn));
        assertPage(help, R.mipmap.help2_bg, R.mipmap.next_btn, View.VISIBLE);
        tap(help.findViewById(R.id.previousbtn));
        assertPage(help, R.mipmap.help1_bg, R.mipmap.next_btn, View.INVISIBLE);
        // From page one, the third next press is made on the last page, where the button shows the
        // finish image and closes the dialog.
        for (int i = 0; i < 3; i++) tap(help.findViewById(R.id.nextbtn));
        assertFalse(help.isShowing());

        tap(home.info_img);
        help = ShadowDialog.getLatestDialog();
        // A reopened dialog starts again at page one, since one next lands on page two; close then
        // works mid-way.
        tap(help.findViewById(R.id.nextbtn));
        assertPage(help, R.mipmap.help2_bg, R.mipmap.next_btn, View.VISIBLE);
        tap(help.findViewById(R.id.close_btn));
        assertFalse(help.isShowing());
    }

    @Test
    public void firstBackAsksToRateThenBackTwiceExits() {
        MainActivity home = start(MainActivity.class, null);
        home.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The prompt cannot be cancelled; later only dismisses it and stores nothing.
        assertFalse(shadowOf(rate).isCancelable());
        tap(rate.findViewById(R.id.later_rate_btn));
        assertFalse(rate.isShowing());
        assertFalse(ratevalStored(home));

        // After the prompt, back shows the exit toast and an immediate second back finishes.
        home.onBackPressed();
        idle(100);
        assertEquals("Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        idle(100);
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateFromBackIsStoredAndNotAskedAgain() {
        MainActivity home = start(MainActivity.class, null);
        home.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rate_now_btn));
        // Rating from the back prompt stores rateval 1 and starts a view intent.
        assertEquals(1, home.getSharedPreferences("settingsdata", 0).getInt("rateval", 0));
        assertEquals(Intent.ACTION_VIEW, next(home).getAction());

        Dialog shown = ShadowDialog.getLatestDialog();
        // A fresh home screen reads the stored value and must skip the prompt: the latest dialog
        // stays the same object and back goes straight to the toast.
        start(MainActivity.class, null).onBackPressed();
        idle(100);
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("Back again to exit", ShadowToast.getTextOfLatestToast());
    }
}
