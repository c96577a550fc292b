/*
 * A generic type token that lets Firebase read a snapshot value as a String.
 */
package com.talnenix.meldetro.data.backup;

import com.google.firebase.database.GenericTypeIndicator;

public final class StringTypeIndicator extends GenericTypeIndicator<String> {
}
