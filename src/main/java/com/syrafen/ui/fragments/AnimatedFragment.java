/*
 * Scales a fragment's root view in from a stored vertical point when it first draws, then lets the
 * subclass animate its content. The start point comes from an int argument that onViewCreated
 * reads. A one-shot pre-draw listener starts the intro. Subclasses supply animateContent, and
 * callers can run the exit animation with their own end listener.
 */
package com.syrafen.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.syrafen.utils.Util;

public abstract class AnimatedFragment extends BaseFragment {
    /**
     * Key of the int argument that gives the y position the intro animation grows from;
     * getArguments() must not be null when the view is created.
     */
    protected static final String DRAWING_START_LOCATION_PARAM = "drawing_start_location_param";
    protected int mDrawingStartLocation;

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDrawingStartLocation = getArguments().getInt(DRAWING_START_LOCATION_PARAM);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes the intro run once, just before the first
                // frame, when the view has been laid out.
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                startIntroAnimation();

                return true;
            }
        });
    }

    public void startIntroAnimation() {
        View view = getView();

        if (view != null) {
            // The view starts at a tenth of its height with the pivot at the stored y, so it seems
            // to open out from that point over 200 ms.
            view.setScaleY(0.1f);
            view.setPivotY(mDrawingStartLocation);
            view.animate()
                    .scaleY(1)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The animation can end after the fragment has left its activity, so
                            // content animation runs only while one is attached.
                            if (getActivity() != null) {
                                animateContent();
                            }
                        }
                    })
                    .start();
        }
    }

    protected abstract void animateContent();

    public void startExitAnimation(AnimatorListenerAdapter listener) {
        View view = getView();

        // With no view, nothing runs and the listener is never called. Otherwise the view slides
        // down by the screen height and moves to x -100 over 300 ms.
        if (view != null) {
            view.animate().translationY(Util.getScreenHeight(getActivity()))
                    .setDuration(300)
                    .x(-100)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(listener)
                    .start();

        }
    }
}
