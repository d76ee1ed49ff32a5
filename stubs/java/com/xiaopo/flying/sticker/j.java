// Stand-in for the sticker library's text sticker: text over a background drawable, with
// typeface, colour, shadow colour, alpha, size and alignment; l() sizes the box to the text.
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

public class j extends g {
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

    public j(Context context) {
        this(context, null);
    }

    public j(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
        a(20.0f);
    }

    /** Sets the text. */
    public j a(String text) {
        this.text = text;
        return this;
    }

    /** The text. */
    public String d() {
        return text;
    }

    public j a(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface a() {
        return paint.getTypeface();
    }

    /** Sets the text colour. */
    public j b(int color) {
        textColor = color;
        return this;
    }

    public int b() {
        return textColor;
    }

    /** Sets the shadow colour. */
    public j c(int color) {
        shadowColor = color;
        return this;
    }

    public int c() {
        return shadowColor;
    }

    /** Sets the text alpha, 0..255. */
    public j a(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Sets the text size in sp. */
    public j a(float sizeSp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
        return this;
    }

    /** Sets the background drawable. */
    public j a(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public j a(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    /** Sizes the sticker to its text (widest line) plus padding. */
    public j l() {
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
