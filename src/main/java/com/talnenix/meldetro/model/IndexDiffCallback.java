/*
 * DiffUtil callback for Index lists. Items are the same when their names are equal, with two null
 * names counting as equal, and their contents are the same when equals holds. A single shared
 * INSTANCE is used.
 */
package com.talnenix.meldetro.model;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class IndexDiffCallback extends DiffUtil.ItemCallback<Index> {
   public static final IndexDiffCallback INSTANCE = new IndexDiffCallback();

   @Override
   public boolean areContentsTheSame(Index oldItem, Index newItem) {
      return Intrinsics.areEqual(oldItem, newItem);
   }

   @Override
   public boolean areItemsTheSame(Index oldItem, Index newItem) {
      return Intrinsics.areEqual(oldItem.getName(), newItem.getName());
   }

   private IndexDiffCallback() {
   }
}
