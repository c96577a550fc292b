package com.talnenix.meldetro.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import com.talnenix.meldetro.TrackerActivity;
import com.talnenix.meldetro.data.JsonBackup;

import java.io.IOException;

public class TheBackupAgent extends BackupAgentHelper {
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // hold the lock while the FileBackupHelper performs backup
        synchronized (TrackerActivity.lock) {
            // Update the backup json file before backing up
            JsonBackup.writeBackupFile(getApplicationContext());
            // Copies the freshly written db.json and the prefs under the keys set up in onCreate.
            super.onBackup(oldState, data, newState);
        }
    }

    @Override
    public void onCreate() {
        // Helper keys must stay the same across app versions, or restores cannot match earlier
        // backups.
        FileBackupHelper fileBackupHelper = new FileBackupHelper(this,"db.json");
        addHelper("mydbjson", fileBackupHelper);
        SharedPreferencesBackupHelper prefsHelper = new SharedPreferencesBackupHelper(this, "displayprefs", "displayprefs");
        addHelper("myprefs", prefsHelper);

    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        // hold the lock while the FileBackupHelper restores the file
        synchronized (TrackerActivity.lock) {
            // The file is restored first, then loaded back into app data, both under the same
            // lock.
            super.onRestore(data, appVersionCode, newState);
            // Load the data from the restored file
            JsonBackup.restoreFromBackupFile(getApplicationContext());
        }
    }
}
