/*
 * Adapts a two-argument d_2 into a variadic e_2 that passes exactly two arguments through, in
 * order.
 */
package k6;

public abstract class f_2 {

	public static <R> e_2<R> a(final d_2<?, ?, R> f) {
		return new e_2<R>() {
			@Override
			public R a(Object... arg) {
				// Any other argument count throws IllegalArgumentException.
				if (arg.length == 2)
					return ((d_2<Object, Object, R>) f).a(arg[0], arg[1]);
				else
					throw new IllegalArgumentException("Func2 expecting 2 arguments.");
			}
		};
	};
	
}
