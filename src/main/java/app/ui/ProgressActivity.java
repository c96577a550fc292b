package app.ui;

import android.widget.ProgressBar;

import androidx.appcompat.app.d_2;

import t5.l_2;

public abstract class ProgressActivity extends d_2 {

    private ProgressBar progressBar;

    public final void hideProgress() {
        if (progressBar != null) {
            l_2.c(progressBar);
            // 4 is View.INVISIBLE, which keeps the bar's layout space; 0 below is View.VISIBLE.
            progressBar.setVisibility(4);
        }
    }

    public final void showProgress() {
        if (progressBar != null) {
            l_2.c(progressBar);
            progressBar.setVisibility(0);
        }
    }
}
