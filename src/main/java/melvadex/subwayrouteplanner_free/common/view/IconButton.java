/*
 * Square touchable button that draws a Path icon offset by a fixed indent and uses a circular
 * ripple. drawContent wraps drawIcon in save, translate and restore, so subclasses that override
 * drawIcon or getIconColor work in icon coordinates and leave the canvas as it was.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.graphics.Canvas;
import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.util.ShapeType;

public class IconButton extends TouchableView {

    private final Path mIcon;

    public IconButton(Path icon) {
        mIcon = icon;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Metrics.ICON_BUTTON_SIZE, Metrics.ICON_BUTTON_SIZE);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.save();
        canvas.translate(Metrics.ICON_BUTTON_ICON_INDENT, Metrics.ICON_BUTTON_ICON_INDENT);
        drawIcon(canvas);
        canvas.restore();
    }

    /**
     * Draws with a paint for the colour from getIconColor, so overriding that method recolours the
     * icon.
     */
    protected void drawIcon(Canvas canvas) {
        canvas.drawPath(
                mIcon,
                Colors.paint(getIconColor())
        );
    }

    protected int getIconColor() {
        return Colors.sIcon;
    }

    @Override
    protected ShapeType getRippleTouchEffectShapeType() {
        return ShapeType.CIRCLE;
    }

}
