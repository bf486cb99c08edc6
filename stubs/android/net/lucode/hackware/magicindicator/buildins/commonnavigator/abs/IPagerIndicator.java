// Stand-in for MagicIndicator's IPagerIndicator: drawn under the titles, told where the pager is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The pager shows page position, moved on by offset (0..1) towards the next one. */
    void onPositionChanged(List<View> titles, int position, float offset);
}
