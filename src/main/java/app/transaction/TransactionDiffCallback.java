/*
 * Tells RecyclerView's DiffUtil how to compare Transaction items. It does so through one shared
 * instance, created when the class loads.
 */
package app.transaction;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class TransactionDiffCallback extends DiffUtil.ItemCallback {

	public static final TransactionDiffCallback INSTANCE;

	public boolean sameId(Transaction oldItem, Transaction newItem) {
		Intrinsics.checkNotNullParameter(oldItem, "oldItem");
		Intrinsics.checkNotNullParameter(newItem, "newItem");
		// Two items with the same transaction id count as the same item, even if every other field
		// changed.
		return oldItem.getTransId() == newItem.getTransId();
	}

	public boolean sameContents(Transaction oldItem, Transaction newItem) {
		Intrinsics.checkNotNullParameter(oldItem, "oldItem");
		Intrinsics.checkNotNullParameter(newItem, "newItem");
		// Uses Transaction.equals, so a change to label or position alone is not reported as a
		// content change.
		return Intrinsics.areEqual(oldItem, newItem);
	}

	private TransactionDiffCallback() {
	}

	@Override
	public boolean areItemsTheSame(Object oldItem, Object newItem) {
		// An item that is not a Transaction fails the cast with ClassCastException.
		return this.sameId((Transaction)oldItem, (Transaction)newItem);
	}

	@Override
	public boolean areContentsTheSame(Object oldItem, Object newItem) {
		return this.sameContents((Transaction)oldItem, (Transaction)newItem);
	}

	static {
		TransactionDiffCallback instance = new TransactionDiffCallback();
		INSTANCE = instance;
	}
}
