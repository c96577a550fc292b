/*
 * Exception for reading a fragment's target request code. checkFragment rejects null as the first
 * super argument, before the message is concatenated.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 extends l_2 {
   public f_2(Fragment fragment) {
      super(checkFragment(fragment), "Attempting to get target request code from fragment " + fragment);
   }

   private static Fragment checkFragment(Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      return fragment;
   }
}
