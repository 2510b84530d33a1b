/*
 * Declares one onBackPressed callback that returns a boolean, for types that react to back
 * presses.
 */
package com.syrafen.ui;

public interface IOnBackPressedListener {
    boolean onBackPressed();
}
