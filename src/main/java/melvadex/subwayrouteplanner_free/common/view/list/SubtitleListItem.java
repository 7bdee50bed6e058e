/*
 * A text label row uses the subtitle paint and list-item padding, and is never shorter than a list
 * item's minimum height.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.TextPaint;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.common.view.Label;

public class SubtitleListItem extends Label {
    private static final int TEXT_TOP_INDENT = Metrics.dp(18f);
    private static final int TEXT_BOTTOM_INDENT = Metrics.dp(20f);


    public SubtitleListItem() {
        this(null);
    }

    public SubtitleListItem(int textID) {
        this(XMLString.get(textID));
    }

    public SubtitleListItem(String text) {
        super(text, TextPaint.sListItemSubtitle);
        setPadding(Metrics.LIST_ITEM_TEXT_LEFT_INDENT, TEXT_TOP_INDENT, Metrics.LIST_ITEM_TEXT_RIGHT_INDENT, TEXT_BOTTOM_INDENT);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height found by Label is raised to the list minimum, so a short subtitle still lines
        // up with the other rows.
        setMeasuredDimension(getMeasuredWidth(), Math.max(Metrics.LIST_ITEM_MIN_HEIGHT, getMeasuredHeight()));
    }
}
