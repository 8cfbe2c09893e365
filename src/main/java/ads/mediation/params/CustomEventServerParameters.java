/*
 * Server parameters for a custom event, held in public fields each annotated with a name and a
 * required flag: label and class_name required, parameter optional.
 */
package ads.mediation.params;

import androidx.annotation.RecentlyNonNull;

import com.google.ads.mediation.MediationServerParameters;

public final class CustomEventServerParameters extends MediationServerParameters {

    @a_2 (name="label", required=true)
    @RecentlyNonNull
    public String label;

    @a_2 (name="class_name", required=true)
    @RecentlyNonNull
    public String className;

    @a_2 (name="parameter", required=false)
    @RecentlyNonNull
    public String parameter=null;}
