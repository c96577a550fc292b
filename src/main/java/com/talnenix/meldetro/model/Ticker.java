/*
 * Ticker holds one stock position: its identity, dividend data, purchase figures, grouping and
 * quote values. It is an Android Parcelable, so it can be passed between components. A few values
 * are derived rather than stored: the next dividend amount, the dividend payout and the payout
 * percentage are computed from quantity, dividend, frequency and earnings per share. Date text and
 * quote text go through TickerUtil and QuoteStripper. The Parcel constructor and writeToParcel
 * must read and write the same fields in the same order. Tickers sort by name through compareTo.
 */
package com.talnenix.meldetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import app.transaction.Transaction;

import app.growth.GrowthModel;

import app.quote.Quote;
import app.util2.TickerUtil;
import app.util2.QuoteStripper;

/*
 * JavaBean class for Ticker Object.
 * Implements Comparable, ordering tickers by name.
 */
public class Ticker extends AbsStock implements Comparable<Ticker>, Parcelable {
    private static final String TAG = "Ticker";
    private static final long serialVersionUID = -8095846414498121779L;

    private GrowthModel growthModel;
    private Transaction _transaction;
    private Quote quote;

    /**
     * Package-private id, read through both getID and getId and written through both setID and
     * setId, so the two spellings always agree.
     */
    int _id;
    private int portId;
    private String _name;
    private String marker;

    //dividend info
    private String description;
    /**
     * The string dates and the Date fields (exDivDate, dDivPayDate) are set independently, and no
     * setter here keeps a string and its Date in step.
     */
    private String sExDividendDate;
    private String sDividendPayDate;
    private Date dDivPayDate;
    private Calendar payDateCal;
    /**
     * Separate from frequency: only setPayFrequency and the parcel round trip touch it, while
     * getNextDivAmount divides by frequency.
     */
    private int payFrequency;
    private double prospectiveYield;
    private double unitsBeforeExDate;
    private Date exDivDate;
    /**
     * Fallback value that getDividendPayout returns only when the computed next dividend amount is
     * exactly zero.
     */
    private double dividendPayout;
    /**
     * Zero is not left in place: getNextDivAmount rewrites a zero here to 4 the first time it
     * runs.
     */
    private int frequency; // annual=1, semi-annual=2, quarterly=4, monthly=12

    private String currency;
    /**
     * Parcelled, but getNextDivAmount computes its result from qty, dividend and frequency instead
     * of reading this field.
     */
    private double nextDivAmount;
    private double divGrowth;
    private StockSplit stockSplit;

    //User Purchase Information
    private Date purchaseDate;
    private double purchasePrice;
    private double qty;
    private double gain;
    private double gainPercent;

    //Categorization and sorting
    private String group;
    private int groupID;
    private int sortOrder;
    private int tickerGroupID;
    private Ticker.Type type;

    private String note;

    private double _current;
    private String marketState;
    private long marketTime;
    private double change;
    private double perChange;
    private double dividend;
    private double yield;
    private double forwardDividendRate;
    private double forwardDividendYield;
    private double earnPerShare;
    /**
     * Parcelled only; getPayoutString derives its own percentage from dividend and earnPerShare
     * rather than reading this.
     */
    private double payout;

    /**
     * Fields not passed in keep Java defaults, so dividend starts at 0 and getNextDivAmount
     * returns 0 until setDividend is called.
     */
    public Ticker(int _id, int groupID, double qty, double purchasePrice, String name, int freq) {
        this._id = _id;
        this._name = name;
        this.groupID = groupID;
        this.purchasePrice = purchasePrice;
        this.qty = qty;
        this.frequency = freq;
    }

    public Ticker(int id, String name) {
        _id = id;
        _name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side shifts
     * every later value into the wrong field. A date written as a null comes back as new Date(0),
     * not null. Fields that are never parcelled return at their defaults: growthModel,
     * transaction, quote, marker, dDivPayDate, payDateCal, unitsBeforeExDate, stockSplit,
     * sortOrder, tickerGroupID, type, marketState and marketTime.
     */
    protected Ticker(Parcel in) {
        _id = in.readInt();
        portId = in.readInt();
        frequency = in.readInt();
        _name = in.readString();
        currency = in.readString();
        description = in.readString();
        sExDividendDate = in.readString();
        exDivDate = new Date(in.readLong());
        sDividendPayDate = in.readString();
        divGrowth = in.readDouble();
        prospectiveYield = in.readDouble();
        purchasePrice = in.readDouble();
        nextDivAmount = in.readDouble();
        gain = in.readDouble();
        gainPercent = in.readDouble();
        dividendPayout = in.readDouble();
        qty = in.readDouble();
        group = in.readString();
        groupID = in.readInt();
        payFrequency = in.readInt();
        note = in.readString();
        _current = in.readDouble();
        change = in.readDouble();
        perChange = in.readDouble();
        dividend = in.readDouble();
        yield = in.readDouble();
        forwardDividendRate = in.readDouble();
        forwardDividendYield = in.readDouble();
        earnPerShare = in.readDouble();
        payout = in.readDouble();
        purchaseDate = new Date(in.readLong());
    }

    public Ticker(String name) {
        this._name = name;
    }

    public Ticker() {
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Ticker objects and arrays from
     * a Parcel.
     */
    public static final Creator<Ticker> CREATOR = new Creator<Ticker>() {
        @Override
        public Ticker createFromParcel(Parcel in) {
            return new Ticker(in);
        }

        @Override
        public Ticker[] newArray(int size) {
            return new Ticker[size];
        }
    };

    /**
     * Uses the default locale, so 2.5 becomes "2.50" in some locales and "2,50" in others.
     */
    private static String format2dp(double value) {
        return String.format("%.2f", value);
    }

    public GrowthModel getGrowthModel() {
        return growthModel;
    }

    public Transaction getPortfolioTransaction() {
        return _transaction;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setGrowthModel(GrowthModel model) {
        this.growthModel = model;
    }

    public void setPortfolioTransaction(Transaction transaction) {
        this._transaction = transaction;
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
    }

    @Override
    public int compareTo(Ticker another) {
        return this.getName().compareTo(another.getName());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    public CharSequence get52WeekRange() {
        TickerUtil h = new TickerUtil();
        return h.get52WeekRange(this);
    }

    public double getChange() {
        return change;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    public double getCurrent() {
        return this._current;
    }

    @Override
    public String getDayOfTheWeek() {
        return (new TickerUtil()).getDayOfTheWeek(sDividendPayDate);
    }

    @Override
    public String getDescription() {
        return QuoteStripper.stripQuotes(description);
    }

    /**
     * The ex date goes in with quotes stripped, but the pay date goes in as the raw stored string.
     */
    public DivDates getDivDates() {
        DivDates divDates = new DivDates();
        divDates.setEx(getsExDividendDate());
        divDates.setPay(getDivPayDateStr());
        return divDates;
    }

    public double getDivGrowth() {
        return this.divGrowth;
    }

    public Calendar getDivPayCalendar() {
        // Parses the string that TickerUtil builds from sDividendPayDate, not the raw stored pay
        // date.
        return (new TickerUtil()).parseDate(getDivPayDateString());
    }

    public String getDivPayDateStr() {
        return sDividendPayDate;
    }

    public String getDivPayDateString() {
        return (new TickerUtil()).getDivPayDateString(this.sDividendPayDate);
    }

    public double getDividend() {
        return this.dividend;
    }

    @Override
    public double getDividendPayout() {
        // Prefers the computed amount. For example, qty 100, dividend 2.4 and frequency 4 give
        // 60.0; qty 0 gives 0, so the stored dividendPayout is returned instead. Calling this can
        // also change frequency, through getNextDivAmount.
        double nextDivAmter = getNextDivAmount();
        return nextDivAmter == 0 ? this.dividendPayout : nextDivAmter;
    }

    @Override
    public double getDividendValue() {
        return getDividend();
    }

    public double getEarnPerShare() {
        return earnPerShare;
    }

    public Date getExDivDate() {
        return this.exDivDate;
    }

    public double getForwardDividendRate() {
        return forwardDividendRate;
    }

    public double getForwardDividendYield() {
        return forwardDividendYield;
    }

    public int getFrequency() {
        return frequency;
    }

    public double getGain() {
        return gain;
    }

    public double getGainPercent() {
        return gainPercent;
    }

    public String getGroup() {
        return group;
    }

    public int getGroupID() {
        return groupID;
    }

    public int getID() {
        return this._id;
    }

    public int getId(){
        return this._id;
    }

    public String getMarketState() {
        return marketState;
    }

    public long getMarketTime() {
        return marketTime;
    }

    /**
     * @return the Name
     */
    public String getName() {
        return _name;
    }

    public double getNextDivAmount() {
        // A getter with a side effect: frequency 0 is stored back as 4, so getFrequency returns 4
        // afterwards and the change is written to any later parcel.
        if (frequency == 0) {
            frequency = 4; //TODO Ticker should have a sensible default value already set from the system.
        }
        // Spreads the dividend figure over the payments per year: qty 100, dividend 2.4 and
        // frequency 4 give 240 / 4 = 60.0.
        return (this.qty * this.dividend) / frequency;
    }

    public String getNextDividendInfo() {
        // Tab-separated line of name, raw pay date and amount to two decimals; a pay date that was
        // never set prints as "null".
        return this.getName() + "\t\t "
                + this.getDivPayDateStr() + "\t\t "
                + format2dp(this.getNextDivAmount());
    }

    public String getNote() {
        return note;
    }

    /**
     * @return the payDateCal
     */
    public Calendar getPayDateCal() {
        return payDateCal;
    }

    @Override
    public String getPayoutDate() {
        // Returns an empty string for every ticker; pay date information comes from
        // getDivPayDateStr and getDivPayDateString instead.
        return "";
    }

    @Override
    public String getPayoutDay() {
        return (new TickerUtil()).getPayoutDay(sDividendPayDate);
    }

    public String getPayoutString() {
        // Dividend as a percentage of earnings per share, and only when EPS is positive. For
        // example, dividend 1.5 and EPS 3.0 give "50.00%"; EPS of 0 or below gives "0.00%", which
        // avoids division by zero.
        double p = (this.earnPerShare > 0.0) ? this.dividend / this.earnPerShare * 100 : 0.0;
        return String.format("%.2f%%", p);
    }

    public double getPerChange() {
        return perChange;
    }

    public int getPortId() {
        return portId;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    @Override
    public double getQty() {
        return qty;
    }

    public double getQuantity() {
        return qty;
    }

    public String getQuoteData() {
        return (new TickerUtil()).getQuoteData(this);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public StockSplit getStockSplit() {
        return stockSplit;
    }

    /**
     * The Symbol
     *
     * @return the Name
     */
    @Override
    public String getSymbol() {
        // Symbol and name are the same value.
        return getName();
    }

    public int getTickerGroupID() {
        return tickerGroupID;
    }

    public Ticker.Type getType() {
        return type;
    }

    public double getUnitsBeforeExDate() {
        return unitsBeforeExDate;
    }

    public double getYield() {
        return this.yield;
    }

    public String getYieldString() {
        double y = this.yield;
        // The value is printed with no scaling: yield 3.456 gives "3.46%", and 0.035 gives
        // "0.04%".
        return String.format("%.2f%%", y);
    }

    public Date getdDivPayDate() {
        return dDivPayDate;
    }

    public String getsExDividendDate() {
        // Only the ex date is run through stripQuotes; getDivPayDateStr returns the pay date
        // string untouched.
        return QuoteStripper.stripQuotes(sExDividendDate);
    }

    public boolean isUK() {
        // Matches the ".L" suffix case-sensitively; a null name throws NullPointerException.
        return _name.endsWith(".L");
    }

    public void setChange(double change) {
        this.change = change;
    }

    @Override
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrent(double current) {
        this._current = current;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDividend(double dividend) {
        this.dividend = dividend;
    }


    @Override
    public void setDividendPayout(double payout) {
        this.dividendPayout = payout;
    }

    public void setEarnPerShare(double earnPerShare) {
        this.earnPerShare = earnPerShare;
    }

    public void setExDivDate(Date exDivDate) {
        this.exDivDate = exDivDate;
    }

    public void setForwardDividendRate(double forwardDividendRate) {
        this.forwardDividendRate = forwardDividendRate;
    }

    public void setForwardDividendYield(double forwardDividendYield) {
        this.forwardDividendYield = forwardDividendYield;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public void setGainPercent(double gainPercent) {
        this.gainPercent = gainPercent;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setID(int _id) {
        this._id = _id;
    }

    public void setId(int id){
        this._id = id;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setMarketState(String marketState) {
        this.marketState = marketState;
    }

    public void setMarketTime(long marketTime) {
        this.marketTime = marketTime;
    }

    public void setName(String name) {
        this._name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @param payDateCal the payDateCal to set
     */
    public void setPayDateCal(Calendar payDateCal) {
        this.payDateCal = payDateCal;
    }

    public void setPayFrequency(int n) {
        this.payFrequency = n;
    }

    public void setPerChange(double perChange) {
        this.perChange = perChange;
    }

    public void setPortId(int portfolioId) {
        this.portId = portfolioId;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    @Override
    public void setQty(double qty) {
        this.qty = qty;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setStockSplit(StockSplit stockSplit) {
        this.stockSplit = stockSplit;
    }

    public void setTickerGroupID(int tickerGroupID) {
        this.tickerGroupID = tickerGroupID;
    }

    public void setType(Ticker.Type type) {
        this.type = type;
    }

    public void setUnitsBeforeExDate(double d) {
        unitsBeforeExDate = d;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public void setdDivPayDate(Date dDivPayDate) {
        this.dDivPayDate = dDivPayDate;
    }

    public void setsDividendPayDate(String sDividendPayDate) {
        this.sDividendPayDate = sDividendPayDate;
    }

    public void setsExDividendDate(String sExDividendDate) {
        this.sExDividendDate = sExDividendDate;
    }

    @Override
    public String toString() {
        // Tab-separated name, raw pay date and quantity; unlike getNextDividendInfo, the quantity
        // is not rounded.
        String s = this.getName() + "\t "
                + this.getDivPayDateStr() + "\t "
                + this.getQty();
        return s;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the wire format that the Parcel constructor reads back field by
        // field.
        dest.writeInt(_id);
        dest.writeInt(portId);
        dest.writeInt(frequency);
        dest.writeString(_name);
        dest.writeString(currency);
        dest.writeString(description);
        dest.writeString(sExDividendDate);
        // Replaces a null ex date on this object itself, so after a parcel write getExDivDate
        // returns the epoch date instead of null.
        if (exDivDate == null) {
            exDivDate = new Date(0);
        }
        dest.writeLong(exDivDate.getTime());
        dest.writeString(sDividendPayDate);
        dest.writeDouble(divGrowth);
        dest.writeDouble(prospectiveYield);
        dest.writeDouble(purchasePrice);
        dest.writeDouble(nextDivAmount);
        dest.writeDouble(gain);
        dest.writeDouble(gainPercent);
        dest.writeDouble(dividendPayout);
        dest.writeDouble(qty);
        dest.writeString(group);
        dest.writeInt(groupID);
        dest.writeInt(payFrequency);
        dest.writeString(note);
        dest.writeDouble(_current);
        dest.writeDouble(change);
        dest.writeDouble(perChange);
        dest.writeDouble(dividend);
        dest.writeDouble(yield);
        dest.writeDouble(forwardDividendRate);
        dest.writeDouble(forwardDividendYield);
        dest.writeDouble(earnPerShare);
        dest.writeDouble(payout);
        // Same in-place replacement for the purchase date: a null becomes new Date(0), which is
        // also what the receiving side gets.
        if (purchaseDate == null) {
            purchaseDate = new Date(0);
        }
        dest.writeLong(purchaseDate.getTime());
    }

    /**
     * Held through getType and setType but never parcelled, so a Ticker rebuilt from a Parcel has
     * a null type.
     */
    public enum Type {
        Reg,
        Avg
    }

    /**
     * An Enumeration to hold the frequency of dividend payout e.g. monthly, quarterly, semi-annual
     * and annual
     */
    public enum DivFreq {
        /**
         * Each constant carries its payments per year, the same scale used by the frequency field;
         * for example, Quarterly gives 4, the value getNextDivAmount falls back to.
         */
        Monthly(12), Quarterly(4), SemiAnnual(2), Annual(1);
        private final int numVal;

        DivFreq(int i) {
            numVal = i;
        }

        public int getNumVal() {
            return numVal;
        }
    }
}
