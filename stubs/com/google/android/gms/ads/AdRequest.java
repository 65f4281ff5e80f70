// Plain stand-in for Google's ads SDK, which is not rebuilt here: a request that loads no ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
