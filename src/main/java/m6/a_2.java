/*
 * Delivers one stored value to an h_2 at most once. The first call to i with a positive n passes b
 * to e and then calls d, stopping early if a() is true before or after e.
 */
package m6;

import g6.d_2;
import g6.h_2;

import j6.b_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 extends AtomicBoolean implements d_2 {
   final h_2 a;
   final Object b;
   public a_2(h_2 parent, Object value) {
	      this.a = parent;
	      this.b = value;
	    }

	    @Override
	    public void i(long n) {
	      if(n < 0L) {
	         // Negative n is rejected. Zero does nothing and leaves the flag unset, so a later
	         // positive call can still deliver.
	         throw new IllegalArgumentException("n >= 0 required");
	      } else if(n != 0L) {
	         // The compare-and-set lets only one caller proceed, even among concurrent ones.
	         if(this.compareAndSet(false, true)) {
	            h_2 s = this.a;
	            if(s.a()) {
	               return;
	            }

	            Object v = this.b;

	            try {
	               s.e(v);
	            } catch (Throwable e) {
	               // If e throws, the error goes to b_2.f along with the target and the value, and
	               // d is not called.
	               b_2.f(e, s, v);
	               return;
	            }

	            if(s.a()) {
	               return;
	            }

	            s.d();
	         }

	      }
	   }

}
