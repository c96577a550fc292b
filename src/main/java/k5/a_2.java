/*
 * Exposes the comparator builder and the null-safe comparison of c_2 as public static methods.
 */
package k5;

import java.util.Comparator;

import s5.Function1;

public abstract class a_2 extends e_2 {
public static Comparator b(Function1... selectors) {
   return c_2.b(selectors);
   }

   public static int d(Comparable e1, Comparable e2) {
      return c_2.d(e1, e2);
   }
}
