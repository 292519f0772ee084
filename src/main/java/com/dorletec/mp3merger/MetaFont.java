/*
 * A TextView that loads a typeface from the asset path in Helper.FontStyle and applies it when the
 * view is created with XML attributes. A view built from code alone keeps its default typeface.
 */
package com.dorletec.mp3merger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MetaFont extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Attribute ids passed to obtainStyledAttributes; none of the values are read back from the
     * resulting array.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.text,
            android.R.attr.textColor
    };

    public MetaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MetaFont(Context context) {
        super(context);
        applyAttributes(null);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The context-only constructor passes null, so views created in code skip the font.
        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, ATTRS);

            // Apply the font
            Typeface fontToApply = Typeface.createFromAsset(getContext().getAssets(), Helper.FontStyle);
            setTypeface(fontToApply);
            // The TypedArray is recycled only after the typeface has been set.
            attributeArray.recycle();
        }
    }
}
