/*
 * Signs the user in with a Google account, exchanges the resulting ID token for a Firebase
 * credential, and records the signed-in user in the Firebase Realtime Database. onCreate wires the
 * four buttons to onClick and builds the Google client, database root and Firebase auth that later
 * steps read. Sign-in runs startSignIn, then onActivityResult, then firebaseAuthWithGoogle, whose
 * completion listener calls updateUi and saveUserToDatabase. Sign-out and revoke end both the
 * Firebase and Google sessions before resetting the screen, and updateUi switches buttons and
 * status text between the signed-in and signed-out states.
 */
package com.talnenix.meldetro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.binding.ActivityGoogleBinding;
import app.ui.ProgressActivity;

import com.talnenix.meldetro.model.User;
import com.talnenix.meldetro.view.TrackerActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.ktx.AuthKt;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ktx.DatabaseKt;
import com.google.firebase.ktx.Firebase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class GoogleSignInActivity extends ProgressActivity implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);
    private static final String TAG = "GoogleActivity";
    /**
     * Request code passed to startActivityForResult in startSignIn; onActivityResult acts only on
     * results that carry this same code and ignores any other.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * The auth, client, binding and database fields start null and are assigned only in onCreate;
     * every read goes through a null check that throws UninitializedPropertyAccessException naming
     * the field, so no method that touches them may run before onCreate.
     */
    private FirebaseAuth auth;

    private GoogleSignInClient googleSignInClient;
    private ActivityGoogleBinding binding;
    private DatabaseReference database;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated and set as the content view before any listener is attached,
        // because each button is reached through it.
        ActivityGoogleBinding inflate = ActivityGoogleBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        // All four buttons share this activity as their listener; onClick tells them apart by view
        // id.
        inflate.signInButton.setOnClickListener(this);
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        inflate.signOutButton.setOnClickListener(this);
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        inflate.disconnectButton.setOnClickListener(this);
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        inflate.mainScreenButton.setOnClickListener(this);
        // requestIdToken with the web client id makes the returned account carry an ID token,
        // which firebaseAuthWithGoogle needs to build a Firebase credential; requestEmail makes
        // the email available for the status line and for saveUserToDatabase.
        GoogleSignInOptions a = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        Intrinsics.checkNotNullExpressionValue(a, "Builder(GoogleSignInOpti\u2026\n                .build()");
        GoogleSignInClient a2 = GoogleSignIn.getClient(this, a);
        Intrinsics.checkNotNullExpressionValue(a2, "getClient(this, gso)");
        googleSignInClient = a2;
        // Root reference of the default Realtime Database; saveUser writes user records beneath it
        // under users.
        DatabaseReference f10 = DatabaseKt.getDatabase(Firebase.INSTANCE).getReference();
        Intrinsics.checkNotNullExpressionValue(f10, "Firebase.database.reference");
        database = f10;
        auth = AuthKt.getAuth(Firebase.INSTANCE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        FirebaseAuth firebaseAuth = auth;
        if (firebaseAuth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            firebaseAuth = null;
        }
        // Shows the state Firebase already holds: a user cached from an earlier sign-in gets the
        // signed-in layout without the Google flow, and null gives the signed-out layout.
        updateUi(firebaseAuth.getCurrentUser());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Intrinsics.checkNotNullExpressionValue(task, "getSignedInAccountFromIntent(data)");
            try {
                // getResult throws ApiException when the Google flow failed or was cancelled, so
                // reaching the next line means an account was returned.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Intrinsics.checkNotNullExpressionValue(account, "task.getResult(ApiException::class.java)");
                String id = account.getId();
                new StringBuilder().append("firebaseAuthWithGoogle id:").append(id);
                String displayName = account.getDisplayName();
                new StringBuilder().append("display name:").append(displayName);
                String email = account.getEmail();
                new StringBuilder().append("email: ").append(email);
                String token = account.getIdToken();
                new StringBuilder().append("token:").append(token);
                // The ID token can still be null here; firebaseAuthWithGoogle checks for that
                // before it builds a credential.
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e10) {
                Log.w(TAG, "Google sign in failed", e10);
                e10.getStatus().getStatusCode();
                // A failed or cancelled Google sign-in resets the screen to the signed-out layout,
                // which also hides any progress indicator.
                updateUi(null);
            }
        }
    }

    /**
     * Turns a Google ID token into a Firebase credential and signs in with it; the result arrives
     * asynchronously in the completion listener, which updates the screen and stores the user on
     * success.
     */
    private final void firebaseAuthWithGoogle(String str) {
        ActivityGoogleBinding activityGoogleBinding = binding;
        FirebaseAuth firebaseAuth = null;
        if (activityGoogleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityGoogleBinding = null;
        }
        LinearLayout mainLayout = activityGoogleBinding.container;
        Intrinsics.checkNotNullExpressionValue(mainLayout, "binding.mainLayout");
        // A null token stops here with a short snackbar (-1 is the short duration); progress is
        // not shown on this path, so nothing needs hiding.
        if (str == null) {
            Log.i(TAG, "idToken:" + str);
            Snackbar.make(mainLayout, "Authentication Failed, token is null", -1).show();
            return;
        }
        // Progress is shown only once a sign-in request is about to be sent, and the completion
        // listener hides it on both success and failure.
        showProgress();
        // Passing null for the access token builds the credential from the ID token alone.
        AuthCredential a = GoogleAuthProvider.getCredential(str, null);
        Intrinsics.checkNotNullExpressionValue(a, "getCredential(idToken, null)");
        FirebaseAuth firebaseAuth2 = auth;
        if (firebaseAuth2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
        } else {
            firebaseAuth = firebaseAuth2;
        }
        // Registering the listener with this activity ties it to the activity's lifecycle, so it
        // is removed when the activity stops instead of firing on a stopped screen.
        firebaseAuth.signInWithCredential(a).addOnCompleteListener(this, new OnCompleteListener() {
            public final void onComplete(Task task) {
                GoogleSignInActivity googleSignInActivity = GoogleSignInActivity.this;
                Intrinsics.checkNotNullParameter(googleSignInActivity, "this$0");
                Intrinsics.checkNotNullParameter(mainLayout, "$view");
                Intrinsics.checkNotNullParameter(task, "task");
                FirebaseAuth firebaseAuth3 = null;
                // On success the current Firebase user is the one just signed in; it drives the
                // screen first and is then written to the database.
                if (task.isSuccessful()) {
                    FirebaseAuth firebaseAuth4 = googleSignInActivity.auth;
                    if (firebaseAuth4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("auth");
                    } else {
                        firebaseAuth3 = firebaseAuth4;
                    }
                    FirebaseUser user = firebaseAuth3.getCurrentUser();
                    googleSignInActivity.updateUi(user);
                    googleSignInActivity.saveUserToDatabase(user);
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                    Snackbar.make(mainLayout, "Authentication Failed.", -1).show();
                    googleSignInActivity.updateUi(null);
                }
                googleSignInActivity.hideProgress();
            }
        });
    }

    /**
     * Signs out of Firebase at once, then signs out of the Google client asynchronously; the
     * screen is reset only after the Google sign-out completes.
     */
    private final void signOut() {
        FirebaseAuth firebaseAuth = auth;
        GoogleSignInClient googleSignInClient2 = null;
        if (firebaseAuth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            firebaseAuth = null;
        }
        firebaseAuth.signOut();
        GoogleSignInClient googleSignInClient3 = googleSignInClient;
        if (googleSignInClient3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
        } else {
            googleSignInClient2 = googleSignInClient3;
        }
        googleSignInClient2.signOut().addOnCompleteListener(this, new OnCompleteListener() {
            public final void onComplete(Task task) {
                GoogleSignInActivity googleSignInActivity = GoogleSignInActivity.this;
                Intrinsics.checkNotNullParameter(googleSignInActivity, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                googleSignInActivity.updateUi(null);
            }
        });
    }

    /**
     * Same sequence as signOut, but revokeAccess also withdraws the access this app was granted on
     * the Google account, not just the local session.
     */
    private final void revokeAccess() {
        FirebaseAuth firebaseAuth = auth;
        GoogleSignInClient googleSignInClient2 = null;
        if (firebaseAuth == null) {
            Intrinsics.throwUninitializedPropertyAccessException("auth");
            firebaseAuth = null;
        }
        firebaseAuth.signOut();
        GoogleSignInClient googleSignInClient3 = googleSignInClient;
        if (googleSignInClient3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
        } else {
            googleSignInClient2 = googleSignInClient3;
        }
        googleSignInClient2.revokeAccess().addOnCompleteListener(this, new OnCompleteListener() {
            public final void onComplete(Task task) {
                GoogleSignInActivity googleSignInActivity = GoogleSignInActivity.this;
                Intrinsics.checkNotNullParameter(googleSignInActivity, "this$0");
                Intrinsics.checkNotNullParameter(task, "it");
                googleSignInActivity.updateUi(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Dispatches on the clicked view's id; clicks from views other than the four buttons fall
        // to the default case and do nothing.
        switch (v.getId()) {
            case R.id.disconnectButton:
                revokeAccess();
                break;
            case R.id.mainScreenButton:
                openTrackerScreen();
                break;
            case R.id.signInButton:
                startSignIn();
                break;
            case R.id.signOutButton:
                signOut();
                break;
            default:
                break;
        }
    }

    /**
     * Launches the Google sign-in activity; its outcome comes back to onActivityResult under
     * RC_SIGN_IN.
     */
    private final void startSignIn() {
        GoogleSignInClient googleSignInClient2 = googleSignInClient;
        if (googleSignInClient2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("googleSignInClient");
            googleSignInClient2 = null;
        }
        Intent d10 = googleSignInClient2.getSignInIntent();
        Intrinsics.checkNotNullExpressionValue(d10, "googleSignInClient.signInIntent");
        startActivityForResult(d10, RC_SIGN_IN);
    }

    /**
     * Opens TrackerActivity and finishes this one, so Back from the tracker does not return to the
     * sign-in screen.
     */
    private final void openTrackerScreen() {
        Log.i(TAG, "mainSCreen handler");
        startActivity(new Intent(this, TrackerActivity.class));
        finish();
    }

    /**
     * Switches the screen between two layouts and hides the progress indicator first, so any path
     * that ends here also clears a spinner left by firebaseAuthWithGoogle.
     */
    private final void updateUi(FirebaseUser firebaseUser) {
        ActivityGoogleBinding activityGoogleBinding;
        ActivityGoogleBinding activityGoogleBinding2;
        ActivityGoogleBinding activityGoogleBinding3;
        hideProgress();
        ActivityGoogleBinding activityGoogleBinding4 = null;
        if (firebaseUser != null) {
            ActivityGoogleBinding activityGoogleBinding5 = binding;
            if (activityGoogleBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityGoogleBinding2 = null;
            } else {
                activityGoogleBinding2 = activityGoogleBinding5;
            }
            activityGoogleBinding2.status.setText(getString(R.string.google_status_fmt, firebaseUser.getEmail()));
            ActivityGoogleBinding activityGoogleBinding6 = binding;
            if (activityGoogleBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityGoogleBinding3 = null;
            } else {
                activityGoogleBinding3 = activityGoogleBinding6;
            }
            // detail is cleared only in the signed-in branch; the signed-out branch leaves it
            // unchanged.
            activityGoogleBinding3.detail.setText(null);
            ActivityGoogleBinding activityGoogleBinding7 = binding;
            if (activityGoogleBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityGoogleBinding7 = null;
            }
            activityGoogleBinding7.signInButton.setVisibility(View.GONE);
            ActivityGoogleBinding activityGoogleBinding8 = binding;
            if (activityGoogleBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityGoogleBinding8 = null;
            }
            // Sign-out and disconnect are shown and hidden together through the single
            // signOutAndDisconnect view.
            activityGoogleBinding8.signOutAndDisconnect.setVisibility(View.VISIBLE);
            ActivityGoogleBinding activityGoogleBinding9 = binding;
            if (activityGoogleBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityGoogleBinding = null;
            } else {
                activityGoogleBinding = activityGoogleBinding9;
            }
            activityGoogleBinding.mainScreenButton.setVisibility(View.VISIBLE);
            // Returning here keeps the signed-out settings below from overwriting the signed-in
            // layout.
            return;
        }
        ActivityGoogleBinding activityGoogleBinding10 = binding;
        if (activityGoogleBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityGoogleBinding10 = null;
        }
        // Signed-out layout: status shows the signed_out text, sign-in is offered, and both the
        // sign-out group and the main screen button are hidden.
        activityGoogleBinding10.status.setText(R.string.signed_out);
        ActivityGoogleBinding activityGoogleBinding11 = binding;
        if (activityGoogleBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityGoogleBinding11 = null;
        }
        activityGoogleBinding11.signInButton.setVisibility(View.VISIBLE);
        ActivityGoogleBinding activityGoogleBinding12 = binding;
        if (activityGoogleBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityGoogleBinding12 = null;
        }
        activityGoogleBinding12.signOutAndDisconnect.setVisibility(View.GONE);
        ActivityGoogleBinding activityGoogleBinding13 = binding;
        if (activityGoogleBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityGoogleBinding4 = activityGoogleBinding13;
        }
        activityGoogleBinding4.mainScreenButton.setVisibility(View.GONE);
    }

    // Returns the part of an e-mail address before the '@', or the input unchanged.
    private final String extractUsername(String str) {
        // Input without '@' comes back as is, so a value that is not an email address still yields
        // a non-null name.
        if (!StringsKt.contains(str, "@", false)) {
            return str;
        }
        // Limit 0 means no limit on the number of parts; for "abc@def" the parts are ["abc",
        // "def"] and the first is kept, while "@def" gives an empty name.
        return ((String[]) new Regex("@").split(str, 0).toArray(new String[0]))[0];
    }

    /**
     * Writes a User built from the username and email to users/<uid>; setValue replaces whatever
     * was stored at that node, so signing in again overwrites the earlier record for the same uid.
     */
    private final void saveUser(String str, String str2, String str3) {
        User user = new User(str2, str3);
        DatabaseReference databaseReference = database;
        if (databaseReference == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            databaseReference = null;
        }
        databaseReference.child("users").child(str).setValue(user);
    }

    /**
     * Derives a username from the signed-in user's email and stores it keyed by the Firebase uid.
     */
    private final void saveUserToDatabase(FirebaseUser firebaseUser) {
        if (firebaseUser == null) {
            ActivityGoogleBinding activityGoogleBinding = binding;
            if (activityGoogleBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityGoogleBinding = null;
            }
            LinearLayout mainLayout = activityGoogleBinding.container;
            Intrinsics.checkNotNullExpressionValue(mainLayout, "binding.mainLayout");
            Snackbar.make(mainLayout, "Authentication Failed. User Null", -1).show();
        }
        // checkNotNull throws NullPointerException when the user or its email is null, so both
        // must be present for the save to run.
        Intrinsics.checkNotNull(firebaseUser);
        String Q0 = firebaseUser.getEmail();
        Intrinsics.checkNotNull(Q0);
        String extractUsername = extractUsername(Q0);
        // Exceptions thrown inside this block are shown as a long toast instead of propagating to
        // the completion listener.
        try {
            String U0 = firebaseUser.getUid();
            Intrinsics.checkNotNullExpressionValue(U0, "user.uid");
            Intrinsics.checkNotNull(extractUsername);
            saveUser(U0, extractUsername, firebaseUser.getEmail());
        } catch (Exception e10) {
            Toast.makeText(this, "An error occurred:" + e10.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
