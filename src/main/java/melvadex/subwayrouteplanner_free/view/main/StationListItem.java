/*
 * Draws one non-touchable station row of a traced route, with a station mark on its line colour as
 * the left icon. The content can be faded by a show ratio, which both the text and the mark use.
 */
package melvadex.subwayrouteplanner_free.view.main;

import android.graphics.Canvas;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.util.ColorUtils;
import melvadex.subwayrouteplanner_free.common.view.list.SimpleListItem;
import melvadex.subwayrouteplanner_free.util.StationListItemTextSetter;
import melvadex.subwayrouteplanner_free.util.StationMarkDrawer;
import melvadex.subwayrouteplanner_free.util.storage.model.Station;

class StationListItem extends SimpleListItem {
    private final int mLineColor;
    private float mContentShowRatio = 1f;

    StationListItem(Station station, String secondaryText, int lineColor) {
        mLineColor = lineColor;

        StationListItemTextSetter.setPrimary(this, station);
        setSecondaryText(secondaryText);
        setTouchable(false);
    }

    void setContentShowRatio(float ratio) {
        mContentShowRatio = ratio;
        invalidate();
    }

    @Override
    protected void drawIndentedContent(Canvas canvas) {
        // A ratio of exactly 1 draws unchanged. Otherwise the shared static text colours are
        // swapped for copies adjusted by the ratio around the parent draw, then put back. Other
        // views read the same Colors fields, so skipping the restore would leave them drawing
        // faded text.
        if (mContentShowRatio == 1f) {
            super.drawIndentedContent(canvas);
            return;
        }

        int textPrimaryColor = Colors.sTextPrimary;
        int textDisabledColor = Colors.sTextDisabled;
        Colors.sTextPrimary = ColorUtils.applyRelativeAlpha(textPrimaryColor, mContentShowRatio);
        Colors.sTextDisabled = ColorUtils.applyRelativeAlpha(textDisabledColor, mContentShowRatio);
        super.drawIndentedContent(canvas);
        Colors.sTextPrimary = textPrimaryColor;
        Colors.sTextDisabled = textDisabledColor;
    }

    @Override
    protected boolean hasLeftIcon() {
        return true;
    }

    @Override
    protected void drawLeftIcon(Canvas canvas) {
        StationMarkDrawer.drawWithLine(
                mContentShowRatio,
                mLineColor,
                this,
                canvas
        );
    }
}
