/*
 * Shows or hides the layout's progressBar view, looking it up on first use and caching it; if the
 * layout has no such view, both calls do nothing and the lookup runs again on the next call.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.talnenix.meldetro.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProgressActivity extends AppCompatActivity {

    private ProgressBar progressBar;

    public final void hideProgress() {
        if (progressBar == null) progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            Intrinsics.checkNotNull(progressBar);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void showProgress() {
        if (progressBar == null) progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            Intrinsics.checkNotNull(progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
