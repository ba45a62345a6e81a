/*
 * Lets the user rotate and crop the bitmap held in DrinkActivity's static mainframebitmap, and
 * hands the result back through the static croppedbitmap field. onCreate copies the source into
 * croppedbitmap, shows it in the CropImageView and wires three buttons: back leaves, rotate
 * replaces croppedbitmap with a copy turned 90 degrees, and apply stores the crop, reports
 * RESULT_OK and finishes. An interstitial ad is loaded at start, reloaded after each close, and
 * shown after apply if it is ready.
 */
package com.bradelix.freshdrinkjuice;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.bradelix.freshdrinkjuice.Util.Savedata;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends AppCompatActivity {

    CropImageView cropImageView;
    ImageView back_btn,rotate_btn,apply_btn;
    /**
     * Static so the caller can read the crop after this activity finishes, since apply returns no
     * Intent data. Rotation also writes here, so a rotated image stays here even when the user
     * backs out.
     */
    static Bitmap croppedbitmap;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        MobileAds.initialize(this, getString(R.string.ad_id_app));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        // Reloading on close keeps an interstitial ready for the next apply, because each loaded
        // ad is shown once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        mAdView = findViewById(R.id.adView);

        // request a banner ad
        mAdView.loadAd(new AdRequest.Builder().build());


        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Savedata.playclicksound(CropActivity.this);

                onBackPressed();
            }
        });

        croppedbitmap = DrinkActivity.mainframebitmap;

        rotate_btn = findViewById(R.id.rotate_btn);
        rotate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Savedata.playclicksound(CropActivity.this);

                // Each press rotates the current bitmap, not the original, so presses add up and
                // four of them return to the starting orientation.
                croppedbitmap = rotate(croppedbitmap, 90);
                cropImageView.setImageBitmap(croppedbitmap);
            }
        });

        apply_btn = findViewById(R.id.apply_btn);
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Savedata.playclicksound(CropActivity.this);

                // Takes the part inside the crop window of the bitmap now displayed, including any
                // rotation already applied.
                croppedbitmap = cropImageView.getCroppedImage();

                setResult(RESULT_OK, null);
                finish();


                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial ads wasn't loaded.");
                }
            }
        });
        // The listeners above reach cropImageView only when tapped, which is after onCreate has
        // assigned it here.
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(croppedbitmap);


    }

    /**
     * Returns a new bitmap turned by degree. createBitmap with the matrix sizes the result to the
     * rotated bounds, so a 400x300 image turned 90 degrees comes back 300x400. The final true
     * turns on filtering, which smooths pixels at angles that are not multiples of 90.
     */
    public static Bitmap rotate(Bitmap bitmap, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        return Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
