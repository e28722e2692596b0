/* Stand-in for Tapjoy's action request (see Tapjoy). */
package com.tapjoy;

public interface TJActionRequest {
}
