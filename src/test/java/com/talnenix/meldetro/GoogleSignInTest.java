/*
 * Runs GoogleSignInActivity through Robolectric with fabricated accounts. setUp clears the
 * Firebase session and database, account builds the object the sign-in screen would return, and
 * signIn feeds it back as the activity result. The tests then check the status text, the button
 * visibility, the users record, and the signed-out state after sign-out, revoke or a cancelled
 * sign-in. readCloud and waitForSignedOut bring the asynchronous Firebase and Play-services work
 * back to the test thread.
 */
package com.talnenix.meldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talnenix.meldetro.view.TrackerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** Sign-in: GoogleSignInActivity from the drawer, user record, sign out, revoke, main screen. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

  @Before
  public void setUp() {
    FirebaseAuth.getInstance().signOut();
    // Setting the root to null deletes every stored record, so the users/<uid> checks see only
    // this test's writes.
    FirebaseDatabase.getInstance().getReference().setValue(null);
  }

  /** The account the Google sign-in screen hands back: a parcelled GoogleSignInAccount with an ID token. */
  static GoogleSignInAccount account(String subject, String email) {
    // The ID token is three base64url parts joined by dots, in JWT form; the last part is plain
    // text, not a real signature.
    String claims = "{\"sub\":\"" + subject + "\",\"email\":\"" + email + "\"}";
    String token = b64("{\"alg\":\"RS256\"}") + "." + b64(claims) + "." + b64("signature");
    Parcel parcel = Parcel.obtain();
    // Writes the fields by number in SafeParcel layout, then rewinds and reads them back through
    // CREATOR, as a parcel from another process would be read.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, 3);
    SafeParcelWriter.writeString(parcel, 2, subject, false);
    SafeParcelWriter.writeString(parcel, 3, token, false);
    SafeParcelWriter.writeString(parcel, 4, email, false);
    // Field 8 gets a time in seconds one hour from now.
    SafeParcelWriter.writeLong(parcel, 8, System.currentTimeMillis() / 1000 + 3600);
    SafeParcelWriter.writeString(parcel, 9, subject, false);
    SafeParcelWriter.writeTypedList(parcel, 10, Collections.emptyList(), false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
    parcel.setDataPosition(0);
    GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(parcel);
    // The account is fully read before the parcel is recycled.
    parcel.recycle();
    return account;
  }

  private static String b64(String text) {
    // URL-safe, unpadded and unwrapped: the encoding that JWT parts use.
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }

  /** Taps "Sign in" and answers the Google sign-in screen with the account (null: the user backs out). */
  static void signIn(GoogleSignInActivity activity, GoogleSignInAccount account) {
    ((ViewGroup) activity.findViewById(R.id.signInButton)).getChildAt(0).performClick();
    // The tap must have started the sign-in screen for a result with request code 9001. The reply
    // is OK with the account, or CANCELED with no data.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(9001, request.requestCode);
    if (account == null) {
      shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    } else {
      shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
          new Intent().putExtra("googleSignInAccount", account));
    }
    // Lets the activity handle the result and any posted work before the caller checks state.
    ShadowLooper.idleMainLooper();
  }

  /** Signs in through the sign-in screen (as started from the drawer, no extras) and returns the uid. */
  public static String signIn(String subject, String email) {
    GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
    signIn(activity, account(subject, email));
    // Throws NullPointerException if the sign-in did not leave a current user.
    return FirebaseAuth.getInstance().getCurrentUser().getUid();
  }

  public static Object readCloud(String path) {
    // The AtomicReference carries the value out of the listener.
    AtomicReference<Object> value = new AtomicReference<>();
    FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(
        new ValueEventListener() {
          @Override
          public void onDataChange(DataSnapshot snapshot) {
            value.set(snapshot.getValue());
          }

          @Override
          public void onCancelled(DatabaseError error) {
          }
        });
    // The value is read right after one idle of the main looper. A callback not yet delivered, a
    // cancelled read or an absent path all give null.
    ShadowLooper.idleMainLooper();
    return value.get();
  }

  /** Sign-out and revoke finish on a Play-services worker thread: idle the main looper until the UI says so. */
  static void waitForSignedOut(Activity activity) throws InterruptedException {
    // Up to 100 tries of 100 ms, about ten seconds. It never fails by itself, so the caller's
    // assertions report a timeout.
    for (int i = 0; i < 100 && !status(activity).equals("Signed out"); i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
  }

  private static String status(Activity activity) {
    return ((TextView) activity.findViewById(R.id.status)).getText().toString();
  }

  @Test
  public void signInFromDrawerShowsEmailAndStoresUserThenSignOutClears() throws Exception {
    StubServer.start();
    // The main screen is built with StubServer running.
    TrackerActivity main = Robolectric.buildActivity(TrackerActivity.class).setup().get();
    NavigationView drawer = main.findViewById(R.id.nav_view);
    drawer.getMenu().performIdentifierAction(R.id.nav_login, 0);
    // The drawer item must start GoogleSignInActivity; building it from that intent keeps the
    // drawer's extras.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(GoogleSignInActivity.class.getName(), next.getComponent().getClassName());
    GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class, next).setup().get();
    assertEquals("Signed out", status(activity));

    signIn(activity, account("1001", "ann.lee@example.com"));

    assertEquals("Signed in as ann.lee@example.com", status(activity));
    // After sign-in the sign-in button hides and the main-screen button shows.
    assertEquals(View.GONE, activity.findViewById(R.id.signInButton).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.mainScreenButton).getVisibility());
    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    // The signed-in user's record is stored under users/<uid>, with username taken from the part
    // of the address before the at sign.
    Map<?, ?> user = (Map<?, ?>) readCloud("users/" + uid);
    assertEquals("ann.lee", user.get("username"));
    assertEquals("ann.lee@example.com", user.get("email"));

    activity.findViewById(R.id.signOutButton).performClick();
    waitForSignedOut(activity);

    assertEquals("Signed out", status(activity));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.signInButton).getVisibility());
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }

  @Test
  public void revokeSignsOutAndMainScreenOpensTracker() throws Exception {
    GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
    signIn(activity, account("1002", "bo@example.com"));
    // Revoking through disconnectButton must also end the Firebase session.
    activity.findViewById(R.id.disconnectButton).performClick();
    waitForSignedOut(activity);
    assertEquals("Signed out", status(activity));
    assertNull(FirebaseAuth.getInstance().getCurrentUser());

    // Signing the same account in again must work after a revoke.
    signIn(activity, account("1002", "bo@example.com"));
    activity.findViewById(R.id.mainScreenButton).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
    // The main-screen button starts TrackerActivity and finishes this activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void cancelledSignInStaysSignedOut() {
    GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
    // A null account replies CANCELED with no data.
    signIn(activity, null);
    assertEquals("Signed out", status(activity));
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }
}
