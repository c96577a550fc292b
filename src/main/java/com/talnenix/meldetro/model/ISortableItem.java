package com.talnenix.meldetro.model;

/**
 * Contract for anything that carries a readable and writable int sort order, such as RowItem.
 */
public interface ISortableItem {
   int getSortOrder();

   void setSortOrder(int sortOrder);
}
