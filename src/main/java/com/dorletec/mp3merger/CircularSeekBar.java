/*
 * Reads its paints, max and progress once from XML attributes and redraws whenever setProgress
 * runs. onDraw and onTouchEvent work in the same square, the shorter side measured from the
 * top-left corner, so a touch maps back onto the drawn ring.
 */
package com.dorletec.mp3merger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle with the arc of progress over max drawn on it from the top, clockwise. Colours, stroke
 * width, max and progress come from the R.styleable.CircularSeekBar attributes.
 */
public class CircularSeekBar extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private int max;
    private int progress;
    private boolean isTouchEnabled = true;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
        float strokeWidth = attributes.getDimension(R.styleable.CircularSeekBar_circle_stroke_width, 10f);
        circlePaint.setColor(attributes.getColor(R.styleable.CircularSeekBar_circle_color, Color.DKGRAY));
        progressPaint.setColor(attributes.getColor(R.styleable.CircularSeekBar_circle_progress_color, Color.CYAN));
        max = attributes.getInt(R.styleable.CircularSeekBar_max, 100);
        progress = attributes.getInt(R.styleable.CircularSeekBar_progress, 0);
        attributes.recycle();
        for (Paint paint : new Paint[]{circlePaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke lies outside the path, so insetting by half keeps the ring from being
        // clipped at the edges.
        float inset = circlePaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        circleBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawArc(circleBounds, 0, 360, false, circlePaint);
        // Angle 0 is three o'clock, so -90 starts at the top; progress 25 of max 100 sweeps 90
        // degrees, ending at three o'clock.
        canvas.drawArc(circleBounds, -90, 360f * progress / max, false, progressPaint);
    }

    /**
     * With touch enabled, a touch sets the progress to its angle from the top.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled) {
            return false;
        }
        float size = Math.min(getWidth(), getHeight());
        // Degrees clockwise from the top: the right middle gives 90, the bottom 180, the left
        // middle -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - size / 2, size / 2 - event.getY()));
        // Adding 360 before the remainder turns -90 into 270, so the left middle gives 75 of max
        // 100; just left of the top rounds up to max.
        setProgress((int) Math.round((angle + 360) % 360 / 360 * max));
        return true;
    }
}
