package com.hikvision.hikconnect.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageButton;

import unnamed.R;

/**
 * An ImageButton that shows its content description as a word along its bottom edge, white on a
 * dark band so that it reads on every colour the image takes; wrapped in width, it is as wide as
 * the word. Its style (R.style.WordImageButton) is an ImageView's with an ImageButton's centred
 * image: no button background, and clickable only once it has a listener, so it also stands for
 * an ImageView inside a clickable layout.
 */
public class WordImageButton extends ImageButton {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    private final float padding;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.WordImageButton);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.vis_overlay_text));
        bandPaint.setColor(ContextCompat.getColor(context, R.color.vis_overlay_background));
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wordWidth = (int) Math.ceil(textPaint.measureText(getContentDescription().toString()) + 4 * padding);
        setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), wordWidth), widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String word = getContentDescription().toString();
        Paint.FontMetrics font = textPaint.getFontMetrics();
        float halfWidth = textPaint.measureText(word) / 2 + padding;
        float baseline = getHeight() - font.descent - padding;
        canvas.drawRect(getWidth() / 2f - halfWidth, baseline + font.ascent - padding,
                getWidth() / 2f + halfWidth, getHeight(), bandPaint);
        canvas.drawText(word, getWidth() / 2f, baseline, textPaint);
    }
}
