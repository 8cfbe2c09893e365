// Stand-in for MPAndroidChart (not served by Maven Central): every caller turns the legend off and draws its own.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
