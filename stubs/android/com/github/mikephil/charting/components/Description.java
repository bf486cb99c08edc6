// Stand-in for MPAndroidChart's Description: the chart's caption; these charts have no caption text, so only the switch is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
