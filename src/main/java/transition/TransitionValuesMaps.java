/*
 * Groups four collections, all created empty with each instance. idValues maps integer view ids to
 * Views in a SparseArray.
 */
package transition;

import android.util.SparseArray;
import android.view.View;

class TransitionValuesMaps {

    final androidx.collection.a_2 viewNameValues = new androidx.collection.a_2();
    final SparseArray<View> idValues = new SparseArray<>();
    final androidx.collection.d_2 itemIdValues = new androidx.collection.d_2();
    final androidx.collection.a_2 nameValues = new androidx.collection.a_2();
}
