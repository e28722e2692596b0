/*
 * The native game's side of Solitaire (see NativeGame): shadowing the class makes its
 * System.loadLibrary("solitaire") a no-op under Robolectric.
 */
package com.brivino.stubs;

import com.brivino.solitaire.Solitaire;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Solitaire.class)
public class ShadowSolitaire extends ShadowActivity {
}
