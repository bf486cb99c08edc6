// Stand-in for Android-PickerView's OnOptionsSelectListener: gets the position confirmed in an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 is the picked position; this single-column picker passes 0 for the other two. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
