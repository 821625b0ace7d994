/*
 * Stand-in for the AdMob SDK's ad request (see AdView): only what ViewResult sets on it.
 */
package com.google.ads;

public class AdRequest {

    public void setTesting(boolean testing) {
        // No ad service here: there is nothing to ask for test ads.
    }
}
