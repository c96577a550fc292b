/*
 * Holds a ticker's ex-dividend and pay dates twice: as raw strings (Ex, Pay) and as Date fields,
 * which are set separately and are not derived from each other here. isValid checks the strings
 * and how old their dates are through DateUtils. The find*Difference methods measure only the Date
 * fields, and the two map methods copy dates onto a Ticker.
 */
package com.talnenix.meldetro.model;

import kotlin.text.StringsKt;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util2.DateUtils;

public final class DivDates {
   public static final DivDates.Companion Companion = new DivDates.Companion((DefaultConstructorMarker)null);
   /**
    * Returned by the difference methods when the matching Date field is null.
    */
   private static final int DAYS_DEFAULT = 100;
   /**
    * Upper bound, in DateUtils.daysSince units, that both string dates must meet in isValid.
    */
   private static final int DAY_LIMIT = 30;
   private String Ex;
   private String Pay;
   private boolean isDatesFound;
   private Date exDivDate;
   private Date divDate;

   private final long findDifference(Date date) {
      return DateUtils.daysSince(date);
   }

   /**
    * Uses divDate only, never Pay; when divDate is unset the result is 100.
    */
   public final long findDivDateDifference() {
      if (this.divDate == null) {
         return (long)DAYS_DEFAULT;
      } else {
         Date date = this.divDate;
         if (date == null) {
            Intrinsics.throwNpe();
         }

         return DateUtils.daysSince(date);
      }
   }

   public final long findExDivDifference() {
      if (this.exDivDate == null) {
         return (long)DAYS_DEFAULT;
      } else {
         Date date = this.exDivDate;
         if (date == null) {
            Intrinsics.throwNpe();
         }

         return DateUtils.daysSince(date);
      }
   }

   public final Date getDivDate() {
      return this.divDate;
   }

   public final String getEx() {
      return this.Ex;
   }

   public final Date getExDivDate() {
      return this.exDivDate;
   }

   public final String getPay() {
      return this.Pay;
   }

   public final boolean isDatesFound() {
      return this.isDatesFound;
   }

   public final boolean isValid() {
      boolean valid = false;
      // A date counts as missing when its string is null, empty or contains "N/A"; daysDiv and
      // daysEX hold that missing flag for Pay and Ex.
      if (this.Pay != null && this.Ex != null) {
         boolean daysEX;
         boolean daysDiv;
         String value = this.Pay;
         if (value == null) {
            Intrinsics.throwNpe();
         }

         if (!StringsKt.contains((CharSequence)value, (CharSequence)"N/A", false)) {
            value = this.Pay;
            if (value == null) {
               Intrinsics.throwNpe();
            }

            daysDiv = ((CharSequence)value).length() == 0;
         } else {
            daysDiv = true;
         }

         value = this.Ex;
         if (value == null) {
            Intrinsics.throwNpe();
         }
         if (!StringsKt.contains((CharSequence)value, (CharSequence)"N/A", false)) {
            value = this.Ex;
            if (value == null) {
               Intrinsics.throwNpe();
            }

            daysEX = ((CharSequence)value).length() == 0;
         } else {
            daysEX = true;
         }

         if (!daysDiv && !daysEX) {
            // Both parsed values must be at most 30: 12 and 20 give true, while 12 and 40 give
            // false.
            long exDays = this.findDifference(DateUtils.parseShortDate(this.Ex));
            long payDays = this.findDifference(DateUtils.parseShortDate(this.Pay));
            if (exDays <= (long)DAY_LIMIT && payDays <= (long)DAY_LIMIT) {
               valid = true;
            }

            return valid;
         }
      }

      return false;
   }

   public final void mapDatesToTicker(Ticker ticker) {
      Intrinsics.checkNotNullParameter(ticker, "ticker");
      // Only non-null dates are copied, so a null field leaves the ticker's existing value in
      // place.
      if (this.divDate != null) {
         ticker.setdDivPayDate(this.divDate);
      }

      if (this.exDivDate != null) {
         ticker.setExDivDate(this.exDivDate);
      }

   }

   public final boolean mapStringDatesToTicker(Ticker ticker) {
      Intrinsics.checkNotNullParameter(ticker, "ticker");
      // Sets whatever parseShortDate returns, without the null checks that mapDatesToTicker makes,
      // and always returns true.
      ticker.setsExDividendDate(this.Ex);
      ticker.setsDividendPayDate(this.Pay);
      Date exDate = DateUtils.parseShortDate(this.Ex);
      Date payDate = DateUtils.parseShortDate(this.Pay);
      ticker.setdDivPayDate(payDate);
      ticker.setExDivDate(exDate);
      return true;
   }

   public final void setDatesFound(boolean datesFound) {
      this.isDatesFound = datesFound;
   }

   public final void setDivDate(Date divDate) {
      this.divDate = divDate;
   }

   public final void setEx(String ex) {
      this.Ex = ex;
   }

   public final void setExDivDate(Date exDivDate) {
      this.exDivDate = exDivDate;
   }

   public final void setPay(String pay) {
      this.Pay = pay;
   }

   @Override
   public String toString() {
      // Prints only the Date fields, so an object built from strings shows null for both.
      return "ex:" + this.exDivDate + ", pay:" + this.divDate;
   }

   public DivDates(String ex, String pay) {
      // Both strings are required; a null throws before any field is set.
      Intrinsics.checkNotNullParameter(ex, "ex");
      Intrinsics.checkNotNullParameter(pay, "pay");
      this.Ex = ex;
      this.Pay = pay;
   }

   /**
    * Leaves Ex and Pay null, so isValid returns false for an object built this way.
    */
   public DivDates(Date exDivDate, Date divDate) {
         this.exDivDate = exDivDate;
         this.divDate = divDate;
      }
   public DivDates(){
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
