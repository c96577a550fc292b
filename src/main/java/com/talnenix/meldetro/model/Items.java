/*
 * One symbol-search result row. Gson fills it from the JSON keys exch, exchDisp, name, symbol,
 * type and typeDisp through @SerializedName, so the Java field names can change while the
 * annotations keep parsing intact. It can also be built directly, and the setters replace single
 * fields.
 */
package com.talnenix.meldetro.model;

import com.google.gson.annotations.SerializedName;

public final class Items {
   @SerializedName("exch")
   private String exch;
   @SerializedName("exchDisp")
   private String exchDisp;
   @SerializedName("name")
   private String name;
   @SerializedName("symbol")
   private String symbol;
   @SerializedName("type")
   private String type;
   @SerializedName("typeDisp")
   private String typeDisp;

   /**
    * The argument order is symbol, name, exch, type, exchDisp, typeDisp, which differs from the
    * field order; positional callers must follow this order.
    */
   public Items(String symbol, String name, String exch, String type, String exchDisp, String typeDisp) {
      super();
      this.symbol = symbol;
      this.name = name;
      this.exch = exch;
      this.type = type;
      this.exchDisp = exchDisp;
      this.typeDisp = typeDisp;
   }

   public final String getExch() {
      return this.exch;
   }

   public final String getExchDisp() {
      return this.exchDisp;
   }

   public final String getName() {
      return this.name;
   }

   public final String getSymbol() {
      return this.symbol;
   }

   public final String getType() {
      return this.type;
   }

   public final String getTypeDisp() {
      return this.typeDisp;
   }

   public final void setExch(String exch) {
      this.exch = exch;
   }

   public final void setExchDisp(String exchDisp) {
      this.exchDisp = exchDisp;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setSymbol(String symbol) {
      this.symbol = symbol;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void setTypeDisp(String typeDisp) {
      this.typeDisp = typeDisp;
   }

   /**
    * The symbol and the name: the symbol search's drop-down filters its rows on this text.
    */
   @Override
   public String toString() {
      // A null part prints as the word null, e.g. "ABC null".
      return this.symbol + " " + this.name;
   }
}
