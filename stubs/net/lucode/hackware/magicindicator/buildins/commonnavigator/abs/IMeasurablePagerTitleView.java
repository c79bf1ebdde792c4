// Stand-in (working replacement) for MagicIndicator: net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView,
// a title that tells where its text is drawn (relative to its own left / top).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
