// Stand-in for MPAndroidChart 3.0.x Description (not served here): the stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
