/*
 * Opens the app's store listing through an ACTION_VIEW intent, and shows a toast when no installed
 * app can handle the link.
 */
package com.talnenix.meldetro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class PlayStoreLauncher {
  private final boolean preferPlayStore = true;

  public PlayStoreLauncher() {
  }

  public final void openStoreListing(Context ctx) {
    Intrinsics.checkNotNullParameter(ctx, "ctx");
    String packageName = ctx.getPackageName();
    String uriMsg = this.preferPlayStore
        ? ("market://details?id=" + packageName)
        : ("http://www.amazon.com/gp/mas/dl/android?asin=B014EP5MM2");
    Uri uri = Uri.parse(uriMsg);

    try {
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      ctx.startActivity((Intent)intent);
    } catch (Exception e) {
      // Only ActivityNotFoundException is handled; any other exception is rethrown as
      // IllegalArgumentException.
      if (e instanceof ActivityNotFoundException) {
        Toast.makeText(ctx, R.string.couldn_t_launch_the_play_store, Toast.LENGTH_LONG).show();
      } else {
        throw (new IllegalArgumentException("Unknown error"));
      }
    }
  }
}
