// Stand-in for MagicIndicator's IPagerTitleView: a tab title told how far it is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** 0 = not selected, 1 = selected; values between while the pager scrolls. */
    void onSelectionChanged(float fraction);
}
