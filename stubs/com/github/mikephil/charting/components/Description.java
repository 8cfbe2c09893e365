// Stand-in for MPAndroidChart (not served by Maven Central): the description line; no caller gives it a text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
