/*
 * Represents one trade record for a ticker and group, with nine final fields plus a mutable
 * display label and position, and derives display text from it. The total is quantity times price.
 * For symbols ending in ".L" the total is divided by 100 before CurrencyFormatter formats it, and
 * dates go through DateFormatKt. Equality and hashing cover the nine constructor fields only, and
 * TransactionDiffCallback relies on this to spot content changes.
 */
package app.transaction;

import java.util.Date;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import format.CurrencyFormatter;

import app.util2.DateFormatKt;

public final class Transaction {

	private final int transId;
	private final int tickerId;
	private final int groupId;
	private final double qty;
	private final double price;
	private final Date transDate;
	private final int transTypeId;
	private final String transType;
	private final String symbol;
	/**
	 * label and position are the only mutable fields, and equals, hashCode and toString all leave
	 * them out.
	 */
	private String label;
	private int position;

	public final int getTransId() {
		return this.transId;
	}

	public final int getTickerId() {
		return this.tickerId;
	}

	public final int getGroupId() {
		return this.groupId;
	}

	public final double getQty() {
		return this.qty;
	}

	public final double getPrice() {
		return this.price;
	}

	public final double getTotal() {
		// This is the raw product with no scaling; only getFormattedTotal applies the division by
		// 100.
		return this.qty * this.price;
	}

	public final Date getTransDate() {
		return this.transDate;
	}

	public final String getTransType() {
		return this.transType;
	}

	public final String getSymbol() {
		return this.symbol;
	}

	// Symbols ending in ".L" are quoted in pence, so totals are divided by 100.
	private final boolean isUkListed() {
		boolean listed;
		if (this.symbol != null) {
			String symbol = this.symbol;
			String suffix = ".L";
			boolean ignoreCase = false;
			// The match is case-sensitive, so a symbol ending in ".l" does not count; a null
			// symbol does not count either.
			if (StringsKt.endsWith(symbol, suffix, ignoreCase)) {
				listed = true;
				return listed;
			}
		}

		listed = false;
		return listed;
	}

	public final String getFormattedTotal() {
		// Example: 10 shares at 250.0 of "ABC.L" give a total of 2500.0, which is formatted from
		// 25.0.
		String formatted = CurrencyFormatter.format(this.isUkListed() ? this.getTotal() / (double)100 : this.getTotal());
		Intrinsics.checkNotNullExpressionValue(formatted, "frmtpatternEmpty(if(this\u2026l)amount/100 else amount)");
		return formatted;
	}

	public final String getFormattedDate() {
		Date transDate = this.transDate;
		String formatted;
		// A null date, or a null result from formatDate, yields an empty string rather than null.
		if (transDate != null) {
			String date = DateFormatKt.formatDate(transDate);
			if (date != null) {
				formatted = date;
				return formatted;
			}
		}

		formatted = "";
		return formatted;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		Intrinsics.checkNotNullParameter(label, "<set-?>");
		this.label = label;
	}

	public final int getPosition() {
		return this.position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final String describeTrade() {
		// qty is a double, so the text shows its decimal form, for example "10.0  shares at"
		// followed by the formatted price. The price is not divided by 100 here, even for ".L"
		// symbols.
		return this.qty + "  shares at " + CurrencyFormatter.format(this.price);
	}

	@Override
	public String toString() {
		return "Transaction(transID=" + this.transId + ", tickerId=" + this.tickerId + ", groupId=" + this.groupId + ", qty=" + this.qty + ", price=" + this.price + ", transDate=" + this.transDate + ", transTypeId=" + this.transTypeId + ", transType=" + this.transType + ", symbol=" + this.symbol + ")";
	}

	@Override
	public int hashCode() {
		int result = ((((this.transId * 31 + this.tickerId) * 31 + this.groupId) * 31 + Double.hashCode(this.qty)) * 31 + Double.hashCode(this.price)) * 31;
		Date transDate = this.transDate;
		result = (result + (transDate != null ? transDate.hashCode() : 0)) * 31 + this.transTypeId;
		String text = this.transType;
		result = result * 31 + (text != null ? text.hashCode() : 0);
		text = this.symbol;
		result = result * 31 + (text != null ? text.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof Transaction) {
				Transaction transaction = (Transaction)other;
				// Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from
				// -0.0; this matches the Double.hashCode values used in hashCode.
				if (this.transId == transaction.transId && this.tickerId == transaction.tickerId && this.groupId == transaction.groupId && Double.compare(this.qty, transaction.qty) == 0 && Double.compare(this.price, transaction.price) == 0 && Intrinsics.areEqual(this.transDate, transaction.transDate) && this.transTypeId == transaction.transTypeId && Intrinsics.areEqual(this.transType, transaction.transType) && Intrinsics.areEqual(this.symbol, transaction.symbol)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public Transaction(int transId, int tickerId, int groupId, double qty, double price, Date transDate, int transTypeId, String transType, String symbol) {
		this.transId = transId;
		this.tickerId = tickerId;
		this.groupId = groupId;
		this.qty = qty;
		this.price = price;
		this.transDate = transDate;
		this.transTypeId = transTypeId;
		this.transType = transType;
		this.symbol = symbol;
		// New transactions start at position 4 with an empty label.
		this.position = 4;
		this.label = "";
	}

	/**
	 * The symbol defaults to an empty string, which never ends in ".L", so no division by 100
	 * applies.
	 */
	public Transaction(int transId, int tickerId, int groupId, double qty, double price, Date transDate, int transTypeId, String transType) {
		this(transId, tickerId, groupId, qty, price, transDate, transTypeId, transType, "");
	}
}
