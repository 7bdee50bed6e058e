/*
 * An EditText on the App context that recolours its text cursor whenever its text colour is set,
 * and wraps focus changes with showing or hiding the soft keyboard. The cursor tint uses
 * reflection on private TextView fields: it loads the cursor drawable resource, tints it, and
 * stores it either in TextView itself before Jelly Bean or in its editor object from Jelly Bean
 * on. Any reflection failure is swallowed and leaves the default cursor.
 */
package melvadex.subwayrouteplanner_free.common.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import melvadex.subwayrouteplanner_free.App;

import java.lang.reflect.Field;

public class EditText extends android.widget.EditText {

    /**
     * Built on the application context rather than an Activity context.
     */
    public EditText() {
        super(App.getInstance());
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        // Runs after the base call, so the cursor tint follows every text colour change.
        setCursorColor(color);
    }

    private void setCursorColor(int color) {
        try {
            Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            Drawable cursorDrawable = getDrawable(cursorDrawableResField.getInt(this));
            // Without a cursor drawable there is nothing to tint, so the cursor is left unchanged.
            if (cursorDrawable == null) {
                return;
            }
            cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            Class<?> cursorHolderClass;
            Object cursorHolderObject;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                cursorHolderClass = TextView.class;
                cursorHolderObject = this;
            } else {
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                cursorHolderObject = editorField.get(this);
                cursorHolderClass = cursorHolderObject.getClass();
            }

            Field cursorDrawableField = cursorHolderClass.getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            // The same tinted drawable goes into both slots of the cursor drawable array.
            cursorDrawableField.set(cursorHolderObject, new Drawable[]{cursorDrawable, cursorDrawable});
        } catch (Exception ignored) {}
    }

    /**
     * Uses Resources.getDrawable before Lollipop and Context.getDrawable, which exists from
     * Lollipop on.
     */
    private static Drawable getDrawable(int id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return App.getInstance().getResources().getDrawable(id);
        }
        return App.getInstance().getDrawable(id);
    }

    public void requestFocusAndShowKeyboard() {
        requestFocus();

        // Places the caret after the last character.
        setSelection(length());

        InputMethodManager imm = (InputMethodManager)App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    public void clearFocusAndHideKeyboard() {
        clearFocus();

        InputMethodManager imm = (InputMethodManager)App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

}
