/*
 * Looks up a string resource by id through the context's Resources; an unknown id throws
 * Resources.NotFoundException.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;

public abstract class ResourceUtils {

    public static String getStringResource(Context context, int resourceId) {
        Resources resources = context.getResources();
        return resources.getString(resourceId);
    }
}
