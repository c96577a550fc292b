/*
 * Holds two int constants, assigned once in the static initializer.
 */
package n;

public abstract class b_2 {
   public static final int a;
   public static final int b;

   static {
      a = 2131099710;
      b = 2131099711;
   }
}
