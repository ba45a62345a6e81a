/*
 * Home screen: a start button that opens SelectDrinkActivity, a menu popup for sharing, rating and
 * the privacy page, and a three-page help dialog. Banner and interstitial ads load on create, and
 * the interstitial reloads after each close so the start button can show one. Back presses go
 * through onBackPressed, which asks for a rating once per activity instance while the saved
 * "rateval" in the "settingsdata" preferences is below 1. Otherwise they use showexitdialog's
 * press-twice-to-exit flow. ShowRateDialog serves both the back-press prompt and the menu's rate
 * item, and its removelater flag tells them apart.
 */
package com.bradelix.freshdrinkjuice;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.bradelix.freshdrinkjuice.Util.Savedata;

public class MainActivity extends AppCompatActivity {

    ImageView start_btn,menu_img,info_img;

    /**
     * The first press routed to showexitdialog sets this, and only onCreate clears it. After that,
     * any later press that reaches showexitdialog finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    SharedPreferences settingpref;
    SharedPreferences.Editor editor;


    /**
     * Becomes true once the back-press rate prompt has been shown. Later back presses in this
     * instance then go straight to the exit flow, even if the user never rated.
     */
    boolean showRateusboolean;
    /**
     * Copy of the stored "rateval". It is read in onBackPressed and incremented when the user
     * rates from the back-press prompt.
     */
    int chkrate;
    /**
     * Current page of the help dialog, from 1 to 3.
     */
    int count=1;

    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getString(R.string.ad_id_app));

        mAdView = findViewById(R.id.adView);

        // request a banner ad
        mAdView.loadAd(new AdRequest.Builder().build());



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());




        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });



        doubleBackToExitPressedOnce = false;

        settingpref = getSharedPreferences("settingsdata", MODE_PRIVATE);
        editor = settingpref.edit();

        start_btn = findViewById(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Savedata.playclicksound(MainActivity.this);

                // The interstitial is shown after SelectDrinkActivity is started, so it appears
                // over the new screen. If none is loaded, the tap only logs.
                startActivity(new Intent(MainActivity.this,SelectDrinkActivity.class));
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial ads wasn't loaded.");
                }
            }
        });

        menu_img = findViewById(R.id.menu_img);
        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Savedata.playclicksound(MainActivity.this);

                // Each tap builds a new popup and overwrites pwindow. The item listeners dismiss
                // through this field, which points at the latest popup.
                pwindow = new PopupWindow(MainActivity.this);
                pwindow.setBackgroundDrawable(new BitmapDrawable());

                View dialoglayout = getLayoutInflater().inflate(R.layout.screen_pop_window,null);
                pwindow.setContentView(dialoglayout);
                LinearLayout shareapp = dialoglayout.findViewById(R.id.shareapp);
                LinearLayout rateapp = dialoglayout.findViewById(R.id.rateapp);
                LinearLayout privacy = dialoglayout.findViewById(R.id.privacy);

                shareapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The text ends with a store listing address built from getPackageName, so
                        // it follows the installed app's id.
                        share.putExtra(Intent.EXTRA_TEXT,"Try this drink simulator application "+ getResources().getString(R.string.app_name)+" .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(share, "Share using"));
                        pwindow.dismiss();
                    }
                });

                rateapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwindow.dismiss();
                        // Passing false hides the later button and keeps the dialog cancelable.
                        // Rating from here does not change "rateval".
                        ShowRateDialog(false);
                    }
                });

                privacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pwindow.dismiss();
                        startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));

                    }
                });

                //---- make this pop up focusable -----
                pwindow.setFocusable(true);
                // WRAP_CONTENT in both directions sizes the popup to its inflated layout.
                pwindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                //---- makes pop up disappear if touched outside -----
                pwindow.setOutsideTouchable(true);

                //---- show the popup window ----
                pwindow.showAsDropDown(v, 0, 20);


            }
        });


        info_img = findViewById(R.id.info_img);
        info_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Savedata.playclicksound(MainActivity.this);

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.info_dialog);

                // Each opening starts the page counter at 1, whatever page the last viewing ended
                // on.
                count = 1;
                final RelativeLayout mainlayout = dialog.findViewById(R.id.mainlayout);
                final ImageView nextbtn = dialog.findViewById(R.id.nextbtn);
                final ImageView previousbtn = dialog.findViewById(R.id.previousbtn);

                previousbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Savedata.playclicksound(MainActivity.this);

                        // From page 3 this lands on 2 and shows page two. From 2 it drops to 1,
                        // and the else branch shows page one and hides the previous button. Any
                        // value below 2 is held at 1.
                        count --;
                        if(count == 2){
                            nextbtn.setImageResource(R.mipmap.next_btn);
                            mainlayout.setBackgroundResource(R.mipmap.help2_bg);
                            previousbtn.setVisibility(View.VISIBLE);
                        }  else {
                            count = 1;
                            nextbtn.setImageResource(R.mipmap.next_btn);
                            previousbtn.setVisibility(View.INVISIBLE);
                            mainlayout.setBackgroundResource(R.mipmap.help1_bg);
                        }
                    }
                });

                nextbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Savedata.playclicksound(MainActivity.this);

                        // On page 3 the button acts as finish: count is set to 1 and the dialog
                        // closes. The lines below still run, moving count to 2 and updating the
                        // dismissed dialog's views, and the next opening resets count to 1.
                        // Otherwise 1 becomes 2 (page two, previous visible) and 2 becomes 3 (page
                        // three, finish image).
                        if(count == 3){
                            count = 1;
                            dialog.dismiss();
                        }
                        count ++;
                        if(count == 2){
                            nextbtn.setImageResource(R.mipmap.next_btn);
                            mainlayout.setBackgroundResource(R.mipmap.help2_bg);
                            previousbtn.setVisibility(View.VISIBLE);
                        } else {
                            // Any count other than 2 ends up here, so the value is set to 3, the
                            // last page.
                            count = 3;
                            nextbtn.setImageResource(R.mipmap.finish_btn);
                            mainlayout.setBackgroundResource(R.mipmap.help3_bg);
                        }
                    }
                });


                ImageView close_btn = dialog.findViewById(R.id.close_btn);
                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Savedata.playclicksound(MainActivity.this);

                        dialog.dismiss();

                    }
                });
                dialog.show();

            }
        });


    }

    /**
     * Shared with the menu item listeners so they can dismiss the popup they belong to.
     */
    PopupWindow pwindow;

    @Override
    public void onBackPressed() {

        // The rate prompt appears at most once per instance, and only while the stored count is 0
        // or less. That prompt is not cancelable, so the press that opened it never reaches the
        // exit flow. Once the user has rated (rateval 1), every back press goes to showexitdialog.
        if(!showRateusboolean){
            chkrate = settingpref.getInt("rateval", 0);

            if(chkrate < 1){
                showRateusboolean = true;
                ShowRateDialog(true);
            }
            else{
                showexitdialog();
            }

        }

        else{

            showexitdialog();
        }



    }

    /**
     * On the first call the runnable, 100 ms later, shows a toast and sets the flag. On later
     * calls it finishes instead. Nothing clears the flag on a timer, so the second press may come
     * at any time.
     */
    void showexitdialog(){
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (doubleBackToExitPressedOnce) {
                    finish();
                    return;
                }
                doubleBackToExitPressedOnce = true;

                Toast.makeText(MainActivity.this, "Back again to exit", Toast.LENGTH_SHORT).show();

            }
        }, 100);
    }

    /**
     * removelater is true only when called from onBackPressed. The dialog then cannot be closed by
     * back or outside taps, it offers a later button, and rating increments and commits "rateval".
     * From the menu (false) the later button is gone and the count is not touched.
     */
    public void ShowRateDialog(final boolean removelater) {
        final Dialog rateusdialog = new Dialog(MainActivity.this);
        rateusdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateusdialog.setContentView(R.layout.rate_dialog);
        rateusdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if(removelater){
            rateusdialog.setCancelable(false);
        }

        ImageView rate_now_btn = rateusdialog.findViewById(R.id.rate_now_btn);
        ImageView later_rate_btn = rateusdialog.findViewById(R.id.later_rate_btn);

        if(removelater){
            later_rate_btn.setVisibility(View.VISIBLE);
        }
        else{
            later_rate_btn.setVisibility(View.GONE);
        }

        rate_now_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Savedata.playclicksound(MainActivity.this);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if(removelater){

                            // chkrate holds the value read in onBackPressed, the only caller that
                            // passes true, so the stored count goes from 0 to 1. commit writes
                            // synchronously before the store page opens.
                            chkrate +=1;
                            editor.putInt("rateval", chkrate);
                            editor.commit();
                        }
                        rateusdialog.dismiss();

                        // Opens the store listing for this package with an ACTION_VIEW intent,
                        // handled by whichever app takes the URL.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }, 100);
            }
        });
        later_rate_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Savedata.playclicksound(MainActivity.this);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        rateusdialog.dismiss();
                    }
                }, 100);

            }
        });

        rateusdialog.show();

    }
}
