/*
 * Holds one int constant, assigned once in the static initializer.
 */
package n;

public abstract class a_2 {
   public static final int a;

   static {
      a = 2130968747;
   }
}
