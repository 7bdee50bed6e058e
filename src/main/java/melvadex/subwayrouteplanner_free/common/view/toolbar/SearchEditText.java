/*
 * Single-line search field, styled with the toolbar title's font, that reports three events to the
 * toolbar: each text change, the editor action and a back key press. Back is caught before the
 * keyboard sees it, so a press while the keyboard is open goes to the back listener.
 */
package melvadex.subwayrouteplanner_free.common.view.toolbar;

import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import melvadex.subwayrouteplanner_free.common.resource.Colors;
import melvadex.subwayrouteplanner_free.common.resource.Metrics;
import melvadex.subwayrouteplanner_free.common.resource.TextPaint;
import melvadex.subwayrouteplanner_free.common.util.OnEventListener;
import melvadex.subwayrouteplanner_free.common.view.EditText;

final class SearchEditText extends EditText {

    private final OnEventListener mOnTextChangedListener;
    private final OnEventListener mOnBackListener;

    SearchEditText(final String hint, final OnEventListener onTextChangedListener, final OnEventListener onDoneListener, final OnEventListener onBackListener) {
        setTypeface(TextPaint.sToolbarTitle.getTypeface());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TextPaint.sToolbarTitle.getTextSize());
        setHint(hint);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Top padding is the title's top indent plus the font's top metric, which is negative,
        // minus the Latin ascent of the same paint.
        setPadding(0, Metrics.TOOLBAR_TEXT_TOP_INDENT + (int) Math.floor(TextPaint.sToolbarTitle.getFontMetrics().top) - TextPaint.sToolbarTitle.getLatinAscent(), 0, 0);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Colors.sTextPrimary);
        setHintTextColor(Colors.sTextHint);

        mOnTextChangedListener = onTextChangedListener;
        mOnBackListener = onBackListener;

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
                // Shift held with Enter falls to the default handling. A null event means an
                // action from the keyboard, which counts as done.
                if (event != null && event.isShiftPressed()) {
                    return false;
                }

                // Any other action id counts as done, not only the done action; returning true
                // ends the editor's own handling.
                onDoneListener.onEvent();
                return true;
            }
        });
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final int action = event.getAction();

            // Only the first down of back is tracked and consumed; repeated downs fall through to
            // the default handling.
            if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                final KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
                return true;

            } else if (action == KeyEvent.ACTION_UP){
                final KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }
                // Only a release that matches a tracked, uncanceled press reaches the back
                // listener. Other releases go on to the default handling.
                if (event.isTracking() && !event.isCanceled()) {
                    mOnBackListener.onEvent();
                    return true;
                }
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // A null listener is allowed. The listener also fires for text set in code, such as the
        // toolbar's clear button setting empty text.
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.onEvent();
        }
    }
}
