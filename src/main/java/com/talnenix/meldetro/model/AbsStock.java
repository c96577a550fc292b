/*
 * Abstract base for IStock implementations that adds no fields or behaviour of its own beyond a
 * private log tag and an empty companion holder.
 */
package com.talnenix.meldetro.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbsStock implements IStock {
   public static final AbsStock.Companion Companion = new AbsStock.Companion((DefaultConstructorMarker)null);
   private static final String TAG = AbsStock.class.getSimpleName();

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
