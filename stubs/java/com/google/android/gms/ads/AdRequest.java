// Stand-in for the Google Mobile Ads request (com.google.android.gms.ads.AdRequest): built by its
// Builder and carrying nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
