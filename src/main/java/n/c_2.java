/*
 * Holds one int constant, assigned once in the static initializer.
 */
package n;

public abstract class c_2 {
   public static final int a;

   static {
      a = 2132082983;
   }
}
