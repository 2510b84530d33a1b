/*
 * Animated fragment whose content animation step does nothing.
 */
package com.syrafen.ui.fragments;

public class EmptyFragment extends AnimatedFragment {

    @Override
    protected void animateContent() {
        // No-op
    }
}
