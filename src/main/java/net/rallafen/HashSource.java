/*
 * Supplies a CompoundHash and a session id, along with a validity flag.
 */
package net.rallafen;

public interface HashSource {

    public CompoundHash getCompoundHash();

    public String getSessionId();

    public boolean isValid();
}
