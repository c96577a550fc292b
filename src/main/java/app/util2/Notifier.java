package app.util2;

import android.content.Context;

import com.google.common.base.Objects;

public abstract class Notifier {

    /**
     * A null context skips the toast silently instead of throwing; showShortToast does the same.
     */
    public static void showLongToast(Context context,final String toastMsg) {
        if(!Objects.equal(context, null))
            android.widget.Toast.makeText(context, toastMsg, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context,final String toastMsg) {
        if(!Objects.equal(context, null))
            android.widget.Toast.makeText(context,toastMsg,android.widget.Toast.LENGTH_SHORT).show();
    }

}
