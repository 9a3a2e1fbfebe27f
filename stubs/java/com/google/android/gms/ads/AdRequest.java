package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's AdRequest: an empty request from its Builder.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
