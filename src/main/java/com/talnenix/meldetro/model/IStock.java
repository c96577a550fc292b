package com.talnenix.meldetro.model;

/**
 * Read access to a row's symbol, description, currency, value, payout, quantity and payout-date
 * strings. Only currency, payout and quantity can be written through this interface.
 */
public interface IStock {
   String getCurrency();

   String getDayOfTheWeek();

   String getDescription();

   double getDividendPayout();

   double getDividendValue();

   String getPayoutDate();

   String getPayoutDay();

   double getQty();

   String getSymbol();

   void setCurrency(String currency);

   void setDividendPayout(double dividendPayout);

   void setQty(double qty);
}
