// Stand-in for the sticker library's text sticker: text over a background drawable, with
// typeface, colour, shadow colour, alpha, size and alignment; resizeText() sizes the box to the text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text sticker whose box is measured from its text: width and height stay 0 until resizeText()
 * runs, and the background drawable is stretched to that box. The library's sticker instead takes
 * its size from the drawable, and its resizeText() shrinks the text to fit that size.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private int textColor = Color.BLACK;
    private int shadowColor = Color.TRANSPARENT;
    private int alpha = 255;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int width;
    private int height;

    public TextSticker(Context context) {
        // With no drawable, draw() paints no background, whereas the library falls back to a
        // built-in transparent drawable.
        this(context, null);
    }

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
        setMaxTextSize(20.0f);
    }

    /** Sets the text. */
    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    /** The text. */
    public String getText() {
        return text;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    /** Sets the text colour. */
    public TextSticker setTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Sets the shadow colour. */
    public TextSticker setShadowColor(int color) {
        shadowColor = color;
        return this;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** Sets the text alpha, 0..255. */
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Sets the text size in sp. */
    public TextSticker setMaxTextSize(float sizeSp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
        return this;
    }

    /** Sets the background drawable. */
    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Sizes the sticker to its text (widest line) plus padding. */
    public TextSticker resizeText() {
        int padding = padding();
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        width = Math.max(1, textWidth) + 2 * padding;
        height = layout(width - 2 * padding).getHeight() + 2 * padding;
        return this;
    }

    @Override
    void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        paint.setShadowLayer(paint.getTextSize() / 10f, 2f, 2f, shadowColor);
        int padding = padding();
        StaticLayout layout = layout(Math.max(1, width - 2 * padding));
        canvas.save();
        canvas.translate(padding, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    private StaticLayout layout(int layoutWidth) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, layoutWidth)
                .setAlignment(alignment)
                .build();
    }

    private int padding() {
        return Math.round(paint.getTextSize() / 3f);
    }

    @Override
    int getWidth() {
        return width;
    }

    @Override
    int getHeight() {
        return height;
    }
}
