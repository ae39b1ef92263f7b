/*
 * Stand-in for IPagerTitleView of the MagicIndicator library, written from the app's callers
 * (a title view returned by CommonNavigatorAdapter.getTitleView). The navigator tells each title
 * when it becomes selected / deselected, and, while the pager is dragged, how far it has
 * entered or left (percent 0..1).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
