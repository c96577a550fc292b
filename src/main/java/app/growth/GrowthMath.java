/*
 * Static helpers that compare dividend totals between calendar years. sumDividendsForYear adds up
 * the dividend values of History entries whose date text starts with a given year. growthRate
 * turns two totals into a fractional change, and calculateGrowthChange combines the two to compare
 * last year with an earlier year.
 */
package app.growth;

import kotlin.text.StringsKt;

import com.talnenix.meldetro.model.History;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class GrowthMath {
    public static final double growthRate(double current, double previous) {
      // Returns a fraction, not a percentage: current 2.2 against previous 2.0 gives 0.1. A
      // previous total of zero or less yields 0 instead of dividing.
      return previous <= 0 ? 0 : current / previous - 1;
    }

    public static final double sumDividendsForYear(List _this, int year) {
      Intrinsics.checkNotNullParameter(_this, "<this>");
      Iterable histories = (Iterable)_this;
      ArrayList inYear = new ArrayList<>();

      for (Object element : histories) {
         String dateString = ((History)element).getDateString();
         boolean matches = false;
         if(dateString != null) {
            // Matching is a case-sensitive prefix test on the date text, so a shorter year value
            // also matches longer ones sharing its leading digits; entries with no date text never
            // match.
            matches = StringsKt.startsWith(dateString, String.valueOf(year), false);
         }

         if(matches) {
            inYear.add(element);
         }
      }

      ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(inYear, 10));
      Iterator iterator = inYear.iterator();

      while(iterator.hasNext()) {
         values.add(((History)iterator.next()).getDividendValue());
      }

      Iterator valueIterator = values.iterator();
      // When no entry falls in the year, the reduction has no starting value and throws instead of
      // returning 0.
      if(!valueIterator.hasNext()) {
         throw new UnsupportedOperationException("Empty collection can't be reduced.");
      } else {
         Object accumulator = valueIterator.next();

         while(valueIterator.hasNext()) {
            double value = ((Number)valueIterator.next()).doubleValue();
            accumulator = ((Number)accumulator).doubleValue() + value;
         }

         return ((Number)accumulator).doubleValue();
      }
   }

    public static final double calculateGrowthChange(List _this, int years) {
      Intrinsics.checkNotNullParameter(_this, "<this>");
      int currYear = Calendar.getInstance().get(Calendar.YEAR);

      double change = 0.0D;
      try {
    	  int size = _this.size();
         new StringBuilder().append("size: ").append(size);

         // With years = 3 and current year Y, res1 sums year Y-1 and res2 sums year Y-3; the
         // current calendar year itself is not summed.
         double res1 = sumDividendsForYear(_this, currYear - 1);
         new StringBuilder().append("res1:").append(res1);
         double res2 = sumDividendsForYear(_this, currYear - years);
         new StringBuilder().append("res2:").append(res2);
         change = growthRate(res1, res2);
         new StringBuilder().append("change on ").append(years).append(" years : ").append(change);
      } catch (Exception e) {
    	  System.out.print(e);
      }

      return change;
   }
}
