/*
 * Computes pixel sizes for icons, dividers, list items, sliders, flat buttons, the toolbar and the
 * snackbar once, when the class loads. Each dp value goes through dp(), which multiplies by
 * Device.DP and rounds. Java initializes static fields in source order, so each derived field
 * relies on the fields and static block above it. Several fields also read font metrics from
 * TextPaint. The static block picks toolbar and snackbar sizes by Device.TABLET, and list indents
 * are then built from those toolbar values.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import android.graphics.PointF;
import android.graphics.RectF;

import melvadex.subwayrouteplanner_free.common.util.Device;

public final class Metrics {
	//Базовые
	public static final int ICON_SIZE = dp(24f);
	public static final int ICON_HALF_SIZE = Math.round(ICON_SIZE * .5f);
	public static final int ICON_BUTTON_SIZE = dp(48f);
	public static final int ICON_BUTTON_HALF_SIZE = Math.round(ICON_BUTTON_SIZE * .5f);
	/**
	 * Centres an icon inside its button: at Device.DP 2 this is (96 - 48) * .5 = 24.
	 */
	public static final int ICON_BUTTON_ICON_INDENT = Math.round((ICON_BUTTON_SIZE - ICON_SIZE) * .5f);

	public static final int DIVIDER_THICKNESS = dp(1f);
	public static final int DIVIDER_SUBSCREEN_MODE_THICKNESS = dp(8f);
	public static final int DIVIDER_SUBSCREEN_MODE_LEFT_SHADOW_WIDTH = dp(4f);
	public static final int DIVIDER_SUBSCREEN_MODE_TOP_SHADOW_HEIGHT = dp(5f);
	public static final int RECTANGLE_ROUNDING = dp(4f);

	//Список
	public static final int LIST_ITEM_TOP_INDENT = dp(8f);
	public static final int LIST_ITEM_BOTTOM_INDENT = dp(8f);
	public static final int LIST_ITEM_MIN_HEIGHT = dp(48f);
	public static final int LIST_ITEM_TEXT_TOP_INDENT = dp(16f);
	public static final int LIST_ITEM_TEXT_WITH_TWO_LINES_TOP_INDENT = dp(20f);
	public static final int LIST_ITEM_WITH_SLIDER_TEXT_TOP_INDENT = dp(16f);
	public static final int LIST_ITEM_TEXT_BOTTOM_INDENT = dp(20f);
	/**
	 * Reading TextPaint here forces that class to initialize while Metrics is still loading.
	 */
	public static final int LIST_ITEM_WITH_SLIDER_TEXT_BOTTOM_INDENT = dp(36f) + TextPaint.sListItemSecondary.getLatinDescent();
	public static final int LIST_ITEM_WITH_MORE_THAN_TWO_LINES_OF_TEXT_ICON_TOP_INDENT = LIST_ITEM_TEXT_TOP_INDENT;

	public static final int LIST_ITEM_SLIDER_THUMB_RADIUS = dp(6f);
	public static final int LIST_ITEM_SLIDER_PRESSED_THUMB_RADIUS = dp(9f);
	public static final int LIST_ITEM_SLIDER_THUMB_LINE_THICKNESS = dp(2f);
	public static final int LIST_ITEM_SLIDER_TRACK_THICKNESS = dp(2f);
	public static final int LIST_ITEM_SLIDER_TRACK_HALF_THICKNESS = Math.round(LIST_ITEM_SLIDER_TRACK_THICKNESS * .5f);
	/**
	 * At Device.DP 1 this is 16 + 6 + 1 = 23: the gap below the thumb, then the thumb radius, then
	 * half the track.
	 */
	public static final int LIST_ITEM_SLIDER_TRACK_TOP_FROM_BOTTOM_INDENT = dp(16f) + LIST_ITEM_SLIDER_THUMB_RADIUS + LIST_ITEM_SLIDER_TRACK_HALF_THICKNESS;

	public static final float LIST_ITEM_SLIDER_THUMB_LINE_HALF_THICKNESS = LIST_ITEM_SLIDER_THUMB_LINE_THICKNESS * .5f;
	/**
	 * Kept as a float so an odd thickness is not rounded. At Device.DP 1.5 the track is 3 px,
	 * giving 1.5 here, while the int half thickness above rounds to 2.
	 */
	public static final float LIST_ITEM_SLIDER_MARK_RADIUS = LIST_ITEM_SLIDER_TRACK_THICKNESS * .5f;

	//Плоская кнопка
	public static final int FLAT_BUTTON_TOUCH_EFFECT_HORIZONTAL_INDENT = dp(4f);
	public static final int FLAT_BUTTON_TOUCH_EFFECT_VERTICAL_INDENT = dp(6f);
	public static final int FLAT_BUTTON_TEXT_TOTAL_HORIZONTAL_INDENT = dp(16f) + FLAT_BUTTON_TOUCH_EFFECT_HORIZONTAL_INDENT * 2;
	public static final int FLAT_BUTTON_TEXT_BASELINE_TOP_INDENT = dp(18f) -TextPaint.sFlatButton.getLatinAscent();
	public static final int FLAT_BUTTON_MIN_WIDTH = dp(64f) + FLAT_BUTTON_TOUCH_EFFECT_HORIZONTAL_INDENT * 2;
	/**
	 * The height is at least 48dp, and it grows when the text baseline plus 20dp below it needs
	 * more room.
	 */
	public static final int FLAT_BUTTON_HEIGHT = Math.max(dp(48f), FLAT_BUTTON_TEXT_BASELINE_TOP_INDENT + dp(20f));
	public static final int FLAT_BUTTON_TOUCH_EFFECT_BOTTOM = FLAT_BUTTON_HEIGHT - FLAT_BUTTON_TOUCH_EFFECT_VERTICAL_INDENT;

	//Нижняя панель
	public static final int NAVIGATION_BAR_DEFAULT_HEIGHT = dp(48f);

	//Снекбар
	public static final int SNACKBAR_MESSAGE_LEFT_INDENT = dp(24f);
	public static final int SNACKBAR_MESSAGE_RIGHT_INDENT = dp(24f);
	public static final int SNACKBAR_SINGLELINE_MESSAGE_TOP_INDENT = dp(18f);
	public static final int SNACKBAR_SINGLELINE_MESSAGE_BOTTOM_INDENT = dp(20f);
	public static final int SNACKBAR_MULTILINE_MESSAGE_VERTICAL_INDENT = dp(24f);
	public static final int SNACKBAR_BUTTON_RIGHT_INDENT = dp(12f);

	public static int TOOLBAR_HEIGHT;
	public static int TOOLBAR_BUTTON_LEFT_INDENT;
	public static int TOOLBAR_TEXT_LEFT_INDENT;
	public static int TOOLBAR_WITH_NAV_BUTTON_TEXT_LEFT_INDENT;
	public static int SNACKBAR_MIN_WIDTH;
	public static int SNACKBAR_MAX_WIDTH;
	public static int SNACKBAR_MIN_TOTAL_HORIZONTAL_INDENT;
	public static int SNACKBAR_MESSAGE_RIGHT_FROM_BUTTON_INDENT;
	static {
		if (Device.TABLET) {
			TOOLBAR_HEIGHT = dp(64f);
			TOOLBAR_BUTTON_LEFT_INDENT = dp(12f);
			TOOLBAR_TEXT_LEFT_INDENT = dp(24f);
			TOOLBAR_WITH_NAV_BUTTON_TEXT_LEFT_INDENT = dp(80f);
			SNACKBAR_MIN_WIDTH = dp(288f);
			SNACKBAR_MAX_WIDTH = dp(568f);
			SNACKBAR_MIN_TOTAL_HORIZONTAL_INDENT = dp(48f);
			SNACKBAR_MESSAGE_RIGHT_FROM_BUTTON_INDENT = dp(36f);
		} else {
			TOOLBAR_HEIGHT = dp(56f);
			TOOLBAR_BUTTON_LEFT_INDENT = dp(4f);
			TOOLBAR_TEXT_LEFT_INDENT = dp(16f);
			TOOLBAR_WITH_NAV_BUTTON_TEXT_LEFT_INDENT = dp(72f);
			SNACKBAR_MIN_WIDTH = 0;
			SNACKBAR_MAX_WIDTH = Integer.MAX_VALUE;
			SNACKBAR_MIN_TOTAL_HORIZONTAL_INDENT = 0;
			SNACKBAR_MESSAGE_RIGHT_FROM_BUTTON_INDENT = dp(12f);
		}
	}
	/**
	 * These fields must stay below the static block. If moved above it, they would read
	 * TOOLBAR_HEIGHT and the other toolbar values while those are still 0.
	 */
	public static final int TOOLBAR_WITH_SHADOW_HEIGHT = dp(8f) + TOOLBAR_HEIGHT;
	/**
	 * Centres the 48dp button vertically: at Device.DP 1 this gives (56 - 48) * .5 = 4 on phones
	 * and 8 on tablets.
	 */
	public static final int TOOLBAR_BUTTON_TOP_INDENT = Math.round((TOOLBAR_HEIGHT - ICON_BUTTON_SIZE) * .5f);
	public static final int TOOLBAR_BUTTON_RIGHT_INDENT = TOOLBAR_BUTTON_LEFT_INDENT;
	public static final int TOOLBAR_TEXT_TOP_INDENT = Math.round((TOOLBAR_HEIGHT + TextPaint.sToolbarTitle.getLatinAscent()) * .5f);
	public static final int TOOLBAR_TEXT_RIGHT_INDENT = TOOLBAR_TEXT_LEFT_INDENT;
	public static final int TOOLBAR_TEXT_RIGHT_INDENT_FROM_BUTTON = TOOLBAR_BUTTON_RIGHT_INDENT;

	public static final int ICON_BUTTON_LEFT_FROM_LIST_RIGHT_INDENT = ICON_BUTTON_SIZE + TOOLBAR_TEXT_RIGHT_INDENT_FROM_BUTTON;
	/**
	 * List text indents reuse the toolbar indents so that list text lines up with the toolbar
	 * title.
	 */
	public static final int LIST_ITEM_TEXT_LEFT_INDENT = TOOLBAR_TEXT_RIGHT_INDENT;
	public static final int LIST_ITEM_WITH_ICON_TEXT_LEFT_INDENT = TOOLBAR_WITH_NAV_BUTTON_TEXT_LEFT_INDENT;
	public static final int LIST_ITEM_TEXT_RIGHT_INDENT = LIST_ITEM_TEXT_LEFT_INDENT;
	/**
	 * At Device.DP 1 on a phone this is 4 + 48 + 4 = 56, which fits a trailing icon button with
	 * toolbar spacing on both sides.
	 */
	public static final int LIST_ITEM_WITH_BUTTON_TEXT_RIGHT_INDENT = TOOLBAR_TEXT_RIGHT_INDENT_FROM_BUTTON + ICON_BUTTON_SIZE + TOOLBAR_TEXT_RIGHT_INDENT_FROM_BUTTON;
	public static final int LIST_ITEM_ICON_LEFT_INDENT = LIST_ITEM_TEXT_RIGHT_INDENT;
	/**
	 * At Device.DP 1 on a phone this is 4 + 48 - 12 = 40, the distance from the right edge to an
	 * icon centred in a trailing button.
	 */
	public static final int LIST_ITEM_ICON_LEFT_FROM_RIGHT_INDENT = TOOLBAR_TEXT_RIGHT_INDENT_FROM_BUTTON + ICON_BUTTON_SIZE - ICON_BUTTON_ICON_INDENT;
	public static final int LIST_ITEM_SLIDER_TRACK_RIGHT_INDENT = LIST_ITEM_TEXT_RIGHT_INDENT + dp(8f);

	//Точки и прямоугольники для вызовов с метриками и других дедольных задач
	private static final PointF sPointF = new PointF();
	private static final RectF sRectF = new RectF();
	/**
	 * Returns the same shared instance on every call, and rectF works the same way. Each call
	 * overwrites the previous result, so use the result before calling again.
	 */
	public static PointF pointF(float x, float y) {
		sPointF.set(x, y);
		return sPointF;
	}
	public static RectF rectF(float left, float top, float right, float bottom) {
		sRectF.set(left, top, right, bottom);
		return sRectF;
	}

	/**
	 * Rounds the scaled value to whole pixels: at Device.DP 2.625, dp(24f) is 63 and dp(1f) is 3.
	 */
	public static int dp(float dp) {
		return Math.round(decimalDp(dp));
	}

	public static float decimalDp(float dp) {
		return dp * Device.DP;
	}
}
