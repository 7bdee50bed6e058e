package melvadex.subwayrouteplanner_free.common.resource;

import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import melvadex.subwayrouteplanner_free.App;
import melvadex.subwayrouteplanner_free.common.util.Device;

/**
 * Shared paints built once for the whole app; the static block runs on first use of this class, so
 * App.getInstance() must already be set by then.
 */
public class TextPaint extends android.text.TextPaint {
	
	public static final TextPaint sToolbarTitle;
	public static final TextPaint sListItemSubtitle;
	public static final TextPaint sListItemPrimary;
	public static final TextPaint sListItemSecondary;
	public static final TextPaint sFlatButton;
	public static final TextPaint sSnackbarMessage;
	public static final TextPaint sDialogTitle;
	public static final TextPaint sDialogMessage;
	
	static {
		// Both typefaces are loaded from the app assets once and shared by all eight paints.
		AssetManager assets = App.getInstance().getAssets();
		Typeface mediumTypeface = Typeface.createFromAsset(assets, "fonts/roboto_medium.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(assets, "fonts/roboto_regular.ttf");
		sToolbarTitle = new TextPaint(mediumTypeface, 20, 0.15f);
		sListItemSubtitle = new TextPaint(mediumTypeface, 14, 0.10f);
		sListItemPrimary = new TextPaint(regularTypeface, 16, 0.10f);
		sListItemSecondary = new TextPaint(regularTypeface, 14, 0.10f);
		sFlatButton = new TextPaint(mediumTypeface, 14, 0.75f);
		sSnackbarMessage = new TextPaint(regularTypeface, 14, 0.10f);
		sDialogTitle = new TextPaint(mediumTypeface, 20, 0.15f);
		sDialogMessage = new TextPaint(regularTypeface, 16, 0.10f);
	}
	
	private int mLatinAscent;
	private int mLatinDescent;
	private int mLatinTopIndent;
	private int mSpacingFromBaseline;
	private int mLineHeight;
	private int mLineSpacing;
	
	private TextPaint(Typeface typeface, int size, float letterSpacing) {
		this(typeface, size, letterSpacing, true /*isSp*/);
	}
	
	private TextPaint(Typeface typeface, int size, float letterSpacing, boolean isSp) {
		// Sets the typeface before setTextSize, because the overridden setTextSize measures glyph
		// bounds with whatever typeface is current.
		this(typeface);
		setTextSize(size * (isSp ? Device.SP : Device.DP));
		// Letter spacing is only applied on Lollipop and later; older devices keep the font's
		// default spacing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setLetterSpacing takes em units, so the spacing is divided by the size, e.g. 0.15
			// / 20 = 0.0075 em.
			setLetterSpacing(letterSpacing / size);
		}
	}
	
	private TextPaint(Typeface typeface) {
		setTypeface(typeface);
		setAntiAlias(true);
	}
	
	/**
	 * Recomputes all cached metrics on every size change, so the getters always match the current
	 * size.
	 */
	@Override
	public void setTextSize(float textSize) {
		super.setTextSize(textSize);
		
		// Calculate height metrics
		Rect textBounds = new Rect();
		// 'E' is flat on top and sits on the baseline, so its bounds height is the cap height; it
		// is negated because ascent lies above the baseline.
		getTextBounds("E", 0, 1, textBounds);
		mLatinAscent = -textBounds.height();
		getTextBounds("Eg", 0, 2, textBounds);
		// 'g' drops below the baseline, so adding the "Eg" height to the negative cap height
		// leaves the depth of the descender.
		mLatinDescent = mLatinAscent + textBounds.height();
		// Both values are negative; the result is how far the font ascent reaches above the cap
		// height.
		mLatinTopIndent = Math.round(mLatinAscent - ascent());
		
		// Worked example: ascent -18.5, descent 4.9 gives spacing round(9.8) = 10 and line height
		// round(28.5) = 29.
		mSpacingFromBaseline = Math.round(descent() * 2f); // twice the descent
		mLineHeight = Math.round(-ascent() + mSpacingFromBaseline);
		// getFontMetricsInt(null) returns the font's recommended line spacing, so this is the
		// extra spacing added on top of it.
		mLineSpacing = mLineHeight - getFontMetricsInt(null);
	}
	
	/**
	 * Get latin ascent, like throughout all Latin uppercase characters.
	 */
	public int getLatinAscent() { return mLatinAscent; }
	
	/**
	 * Get latin descent, like throughout Latin lowercase characters. Characters with descents, such
	 * as 'g', will render below latin descent.
	 */
	public int getLatinDescent() { return mLatinDescent; }
	
	/**
	 * Get top indent of an ascent to latin ascent.
	 * <p/>
	 * Ascent - is the deepest space which in real used for some font's chars to avoid chars' collisions.
	 * For characters of most Latin languages are used only part of font's ascent.
	 */
	public int getDistanceBetweenAscentAndLatinAscent() { return mLatinTopIndent; }
	
	/**
	 * Get standard spacing from text's baseline.
	 */
	public int getSpacingFromBaseLine() { return mSpacingFromBaseline; }
	
	/**
	 * Get standard line height.
	 */
	public int getLineHeight() { return mLineHeight; }
	
	/**
	 * Get standard width between two lines in single-spaced text.
	 */
	public int getLineSpacing() { return mLineSpacing; }
}
