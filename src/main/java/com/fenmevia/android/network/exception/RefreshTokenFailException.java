/*
 * Marker ServerInfoException subtype, so any handler catching that unchecked type also catches
 * this.
 */
package com.fenmevia.android.network.exception;

public class RefreshTokenFailException extends ServerInfoException {
}
