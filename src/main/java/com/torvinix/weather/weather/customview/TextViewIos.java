package com.torvinix.weather.weather.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text in the asset font fonts/lightfont.otf.
 */
public class TextViewIos extends TextView {

    /**
     * Create a new TextViewIos object for the specified context.
     *
     * @param context The context the view is running in.
     */
    public TextViewIos(Context context) {
        super(context);
        setType(context);
    }

    /**
     * Create a new TextViewIos object for the specified context.
     *
     * @param context The context the view is running in.
     * @param attrs The attribute set.
     */
    public TextViewIos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public TextViewIos(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    /**
     * If the font asset cannot be loaded, the error is only logged and the default typeface stays.
     */
    private void setType(Context context) {
        try{
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lightfont.otf");
            setTypeface(typeface);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
