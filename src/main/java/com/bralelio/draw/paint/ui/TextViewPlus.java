/*
 * Gives a TextView a font loaded from the app's assets, named by the customFont XML attribute. The
 * two constructors that take an AttributeSet read that attribute through initAttributes and pass
 * the name on to setFontFromAsset. The Context-only constructor skips this step, so it keeps the
 * default typeface.
 */
package com.bralelio.draw.paint.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.bralelio.draw.paint.R;

public class TextViewPlus extends TextView {
    private static final String TAG = "TextView";

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {


        // The TypedArray is recycled only after the font name has been read from it and applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String fontName = a.getString(R.styleable.TextViewPlus_customFont);
        setFontFromAsset(context, fontName);
        a.recycle();

    }

    private boolean setFontFromAsset(Context context, String fontName) {

        Typeface tf = null;
        // If loading the asset throws any exception, the error is logged, false is returned and
        // the view keeps its current typeface.
        try {
            tf = Typeface.createFromAsset(context.getAssets(), fontName);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(tf);
        return true;
    }

}
