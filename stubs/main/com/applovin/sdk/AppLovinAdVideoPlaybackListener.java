/* Stand-in for the AppLovin playback listener type (see AppLovinSdk); the code passes none. */
package com.applovin.sdk;

/**
 * Empty here, unlike AppLovin's, which declares videoPlaybackBegan and videoPlaybackEnded.
 */
public interface AppLovinAdVideoPlaybackListener {
}
