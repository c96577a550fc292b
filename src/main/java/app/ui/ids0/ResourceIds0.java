/*
 * Exposes the bar_icon_id resource id as a plain int constant.
 */
package app.ui.ids0;

import com.talnenix.meldetro.R;

public abstract class ResourceIds0 {

    public static final int barIconId = R.id.bar_icon_id;

}
