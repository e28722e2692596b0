/* Stand-in for a Facebook ad error (see InterstitialAd). */
package com.facebook.ads;

/**
 * Empty here, unlike Facebook's, which holds an error code and message.
 */
public class AdError {
}
