// Stand-in for the Firebase Realtime Database: why an operation failed (this in-memory database
// never fails, so none is made).
package com.google.firebase.database;

public class DatabaseError {
}
