/*
 * Immutable option set used as the API options object for sign-in. equals and hashCode both cover
 * all nine fields. The constructor sets every flag to false and every reference to null, so any
 * two instances compare equal and hash alike, including DEFAULT.
 */
package auth.gms;

import common.ObjectUtils;

public final class SignInOptions implements com.google.android.gms.common.api.a_2.d_2 {
    private final boolean forceRefresh;
    private final boolean serverAuth;
    private final String clientId;
    private final String hostedDomain;
    private final String accountName;
    private final boolean idTokenRequested;
    private final boolean showDialog;
    private final Long expirationTime;
    private final Long lastUsedTime;

    /**
     * The single shared instance, with every flag false and every reference null. The constructor
     * is package-private, so code outside this package can get an instance only here.
     */
    public static final SignInOptions DEFAULT = new SignInOptions(false, false, null, false, null, null, false, null, null, null);

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof SignInOptions) {
            SignInOptions o = (SignInOptions) obj;
            // The booleans are compared with ==, and the String and Long fields go through
            // ObjectUtils.equal. All nine fields must match. A field added later must be added
            // both here and in hashCode.
            return this.forceRefresh == o.forceRefresh && this.serverAuth == o.serverAuth && ObjectUtils.equal(this.clientId, o.clientId) && this.idTokenRequested == o.idTokenRequested && ObjectUtils.equal(this.hostedDomain, o.hostedDomain) && ObjectUtils.equal(this.accountName, o.accountName) && this.showDialog == o.showDialog && ObjectUtils.equal(this.expirationTime, o.expirationTime) && ObjectUtils.equal(this.lastUsedTime, o.lastUsedTime);
        } else return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the nine fields that equals compares, which keeps the two consistent. The
        // array order differs from the field order, but it only has to stay the same from call to
        // call.
        Object[] arrayOfObject = new Object[9];
        arrayOfObject[0] = Boolean.valueOf(this.forceRefresh);
        arrayOfObject[1] = Boolean.valueOf(this.serverAuth);
        arrayOfObject[2] = this.clientId;
        arrayOfObject[3] = Boolean.valueOf(this.idTokenRequested);
        arrayOfObject[4] = Boolean.valueOf(this.showDialog);
        arrayOfObject[5] = this.hostedDomain;
        arrayOfObject[6] = this.accountName;
        arrayOfObject[7] = this.expirationTime;
        arrayOfObject[8] = this.lastUsedTime;
        return ObjectUtils.hash(arrayOfObject);
    }

    // The arguments are ignored; every instance holds the default values.
    SignInOptions(boolean forceRefresh, boolean serverAuth, String clientId, boolean idTokenRequested, String hostedDomain, String accountName, boolean showDialog, Long expirationTime, Long lastUsedTime, SignInOptionsMarker marker) {
        this.forceRefresh = false;
        this.serverAuth = false;
        this.clientId = null;
        this.idTokenRequested = false;
        this.hostedDomain = null;
        this.accountName = null;
        this.showDialog = false;
        this.expirationTime = null;
        this.lastUsedTime = null;
    }
}
