/*
 * Lets the user replace the stock list from a backup JSON string, or save the list to a file or
 * the cloud. Button handlers open confirmation dialogs, and cloud work goes through CloudHelper.
 * Cloud results come back later through the two inner listener classes, which show toasts and call
 * back into the activity. A file import goes through the system picker, then onActivityResult,
 * then a confirmation dialog. Every successful import ends in importJson, which restores through
 * BackupManager2 and relaunches the app. onCreate must run first, because it sets binding and
 * tickerList, and the listeners and startImport use both.
 */
package com.talnenix.meldetro.data.backup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.binding.ActivityImportBinding;
import app.database.BackupManager2;
import app.database.DatabaseHelper;

import com.talnenix.meldetro.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

import cloud.CloudHelper;

public final class ImportStockListActivity extends AppCompatActivity {
  /**
   * Holds the only Companion instance, because the Companion constructor is private; it exposes
   * the broadcast action name.
   */
  public static final ImportStockListActivity.Companion Companion = new ImportStockListActivity.Companion();
  /**
   * Assigned once, in the static block at the end of the class.
   */
  private static final String MESSAGE_PROCESSED_ACTION;
  private ActivityImportBinding binding;
  /**
   * Holds the rows from DatabaseHelper.getTickersWithDetails, loaded in onCreate; startImport uses
   * only whether it is empty.
   */
  private List tickerList;

  public static final String getProcessedMessageAction() {
    return MESSAGE_PROCESSED_ACTION;
  }

  /**
   * Static bridges like this one and the next two let the inner listener classes reach private
   * members of the activity.
   */
  public static final ActivityImportBinding getBinding(ImportStockListActivity $this) {
    return $this.binding;
  }

  public static final void importJsonFromCloud(ImportStockListActivity $this, Context ctx, String json) {
    $this.importJson(ctx, json);
  }

  public static final void showMessage(ImportStockListActivity $this, String msg) {
    $this.showToast(msg);
  }

  /**
   * Proceed passes the captured ctx to exportToCloud, and Cancel only closes the dialog.
   */
  private final void showExportToCloudDialog(final Context ctx) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context)this);
    builder.setMessage(R.string.export_action_warning);
    builder.setTitle(R.string.confirm);
    builder.setPositiveButton(R.string.proceed, (android.content.DialogInterface.OnClickListener)(new android.content.DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialogInterface, int i) {
        exportToCloud(ctx, ImportStockListActivity.this, dialogInterface, i);
      }
    }));
    builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onExportToCloudCancel(dialogInterface, i));
    Dialog dialog = builder.create();
    dialog.show();
  }

  private static final void exportToCloud(Context ctx, ImportStockListActivity activity, DialogInterface dialogInterface, int i) {
    // A false return from saveToCloud gives an immediate toast; otherwise the outcome arrives
    // later in ImportCompletionListener.onComplete.
    if (!(new CloudHelper()).saveToCloud(ctx, (DatabaseReference.CompletionListener)activity.new ImportCompletionListener())) {
      activity.showToast("User id error");
    }

  }

  private static final void onExportToCloudCancel(DialogInterface dialogInterface, int i) {
  }

  /**
   * content is the full text read from the picked file, and it is imported only if the user taps
   * Proceed.
   */
  private final void showImportConfirmDialog(final Context ctx, final String content) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context)this);
    builder.setMessage(R.string.import_proceed);
    builder.setTitle(R.string.confirm);
    builder.setPositiveButton(R.string.proceed, (android.content.DialogInterface.OnClickListener)(new android.content.DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialogInterface, int i) {
        importContent(ImportStockListActivity.this, ctx, content, dialogInterface, i);
      }
    }));
    builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onImportConfirmCancel(dialogInterface, i));
    Dialog dialog = builder.create();
    dialog.show();
  }

  private static final void importContent(ImportStockListActivity activity, Context ctx, String content, DialogInterface dialogInterface, int i) {
    activity.importJson(ctx, content);
  }

  private static final void onImportConfirmCancel(DialogInterface dialogInterface, int i) {
  }

  private final void showImportFromCloudDialog() {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder((Context)this);
    builder.setMessage(R.string.import_action_warning);
    builder.setTitle(R.string.confirm);
    builder.setPositiveButton(R.string.proceed, (android.content.DialogInterface.OnClickListener)(new android.content.DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialogInterface, int i) {
        importFromCloud(ImportStockListActivity.this, dialogInterface, i);
      }
    }));
    builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> onImportFromCloudCancel(dialogInterface, i));
    Dialog dialog = builder.create();
    dialog.show();
  }

  /**
   * The snapshot is delivered later to FirebaseValueListener, which decides whether to import.
   */
  private static final void importFromCloud(ImportStockListActivity activity, DialogInterface dialogInterface, int i) {
    (new CloudHelper()).loadFromCloud((ValueEventListener)activity.new FirebaseValueListener());
  }

  private static final void onImportFromCloudCancel(DialogInterface dialogInterface, int i) {
  }

  /**
   * Goes through Companion back to MESSAGE_PROCESSED_ACTION; ImportService broadcasts under this
   * name.
   */
  public static final String getActionName() {
    return Companion.getActionName();
  }

  private final JSONObject buildBackupJson(Context ctx) throws IOException, JSONException {
    return BackupManager2.Companion.buildBackupJson(ctx);
  }

  /**
   * On success it shows a toast and relaunches the app so the restored data is loaded. On a
   * JSONException it shows the generic error toast and the activity stays open.
   */
  private final void importJson(Context ctx, String content) {
    try {
      BackupManager2.Companion.restoreFromJson(ctx, content);
      Toast.makeText(ctx, R.string.import_ok, Toast.LENGTH_LONG).show();
      this.restartApp();
    } catch (JSONException e) {
      e.printStackTrace();
      this.showError();
    }

  }

  /**
   * Accepts any openable file of any MIME type; request code 421 sends the result to the
   * read-and-confirm branch of onActivityResult.
   */
  private final void startFilePicker() {
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.addCategory("android.intent.category.OPENABLE");
    intent.setType("*/*");
    this.startActivityForResult(intent, 421);
  }

  /**
   * Joins the lines with no separators, so all line breaks are lost; in valid JSON that only
   * removes whitespace between tokens.
   */
  private final String readTextFromUri(Uri uri) throws IOException {
    InputStream inputStream = this.getContentResolver().openInputStream(uri);
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    StringBuilder stringBuilder = new StringBuilder();

    String line;
    while((line = reader.readLine()) != null) {
      stringBuilder.append(line);
    }

    inputStream.close();
    String result = stringBuilder.toString();
    return result;
  }

  /**
   * Relaunches this package through its own launch intent, with a flag added, after a successful
   * import.
   */
  private final void restartApp() {
    Intent i = this.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.getBaseContext().getPackageName());
    i.addFlags(67108864);
    this.startActivity(i);
  }

  private final void showError() {
    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
  }

  /**
   * Both cloud buttons start hidden here, and the ticker list is read synchronously on the calling
   * thread.
   */
  private final void loadTickerList() {
    this.binding.importFromCloudButton.setVisibility(View.GONE);
    this.binding.exportToCloudButton.setVisibility(View.GONE);
    DatabaseHelper dbHandler = new DatabaseHelper((Context)this);
    List list = dbHandler.getTickersWithDetails();
    this.tickerList = list;
  }

  /**
   * Uses the application context, so the toast is not tied to this activity's window.
   */
  private final void showToast(String msg) {
    Toast.makeText(this.getAppContext(), msg, Toast.LENGTH_LONG).show();
  }

  /**
   * Encodes the JSON as UTF-8 and writes the bytes to the stream for the chosen URI.
   */
  private final void writeTextToUri(Uri uri, String json) throws IOException {
    OutputStream stream = this.getContentResolver().openOutputStream(uri);
    stream.write(json.getBytes(StandardCharsets.UTF_8));
    stream.close();
  }

  public final Context getAppContext() {
    Context appContext = this.getApplicationContext();
    return appContext;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    super.onActivityResult(requestCode, resultCode, resultData);
    if (resultCode == -1) {
      if (resultData == null) {
        return;
      }

      Uri uri = resultData.getData();
      if (requestCode == 421) {
        Log.i("ImportStockListActivity", "Uri: " + uri);

        try {
          String text = this.readTextFromUri(uri);
          this.showImportConfirmDialog((Context)this, text);
        } catch (IOException e) {
          e.printStackTrace();
          this.showError();
        }
      } else if (requestCode == 422) {
        try {
          // The backup JSON is built by BackupManager2 from the current database.
          JSONObject jsonObject = this.buildBackupJson((Context)this);
          jsonObject.toString();
          String contentString = jsonObject.toString();
          this.writeTextToUri(uri, contentString);
          Toast.makeText(this, R.string.stocklist_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException | JSONException e) {
          e.printStackTrace();
          this.showError();
        }
      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before loadTickerList, which changes the visibility of its buttons.
    this.binding = ActivityImportBinding.inflate(this.getLayoutInflater());
    this.setContentView(this.binding.getRoot());
    this.loadTickerList();
  }

  /**
   * Export to a file only shows an "unavailable" toast, so the 422 branch is not started from
   * here.
   */
  public final void startExport(View view) {
    String message = this.getString(R.string.this_function_is_not_available_at_this_time);
    this.showToast(message);
  }

  public final void startExportToCloud(View view) {
    this.showExportToCloudDialog(this.getAppContext());
  }

  /**
   * A file import runs only onto an empty list; with three tickers saved, for example, the user
   * gets a toast instead of the picker.
   */
  public final void startImport(View view) {
    if (this.tickerList.isEmpty()) {
      this.startFilePicker();
    } else {
      String message = this.getString(R.string.your_list_should_be_empty_to_use_this_function);
      this.showToast(message);
    }

  }

  public final void startImportFromCloud(View view) {
    this.showImportFromCloudDialog();
  }

  static {
    MESSAGE_PROCESSED_ACTION = "com.mamlambo.intent.action.MESSAGE_PROCESSED";
  }

  /**
   * The snapshot value is read as a String through StringTypeIndicator. A null value shows the
   * cloud-import error toast. Any other text disables the import button, shows a progress toast
   * and goes to importJson.
   */
  public final class FirebaseValueListener implements ValueEventListener {
    private final String tag = "FirebaseListener";

    @Override
    public void onDataChange(DataSnapshot snapshot) {
      String text = (String)snapshot.getValue(new StringTypeIndicator());
      if (text == null) {
        String message = ImportStockListActivity.this.getString(R.string.import_cloud_error);
        ImportStockListActivity.showMessage(ImportStockListActivity.this, message);
      } else {
        ActivityImportBinding currentBinding = ImportStockListActivity.getBinding(ImportStockListActivity.this);
        // Disabling the button stops a second tap from starting another import while this one
        // runs.
        currentBinding.importFromCloudButton.setEnabled(false);
        String message = ImportStockListActivity.this.getString(R.string.import_progress);
        ImportStockListActivity.showMessage(ImportStockListActivity.this, message);
        ImportStockListActivity.importJsonFromCloud(ImportStockListActivity.this, ImportStockListActivity.this.getAppContext(), text);
      }
    }

    @Override
    public void onCancelled(DatabaseError error) {
      error.toString();
      ImportStockListActivity.showMessage(ImportStockListActivity.this, "A database error occurred");
    }
  }

  /**
   * A non-null error is shown as "Error: " followed by the error text; otherwise the success
   * string is shown.
   */
  public final class ImportCompletionListener implements DatabaseReference.CompletionListener {
    @Override
    public void onComplete(DatabaseError error, DatabaseReference ref) {
      new StringBuilder().append("Value was set. Error = ").append(error);
      if (error != null) {
        ImportStockListActivity.showMessage(ImportStockListActivity.this, "Error: " + error);
      } else {
        String message = ImportStockListActivity.this.getString(R.string.success);
        ImportStockListActivity.showMessage(ImportStockListActivity.this, message);
      }

    }
  }

  public static final class Companion {
    public final String getActionName() {
      return ImportStockListActivity.getProcessedMessageAction();
    }

    private Companion() {
    }
  }
}
