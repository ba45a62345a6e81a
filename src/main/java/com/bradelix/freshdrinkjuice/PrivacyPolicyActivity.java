/*
 * Shows a privacy policy HTML file bundled in the app's assets, in a WebView with JavaScript
 * enabled and a transparent background. Both the on-screen back icon and the system back key
 * simply finish the activity.
 */
package com.bradelix.freshdrinkjuice;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {

    ImageView backbtn;
    WebView webprivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacypolicy);


        backbtn = findViewById(R.id.backbtn);
        webprivacy = findViewById(R.id.webprivacy);

        webprivacy.getSettings().setJavaScriptEnabled(true);

        // Transparent so the layout's own background shows behind the page.
        webprivacy.setBackgroundColor(Color.TRANSPARENT);

        webprivacy.loadUrl("file:///android_asset/vagappsprivacy.html");

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Overridden to finish directly, which returns to whichever activity started this one.
        finish();
    }

}
