/*
 * Exception for setting a fragment's target fragment and request code, and it keeps both values,
 * which also appear in the message. The fragment is checked in m_2, while a null target is
 * rejected only after the superclass constructors have run.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class j_2 extends l_2 {
   private final Fragment b;
   private final int c;

   public j_2(Fragment fragment, Fragment targetFragment, int requestCode) {
      super(fragment, "Attempting to set target fragment " + targetFragment + " with request code " + requestCode + " for fragment " + fragment);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(targetFragment, "targetFragment");
      this.b = targetFragment;
      this.c = requestCode;
   }
}
