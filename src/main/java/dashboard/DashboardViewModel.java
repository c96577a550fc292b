/*
 * Holds one text value set in the constructor; getText hands out the same object typed as
 * read-only LiveData, so only this class can set it and observers just receive it.
 */
package dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Exposes the dashboard screen's text through read-only LiveData backed by a mutable holder.
 */
public final class DashboardViewModel extends ViewModel {

    private final MutableLiveData<String> mutableText = new MutableLiveData<>();

    private final LiveData<String> text;

    public DashboardViewModel() {
        this.mutableText.setValue("This is dashboard Fragment");
        this.text = this.mutableText;
    }

    public final LiveData<String> getText() {
        return this.text;
    }
}
