/*
 * Unchecked base exception for fragment misuse. It carries the fragment, which is non-null once
 * construction succeeds and is returned by a(), with the given text as the message.
 */
package n0;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class m_2 extends RuntimeException {
   private final Fragment a;

   public final Fragment a() {
      return this.a;
   }

   public m_2(Fragment fragment, String message) {
      super(message);
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      this.a = fragment;
   }
}
