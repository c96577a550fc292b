/*
 * Builds the backup JSON through BackupManager2 and writes it as one string value at the user's
 * node, or reads that node once; both go through userBackup, which gives null when signed out.
 */
package cloud;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.database.BackupManager2;

/**
 * Keeps a copy of the JSON backup in the cloud database under backups/&lt;uid&gt; of the signed-in
 * user.
 */
public final class CloudHelper {

    /**
     * Null without a signed-in user or uid; both callers then do nothing.
     */
    private DatabaseReference userBackup() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.getUid() == null) return null;
        return FirebaseDatabase.getInstance().getReference().child("backups").child(user.getUid());
    }

    /**
     * False when no user is signed in; then nothing is sent and the listener is not called.
     */
    public boolean saveToCloud(Context ctx, DatabaseReference.CompletionListener listener) {
        DatabaseReference ref = userBackup();
        if (ref == null) return false;
        // setValue replaces the whole node, so each save overwrites the previous backup; the
        // listener reports completion or failure.
        ref.setValue(BackupManager2.Companion.buildBackupJson(ctx).toString(), listener);
        return true;
    }

    /**
     * The listener gets the saved JSON text; nothing is read when no user is signed in.
     */
    public void loadFromCloud(ValueEventListener listener) {
        DatabaseReference ref = userBackup();
        if (ref != null) {
            // A single-value listener fires once with the current data and is then removed; when
            // signed out it gets no callback at all.
            ref.addListenerForSingleValueEvent(listener);
        }
    }
}
