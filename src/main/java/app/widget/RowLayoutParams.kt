/*
 * Passes width, then height, then -1 to DisplayOption.
 */
package app.widget

import app.fund.option.DisplayOption

class RowLayoutParams(width: Int, height: Int) : DisplayOption(width, height, -1)
