/*
 * Shows a Toast with the given message for a long or short duration, and does nothing when the
 * context is null.
 */
package app.util2;

import android.content.Context;

import java.util.Objects;

public abstract class Notifier {

    public static void showLongToast(Context context,final String toastMsg) {
        // The message itself is not checked and goes to makeText as given.
        if(!Objects.equals(context, null))
            android.widget.Toast.makeText(context, toastMsg, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context,final String toastMsg) {
        if(!Objects.equals(context, null))
            android.widget.Toast.makeText(context,toastMsg,android.widget.Toast.LENGTH_SHORT).show();
    }

}
