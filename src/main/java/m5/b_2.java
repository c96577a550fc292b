/*
 * Static pass-throughs: c forwards to d_2.c, while a and b hand their arguments unchanged to c_2.a
 * and c_2.b and return the results.
 */
package m5;

import s5.p_2;

public abstract class b_2 extends d_2 {
  public static Object c() {
    return d_2.c();
  }
  public static l5.d_2 a(p_2 block, Object receiver, l5.d_2 completion) {
    return c_2.a(block, receiver, completion);
  }

  public static l5.d_2 b(l5.d_2 continuation) {
    return c_2.b(continuation);
  }
}
