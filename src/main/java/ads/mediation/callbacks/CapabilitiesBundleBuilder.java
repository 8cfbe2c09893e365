package ads.mediation.callbacks;

import android.os.Bundle;

public final class CapabilitiesBundleBuilder {

    private int capabilities;

    /**
     * The value is stored under the key "capabilities". Before setCapabilities is called it is
     * zero.
     */
    public final Bundle toBundle() {
        Bundle bundle=new Bundle();
        bundle.putInt("capabilities", this.capabilities);
        return bundle;}

    // The argument is not used; the value is always set to 1.
    public final CapabilitiesBundleBuilder setCapabilities(int capabilities) {
        this.capabilities=1;
        return this;}}
