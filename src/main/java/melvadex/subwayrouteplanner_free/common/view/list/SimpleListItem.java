/*
 * A touchable list row draws an optional left and right path icon, a primary and a secondary text
 * block, and an optional divider at the bottom. Setters store state and then ask for a new layout
 * or just a redraw. onMeasure rebuilds the TextLayouts only when a text or the available text
 * width changed, and caches the text width, the indented height, the text tops and the icon top
 * that drawing reads. Subclasses change the geometry by overriding the indent and calculate hooks,
 * which onMeasure and drawing consult.
 */
package melvadex.subwayrouteplanner_free.common.view.list;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.TextPaint;
import melvadex.subwayrouteplanner_free.common.resource.XMLString;
import melvadex.subwayrouteplanner_free.common.util.DrawUtils;
import melvadex.subwayrouteplanner_free.common.view.TextLayout;
import melvadex.subwayrouteplanner_free.common.view.TouchableView;
import melvadex.subwayrouteplanner_free.common.view.divider.Divider;

public class SimpleListItem extends TouchableView {
    private Path mLeftIcon = null;
    private Path mRightIcon = null;
    private String mPrimaryText = null;
    private String mSecondaryText = null;
    private TextLayout mPrimaryTextLayout = null;
    private TextLayout mSecondaryTextLayout = null;
    /**
     * A changed flag makes onMeasure rebuild that text's layout even when the width is the same;
     * onMeasure clears it after rebuilding.
     */
    private boolean mPrimaryTextChanged = false;
    private boolean mPrimaryTextDisabled = false;
    private boolean mSecondaryTextChanged = false;
    private boolean mSecondaryTextDisabled = false;
    /**
     * Width of the wider of the two measured texts, cached so the fast path in onMeasure can
     * report a content width without new layouts.
     */
    private int mTextWidth;
    /**
     * Row height without the top and bottom indents, never below LIST_ITEM_MIN_HEIGHT; icon
     * centring and slider placement depend on it.
     */
    private int mIndentedHeight;
    private int mIconsTop;
    /**
     * Text tops are relative to the indented area, because drawContent translates the canvas by
     * the top indent before drawing text.
     */
    private int mPrimaryTextTop;
    private int mSecondaryTextTop;
    private boolean mTopIndentRequired = false;
    private boolean mBottomIndentRequired = false;
    private boolean mDividerRequired = false;
    private boolean mDividerModeSubscreen = false;
    private boolean mDividerLeftIndentByText = false;


    public SimpleListItem() {
        super();
        setInScrollableContainer(true);
    }


    public void setIcon(Path icon) {
        setLeftIcon(icon);
    }

    protected void setLeftIcon(Path icon) {
        // Adding or removing an icon changes the text indents, so a new layout is needed. Swapping
        // one icon for another keeps the geometry, so a redraw is enough.
        if (mLeftIcon == null || icon == null) {
            mLeftIcon = icon;
            requestLayout();
        } else {
            mLeftIcon = icon;
            invalidate();
        }
    }

    /**
     * Same rule as the left icon, but for the right text indent.
     */
    protected void setRightIcon(Path icon) {
        if (mRightIcon == null || icon == null) {
            mRightIcon = icon;
            requestLayout();
        } else {
            mRightIcon = icon;
            invalidate();
        }
    }

    public void setPrimaryText(int textID) { setPrimaryText(XMLString.get(textID)); }

    /**
     * A null text makes the next onMeasure drop the layout. A new text can change the line count,
     * and with it the height, so a layout pass is requested.
     */
    public void setPrimaryText(String text) {
        mPrimaryText = text;
        mPrimaryTextChanged = true;
        requestLayout();
        invalidate();
    }

    public boolean isPrimaryTextDisabled() {
        return mPrimaryTextDisabled;
    }

    /**
     * Only the colour changes, so a redraw is enough.
     */
    public void setPrimaryTextDisabled(boolean disabled) {
        mPrimaryTextDisabled = disabled;
        invalidate();
    }

    public void setSecondaryText(int textID) { setSecondaryText(XMLString.get(textID)); }

    public void setSecondaryText(String text) {
        mSecondaryText = text;
        mSecondaryTextChanged = true;
        requestLayout();
        invalidate();
    }

    public boolean isSecondaryTextDisabled() {
        return mSecondaryTextDisabled;
    }

    public void setSecondaryTextDisabled(boolean disabled) {
        mSecondaryTextDisabled = disabled;
        invalidate();
    }

    public boolean isTopIndentRequired() {
        return mTopIndentRequired;
    }

    /**
     * The top indent adds to the measured height but not to the indented height.
     */
    public void setTopIndentRequired(boolean required) {
        mTopIndentRequired = required;
        requestLayout();
    }

    public boolean isBottomIndentRequired() {
        return mBottomIndentRequired;
    }

    public void setBottomIndentRequired(boolean required) {
        mBottomIndentRequired = required;
        requestLayout();
    }

    public boolean isDividerRequired() {
        return mDividerRequired;
    }

    public void setDividerRequired(boolean required) {
        mDividerRequired = required;
        // In subscreen mode the divider changes the bottom indent.
        requestLayout();
        invalidate();
    }

    public boolean isDividerModeSubscreen() {
        return mDividerModeSubscreen;
    }

    /**
     * This affects the bottom indent only while a divider is required, because getBottomIndent
     * checks both flags.
     */
    public void setDividerModeSubscreen(boolean enabled) {
        mDividerModeSubscreen = enabled;
        requestLayout();
    }

    public boolean isDividerLeftIndentByText() {
        return mDividerLeftIndentByText;
    }

    /**
     * The divider's left edge is read only while drawing, so a redraw is enough.
     */
    public void setDividerLeftIndentByText(boolean enabled) {
        mDividerLeftIndentByText = enabled;
        invalidate();
    }

    @Override
    public void setDisabled(boolean disabled) {
        // Icons need no call here, because their colour getters read isDisabled on each draw.
        super.setDisabled(disabled);
        setPrimaryTextDisabled(disabled);
        setSecondaryTextDisabled(disabled);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int textIndent = getTextLeftIndent() + getTextRightIndent();
        // With UNSPECIFIED the texts lay out on an unbounded width. max(0, …) keeps the text area
        // from going negative; for example, 360 px with indents totalling 88 gives 272.
        int effectiveWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int textAreaWidth = Math.max(0, effectiveWidth - textIndent);
        boolean isMaxWidthChanged;
        // A width change is detected by comparing the new text area with the width of whichever
        // layout exists. With no layouts there is nothing to rebuild for width.
        if (mPrimaryTextLayout != null)
            isMaxWidthChanged = mPrimaryTextLayout.getWidth() != textAreaWidth;
        else if (mSecondaryTextLayout != null)
            isMaxWidthChanged = mSecondaryTextLayout.getWidth() != textAreaWidth;
        else
            isMaxWidthChanged = false;

        // Reuse the cached layouts when neither the width nor the texts changed
        if (!isMaxWidthChanged && !mPrimaryTextChanged && !mSecondaryTextChanged) {
            // EXACTLY keeps the given width; otherwise the row is as wide as its text plus its
            // indents.
            int contentWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : mTextWidth + textIndent;
            setMeasuredDimension(contentWidth, mIndentedHeight + getTotalVerticalIndent());
            return;
        }

        // Precedence is (layout exists and width changed) or text changed, so a text that is still
        // absent stays null when only the width changes.
        if (mPrimaryTextLayout != null && isMaxWidthChanged || mPrimaryTextChanged) {
            if (mPrimaryText != null) {
                mPrimaryTextLayout = new TextLayout(mPrimaryText, TextPaint.sListItemPrimary, textAreaWidth);
            } else
                mPrimaryTextLayout = null;
            mPrimaryTextChanged = false;
        }

        if (mSecondaryTextLayout != null && isMaxWidthChanged || mSecondaryTextChanged) {
            if (mSecondaryText != null) {
                mSecondaryTextLayout = new TextLayout(mSecondaryText, TextPaint.sListItemSecondary, textAreaWidth);
            } else
                mSecondaryTextLayout = null;
            mSecondaryTextChanged = false;
        }

        // Both texts count, including one whose layout was kept.
        mTextWidth = Math.max(mPrimaryTextLayout != null ? mPrimaryTextLayout.getMeasuredWidth() : 0,
                mSecondaryTextLayout != null ? mSecondaryTextLayout.getMeasuredWidth() : 0);

        // Height builds downward from the text top indent. The primary block counts with line
        // spacing when a secondary block follows, and the last block counts without its descent.
        int textHeight = calculateTextTopIndent();
        mPrimaryTextTop = textHeight;
        if (mSecondaryTextLayout != null) {
            textHeight += mPrimaryTextLayout != null ? mPrimaryTextLayout.getHeightWithSpacing() : 0;
            mSecondaryTextTop = textHeight;
            textHeight += mSecondaryTextLayout.getHeightWithoutDescent();
        } else
            textHeight += mPrimaryTextLayout != null ? mPrimaryTextLayout.getHeightWithoutDescent() : 0;

        mIndentedHeight = Math.max(Metrics.LIST_ITEM_MIN_HEIGHT, textHeight + getTextBottomIndent());
        // This must follow the mIndentedHeight assignment, because the default icon top centres on
        // that height.
        mIconsTop = calculateIconsTop();

        int contentWidth = widthMode == MeasureSpec.EXACTLY ? widthSize: mTextWidth + textIndent;
        setMeasuredDimension(contentWidth, mIndentedHeight + getTotalVerticalIndent());
    }


//  Drawing

    @Override
    protected final void drawContent(Canvas canvas) {
        // Icons and texts are drawn in coordinates that start below the top indent. The divider is
        // drawn after restore so it sits at the real bottom edge of the view.
        canvas.save();
        canvas.translate(0, getTopIndent());
        drawIndentedContent(canvas);
        canvas.restore();

        if (isDividerRequired())
            drawDivider(canvas);
    }

    protected void drawIndentedContent(Canvas canvas) {
        if (hasLeftIcon()) {
            canvas.save();
            canvas.translate(getLeftIconLeft(), getIconsTop());
            drawLeftIcon(canvas);
            canvas.restore();
        }

        if (hasRightIcon()) {
            canvas.save();
            // The right icon is placed by a fixed offset from the right edge, so it follows the
            // view width.
            canvas.translate(getWidth() - Metrics.LIST_ITEM_ICON_LEFT_FROM_RIGHT_INDENT, getIconsTop());
            drawRightIcon(canvas);
            canvas.restore();
        }

        if (mPrimaryTextLayout != null) {
            // The text paints are shared statics, so the colour is set again before every draw.
            TextPaint.sListItemPrimary.setColor(isPrimaryTextDisabled() ? Colors.sTextDisabled : Colors.sTextPrimary);
            mPrimaryTextLayout.draw(getTextLeftIndent(), mPrimaryTextTop, canvas);
        }

        if (mSecondaryTextLayout != null) {
            TextPaint.sListItemSecondary.setColor(isSecondaryTextDisabled() ? Colors.sTextDisabled : Colors.sTextSecondary);
            mSecondaryTextLayout.draw(getTextLeftIndent(), mSecondaryTextTop, canvas);
        }
    }

    protected boolean hasLeftIcon() {
        return mLeftIcon != null;
    }

    protected void drawLeftIcon(Canvas canvas) {
        canvas.drawPath(mLeftIcon, Colors.paint(getLeftIconColor()));
    }

    protected boolean hasRightIcon() {
        return mRightIcon != null;
    }

    protected void drawRightIcon(Canvas canvas) {
        canvas.drawPath(mRightIcon, Colors.paint(getRightIconColor()));
    }

    protected void drawDivider(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The subscreen divider sits inside the bottom indent that getBottomIndent reserves for
        // it; the plain divider covers the last THICKNESS pixels of the row.
        if (isDividerModeSubscreen())
            DrawUtils.drawHorizontalSubscreenDivider(getDividerLeft(), height - Divider.SUBSCREEN_MODE_THICKNESS, width, canvas);
        else
            canvas.drawRect(getDividerLeft(), height - Divider.THICKNESS, width, height, Colors.paint(Colors.sDivider));
    }


//  Indents

    protected int getIndentedHeight() {
        return mIndentedHeight;
    }

    protected int getLeftIconLeft() { return Metrics.LIST_ITEM_ICON_LEFT_INDENT; }

    protected final int getIconsTop() { return mIconsTop; }

    protected int calculateIconsTop() {
        // With more than two text lines the icon sits at a fixed top. Otherwise it is centred,
        // e.g. indented height 72 and icon size 24 give top 24.
        if (getTotalTextLineCount() > 2)
            return Metrics.LIST_ITEM_WITH_MORE_THAN_TWO_LINES_OF_TEXT_ICON_TOP_INDENT;
        else
            return Math.round((mIndentedHeight - Metrics.ICON_SIZE) * 0.5f);
    }

    protected int getLeftIconColor() { return isDisabled() ? Colors.sIconDisabled : Colors.sIcon; }

    protected int getRightIconColor() { return isDisabled() ? Colors.sIconDisabled : Colors.sIcon; }

    protected int getTextLeftIndent() {
        return hasLeftIcon() ? Metrics.LIST_ITEM_WITH_ICON_TEXT_LEFT_INDENT : Metrics.LIST_ITEM_TEXT_LEFT_INDENT;
    }

    protected int calculateTextTopIndent() {
        // Exactly two lines in total, e.g. one primary and one secondary, use their own top
        // indent.
        if (getTotalTextLineCount() == 2)
            return Metrics.LIST_ITEM_TEXT_WITH_TWO_LINES_TOP_INDENT;
        else
            return Metrics.LIST_ITEM_TEXT_TOP_INDENT;
    }

    protected int getTextRightIndent() {
        return hasRightIcon()? Metrics.LIST_ITEM_WITH_BUTTON_TEXT_RIGHT_INDENT : Metrics.LIST_ITEM_TEXT_RIGHT_INDENT;
    }

    protected int getTextBottomIndent() { return Metrics.LIST_ITEM_TEXT_BOTTOM_INDENT; }

    protected final int getTotalTextLineCount() {
        int count = mPrimaryTextLayout != null ? mPrimaryTextLayout.getLineCount() : 0;
        count += mSecondaryTextLayout != null ? mSecondaryTextLayout.getLineCount() : 0;
        return count;
    }

    protected int getTopIndent() { return isTopIndentRequired() ? Metrics.LIST_ITEM_TOP_INDENT : 0; }

    protected int getBottomIndent() {
        // The subscreen divider's thickness is reserved only when a divider is required and
        // subscreen mode is on.
        return  (isBottomIndentRequired() ? Metrics.LIST_ITEM_BOTTOM_INDENT : 0) +
                (isDividerRequired() && isDividerModeSubscreen() ? Divider.SUBSCREEN_MODE_THICKNESS : 0);
    }

    protected final int getTotalVerticalIndent() { return getTopIndent() + getBottomIndent(); }

    protected final int getDividerLeft() { return isDividerLeftIndentByText() ? getTextLeftIndent() : 0; }


//  Effects

    @Override
    protected Rect getRippleTouchEffectBounds() {
        // The ripple covers the indented area only, leaving out the top and bottom indents.
        return new Rect(0, getTopIndent(), getWidth(), getHeight() - getBottomIndent());
    }
}
