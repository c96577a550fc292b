/*
 * Exception for setting a fragment's user-visible hint. It keeps the requested hint, which also
 * appears as true or false in the message.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class k_2 extends m_2 {
   private final boolean b;

   public k_2(Fragment fragment, boolean userVisibleHint) {
      super(fragment, "Attempting to set user visible hint to " + userVisibleHint + " for fragment " + fragment);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      this.b = userVisibleHint;
   }
}
