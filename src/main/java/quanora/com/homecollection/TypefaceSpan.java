/*
 * Switches the spanned text to one font loaded from the app assets. The font is used both when the
 * text is measured and when it is drawn.
 */
package quanora.com.homecollection;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Sets the text's font to a file in assets/fonts, e.g. new TypefaceSpan(this, "CircularStd-Book.otf").
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // Each span loads its own Typeface from "fonts/" plus the name given. A name with no
        // matching asset fails here, at construction time.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
    }

    /**
     * Setting the font in both update methods keeps measured widths in step with the drawn glyphs.
     * Setting it in only one would let line breaks follow the default font's metrics.
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(mTypeface);
    }
}
