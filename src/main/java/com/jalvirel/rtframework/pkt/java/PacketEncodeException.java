/*
 * Checked exception that carries only a message, for packet encoding failures.
 */
package com.jalvirel.rtframework.pkt.java;

public class PacketEncodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public PacketEncodeException(String s) {
        super(s);
    }
}
