/*
 * Tells RecyclerView's DiffUtil how to match History rows. Rows are the same item when their dates
 * are equal, with two null dates counting as equal, and have the same contents when History.equals
 * says so. One shared INSTANCE is used, since the constructor is private.
 */
package com.talnenix.meldetro.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryDiffCallback extends DiffUtil.ItemCallback<History> {
   public static final HistoryDiffCallback INSTANCE = new HistoryDiffCallback();

   @Override
   public boolean areContentsTheSame(History oldItem, History newItem) {
      return Intrinsics.areEqual(oldItem, newItem);
   }

   @Override
   public boolean areItemsTheSame(History oldItem, History newItem) {
      return Intrinsics.areEqual(oldItem.getDate(), newItem.getDate());
   }

   private HistoryDiffCallback() {
   }
}
