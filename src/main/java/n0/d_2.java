/*
 * Exception for adding a fragment to a container through a <fragment> tag, and it keeps the
 * container. Unlike the fragment, the container is not null-checked and may be null.
 */
package n0;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 extends m_2 {
   private final ViewGroup b;

   public d_2(Fragment fragment, ViewGroup container) {
      super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      this.b = container;
   }
}
