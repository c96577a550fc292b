/*
 * Pairs one dividend date with its amount, keeping the raw strings final and leaving the typed
 * values for callers to fill in.
 */
package com.talnenix.meldetro.model;

import java.util.Date;

/**
 *
 * Dividend History Entry
 * Keeps Date and Amount together
 *
 */
public class DivEntry {
    /**
     * Not set by the constructor; amount stays 0.0 and date stays null until a caller assigns
     * them.
     */
    public double amount;
    public Date date;

    public final String sAmount;
    public final String sDate;

    public DivEntry(String sDate, String sAmount) {
        this.sDate=sDate;
        this.sAmount=sAmount;
    }

    @Override
    public String toString() {
        return "DivEntry{" +
                "amount=" + amount +
                ", date=" + date +
                ", sAmount='" + sAmount + '\'' +
                ", sDate='" + sDate + '\'' +
                '}';
    }
}
