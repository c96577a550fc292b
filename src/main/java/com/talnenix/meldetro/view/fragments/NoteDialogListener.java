/*
 * Opens a dialog for editing a ticker's note when the bound view is clicked, and saves the result.
 * The dialog's input starts with the text of the given EditText. On OK that text is copied back
 * into the EditText, and saveNote then stores it as a Note for the ticker's ID and tells
 * BackupManager that data changed. Cancel closes the dialog without touching the EditText or the
 * database.
 */
package com.talnenix.meldetro.view.fragments;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseHelper;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Note;
import com.talnenix.meldetro.model.Ticker;

final class NoteDialogListener implements View.OnClickListener {
    private final Context context;
    private final EditText editText;
    private final Ticker ticker;

    NoteDialogListener(Context context, EditText editText, Ticker ticker) {
        this.context = context;
        this.editText = editText;
        this.ticker = ticker;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater li = LayoutInflater.from(context);
        // With a null root, the layout is inflated unattached; the dialog becomes its parent
        // through setView.
        View promptsView = li.inflate(R.layout.create_note_dialog, null); //root view=null

        // The wrapper applies AlertDialogTheme to the dialog without changing the caller's
        // context.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));

        // Set prompt view
        alertDialogBuilder.setView(promptsView);

        // Prefill the input with the current note
        final EditText userInput = promptsView
                .findViewById(R.id.userInput);
        userInput.setText(editText.getText());
        // Not cancelable, so back presses and outside touches do not dismiss it; only the two
        // buttons close it.
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // This copy must come before saveNote, which reads the text from
                                // editText, not from the dialog input.
                                editText.setText(userInput.getText());
                                saveNote();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // Create dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Show
        alertDialog.show();
    }

    private void saveNote() {
        // Save the note to the database and notify the backup service
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        Note note = new Note();
        // Each save builds a new Note from only the ticker ID and the current text.
        note.setTicker_id(ticker.getID());
        note.setText(editText.getText().toString());
        dbHelper.saveNote(note);
        BackupManager bmr = new BackupManager(context);
        // Tells the Android backup service that app data changed, so a backup can be scheduled.
        bmr.dataChanged();
    }
}
