/*
 * Lists the two trade kinds with fixed integer codes: BUY is 1 and SELL is 2.
 */
package app.transaction;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TransactionType {

	BUY(1),
	SELL(2);

	/**
	 * The companion object has no members of its own.
	 */
	public static final TransactionType.Companion Companion = new TransactionType.Companion((DefaultConstructorMarker)null);
	private final int value;

	private TransactionType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return this.value;
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}
}
