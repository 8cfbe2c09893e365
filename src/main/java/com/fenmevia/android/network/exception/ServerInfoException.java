/*
 * Unchecked marker exception with no fields; RefreshTokenFailException extends it.
 */
package com.fenmevia.android.network.exception;

public class ServerInfoException extends RuntimeException {
}
