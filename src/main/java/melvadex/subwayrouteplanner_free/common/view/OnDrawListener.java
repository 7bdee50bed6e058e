/*
 * Single-method callback that receives a Canvas to draw on.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.graphics.Canvas;

public interface OnDrawListener {

    void onDraw(Canvas canvas);

}
