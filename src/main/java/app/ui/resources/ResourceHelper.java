/*
 * Static resource shortcuts: colour state lists are loaded through ContextCompat, and drawables
 * through a1_2.h().j with the given context and id.
 */
package app.ui.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.a1_2;
import androidx.core.content.ContextCompat;

public abstract class ResourceHelper {

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }


    public static Drawable getDrawable(Context context, int id) {
        return a1_2.h().j(context, id);
    }

}
