/*
 * Blends ARGB colour ints channel by channel using shifts and masks, rounding each scaled channel
 * by adding 0.5 before truncation.
 */
package melvadex.subwayrouteplanner_free.common.util;

public final class ColorUtils {

    public static int applyOverlappingColor(int underlyingColor, int overlyingColor,
                                            float visibility) {
        int ulR = (underlyingColor >>> 16) & 0xFF;
        int ulG = (underlyingColor >>> 8) & 0xFF;
        int ulB = underlyingColor & 0xFF;
        int olAlpha = overlyingColor >>> 24;
        int olR = (overlyingColor >>> 16) & 0xFF;
        int olG = (overlyingColor >>> 8) & 0xFF;
        int olB = overlyingColor & 0xFF;
        // Example: overlay alpha 128 with visibility 0.5 gives about 0.251. A red of 0 under 255
        // then becomes 0 + (int)(255 × 0.251 + 0.5) = 64.
        float alpha = olAlpha / 255f * visibility;
        int resR = limitColorChannel(ulR + (int) ((olR - ulR) * alpha + 0.5f));
        int resG = limitColorChannel(ulG + (int) ((olG - ulG) * alpha + 0.5f));
        int resB = limitColorChannel(ulB + (int) ((olB - ulB) * alpha + 0.5f));
        // The result is always fully opaque; the underlying colour's alpha is ignored.
        return (0xFF << 24) | (resR << 16) | (resG << 8) | resB;
    }

    public static int applyRelativeAlpha(int color, float relativeAlpha) {
        int alpha = color >>> 24;
        int result = color & 0x00FFFFFF;
        // Only the alpha byte is scaled; the RGB bits are kept from the input.
        int newAlpha = (int) (alpha * relativeAlpha + 0.5f);
        return result | (newAlpha << 24);
    }

    private static int limitColorChannel(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }
        return value;
    }
}
