// Plain stand-in for Google's ads SDK, which is not rebuilt here: told when an ad loads, which never
// happens.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
