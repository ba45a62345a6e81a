/*
 * Offers three drink images and opens the drink screen for the one tapped, passing that drink's
 * mipmap id as the DRINK extra.
 */
package com.bradelix.freshdrinkjuice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradelix.freshdrinkjuice.Util.Savedata;

/**
 * Drink list. A tap on a drink opens DrinkActivity with that drink's image.
 */
public class SelectDrinkActivity extends AppCompatActivity {

    ImageView drink1,drink2,drink3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdrink);

        drink1 = findViewById(R.id.drink1);
        drink2 = findViewById(R.id.drink2);
        drink3 = findViewById(R.id.drink3);

        // One listener serves all three views and tells them apart by comparing the clicked view's
        // identity.
        View.OnClickListener pickdrink = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Savedata.playclicksound(SelectDrinkActivity.this);

                // Any view other than drink1 or drink2 falls through to drink3, so another view
                // wired to this listener would open drink3.
                int drink = view == drink1 ? R.mipmap.drink1 : view == drink2 ? R.mipmap.drink2 : R.mipmap.drink3;
                startActivity(new Intent(SelectDrinkActivity.this, DrinkActivity.class).putExtra(DrinkActivity.DRINK, drink));
            }
        };
        drink1.setOnClickListener(pickdrink);
        drink2.setOnClickListener(pickdrink);
        drink3.setOnClickListener(pickdrink);
    }
}
