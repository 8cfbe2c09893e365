/*
 * Identifies a Play services Api together with its options and a name, for use as a map or set
 * key. Equality compares all three values, and the hash is computed from the same three, so equal
 * keys always hash alike.
 */
package app.playservices;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ApiKey<O extends Api.ApiOptions> {

    private final Api<O> api;
    private final O option;

    private final String name;
    /**
     * Computed once in the constructor from api, option and name, and returned by hashCode.
     */
    private final int hash;

    private ApiKey(Api<O> api, O option, String name) {

        this.api = api;
        this.option = option;

        this.name = name;
        this.hash = Objects.hashCode(this.api, this.option, name);
    }

    public static <O extends Api.ApiOptions> ApiKey<O> of(Api<O> api, O option, String name) {
        return new ApiKey<>(api, option, name);
    }

    public final String getApiName() {
        return api.d();
    }

    @Override
    public final boolean equals(Object object) {

        if (object == null)
            return false;

        if (object == this)
            return true;

        if (!(object instanceof ApiKey<?>))
            return false;

        ApiKey apiKey = (ApiKey) object;

        // Objects.equal accepts nulls, so two keys whose options or names are both null can still
        // be equal.
        if (!Objects.equal(api, apiKey.api)) return false;
        if (!Objects.equal(option, apiKey.option)) return false;
        return Objects.equal(name, apiKey.name);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
