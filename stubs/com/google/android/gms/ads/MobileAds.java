// Stand-in for the ads SDK's MobileAds (an ad service, not rebuilt here): it contacts no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
