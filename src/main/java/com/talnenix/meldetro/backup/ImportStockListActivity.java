/*
 * Lets the user export app data as a JSON text document and import such a document back. Export
 * runs startExport, startCreateDocument, the system document creator, then onActivityResult, which
 * builds JSON through JsonBackup and writes it with writeText. Import runs startImport,
 * startOpenDocument, the content picker, then onActivityResult, which reads the file with readText
 * and passes the text to confirmImport. The two request codes tell onActivityResult which flow a
 * result belongs to. Failures are logged and reported with the short error toast from showError.
 */
package com.talnenix.meldetro.backup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.data.JsonBackup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportStockListActivity extends AppCompatActivity {

    /**
     * Request codes that route picker results in onActivityResult; they must differ so an import
     * result is never treated as an export.
     */
    private static final int IMPORT_REQUEST = 421;
    static final int CREATE_REQUEST_CODE = 422;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The JSON is handed to JsonBackup.importJson only when the user presses proceed; cancel
     * leaves the data untouched. On success it shows a toast and relaunches the app; on a
     * JSONException it logs and shows the error toast.
     */
    private void confirmImport(final Context context, final String jsonString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.f(R.string.import_proceed).m(R.string.confirm);
        builder.j(R.string.proceed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            JsonBackup.importJson(context, jsonString);
                            Toast.makeText(context, R.string.import_ok, Toast.LENGTH_LONG).show();
                            // Starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP,
                            // which clears any activities above it in the task.
                            restartApp();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showError();
                        }
                    }
                });
        builder.h(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // do nothing
                    }
                });
        AlertDialog dialog = builder.a();

        dialog.show();
    }

    /** Create a file using {@code Intent.ACTION_CREATE_DOCUMENT}. */
    private void startCreateDocument(String mimeType, String fileName) {
        // The document creator returns a URI in onActivityResult under CREATE_REQUEST_CODE, and
        // writeText then writes to that URI.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Filter to only show results that can be "opened", such as a file (as opposed to a list
        // of contacts or timezones).
        intent.setType(mimeType);
        // EXTRA_TITLE only suggests the file name; the user can change it in the creator.
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        // Create the correct output location for this file
        startActivityForResult(intent, CREATE_REQUEST_CODE);
    }

    private JSONObject buildBackupJson(Context context) throws JSONException {
        return JsonBackup.toJson(context);

    }

    /**
     * Reads the document line by line and joins the lines with no separators, so the returned text
     * has no line breaks. An empty file yields an empty string.
     */
    private String readText(Uri uri) throws IOException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String currentLine;
        while ((currentLine = reader.readLine()) != null) {
            builder.append(currentLine);
        }
        inputStream.close();
        return builder.toString();
    }

    private void restartApp() {
        // Uses the package's launch intent, so the app restarts at its launcher entry, not at this
        // screen.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }

    private void showError() {
        Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the bytes from String.getBytes, using the platform default charset. An IOException is
     * logged and shown as the error toast, and the saved toast is skipped.
     */
    private void writeText(Uri uri, String text) {
        OutputStream outputStream;
        try {
            outputStream = getContentResolver().openOutputStream(uri);
            outputStream.write(text.getBytes());
            outputStream.close();
            Toast.makeText(this, R.string.stocklist_saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            showError();
        }
    }

    /** Import from whatever sources the user has available. */
    public void startOpenDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.setType("*/*");
        startActivityForResult(intent, IMPORT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // A cancelled pick or a result with no data is ignored without any message.
        if (resultCode != Activity.RESULT_OK) return;

        if (resultData == null) return;
        Uri uri = resultData.getData();
        if (requestCode == IMPORT_REQUEST) {
            Log.i("ImportStockListActivity", "Uri: " + uri.toString());
            try {
                confirmImport(this, readText(uri));
            } catch (IOException e) {
                e.printStackTrace();
                showError();
            }
        } else if (requestCode == CREATE_REQUEST_CODE) {
            try {
                // The backup JSON is built at this moment, after the user chose the location, so
                // it reflects the data as it is now.
                writeText(uri, buildBackupJson(this).toString());
                Log.i("ImportStockListActivity", "write Uri: " + uri.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                showError();
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the file name is only the suggested
     * default.
     */
    public void startExport(View view) {
        startCreateDocument("text/plain", "stocklist.txt");
    }

    public void startImport(View view){
        startOpenDocument();
    }
}
