/*
 * Custom view that draws a ring track with a progress arc, an optional filled background disc and
 * an optional centred percentage. setProgress clamps the value to max, converts it to an angle out
 * of 360, and then either animates angle over 1000 ms or jumps straight to it. onDraw reads angle,
 * progress and the style flags on every frame. Geometry (center, radius, oval) is computed from
 * the width on the first draw and cached. The constructor reads attributes from the
 * RoundProgressBar styleable and supplies the defaults.
 */
package com.alvotia.sgppl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alvotia.sgppl.R;

import lib.base.core.util.DensityUtils;

public class RoundProgressBar extends View {
    public Paint paint = new Paint();

    public int circleColor;
    public int circleProgressColor;
    public int textColor;
    public float ringWidth;

    public int max;

    public int progress;

    public float textSize;

    public boolean textDisplayable;
    public boolean reverse; // clock wise or anti
    /**
     * STROKE draws an open arc; FILL draws a pie wedge, but only while progress is non-zero.
     */
    public int style;
    public int fillColor;
    public int startAngle;
    public int center;
    public int radius;
    public RectF oval;
    public float outsideWidth;
    /**
     * Scratch value for reverse drawing, where the sweep is 360 minus angle; for example, angle 90
     * draws a 270-degree arc.
     */
    public float tempAngle;

    /**
     * Current sweep in degrees used by onDraw; it is changed through setAngle and the animator,
     * never directly by progress.
     */
    public float angle;
    public ValueAnimator animator;

    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default max is 360, so with defaults each progress unit is one degree. The size
        // defaults are raw pixels, except outsideWidth, which is 4 dp converted to pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = array.getColor(R.styleable.RoundProgressBar_circleColor, Color.parseColor("#EFEFEF"));
        circleProgressColor = array.getColor(R.styleable.RoundProgressBar_circleProgressColor, Color.parseColor("#FF743A"));
        textColor = array.getColor(R.styleable.RoundProgressBar_textColor, 0xFFFF5F5F);
        textSize = array.getDimension(R.styleable.RoundProgressBar_textSize, 25);
        ringWidth = array.getDimension(R.styleable.RoundProgressBar_ringWidth, 10 );


        max = array.getInteger(R.styleable.RoundProgressBar_max, 360 );

        progress = array.getInt(R.styleable.RoundProgressBar_progress, 0);
        textDisplayable = array.getBoolean(R.styleable.RoundProgressBar_textDisplayable, false);
        style = array.getInt(R.styleable.RoundProgressBar_style, STROKE);
        startAngle = array.getInt(R.styleable.RoundProgressBar_startAngle, -90);
        fillColor = array.getColor(R.styleable.RoundProgressBar_fillColor, Color.TRANSPARENT);
        outsideWidth = array.getDimension(R.styleable.RoundProgressBar_outsideWidth, DensityUtils.dpToPx(4));
        reverse = array.getBoolean(R.styleable.RoundProgressBar_reverse, false);
        // The TypedArray is recycled once every attribute is read and must not be used afterwards.
        array.recycle();

    }

    /**
     * These static accessors let the anonymous listeners below reach this instance's angle,
     * animator and animateTo.
     */
    public static float getAngle(RoundProgressBar roundProgressBar) {
        return roundProgressBar.angle;
    }

    public static void setAngle(RoundProgressBar roundProgressBar, float angle) {
        roundProgressBar.setAngle(angle);
    }

    public static ValueAnimator setAnimator(RoundProgressBar roundProgressBar, ValueAnimator animator) {
        roundProgressBar.animator = animator;
        return animator;
    }

    public static void animateAngle(RoundProgressBar roundProgressBar, float start, float end, int duration) {
        roundProgressBar.animateTo(start, end, duration);
    }

    public final void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    public final void cancelAnimation() {
        if(animator != null) {
            // A queued end listener must not start the next animation over the jump.
            animator.removeAllListeners();
            animator.cancel();
            // Clearing the field means setProgress's isRunning check sees no animator, so the next
            // single step starts a fresh animation.
            animator = null;
        }
    }

    /**
     * Stores a new animator in the field and runs angle from start to end over duration ms. The
     * update listener calls setAngle, and so triggers a redraw, only when the value actually
     * differs from the current angle.
     */
    public final synchronized void animateTo(float start, float end, int duration) {
        animator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                if(RoundProgressBar.getAngle(RoundProgressBar.this) != value) {
                    RoundProgressBar.setAngle(RoundProgressBar.this, value);
                }
            }
        });
        animator.start();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both the x and the y centre.
        center = getWidth() / 2;
        // oval and radius are computed on the first draw only, so later changes to size, ringWidth
        // or outsideWidth do not move the arc. Example: width 200, ringWidth 10 and outsideWidth 4
        // give center 100 and radius 95, so the oval spans 9 to 191.
        if(oval == null) {
            oval = new RectF(center - (radius = (int) (center - ringWidth / 2 )) + outsideWidth,
                    center - radius + outsideWidth,
                    center + radius - outsideWidth,
                    center + radius - outsideWidth);
        }

        /**
         * draw full circle
         */
        if(fillColor != Color.TRANSPARENT) {
            paint.setAntiAlias(true);  //set smooth
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // The disc radius equals center, so the background fills the full width.
            canvas.drawCircle(center, center, center, paint); //background fill
        }

        paint.setColor(circleColor); //set circle color
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true);  //set smooth
        // The track radius is radius minus outsideWidth, the same half-width as the oval (95 - 4 =
        // 91), so the progress arc lies on the track.
        canvas.drawCircle(center, center, radius - outsideWidth , paint); //outside circle

        paint.setStrokeWidth(ringWidth ); //use ringWidth for this progress
        paint.setColor(circleProgressColor);  //set progress color
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);


        // The sweep starts at startAngle, where the default -90 is the top, and runs clockwise for
        // a positive angle.
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                if (reverse) {
                    tempAngle = 360 - angle;
                    canvas.drawArc(oval, startAngle, tempAngle, false, paint);
                } else {
                    canvas.drawArc(oval, startAngle, angle, false, paint);
                }
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true turns the arc into a wedge. Nothing is drawn while progress is 0,
                // even if angle is still non-zero.
                if (progress != 0) {
                    if (reverse) {
                        tempAngle = 360 - angle;
                        canvas.drawArc(oval, startAngle, tempAngle, true, paint);
                    } else {
                        canvas.drawArc(oval, startAngle, angle, true, paint);
                    }
                }
                break;
            }

        }

        // The percentage is truncated: progress 4 of max 360 gives 1.11, shown as "1%". Progress 1
        // gives 0, so no text appears.
        int percent = (int) (((float)progress / max) * 100);  //compute percent for progress
        if(textDisplayable && percent != 0 && style == STROKE){
            //set text no stroke
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD); //bold
            float textWidth = paint.measureText(percent + "%");  //compute length for text
            // Text is centred horizontally by its measured width; shifting the baseline down by
            // half the text size roughly centres it vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); // for Text
        }


    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * These setters only store values; the change shows at the next redraw, for example one
     * triggered by setAngle.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values are rejected; zero is accepted. The angle is not recomputed for the current
     * progress.
     */
    public synchronized void setMax(int max) {
        if(max < 0) {
           throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public float getOutsideWidth() {
        return outsideWidth;
    }

    /**
     * Takes an int although the field is a float. After the first draw, the cached oval no longer
     * reflects this value.
     */
    public void setOutsideWidth(int outsideWidth) {
        this.outsideWidth = outsideWidth;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw; values above max are clamped to max. The angle is progress / max *
     * 360: progress 90 gives 90 degrees with max 360 and 324 degrees with max 100.
     */
    public synchronized void setProgress(int progress) {
        if(progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        int oldProgress = this.progress;
        if(progress > max) {
            progress = max;
        }
        this.progress = progress;
        final float newAngle = (float) progress / max*360;
        if(this.angle != newAngle) {
            // animate single-step increases, jump otherwise
            if(progress >= oldProgress && Math.abs(progress - oldProgress) <= 1) {
                // While an animation is still running, the next one is queued to start, when the
                // current one ends, from whatever angle it reached. This chains consecutive single
                // steps instead of overlapping them.
                if(animator != null && animator.isRunning()) {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            RoundProgressBar.setAnimator(RoundProgressBar.this, null);
                            RoundProgressBar.animateAngle(RoundProgressBar.this, RoundProgressBar.getAngle(RoundProgressBar.this), newAngle, 1000);
                        }

                    });
                } else {
                    animateTo(this.angle, newAngle, 1000);
                }
            } else {
                // A decrease, or an increase of more than one, cancels any running or queued
                // animation and sets the angle at once.
                cancelAnimation();
                setAngle(newAngle);
            }
        }
    }
}
