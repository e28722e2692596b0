/* Stand-in for Tapjoy's video listener (see Tapjoy); the stand-in only keeps it. */
package com.tapjoy;

public interface TJVideoListener {
	void onVideoStart();

	void onVideoError(int statusCode);

	void onVideoComplete();
}
