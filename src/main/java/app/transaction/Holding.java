/*
 * Holds a transaction list plus mutable figures for amount, period, yield, year and growth.
 */
package app.transaction;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Holding {

	private double amount;
	/**
	 * period and year are nullable and start as null; the double fields start at 0.0.
	 */
	private Integer period;
	private double yield;
	private Integer year;
	private double growth;
	private final List transactions;

	public Holding(List list) {
		this.transactions = list;
	}

	public final double getAmount() {
		return this.amount;
	}

	public final void setAmount(double amount) {
		this.amount = amount;
	}

	public final Integer getPeriod() {
		return this.period;
	}

	public final void setPeriod(Integer period) {
		this.period = period;
	}

	public final double getYield() {
		return this.yield;
	}

	public final void setYield(double yield) {
		this.yield = yield;
	}

	public final Integer getYear() {
		return this.year;
	}

	public final void setYear(Integer year) {
		this.year = year;
	}

	public final double getGrowth() {
		return this.growth;
	}

	public final void setGrowth(double growth) {
		this.growth = growth;
	}

	public final List getTransactions() {
		return this.transactions;
	}

	@Override
	public String toString() {
		return "Holding(list=" + this.transactions + ")";
	}

	/**
	 * Only the transaction list takes part in hashCode, equals and toString. Two holdings with
	 * equal lists are equal whatever their other fields hold, and a null list hashes to 0.
	 */
	@Override
	public int hashCode() {
		List transactions = this.transactions;
		return transactions != null ? transactions.hashCode() : 0;
	}

	@Override
	public boolean equals(Object other) {
		// The same instance returns true at once. Otherwise the other object must be a Holding
		// whose list is equal, and two null lists count as equal.
		if (this != other) {
			if (other instanceof Holding) {
				Holding holding = (Holding)other;
				if (Intrinsics.areEqual(this.transactions, holding.transactions)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
