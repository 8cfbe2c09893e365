/*
 * Marker IOException subtype with no fields or behaviour of its own.
 */
package com.fenmevia.android.network.exception;

import java.io.IOException;

public class NoConnectionException extends IOException {
}
