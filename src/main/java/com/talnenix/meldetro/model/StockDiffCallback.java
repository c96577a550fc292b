/*
 * DiffUtil callback for Stock lists. Items are the same when their symbols are equal, with two
 * null symbols counting as equal, and their contents are the same when equals holds. A single
 * shared INSTANCE is used.
 */
package com.talnenix.meldetro.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class StockDiffCallback extends DiffUtil.ItemCallback<Stock> {
   public static final StockDiffCallback INSTANCE = new StockDiffCallback();

   @Override
   public boolean areContentsTheSame(Stock oldItem, Stock newItem) {
      return Intrinsics.areEqual(oldItem, newItem);
   }

   @Override
   public boolean areItemsTheSame(Stock oldItem, Stock newItem) {
      return Intrinsics.areEqual(oldItem.getSymbol(), newItem.getSymbol());
   }

   private StockDiffCallback() {
   }
}
