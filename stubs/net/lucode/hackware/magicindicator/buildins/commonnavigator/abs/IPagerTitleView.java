// Stand-in (working replacement) for MagicIndicator: net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView, one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent: 0 while this title's page fills the pager, 1 once it has gone. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent: 0 while this title's page is out of sight, 1 once it fills the pager. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
