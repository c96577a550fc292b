/*
 * Exception for reading a fragment's target fragment. The null check happens in checkFragment,
 * which runs before the message is built and before the super call.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 extends l_2 {
   public g_2(Fragment fragment) {
      super(checkFragment(fragment), "Attempting to get target fragment from fragment " + fragment);
   }

   private static Fragment checkFragment(Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      return fragment;
   }
}
