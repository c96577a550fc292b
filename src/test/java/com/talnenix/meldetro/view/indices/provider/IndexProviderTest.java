/*
 * Checks IndexProvider with StubServer running. The first getIndexData call returns two indices
 * and writes market_data.json to the cache directory, and later calls read that file instead. It
 * also checks that DetailFragment shows an index's rows and colours its change text by the sign of
 * the change. Index values are compared with equals and handed to the fragment as a Parcelable.
 */
package com.talnenix.meldetro.view.indices.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util2.FileUtils;

import com.google.gson.Gson;
import com.talnenix.meldetro.MainActivity;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Index;
import com.talnenix.meldetro.view.indices.child.DetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The market indices: read from the stand-in's index page, cached in a file, shown in the index detail. */
@RunWith(RobolectricTestRunner.class)
public class IndexProviderTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    StubServer.start();
  }

  @SuppressWarnings("unchecked")
  @Test
  public void fetchesIndicesThenServesThemFromTheCacheFile() {
    // The first call fills the list of indices.
    List<Index> indices = new IndexProvider().getIndexData(context);
    assertEquals(2, indices.size());
    assertEquals("Zephyr Composite Index", indices.get(0).getName());
    assertEquals("United States", indices.get(0).getCountry());
    assertEquals("Kangaroo All Shares Index", indices.get(1).getName());
    for (Index index : indices) {
      // The day's % change parsed from its text, e.g. "-0.15%" gives -0.15.
      String percent = index.getPercentChange();
      assertTrue(percent, percent.endsWith("%"));
      // getPercentChangeD must equal the text without its trailing percent sign, parsed as a
      // double.
      assertEquals(percent, Double.parseDouble(percent.substring(0, percent.length() - 1)), index.getPercentChangeD(), 1e-9);
    }

    File cache = new File(context.getCacheDir(), "market_data.json");
    assertTrue(cache.exists());
    // The cached file reads back equal to the fetched list.
    assertEquals(indices, new IndexProvider().getCachedIndexData(context));
    // Once cached, the file is served instead of the page.
    FileUtils.writeFile(cache, new Gson().toJson(indices.subList(1, 2)));
    List<Index> again = new IndexProvider().getIndexData(context);
    assertEquals(1, again.size());
    assertEquals(indices.get(1), again.get(0));
  }

  @SuppressWarnings("unchecked")
  @Test
  public void detailShowsRowsAndTrendColour() {
    List<Index> indices = new IndexProvider().getIndexData(context);
    // MainActivity only hosts the fragment under android.R.id.content.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    for (Index index : indices) {
      Bundle args = new Bundle();
      args.putLong("indexId", index.getId());
      args.putParcelable("index", index);
      DetailFragment detail = new DetailFragment();
      detail.setArguments(args);
      // commitNow attaches the fragment synchronously, and the idle that follows lets its views be
      // filled.
      activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, detail).commitNow();
      ShadowLooper.idleMainLooper();

      List<String> texts = new ArrayList<>();
      collectTexts(detail.getView(), texts);
      assertTrue(texts.toString(), texts.containsAll(List.of(index.getName(), index.getLast(),
          activity.getString(R.string.previous_close), index.getClose(), activity.getString(R.string.ytd), index.getYtd())));
      // A negative change expects trend_down; zero or positive expects trend_up.
      int colour = index.getPercentChangeD() < 0 ? R.color.trend_down : R.color.trend_up;
      TextView change = detail.getView().findViewById(R.id.change_text);
      assertEquals(index.getName(), ContextCompat.getColor(activity, colour), change.getCurrentTextColor());
    }
  }

  /**
   * Gathers non-empty TextView texts depth-first, so that containsAll can look for labels and
   * values anywhere in the layout.
   */
  private static void collectTexts(View view, List<String> texts) {
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
