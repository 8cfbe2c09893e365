// Stand-in for the TextDrawable library (not served by Maven Central): a round shape with one centred
// text, with only the builder calls that this project makes.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTypeface(Typeface.DEFAULT);
        // Without fontSize the text keeps the Paint's default size in this stub, while
        // TextDrawable sizes it to half the shorter side of the bounds when drawing.
        if (builder.fontSize > 0) textPaint.setTextSize(builder.fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (textPaint.getTextSize() <= 0 || r.isEmpty()) return;
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    public static class Builder {
        private int textColor = 0xffffffff;
        private int fontSize = -1;
        private boolean bold;

        public Builder beginConfig() { return this; }

        public Builder fontSize(int size) { fontSize = size; return this; }

        public Builder bold() { bold = true; return this; }

        public Builder textColor(int color) { textColor = color; return this; }

        public Builder endConfig() { return this; }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
