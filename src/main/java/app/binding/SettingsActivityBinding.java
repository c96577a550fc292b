/*
 * Abstract data-binding base for settings_activity, exposing its Toolbar and a FrameLayout. The
 * static inflate methods go through ViewDataBinding.inflateInternal, which creates the views and
 * returns the binding object for this layout. The one-argument form fills in the default binding
 * component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnenix.meldetro.R;

public abstract class SettingsActivityBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout frameSettings;

    protected SettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Toolbar toolbar, FrameLayout frameSettings) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.frameSettings = frameSettings;
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // DataBindingUtil.getDefaultComponent supplies whatever component has been set as the
        // app-wide default.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object bindingComponent) {
        // Always inflates with a null parent and no attach, so the caller must place the returned
        // root itself.
        return (SettingsActivityBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.settings_activity, null, false, bindingComponent);
    }
}
