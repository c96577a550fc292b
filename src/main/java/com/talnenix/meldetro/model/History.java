/*
 * One dated dividend or price value, built from a parsed text entry, a Dividend, a yearly total, a
 * chart point, a month label or a bare date string and value. Which fields get filled depends on
 * the constructor, so date can stay null while dateString is set, or the other way round.
 * getDateString and getDateStringMMDD format date once and cache the text. The pay-date getters
 * reparse dateString as yyyy-MM-dd, so they need either a date or a string in that form.
 * calculatePayout multiplies value by quantity and divides by 100 for pence prices.
 */
package com.talnenix.meldetro.model;

import app.dividend2.Dividend;
import app.dividend2.YearTotal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import chart.ChartPoint;

import kotlin.jvm.internal.Intrinsics;

public final class History extends AbsStock {
   public static final History.Companion Companion = new History.Companion();
   /**
    * Set in the static block to the simple class name.
    */
   private static final String TAG;
   private String currency;
   private Date date;
   private String dateString;
   private String dateStringMMDD;
   private double dividendPayout;
   private double dividendValue;
   /**
    * Set only by the Dividend constructor or by setMDividend.
    */
   private Dividend mDividend;
   private String description;
   private boolean isChangeDown;
   private boolean isChangeUp;
   private Date purchaseDate;
   private double qty;
   private StockSplit stockSplit;
   private String symbol;
   private Ticker ticker;
   private Integer year;

   public final Dividend getMDividend() {
      return this.mDividend;
   }

   public final void setMDividend(Dividend mDividend) {
      this.mDividend = mDividend;
   }

   /**
    * Parses the entry's date and amount strings with the caller's format.
    */
   public History(DivEntry de, SimpleDateFormat sdf) {
      super();
      try {
         // If parsing fails the stack trace is printed and date stays null, but dateString still
         // keeps the raw text below.
         this.date = sdf.parse(de.sDate);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      this.dateString = de.sDate;
      // A non-numeric amount makes Double.parseDouble throw NumberFormatException out of the
      // constructor.
      this.setDividendValue(Double.parseDouble(de.sAmount));
   }

   public History(Dividend dividend) {
      super();
      this.mDividend = dividend;
      this.date = dividend.getDate();
      // dateString is left null here; the first getDateString call formats it from this date.
      this.setDividendValue(dividend.getAmount());
   }

   public History(YearTotal yearTotal) {
      super();
      // Only year and payout are set; date stays null, so the date-formatting getters need setDate
      // first.
      this.year = yearTotal.getYear();
      this.setDividendPayout(yearTotal.getTotal());
   }

   public History(String monthName) {
      super();
      // The month label is stored in the symbol field.
      this.setSymbol(monthName);
   }

   public History(String date, double dividendValue) {
      super();
      this.dateString = date;
      this.setDividendValue(dividendValue);
   }

   public History(ChartPoint timeQuote) {
      super();
      // The timestamp is in seconds and Date wants milliseconds, e.g. 86400 becomes 86,400,000 ms,
      // one day after the epoch.
      this.date = new Date(timeQuote.getTimestamp() * 1000);
      this.setDividendValue(timeQuote.getValue());
   }

   public History() {
   }

   private final double getAdjustedValue() {
      StockSplit split = this.stockSplit;
      if (split != null) {
         // The value is divided only when the split date is later than this entry's date, e.g.
         // value 2.0 with ratio 2 gives 1.0; otherwise it is returned unchanged.
         if (split.getDate().after(this.date)) {
            double value = this.getDividendValue();
            return value / this.stockSplit.getRatio();
         }
      }

      return this.getDividendValue();
   }

   private final boolean isUKPence() {
      // areEqual is null-safe, so a null currency gives false; the match is case-sensitive, so
      // "GBP" does not count.
      return Intrinsics.areEqual(this.getCurrency(), "GBp");
   }

   public final double calculatePayout() {
      // E.g. value 5.2 and qty 100 gives 520, or 5.2 when the currency is GBp.
      return this.isUKPence() ? this.getDividendValue() * this.getQty() / 100 : this.getDividendValue() * this.getQty();
   }

   @Override
   public String getCurrency() {
      return this.currency;
   }

   public final Date getDate() {
      return this.date;
   }

   public final String getDateString() {
      // Once cached, the text is not refreshed by a later setDate; setDateString overwrites it
      // directly.
      if (this.dateString == null) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
         this.dateString = format.format(this.date);
      }

      return this.dateString;
   }

   public final String getDateStringMMDD() {
      if (this.dateStringMMDD == null) {
         // Month names follow the default locale, e.g. "Mar 05".
         SimpleDateFormat format = new SimpleDateFormat("MMM dd");
         this.dateStringMMDD = format.format(this.date);
      }

      return this.dateStringMMDD;
   }

   @Override
   public String getDayOfTheWeek() {
      // Goes through the reparsed date string, giving a short day name such as "Mon".
      Calendar cal = this.getPayDateCalendar();
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE");
      String dayName = simpleDateFormat.format(cal.getTime());
      return dayName;
   }

   @Override
   public String getDescription() {
      return this.description;
   }

   @Override
   public double getDividendPayout() {
      return this.dividendPayout;
   }

   @Override
   public double getDividendValue() {
      return this.dividendValue;
   }

   public final Calendar getPayDateCalendar() {
      Calendar cal = Calendar.getInstance();
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

      try {
         // If the string is not yyyy-MM-dd, the stack trace is printed and the calendar keeps the
         // current time.
         cal.setTime(dateFormat.parse(this.getDateString()));
      } catch (ParseException e) {
         e.printStackTrace();
      }

      return cal;
   }

   @Override
   public String getPayoutDate() {
      Calendar cal = this.getPayDateCalendar();
      // Style 2 is DateFormat.MEDIUM in the default locale.
      DateFormat df = DateFormat.getDateInstance(2);
      String formatted = df.format(cal.getTime());
      return formatted;
   }

   @Override
   public String getPayoutDay() {
      Calendar cal = this.getPayDateCalendar();
      // The day has no padding, e.g. "5" rather than "05".
      return String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
   }

   public final Date getPurchaseDate() {
      return this.purchaseDate;
   }

   @Override
   public double getQty() {
      return this.qty;
   }

   public final StockSplit getStockSplit() {
      return this.stockSplit;
   }

   @Override
   public String getSymbol() {
      return this.symbol;
   }

   public final Ticker getTicker() {
      return this.ticker;
   }

   public final Integer getYear() {
      return this.year;
   }

   public final boolean isChangeDown() {
      return this.isChangeDown;
   }

   public final boolean isChangeUp() {
      return this.isChangeUp;
   }


   public final void setChangeDown(boolean isChangeDown) {
      this.isChangeDown = isChangeDown;
   }

   public final void setChangeUp(boolean isChangeUp) {
      this.isChangeUp = isChangeUp;
   }

   @Override
   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public final void setDate(Date date) {
      this.date = date;
   }
   public final void setDateString(String dateString) {
      this.dateString = dateString;
   }

   public final void setDateStringMMDD(String dateStringMMDD) {
      this.dateStringMMDD = dateStringMMDD;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   @Override
   public void setDividendPayout(double dividendPayout) {
      this.dividendPayout = dividendPayout;
   }

   public void setDividendValue(double dividendValue) {
      this.dividendValue = dividendValue;
   }

   public final void setPurchaseDate(Date purchaseDate) {
      this.purchaseDate = purchaseDate;
   }

   @Override
   public void setQty(double qty) {
      this.qty = qty;
   }

   public final void setStockSplit(StockSplit stockSplit) {
      this.stockSplit = stockSplit;
   }


   public void setSymbol(String symbol) {
      this.symbol = symbol;
   }

   public final void setTicker(Ticker ticker) {
      this.ticker = ticker;
   }

   public final void setTickerValue(double dividendValue) {
      // Another way to write dividendValue.
      this.setDividendValue(dividendValue);
   }

   public final void setYear(Integer year) {
      this.year = year;
   }

   @Override
   public String toString() {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      // Formats date directly, so it needs a non-null date even when dateString is set.
      return format.format(this.date) + "\t " + this.getDividendValue();
   }

   static {
      TAG = History.class.getSimpleName();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
