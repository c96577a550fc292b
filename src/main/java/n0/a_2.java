/*
 * Exception for reusing a fragment under an earlier ID, and it keeps that ID. The message is built
 * before either null check runs, and the ID is checked only after m_2 has checked the fragment.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 extends m_2 {
   private final String b;

   public a_2(Fragment fragment, String previousFragmentId) {
      super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(previousFragmentId, "previousFragmentId");
      this.b = previousFragmentId;
   }
}
