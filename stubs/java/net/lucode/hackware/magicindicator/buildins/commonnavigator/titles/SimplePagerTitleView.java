/*
 * Stand-in for MagicIndicator (not served): the simple tab title. A centred single-line TextView
 * that shows its selected colour while its page is selected and its normal colour otherwise.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean selectedPage;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        normalColor = getCurrentTextColor();
        selectedColor = normalColor;
    }

    /** Colour of the title while its page is not selected. */
    public void setNormalColor(int color) {
        normalColor = color;
        applyColor();
    }

    /** Colour of the title while its page is selected. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        applyColor();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selectedPage = true;
        applyColor();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selectedPage = false;
        applyColor();
    }

    private void applyColor() {
        setTextColor(selectedPage ? selectedColor : normalColor);
    }
}
