/*
 * Exposes a fixed notifications text to the UI as LiveData; text and mutableText are the same
 * instance, and getText returns it typed as read-only.
 */
package app.ui.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class NotificationsViewModel extends ViewModel {

    private final LiveData text;

    private final MutableLiveData mutableText = new MutableLiveData();

    public NotificationsViewModel() {
        this.mutableText.setValue("This is notifications Fragment");
        this.text = this.mutableText;
    }

    public final LiveData getText() {
        return this.text;
    }
}
