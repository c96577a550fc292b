/*
 * Finds the launcher activity through the package manager, builds it with Robolectric up to
 * resume, and runs pending main-thread work. It then walks the window's views to print the visible
 * texts and renders the decor view to a PNG. Native graphics mode is what lets draw produce real
 * pixels.
 */
package com.talnenix.meldetro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app as Android does: the manifest's launcher activity, in the application
 * TrackerPagerApp, against the stand-in web server. Prints the texts visible on the screen and
 * writes a PNG of it to target/start.png (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void launcherShowsMainScreen() throws Exception {
    StubServer.start();
    android.content.Context context = RuntimeEnvironment.getApplication();
    // Fails early if the manifest does not name TrackerPagerApp as the application.
    assertTrue(context instanceof TrackerPagerApp);
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    ActivityController<Activity> controller =
        Robolectric.buildActivity(loadClass(launch), launch)
            .setup();
    ShadowLooper.idleMainLooper();
    Activity activity = controller.get();
    View root = activity.getWindow().getDecorView();
    List<String> texts = new ArrayList<>();
    collectTexts(root, texts);
    System.out.println("Screen " + activity.getClass().getName() + ":");
    for (String text : texts) {
      System.out.println("  " + text);
    }
    writePng(root, "target/start.png");
    assertTrue(texts.toString(), texts.size() > 0);
  }

  @SuppressWarnings("unchecked")
  private static Class<Activity> loadClass(Intent launch) throws ClassNotFoundException {
    return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
  }

  public static void collectTexts(View view, List<String> texts) {
    // A hidden view prunes its whole subtree; isShown also checks ancestors.
    if (!view.isShown()) {
      return;
    }
    // Subclasses such as Button and EditText count as TextView, so their text is collected too;
    // empty texts are skipped.
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        texts.add(text.toString());
      }
    }
    // Depth-first in child order, so texts print in tree order from the top.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  static void writePng(View root, String path) throws Exception {
    // Math.max keeps a zero-sized root that has not been laid out from making createBitmap throw;
    // such a root yields a 1x1 image.
    int width = Math.max(root.getWidth(), 1);
    int height = Math.max(root.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The target directory must exist, or the stream constructor throws.
    try (FileOutputStream out = new FileOutputStream(path)) {
      // PNG is lossless, so the quality argument has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
