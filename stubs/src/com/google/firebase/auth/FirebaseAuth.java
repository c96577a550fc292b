// Stand-in for Firebase Auth (no auth service is reached): signing in with a Google credential
// reads the claims of its ID token (a JWT: sub, email, name) and makes the user from them; the uid
// is derived from provider and subject, so one account always gets the same uid. A credential
// without a readable token fails. The signed-in user is kept for the life of the process.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /**
     * The user is kept only in memory, so a restart signs them out, while the library keeps the
     * signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        try {
            // The token's claims are read here without reaching a server, while the library has
            // Firebase check the token and assign the uid.
            user = userFromIdToken(credential.getProvider(), credential.idToken);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed.", e));
        }
        synchronized (this) {
            currentUser = user;
        }
        AuthResult result = new AuthResult() {
        };
        return Tasks.forResult(result);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static FirebaseUser userFromIdToken(String provider, String idToken) throws Exception {
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("not a JWT");
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        String subject = claims.getString("sub");
        String uid = UUID.nameUUIDFromBytes((provider + ":" + subject).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        return new FirebaseUser(uid, claims.optString("email", null), claims.optString("name", null));
    }
}
