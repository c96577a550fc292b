package com.talnenix.meldetro.data.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import app.database.BackupManager2;

import com.talnenix.meldetro.view.TrackerActivity;

import java.io.IOException;

/**
 * Backs up db.json and the "displayprefs" preferences as two helper groups; these key names must
 * stay stable for existing backups to restore.
 */
public class TheBackupAgent extends BackupAgentHelper {
    private static final String FILE_GROUP_ID = "mydbjson";
    private static final String PREFS_GROUP_ID = "myprefs";

    @Override
    public void onCreate() {
        FileBackupHelper jsonBackup = new FileBackupHelper(this, "db.json");
        addHelper(FILE_GROUP_ID, jsonBackup);

        SharedPreferencesBackupHelper prefsBackup = new SharedPreferencesBackupHelper(this, "displayprefs", "displayprefs");
        addHelper(PREFS_GROUP_ID, prefsBackup);
    }

    // Invoke the backup helper through this method.
    // Wrap in a synchronized{} to ensure that no other thread is
    // accessing or writing to the backup file
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        // Holding the shared lock stops the app from writing the database or db.json while the
        // file is exported and then backed up.
        synchronized (TrackerActivity.lock) {
            BackupManager2.backupWithPermission(getApplicationContext());

            // Use the backup helper to backup the file
            super.onBackup(oldState, data, newState);
        }
    }

    // Restores the files through the helpers, then loads them into the app
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        // The restore writes db.json first, and BackupManager2.restore then loads it into the app;
        // holding the lock keeps the app's own writes out until both steps finish.
        synchronized (TrackerActivity.lock) {
            // Use the helper to restore the file
            super.onRestore(data, appVersionCode, newState);
            BackupManager2.restore(getApplicationContext());
        }
    }
}
