/*
 * DiffUtil callback for IndexDetail lists. Items are the same when getId values compare equal with
 * ==, and their contents are the same when equals holds. A single shared INSTANCE is used.
 */
package com.talnenix.meldetro.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class IndexDetailDiffCallback extends DiffUtil.ItemCallback<IndexDetail> {
   public static final IndexDetailDiffCallback INSTANCE = new IndexDetailDiffCallback();

   @Override
   public boolean areContentsTheSame(IndexDetail oldItem, IndexDetail newItem) {
      return Intrinsics.areEqual(oldItem, newItem);
   }

   @Override
   public boolean areItemsTheSame(IndexDetail oldItem, IndexDetail newItem) {
      return oldItem.getId() == newItem.getId();
   }

   private IndexDetailDiffCallback() {
   }
}
