/*
 * Counts a TextView down over 60 seconds and disables it meanwhile; onFinish, whether the timer or
 * a caller triggers it, cancels the timer and restores the text the view had at construction.
 */
package com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof;

import android.os.CountDownTimer;
import android.widget.TextView;

// Holds a CountDownTimer: its start() is final and shows nothing at once.
public class CountDownHelper {

    private final TextView view;
    private final CharSequence text;
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds up so the label shows whole seconds left: 59001 ms gives 60s, and 1000 ms
            // gives 1s.
            view.setText((millisUntilFinished + 999) / 1000 + "s");
        }

        @Override
        public void onFinish() {
            CountDownHelper.this.onFinish();
        }
    };

    public CountDownHelper(TextView view) {
        this.view = view;
        this.text = view.getText();
    }

    public void start() {
        view.setEnabled(false);
        view.setText("60s");
        timer.start();
    }

    public void onFinish() {
        timer.cancel();
        view.setEnabled(true);
        view.setText(text);
    }
}
