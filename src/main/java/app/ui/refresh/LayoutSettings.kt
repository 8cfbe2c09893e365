/*
 * Declares chainable settings for a refreshable list: each setter returns LayoutSettings, so calls
 * can be joined in one expression.
 */
package app.ui.refresh

import android.view.View

interface LayoutSettings {
  fun setLoadMoreEnabled(enabled: Boolean): LayoutSettings
  
  fun setRefreshEnabled(enabled: Boolean): LayoutSettings
  
  fun setEmptyView(view: View): LayoutSettings
  
  fun setNestedScrollingEnabled(enabled: Boolean): LayoutSettings
  
  fun setClipToPadding(clipToPadding: Boolean): LayoutSettings
  
  fun setHasFixedSize(hasFixedSize: Boolean): LayoutSettings
  
  fun setItemAnimatorEnabled(enabled: Boolean): LayoutSettings
}
