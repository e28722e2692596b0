/* Stand-in for an AppLovin ad (see AppLovinSdk). */
package com.applovin.sdk;

/**
 * Empty here, unlike AppLovin's, which has accessors such as getSize.
 */
public interface AppLovinAd {
}
