/*
 * Pairs a fixed symbol with a replaceable ticker id and dividend dates. toString is safe when
 * divDates is null and prints null for both dates then.
 */
package com.talnenix.meldetro.model;

import java.util.Date;

public final class Stock2 {
   private DivDates divDates;
   private boolean isUpdate;
   private final String symbol;
   private Integer tickerID;

   public Stock2(String symbol, Integer tickerID, DivDates divDates) {
      super();
      this.symbol = symbol;
      this.tickerID = tickerID;
      this.divDates = divDates;
   }

   public final DivDates getDivDates() {
      return this.divDates;
   }

   public final String getSymbol() {
      return this.symbol;
   }

   public final Integer getTickerID() {
      return this.tickerID;
   }

   public final boolean isUpdate() {
      return this.isUpdate;
   }

   public final void setDivDates(DivDates divDates) {
      this.divDates = divDates;
   }

   public final void setTickerID(Integer tickerID) {
      this.tickerID = tickerID;
   }

   @Override
   public String toString() {
      String symbol = this.symbol;
      DivDates dates = this.divDates;
      // The null check lets the symbol print even before dates are known.
      Date divDate = dates != null ? dates.getDivDate() : null;
      DivDates exDates = this.divDates;
      Date exDivDate = exDates != null ? exDates.getExDivDate() : null;
      // E.g. "ABC,\t divDate: null, exDivDate: null" when divDates is null.
      return symbol + ",\t divDate: " + divDate + ", exDivDate: " + exDivDate;
   }
}
