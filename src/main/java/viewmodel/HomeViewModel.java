/*
 * text is the same object as mutableText but typed as LiveData, so callers can observe it with no
 * public setter.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Exposes the home screen's text through read-only LiveData backed by a mutable holder.
 */
public final class HomeViewModel extends ViewModel {

    private final MutableLiveData<String> mutableText = new MutableLiveData<>();

    private final LiveData<String> text;

    public HomeViewModel() {
        // setValue must run on the main thread, so the model has to be built there.
        this.mutableText.setValue("This is home Fragment");
        this.text = this.mutableText;
    }

    public final LiveData<String> getText() {
        return this.text;
    }
}
