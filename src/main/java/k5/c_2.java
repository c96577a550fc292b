/*
 * Builds comparators that order values by a sequence of selector functions, comparing the selected
 * keys with nulls sorting first.
 */
package k5;

import java.util.Comparator;

import s5.Function1;

import t5.Intrinsics;

abstract class c_2 {
   public static Comparator b(Function1... selectors) {
      Intrinsics.f(selectors, "selectors");
      boolean notEmpty;
      if (selectors.length > 0) {
         notEmpty = true;
      } else {
         notEmpty = false;
      }

      // An empty selector array fails with IllegalArgumentException, so every comparator built
      // here has at least one key.
      if (!notEmpty) {
         throw new IllegalArgumentException("Failed requirement.".toString());
      } else {
         return (a, b) -> c(selectors, a, b);
      }
   }

   public static int d(Comparable e1, Comparable e2) {
      int result;
      // The identity check also makes two nulls equal; otherwise null sorts before any value, so
      // d(null, 3) is -1.
      if (e1 == e2) {
         result = 0;
      } else if (e1 == null) {
         result = -1;
      } else if (e2 == null) {
         result = 1;
      } else {
         result = e1.compareTo(e2);
      }

      return result;
   }

   private static final int c(Function1[] selectors, Object a, Object b) {
      Intrinsics.f(selectors, "$selectors");
      return e(a, b, selectors);
   }

   // Compares with each selector in turn until one of them tells the values apart.
   private static final int e(Object a, Object b, Function1[] selectors) {
      for (Function1 selector : selectors) {
         // Example: selectors for x then y compare (1, 5) with (1, 3) as 0 on x, then 5 against 3
         // on y, giving a positive result.
         int result = a_2.d((Comparable)selector.invoke(a), (Comparable)selector.invoke(b));
         if (result != 0) {
            return result;
         }
      }

      return 0;
   }
}
