/*
 * Shows a looping candle animation with a close button that finishes the activity.
 */
package com.syrafen.ui.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;

public class CandleActivity extends BaseActionBarActivity {

    @Bind(R.id.buttonClose)
    ImageButton buttonClose;

    @Bind(R.id.imageCandle)
    ImageView imageCandle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candle);
        ButterKnife.bind(this);

        // Starting the animation is posted to the view's queue so it runs after onCreate, once the
        // view is attached. The background must be an AnimationDrawable or the cast fails. The
        // isRunning check keeps a running animation from being restarted.
        imageCandle.post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable spinnerAnim = (AnimationDrawable) imageCandle.getBackground();
                if (!spinnerAnim.isRunning()) {
                    spinnerAnim.start();
                }
            }
        });

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
