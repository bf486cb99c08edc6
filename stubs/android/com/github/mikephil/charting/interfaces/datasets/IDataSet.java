// Stand-in for MPAndroidChart's IDataSet: the entries of one data set and how they are painted.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The colour of entry index; the colours repeat when there are fewer. */
    int getColor(int index);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    /** In dp. */
    void setValueTextSize(float size);

    float getValueTextSize();

    int getValueTextColor();
}
