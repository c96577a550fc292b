/*
 * Wraps a list of Ticker holdings for Android Parcel transfer, builds a quote URL from their
 * comma-joined symbols and lists their names. filterByUpcomingDividendDate parses each holding's
 * pay date and keeps those held in positive quantity whose day difference from now falls in a
 * window. The dirty flag is only stored, read and parcelled here.
 */
package com.talnenix.meldetro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.finance.UrlStrings;

import app.util2.DateUtils;
import app.util2.TickerNames;

public class TickerCollection implements Parcelable {
    private static final long serialVersionUID = 8075628572488727024L;
    public List<Ticker> tickerList;
    private int UPPER_DIVIDEND_DATE_LIMIT = 5;
    private boolean isDirty;
    private String TAG = "TickerCollection";
    public TickerCollection(List<Ticker> tl) {
        tickerList = tl;
    }

    protected TickerCollection(Parcel in) {
        // Read order (list, limit, dirty byte, tag) must match writeToParcel exactly.
        tickerList = in.createTypedArrayList(Ticker.CREATOR);
        UPPER_DIVIDEND_DATE_LIMIT = in.readInt();
        isDirty = in.readByte() != 0;
        TAG = in.readString();
    }

    public static final Creator<TickerCollection> CREATOR = new Creator<TickerCollection>() {
        @Override
        public TickerCollection createFromParcel(Parcel in) {
            return new TickerCollection(in);
        }

        @Override
        public TickerCollection[] newArray(int size) {
            return new TickerCollection[size];
        }
    };

    public String getQuoteUrlString() {
        String tags;
        tags = TickerNames.joinNamesWithComma(this.tickerList);
        UrlStrings us = new UrlStrings();
        return us.dividendUrl(tags);
    }

    public String[] getSymbolArray() {
        // One entry per ticker in list order; null names are copied as null.
        List<String> sList = new ArrayList<>();
        for(Ticker tk: tickerList)
            sList.add(tk.getName());
        return sList.toArray(new String[sList.size()]);
    }

    public List<Ticker> getTickerList() {
        return tickerList;
    }

    private void prt(String s) {
        System.out.println(s);
    }

    private boolean calculateDifference(Date nowDate, Date dividendPayDate, int upperLimit) {

        if( dividendPayDate == null)
            return false;
        long difference = DateUtils.daysBetween(
                nowDate, dividendPayDate);
        // Null dates count as not upcoming, so the result is never an exception for a missing
        // date.
        return checkIfUpcoming(difference, upperLimit);
    }

    private boolean checkIfUpcoming(long difference, int upperLimit) {
        // Inclusive window: with upperLimit 5, differences 0 through 5 pass, while 6 or -1 fail.
        return (difference <= upperLimit && difference >= 0);
    }

    public List<Ticker> filterByUpcomingDividendDate(int upperLimit) {
        Date currentDate = new Date();
        List<Ticker> upComingList = new ArrayList<>();
        for(Ticker item: this.tickerList) {
            // Prints every ticker to standard output, including ones filtered out.
            prt(item.getSymbol()+"; qty:"+item.getQty());
            String dividendPayStr = item.getDivPayDateString();
            if (dividendPayStr == null)
                continue;
            Date dividendPayDate = DateUtils.parseShortDate(dividendPayStr);
            // Holdings with qty 0 or less are skipped even when their date falls inside the
            // window.
            if( dividendPayDate != null && item.getQty() > 0) {
                if (calculateDifference(currentDate, dividendPayDate, upperLimit)) {
                    upComingList.add(item);
                }
            }
        }
        return upComingList;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(tickerList);
        parcel.writeInt(UPPER_DIVIDEND_DATE_LIMIT);
        // The boolean is stored as one byte, 1 or 0, because the constructor reads it back with
        // readByte.
        parcel.writeByte((byte) (isDirty ? 1 : 0));
        parcel.writeString(TAG);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
