package com.bradelix.freshdrinkjuice.Util;

import android.content.Context;
import android.media.SoundPool;

import com.bradelix.freshdrinkjuice.R;

/**
 * Plays the click sound of every tap. The sound is loaded once into a SoundPool that the app keeps.
 */
public class Savedata {

    static SoundPool soundPool;
    static int clickid;

    public static void playclicksound(Context context) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().build();
            // The first play below comes before the sound is loaded, so the first tap plays here.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleid, int status) {
                    pool.play(sampleid, 1, 1, 0, 0, 1);
                }
            });
            clickid = soundPool.load(context.getApplicationContext(), R.raw.click, 1);
        }
        soundPool.play(clickid, 1, 1, 0, 0, 1);
    }
}
