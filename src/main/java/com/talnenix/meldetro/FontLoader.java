/*
 * Loads a Typeface from the named font file in the application's assets through
 * Typeface.createFromAsset.
 */
package com.talnenix.meldetro;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public abstract class FontLoader {
  private static Hashtable cache = new Hashtable();

  public static Typeface loadTypeface(Context context, String filename) {
    return Typeface.createFromAsset(context.getAssets(), filename);
  }

}
