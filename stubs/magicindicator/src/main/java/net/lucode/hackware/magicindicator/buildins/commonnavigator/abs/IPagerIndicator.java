/*
 * Stand-in for IPagerIndicator of the MagicIndicator library, written from the app's callers
 * (the return type of CommonNavigatorAdapter.getIndicator; the app returns null, i.e. no
 * indicator). An indicator that is also a View is laid under the titles and told of the pager's
 * moves.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
