/*
 * Helpers over Ticker lists. getPortfolioData builds a one-line summary of a ticker's id, name,
 * purchase price, quantity and frequency. printPortfolio collects the tickers with a given id and
 * builds that summary for each one. printTicker collects the tickers with a given name and calls
 * getQuoteData on each one.
 */
package com.talnenix.meldetro.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class KTickerUtil {
   private final String TAG;

   public KTickerUtil() {
      this.TAG = "TickerUtil";
   }

   public final String getPortfolioData(Ticker ticker) {
      // The layout puts two spaces before purchasePrice and a tab before freq.
      return ticker._id + " name:" + ticker.getName() + "  purchasePrice: " + ticker.getPurchasePrice() + " qty: " + ticker.getQty() + "\t freq:" + ticker.getFrequency();
   }

   public final String getTAG() {
      return this.TAG;
   }

   public final void printPortfolio(List<? extends Ticker> list, int id) {
      List<Ticker> matching = new ArrayList<>();

      for (Ticker ticker : list) {
         // Only exact id matches are collected, in list order.
         if (ticker._id == id) {
            matching.add(ticker);
         }
      }

      Iterator<Ticker> iterator = matching.iterator();

      while(iterator.hasNext()) {
         this.getPortfolioData(iterator.next());
      }

   }

   public final void printTicker(List<? extends Ticker> list, String name) {
      new StringBuilder().append("printTicker:").append(name);
      List<Ticker> matching = new ArrayList<>();

      for (Ticker ticker : list) {
         // areEqual is null-safe, so a null name matches tickers whose name is null.
         if (Intrinsics.areEqual(ticker.getName(), name)) {
            matching.add(ticker);
         }
      }

      Iterator<Ticker> iterator = matching.iterator();

      while(iterator.hasNext()) {
         iterator.next().getQuoteData();
      }

   }
}
