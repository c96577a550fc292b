/*
 * Holds one stock holding: its purchase data, its latest quote and dividend figures, and derived
 * display strings such as yield, payout ratio and pay day. getNextDivAmount is central:
 * getDividendPayout, getNextDividendInfo and writeToParcel all call it. It also writes 4 into
 * frequency when frequency is 0, so that change outlives the call. Parcelable support depends on
 * the Parcel constructor and writeToParcel handling the same fields in the same order. Fields that
 * writeToParcel does not write come back at their Java defaults after unparcelling.
 */
package com.talnenix.meldetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import growth.GrowthModel;

import quote.Quote;

import app.util2.DateUtils;
import app.util2.QuoteStripper;
import app.util2.TickerUtil;

public final class Ticker2 extends AbsStock implements Comparable<Ticker2>, Parcelable {
   private static final String TAG = "Ticker";
   private static final long serialVersionUID = -8095846414498121779L;
   /**
    * Standard Android Parcelable factory; createFromParcel delegates to the protected Parcel
    * constructor, so both must stay in step with writeToParcel.
    */
   public static final Creator<Ticker2> CREATOR = new Creator<Ticker2>() {
      @Override
      public Ticker2 createFromParcel(Parcel in) {
         return new Ticker2(in);
      }

      @Override
      public Ticker2[] newArray(int size) {
         return new Ticker2[size];
      }
   };
   /**
    * Single shared instance of the nested Companion; its private constructor means this is the
    * only one, and getNextDividendInfo uses it for two-decimal formatting.
    */
   public static final Ticker2.Companion Companion = new Ticker2.Companion();
   private String currency;
   private Date dDivPayDate;
   private String description;
   private double dividendPayout;
   private Date exDivDate;
   private GrowthModel growthModel;
   private int iD;
   private Calendar payDateCal;
   private Date purchaseDate;
   /**
    * Kept apart from quantity: getQty and setQty use this field, while getNextDivAmount,
    * getPortfolioData and the Parcel code use quantity, and qty is not parcelled.
    */
   private double qty;
   private Quote quote;
   private int sortOrder;
   private StockSplit stockSplit;
   private int tickerGroupID;
   private Ticker2.Type type;
   private int groupID;
   private double purchasePrice;
   private double quantity;
   private int frequency;
   private String name;
   private int portId;
   private String sExDividendDate;
   /**
    * Raw dividend pay date text, possibly wrapped in quotes; readers go through
    * QuoteStripper.unQuote before parsing or formatting it.
    */
   private String divPayDateStr;
   private double divGrowth;
   private double prospectiveYield;
   private double nextDivAmount;
   private double gain;
   private double gainPercent;
   private String group;
   private int payFrequency;
   private String note;
   private double current;
   private double change;
   private double perChange;
   private double div;
   private double yield;
   private double forwardDividendRate;
   private double forwardDividendYield;
   private double priceToEarnings;
   private double earnPerShare;
   private double low52;
   private double high52;
   private double payout;
   private double threeYearGrowth;
   private double TenYearGrowth;
   private double FiveYearAverage;

   public final GrowthModel getGrowthModel() {
      return this.growthModel;
   }

   public final Quote getQuote() {
      return this.quote;
   }

   public final void setGrowthModel(GrowthModel growthModel) {
      this.growthModel = growthModel;
   }

   public final void setQuote(Quote quote) {
      this.quote = quote;
   }

   // the name argument is accepted but not stored
   public Ticker2(int iD, int groupID, double quantity, double purchasePrice, String name, int frequency) {
      this.setID(iD);
      this.groupID = groupID;
      this.purchasePrice = purchasePrice;
      this.quantity = quantity;
      this.frequency = frequency;
   }

   public Ticker2(int iD, String name) {
      this.setID(iD);
      this.name = name;
   }

   /**
    * Reads values in exactly the order writeToParcel writes them, so adding or moving a field
    * means changing both. currency, the Date and Calendar fields, growthModel, quote, qty,
    * sortOrder, stockSplit, tickerGroupID and type are not read and stay at their defaults.
    */
   protected Ticker2(Parcel in) {
      super();
      this.setID(in.readInt());
      this.portId = in.readInt();
      this.frequency = in.readInt();
      this.name = in.readString();
      this.setDescription(in.readString());
      this.sExDividendDate = in.readString();
      this.divPayDateStr = in.readString();
      this.divGrowth = in.readDouble();
      this.prospectiveYield = in.readDouble();
      this.purchasePrice = in.readDouble();
      this.nextDivAmount = in.readDouble();
      this.gain = in.readDouble();
      this.gainPercent = in.readDouble();
      // This slot carries the value getDividendPayout produced on the writing side, usually the
      // computed next dividend, not the original stored payout.
      this.setDividendPayout(in.readDouble());
      this.quantity = in.readDouble();
      this.group = in.readString();
      this.groupID = in.readInt();
      this.payFrequency = in.readInt();
      this.note = in.readString();
      this.current = in.readDouble();
      this.change = in.readDouble();
      this.perChange = in.readDouble();
      this.div = in.readDouble();
      this.yield = in.readDouble();
      this.forwardDividendRate = in.readDouble();
      this.forwardDividendYield = in.readDouble();
      this.priceToEarnings = in.readDouble();
      this.earnPerShare = in.readDouble();
      this.low52 = in.readDouble();
      this.high52 = in.readDouble();
      this.payout = in.readDouble();
      this.threeYearGrowth = in.readDouble();
      this.TenYearGrowth = in.readDouble();
      this.FiveYearAverage = in.readDouble();
   }

   public Ticker2(String name) {
      this.name = name;
   }

   public Ticker2() {
   }

   /**
    * Scales the current yield by the growth percent. For example, yield 4.0 and growth 10 give 4.0
    * * 1.1 = 4.4, which is returned as "4.40%"; the decimal separator follows the default locale.
    */
   public final String calculateProspectiveYield(double growthDivPercent) {
      return String.format("%.2f%%", this.yield * (1 + growthDivPercent / 100));
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Joins the two doubles with their default string form, so 10.5 and 20.0 give "10.5 - 20.0".
    */
   public final CharSequence get52WeekRange() {
      return this.low52 + " - " + this.high52;
   }

   public final double getChange() {
      return this.change;
   }

   @Override
   public String getCurrency() {
      return this.currency;
   }

   public final double getCurrent() {
      return this.current;
   }

   public final Date getDDivPayDate() {
      return this.dDivPayDate;
   }

   @Override
   public String getDayOfTheWeek() {
      // limit -1 keeps trailing empty parts
      String[] parts = this.getDivPayDay().split(" ", -1);
      // getDivPayDay returns text like "Mon 05", so parts[0] is the weekday. An empty pay day
      // splits into a single part, and the method then returns an empty string.
      return parts.length > 1 ? parts[0] : "";
   }

   @Override
   public String getDescription() {
      // The stored text is unquoted on every read, and writeToParcel sends this unquoted form, so
      // a round trip through a Parcel drops the quotes.
      return QuoteStripper.unQuote(this.description);
   }

   public final double getDiv() {
      return this.div;
   }

   public final DivDates getDivDates() {
      DivDates dates = new DivDates();
      dates.setEx(this.divPayDateStr);
      dates.setPay(this.getsExDividendDate());
      return dates;
   }

   public final double getDivGrowth() {
      return this.divGrowth;
   }

   public final Calendar getDivPayCalendar() {
      TickerUtil tu = new TickerUtil();
      // Parses the normalised text from getDivPayDateString, so longer dash-separated dates reach
      // TickerUtil already rewritten as MM/dd/yyyy.
      return tu.parseDate(this.getDivPayDateString());
   }

   public final String getDivPayDateStr() {
      return this.divPayDateStr;
   }

   public final String getDivPayDateString() {
      String unQuotedString = QuoteStripper.unQuote(this.divPayDateStr);
      // Only text longer than 12 characters is reparsed. A bare 10-character yyyy-MM-dd value
      // passes through unchanged. DateFormat.parse reads from the start and ignores trailing text
      // such as a time part.
      if (!"".equals(unQuotedString) && unQuotedString.length() > 12) {
         DateFormat pFormat = new SimpleDateFormat("yyyy-MM-dd");
         DateFormat oFormat = new SimpleDateFormat("MM/dd/yyyy");

         try {
            unQuotedString = oFormat.format(pFormat.parse(unQuotedString));
         } catch (ParseException e) {
            // On a parse failure the unquoted text is returned as it was, not reformatted.
            e.printStackTrace();
         }
      }

      return unQuotedString;
   }

   public final String getDivPayDay() {
      String rDate = QuoteStripper.unQuote(this.divPayDateStr);
      if ("".equals(rDate)) {
         return "";
      }
      // Unparseable text yields null here, which becomes an empty string rather than an exception.
      Date divDate = DateUtils.parseShortDate(rDate);
      if (divDate == null) {
         return "";
      }
      // Gives a weekday abbreviation and a two-digit day separated by one space in the default
      // locale; getDayOfTheWeek and getPayoutDay depend on that single space.
      SimpleDateFormat outputFormat = new SimpleDateFormat("EEE dd");
      return outputFormat.format(divDate);
   }

   @Override
   public double getDividendPayout() {
      // Prefers the computed per-payment amount and falls back to the stored dividendPayout only
      // when the computed value is exactly 0, for example when div or quantity is 0.
      double df = this.getNextDivAmount();
      if (df == 0.0D) {
         df = this.dividendPayout;
      }

      return df;
   }

   @Override
   public double getDividendValue() {
      return this.div;
   }

   public final double getEarnPerShare() {
      return this.earnPerShare;
   }

   public final Date getExDivDate() {
      return this.exDivDate;
   }

   public final double getForwardDividendRate() {
      return this.forwardDividendRate;
   }

   public final double getForwardDividendYield() {
      return this.forwardDividendYield;
   }

   public final int getFrequency() {
      return this.frequency;
   }

   public final double getGain() {
      return this.gain;
   }

   public final double getGainPercent() {
      return this.gainPercent;
   }

   public final String getGroup() {
      return this.group;
   }

   public final int getGroupID() {
      return this.groupID;
   }

   public final double getHigh52() {
      return this.high52;
   }

   public final int getID() {
      return this.iD;
   }

   public final double getLow52() {
      return this.low52;
   }

   public final String getName() {
      return this.name;
   }

   public final double getNextDivAmount() {
      // an unset frequency is treated as quarterly
      if (this.frequency == 0) {
         // This assignment stays after the call, so later getFrequency calls and writeToParcel see
         // 4.
         this.frequency = 4;
      }

      // Annual dividend per share times quantity, split over the payments per year: div 2.0,
      // quantity 100 and frequency 4 give 2.0 * 100 / 4 = 50.0.
      return this.div * this.getQuantity() / (double) this.frequency;
   }

   public final String getNextDividendInfo() {
      // Tab-separated line of symbol, raw pay date text and next dividend amount to two decimals;
      // calling it can set frequency through getNextDivAmount.
      return this.name + "\t\t " + this.divPayDateStr + "\t\t " + Companion.format2dp(this.getNextDivAmount());
   }

   public final String getNote() {
      return this.note;
   }

   public final Calendar getPayDateCal() {
      return this.payDateCal;
   }

   public final double getPayout() {
      return this.payout;
   }

   @Override
   public String getPayoutDate() {
      return "";
   }

   @Override
   public String getPayoutDay() {
      // limit -1 keeps trailing empty parts
      String[] parts = this.getDivPayDay().split(" ", -1);
      // Second token of text like "Mon 05", here "05"; an empty pay day gives an empty string.
      return parts.length > 1 ? parts[1] : "";
   }

   public final String getPayoutString() {
      double payout = 0.0D;
      // Payout ratio as a percent of earnings: div 2.0 and earnPerShare 4.0 give 50.00%. Zero or
      // negative earnings leave it at 0, shown as "0.00%".
      if (this.earnPerShare > 0.0D) {
         payout = this.div / this.earnPerShare * 100.0D;
      }

      return String.format("%.2f%%", payout);
   }

   public final double getPerChange() {
      return this.perChange;
   }

   public final int getPortId() {
      return this.portId;
   }

   public final String getPortfolioData() {
      return this.getID() + " name:" + this.name + "  purchasePrice: " + this.purchasePrice + " qty: "
            + this.getQuantity() + "\t freq:" + this.frequency;
   }

   public final double getPriceToEarnings() {
      return this.priceToEarnings;
   }

   public final double getProspectiveYield() {
      return this.prospectiveYield;
   }

   public final Date getPurchaseDate() {
      return this.purchaseDate;
   }

   public final double getPurchasePrice() {
      return this.purchasePrice;
   }

   @Override
   public double getQty() {
      return this.qty;
   }

   public final double getQuantity() {
      return this.quantity;
   }

   public final String getQuoteData() {
      return this.getID() + "\t: " + this.name + "\t " + this.getDescription() + "\t price:" + this.current + "\t "
            + this.change + "\t " + this.perChange + "\t DividendValue:" + this.getDividendValue() + "\t Yield:"
            + this.yield + "\t Div Pay Date:" + this.divPayDateStr + "\t, div: " + this.div;
   }

   public final String getSExDividendDate() {
      return this.sExDividendDate;
   }

   public final int getSortOrder() {
      return this.sortOrder;
   }

   public final StockSplit getStockSplit() {
      return this.stockSplit;
   }

   @Override
   public String getSymbol() {
      return this.name;
   }

   public final double getThreeYearGrowth() {
      return this.threeYearGrowth;
   }

   public final int getTickerGroupID() {
      return this.tickerGroupID;
   }

   public final Ticker2.Type getType() {
      return this.type;
   }

   public final double getYield() {
      return this.yield;
   }

   public final String getYieldString() {
      return String.format("%.2f%%", this.yield);
   }

   /**
    * Unquoted view of the ex-dividend text; getSExDividendDate returns the same field raw.
    */
   public final String getsExDividendDate() {
      return QuoteStripper.unQuote(this.sExDividendDate);
   }

   public final boolean isUK() {
      // True only when the symbol ends with ".L". The check is case-sensitive, and a null name
      // throws NullPointerException.
      return this.name.endsWith(".L");
   }

   public final void setChange(double change) {
      this.change = change;
   }

   @Override
   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public final void setCurrent(double current) {
      this.current = current;
   }

   public final void setDDivPayDate(Date dDivPayDate) {
      this.dDivPayDate = dDivPayDate;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public final void setDiv(double div) {
      this.div = div;
   }

   public final void setDivGrowth(double divGrowth) {
      this.divGrowth = divGrowth;
   }

   public final void setDivPayDateStr(String divPayDateStr) {
      this.divPayDateStr = divPayDateStr;
   }

   @Override
   public void setDividendPayout(double dividendPayout) {
      this.dividendPayout = dividendPayout;
   }

   public final void setEarnPerShare(double earnPerShare) {
      this.earnPerShare = earnPerShare;
   }

   public final void setExDivDate(Date exDivDate) {
      this.exDivDate = exDivDate;
   }

   public final void setForwardDividendRate(double forwardDividendRate) {
      this.forwardDividendRate = forwardDividendRate;
   }

   public final void setForwardDividendYield(double forwardDividendYield) {
      this.forwardDividendYield = forwardDividendYield;
   }

   public final void setFrequency(int frequency) {
      this.frequency = frequency;
   }

   public final void setGain(double gain) {
      this.gain = gain;
   }

   public final void setGainPercent(double gainPercent) {
      this.gainPercent = gainPercent;
   }

   public final void setGroup(String group) {
      this.group = group;
   }

   public final void setGroupID(int groupID) {
      this.groupID = groupID;
   }

   public final void setHigh52(double high52) {
      this.high52 = high52;
   }

   public final void setID(int iD) {
      this.iD = iD;
   }

   public final void setLow52(double low52) {
      this.low52 = low52;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setNextDivAmount(double nextDivAmount) {
      this.nextDivAmount = nextDivAmount;
   }

   public final void setNote(String note) {
      this.note = note;
   }

   public final void setPayDateCal(Calendar payDateCal) {
      this.payDateCal = payDateCal;
   }

   public final void setPerChange(double perChange) {
      this.perChange = perChange;
   }

   public final void setPortId(int portId) {
      this.portId = portId;
   }

   public final void setPriceToEarnings(double priceToEarnings) {
      this.priceToEarnings = priceToEarnings;
   }

   public final void setProspectiveYield(double prospectiveYield) {
      this.prospectiveYield = prospectiveYield;
   }

   public final void setPurchaseDate(Date purchaseDate) {
      this.purchaseDate = purchaseDate;
   }

   public final void setPurchasePrice(double purchasePrice) {
      this.purchasePrice = purchasePrice;
   }

   @Override
   public void setQty(double qty) {
      this.qty = qty;
   }

   public final void setQuantity(double quantity) {
      this.quantity = quantity;
   }

   public final void setSExDividendDate(String sExDividendDate) {
      this.sExDividendDate = sExDividendDate;
   }

   public final void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }

   public final void setStockSplit(StockSplit stockSplit) {
      this.stockSplit = stockSplit;
   }

   public final void setThreeYearGrowth(double threeYearGrowth) {
      this.threeYearGrowth = threeYearGrowth;
   }

   public final void setTickerGroupID(int tickerGroupID) {
      this.tickerGroupID = tickerGroupID;
   }

   public final void setType(Ticker2.Type type) {
      this.type = type;
   }

   public final void setYield(double yield) {
      this.yield = yield;
   }

   /**
    * Writes the same field as setDivPayDateStr; the two setters can be used interchangeably.
    */
   public final void setsDividendPayDate(String divPayDateStr) {
      this.divPayDateStr = divPayDateStr;
   }

   public final void setsExDividendDate(String sExDividendDate) {
      this.sExDividendDate = sExDividendDate;
   }

   public final String showIds() {
      return this.name + ", ID:" + this.getID() + ", GroupID:" + this.groupID;
   }

   @Override
   public String toString() {
      return this.name + "\t " + this.divPayDateStr;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Writes in the same order the Parcel constructor reads, so any change here must be mirrored
      // there.
      dest.writeInt(this.getID());
      dest.writeInt(this.portId);
      dest.writeInt(this.frequency);
      dest.writeString(this.name);
      // Writes the unquoted description, not the raw field.
      dest.writeString(this.getDescription());
      dest.writeString(this.sExDividendDate);
      dest.writeString(this.divPayDateStr);
      dest.writeDouble(this.divGrowth);
      dest.writeDouble(this.prospectiveYield);
      dest.writeDouble(this.purchasePrice);
      // Writes the computed amount, not the nextDivAmount field; this call can also set frequency
      // to 4, although frequency itself was written a few lines earlier.
      dest.writeDouble(this.getNextDivAmount());
      dest.writeDouble(this.gain);
      dest.writeDouble(this.gainPercent);
      dest.writeDouble(this.getDividendPayout());
      // getQuantity reads quantity, so qty is not carried across a Parcel.
      dest.writeDouble(this.getQuantity());
      dest.writeString(this.group);
      dest.writeInt(this.groupID);
      dest.writeInt(this.payFrequency);
      dest.writeString(this.note);
      dest.writeDouble(this.current);
      dest.writeDouble(this.change);
      dest.writeDouble(this.perChange);
      dest.writeDouble(this.div);
      dest.writeDouble(this.yield);
      dest.writeDouble(this.forwardDividendRate);
      dest.writeDouble(this.forwardDividendYield);
      dest.writeDouble(this.priceToEarnings);
      dest.writeDouble(this.earnPerShare);
      dest.writeDouble(this.low52);
      dest.writeDouble(this.high52);
      dest.writeDouble(this.payout);
      dest.writeDouble(this.threeYearGrowth);
      dest.writeDouble(this.TenYearGrowth);
      dest.writeDouble(this.FiveYearAverage);
   }

   @Override
   public int compareTo(Ticker2 t) {
      // Orders by symbol in plain String order, so it is case-sensitive ("Z" sorts before "a") and
      // throws NullPointerException if either name is null.
      return this.name.compareTo(t.name);
   }

   public static enum Type {
      Reg,
      Avg;
   }

   /**
    * numVal counts periods per year, from 12 for Monthly down to 1 for Annual.
    */
   public static enum DivFreq {
      Monthly(12),
      Quarterly(4),
      SemiAnnual(2),
      Annual(1);

      private final int numVal;

      private DivFreq(int numVal) {
         this.numVal = numVal;
      }

      public final int getNumVal() {
         return this.numVal;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Rounds to two decimals using the default locale, so 3.456 becomes "3.46".
       */
      public final String format2dp(double value) {
         return String.format("%.2f", value);
      }
   }
}
