// Stand-in for MPAndroidChart 3.0.x XAxis (not served here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
