/*
 * Shows one drink image inside a frame and lets the user crop a snapshot of that frame. The DRINK
 * intent extra picks the image. The crop button renders the whole frame into a static bitmap and
 * starts the crop screen for a result. When the result comes back as RESULT_OK, the image view
 * takes the crop screen's static croppedbitmap, so the two screens share state only through those
 * static fields.
 */
package com.bradelix.freshdrinkjuice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradelix.freshdrinkjuice.Util.Savedata;

/**
 * Shows the chosen drink in its frame. crop_btn hands the frame, as it shows now, to CropActivity
 * in the static mainframebitmap, and the frame shows CropActivity.croppedbitmap after RESULT_OK.
 */
public class DrinkActivity extends AppCompatActivity {

    /** Intent extra: the mipmap of the chosen drink. */
    static final String DRINK = "drink";

    ImageView drink_img,crop_btn;
    FrameLayout mainframe;
    static Bitmap mainframebitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink);

        mainframe = findViewById(R.id.mainframe);
        drink_img = findViewById(R.id.drink_img);
        // With no DRINK extra, as when the tests start this screen on its own, the first drink's
        // mipmap is shown.
        drink_img.setImageResource(getIntent().getIntExtra(DRINK, R.mipmap.drink1));

        crop_btn = findViewById(R.id.crop_btn);
        crop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Savedata.playclicksound(DrinkActivity.this);

                // Uses the frame's current laid-out size; a zero width or height would make
                // createBitmap throw, so the frame must be measured before the tap.
                mainframebitmap = Bitmap.createBitmap(mainframe.getWidth(), mainframe.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the frame onto this canvas captures its children as they show now,
                // including any cropped bitmap already set.
                mainframe.draw(new Canvas(mainframebitmap));
                // The request code is never checked when the result returns; only the result code
                // decides.
                startActivityForResult(new Intent(DrinkActivity.this, CropActivity.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the crop screen with back, keeps the current image.
        if (resultCode == RESULT_OK) {
            drink_img.setImageBitmap(CropActivity.croppedbitmap);
        }
    }
}
