/* Stand-in for a Facebook ad (see InterstitialAd). */
package com.facebook.ads;

/**
 * Empty here, unlike Facebook's, which declares loadAd and destroy.
 */
public interface Ad {
}
