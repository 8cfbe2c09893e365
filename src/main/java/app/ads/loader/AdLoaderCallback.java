/*
 * Fixes the type argument of d_2 to AdLoader for use with AdLoader.load.
 */
package app.ads.loader;

import l8.d_2;

public abstract class AdLoaderCallback extends d_2<AdLoader> {
}
