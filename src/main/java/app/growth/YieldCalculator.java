/*
 * Estimates a yield from a price and a dividend list. updateDividend takes the per-payment amount
 * from the list's first entry and uses the size of DividendCalc.filterLastCalendarYear(list) as
 * the payment frequency. calculateYield then scales that amount to an annual percentage of the
 * price, and the results are read back through the getters.
 */
package app.growth;

import app.util2.DividendCalc;

import com.talnenix.meldetro.model.History;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class YieldCalculator {
   private double currentPrice;
   private double dividend;
   private int payFrequency;
   private double yieldValue;
   private static final String TAG;
   public static final YieldCalculator.Companion Companion = new YieldCalculator.Companion((DefaultConstructorMarker)null);

   public final void updateDividend(List list) {
      Intrinsics.checkNotNullParameter(list, "list");
      // An empty list leaves the dividend and frequency as they were, which is 0 on a new
      // instance.
      if(!list.isEmpty()) {
         // The list's order decides which payment is taken as the per-payment amount.
         History entry = (History)CollectionsKt.first(list);
         this.dividend = entry.getDividendValue();
         this.payFrequency = DividendCalc.filterLastCalendarYear(list).size();
      }

   }

   public final void calculateYield(List list) {
      Intrinsics.checkNotNullParameter(list, "list");
      // A zero price would divide by zero, so nothing is computed and yield, dividend and
      // frequency keep their prior values (0 on a new instance).
      if(this.currentPrice != 0.0D) {
         this.updateDividend(list);
         new StringBuilder().append("dividend: ").append(this.dividend);
         new StringBuilder().append("currentPrice: ").append(this.currentPrice);
         new StringBuilder().append("payFrequency: ").append(this.payFrequency);
         // Example: a payment of 0.5, a price of 50 and 4 payments give 0.5 / 50 * 4 * 100 = 4.0
         // percent.
         this.yieldValue = this.dividend / this.currentPrice * (double)this.payFrequency * (double)100;
         new StringBuilder().append("calculated yield:").append(this.yieldValue);
      }

   }

   public final double getYield() {
      return this.yieldValue;
   }

   public final double getAnnualDividend() {
      // The per-payment amount times the frequency, for example 0.5 * 4 = 2.0.
      return this.dividend * (double)this.payFrequency;
   }

   public final int getPayFrequency() {
      return this.payFrequency;
   }

   public YieldCalculator(double currentPrice) {
      this.currentPrice = currentPrice;
   }

   static {
      TAG = "YieldCalcualtor";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
