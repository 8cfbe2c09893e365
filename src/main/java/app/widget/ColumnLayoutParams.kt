/*
 * Passes height, then width, then -1 to DisplayOption.
 */
package app.widget

import app.fund.option.DisplayOption

class ColumnLayoutParams(height: Int, width: Int) : DisplayOption(height, width, -1)
