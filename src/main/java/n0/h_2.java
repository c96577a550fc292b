/*
 * Abstract m_2 base shared by e_2 and i_2, which passes the fragment and message straight to m_2.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class h_2 extends m_2 {
   public h_2(Fragment fragment, String message) {
      super(fragment, message);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
   }
}
