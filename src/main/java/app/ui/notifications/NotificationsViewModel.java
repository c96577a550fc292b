package app.ui.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.w_2;

/**
 * Exposes a fixed placeholder text through read-only LiveData backed by a mutable holder.
 */
public final class NotificationsViewModel extends l0_2 {

    private final LiveData text;

    private final w_2 mutableText = new w_2();

    public NotificationsViewModel() {
        this.mutableText.n("This is notifications Fragment");
        // The same object is published as read-only LiveData so observers cannot set it.
        this.text = this.mutableText;
    }

    public final LiveData getText() {
        return this.text;
    }
}
