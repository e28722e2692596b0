/* Stand-in for Ogury's ad handler (see Presage). */
package io.presage.utils;

public interface IADHandler {
	void onAdNotFound();

	void onAdFound();

	void onAdClosed();
}
