/*
 * Single-method interface for anything that can supply a View for mediation.
 */
package ads.mediation.callbacks;

import android.view.View;

public interface MediationViewProvider {

    View getView();}
