/*
 * Exception for reading a fragment's retain-instance state. checkedFragment runs as the first
 * super argument, so a null fragment fails before the message is built.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class e_2 extends h_2 {
   public e_2(Fragment fragment) {
      super(checkedFragment(fragment), "Attempting to get retain instance for fragment " + fragment);
   }

   private static Fragment checkedFragment(Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      return fragment;
   }
}
