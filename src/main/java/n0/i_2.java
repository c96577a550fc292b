/*
 * Exception for setting a fragment's retain-instance state. The message is built before m_2
 * null-checks the fragment.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 extends h_2 {
   public i_2(Fragment fragment) {
      super(fragment, "Attempting to set retain instance for fragment " + fragment);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
   }
}
