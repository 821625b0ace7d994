/*
 * Stand-in for the AdMob SDK's ad request (see AdView): only what ViewResult sets on it.
 */
package com.google.ads;

public class AdRequest {
    private boolean testing = false;

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
