/*
 * Callback with no arguments and no result.
 */
package k6;

public interface a_2 {
		void call();
	}
