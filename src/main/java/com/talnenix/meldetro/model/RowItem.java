/*
 * A row in a sortable list, built in one of three shapes: a category id, a ticker id and a second
 * category id; a category id and a title with an optional sort order; or a title alone. Fields
 * that a constructor leaves out keep their defaults, 0 for the ints and null for tickerID and
 * title. The sort order comes from ISortableItem and can be rewritten later.
 */
package com.talnenix.meldetro.model;

public final class RowItem implements ISortableItem {
   private int categoryId;
   private int categoryIdNew;
   private int sortOrder;
   private Integer tickerID;
   private String title;

   public RowItem(int categoryId, int tickerId, int categoryNewId) {
      this.categoryId = categoryId;
      // The int is boxed into tickerID, which stays null for title rows.
      this.tickerID = tickerId;
      this.categoryIdNew = categoryNewId;
   }

   public RowItem(int categoryId, String title) {
      this.categoryId = categoryId;
      this.title = title;
   }

   public RowItem(int categoryId, String title, Integer sortOrder) {
      this(categoryId, title);
      // A null sortOrder becomes 0, the same as the default, e.g. RowItem(2, "Banks", null) sorts
      // at 0.
      this.setSortOrder(sortOrder != null ? sortOrder : 0);
   }

   public RowItem(String title) {
      super();
      // categoryId stays 0 for this shape.
      this.title = title;
   }

   public final int getCategoryId() {
      return this.categoryId;
   }

   public final int getCategoryIdNew() {
      return this.categoryIdNew;
   }

   @Override
   public int getSortOrder() {
      return this.sortOrder;
   }

   public final Integer getTickerID() {
      return this.tickerID;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setCategoryId(int categoryId) {
      this.categoryId = categoryId;
   }

   public final void setCategoryIdNew(int categoryIdNew) {
      this.categoryIdNew = categoryIdNew;
   }

   @Override
   public void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }

   public final void setTickerID(Integer tickerID) {
      this.tickerID = tickerID;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   @Override
   public String toString() {
      // E.g. "Banks order: 3".
      return this.title + " order: " + this.getSortOrder();
   }
}
