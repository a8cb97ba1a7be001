// Stand-in for Firebase Realtime Database: a failed read, which the in-memory tree never reports.
package com.google.firebase.database;

/**
 * No code or message, unlike the library.
 */
public class DatabaseError {
}
