package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

/**
 * Helper functions that can operate on any {@code Object}.
 */
@GwtCompatible
public final class Objects {
	private Objects() {
	}
	
	/**
	 * Determines whether two possibly-null objects are equal: {@code true} if
	 * both are null or if {@code a.equals(b)}, {@code false} otherwise.
	 */
	@CheckReturnValue
	public static boolean a(@Nullable Object a, @Nullable Object b) {
		// The identity check covers both-null and same-instance. A null a with a non-null b gives
		// false without calling equals.
		return a == b || (a != null && a.equals(b));
	}
	
	/**
	 * Generates a hash code for multiple values by calling
	 * {@link Arrays#hashCode(Object[])}.
	 */
	@CheckReturnValue
	public static int b(@Nullable Object... objects) {
		// Elements are hashed in order, so b(x, y) and b(y, x) usually differ. A null array hashes
		// to 0.
		return Arrays.hashCode(objects);
	}
	
	/**
	 * Creates an instance of {@link ToStringHelper} named after the simple class
	 * name of {@code self}.
	 */
	@Deprecated
	@CheckReturnValue
	public static ToStringHelper c(Object self) {
		return new ToStringHelper(self.getClass().getSimpleName());
	}
	
	/**
	 * Builds a string of the form {@code ClassName{name=value, ...}}.
	 */
	@Deprecated
	public static final class ToStringHelper {
		private final String a;
		/**
		 * b is an empty head that never holds a pair, and c is the tail, so appending needs no
		 * walk. toString starts from b.c.
		 */
		private ValueHolder b = new ValueHolder();
		private ValueHolder c = b;
		private boolean d = false;
		
		private static final class ValueHolder {
			String a;
			Object b;
			ValueHolder c;
		}
		
		private ToStringHelper(String className) {
			this.a = Preconditions.checkNotNull(className);
		}
		
		/**
		 * Appends a new holder at the end of the list.
		 */
		private ValueHolder c() {
			ValueHolder valueHolder = new ValueHolder();
			// Links the new holder after the current tail, then makes it the tail.
			c = c.c = valueHolder;
			return valueHolder;
		}
		
		
		private ToStringHelper d(String name, @Nullable Object value) {
			ValueHolder valueHolder = c();
			valueHolder.b = value;
			valueHolder.a = Preconditions.checkNotNull(name);
			return this;
		}
		
		/**
		 * Adds a name/value pair to the formatted output in {@code name=value}
		 * format.
		 */
		public ToStringHelper a(String name, int value) {
			// The int is stored as its string form.
			return d(name, String.valueOf(value));
		}
		
		/**
		 * Adds a name/value pair to the formatted output in {@code name=value}
		 * format. If {@code value} is {@code null}, the string {@code "null"}
		 * is used.
		 */
		public ToStringHelper b(String name, @Nullable Object value) {
			return d(name, value);
		}
		
		/**
		 * Returns a string of the form {@code ClassName{name=value, ...}}.
		 */
		@Override
		public String toString() {
			// create a copy to keep it consistent in case value changes
			boolean omitNullValuesSnapshot = d;
			String nextSeparator = "";
			StringBuilder builder = new StringBuilder(32).append(a).append('{');
			// No pairs gives "Foo{}". a("x", 1) then b("y", null) gives "Foo{x=1, y=null}".
			for (ValueHolder valueHolder = b.c; valueHolder != null;
			     valueHolder = valueHolder.c) {
				if (!omitNullValuesSnapshot || valueHolder.b != null) {
					builder.append(nextSeparator);
					nextSeparator = ", ";
					
					if (valueHolder.a != null) {
						builder.append(valueHolder.a).append('=');
					}
					// StringBuilder writes a null value as "null".
					builder.append(valueHolder.b);
				}
			}
			return builder.append('}').toString();
		}
	}
}
