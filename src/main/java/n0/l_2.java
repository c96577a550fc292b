/*
 * Abstract m_2 base shared by f_2, g_2 and j_2, which passes the fragment and message straight to
 * m_2.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class l_2 extends m_2 {
   public l_2(Fragment fragment, String message) {
      super(fragment, message);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
   }
}
