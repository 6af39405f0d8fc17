/*
 * Draws a rounded, square check box by hand: init reads colors and sizes from XML into three
 * paints, onMeasure makes the view square, and onDraw fills the box, outlines it and adds a tick
 * when checked. A click calls toggle, which goes through setChecked, so a change made by a click
 * or by code repaints and notifies the listener the same way. The setters change a paint or field
 * and invalidate, so the next onDraw uses the new value.
 */
package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Checkable;

import co.pelrivan.androidqa.R;

public class CustomCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = Color.parseColor("#7C9A76");
    private static final int COLOR_UNCHECKED = -1;
    private static final int COLOR_FLOOR_UNCHECKED = Color.parseColor("#DFDFDF");
    private static final int COLOR_TICK = -1;

    private static final int COLOR_STROKE_DEFAULT = 0xff000000;
    private int mCheckedColor;
    private int mTickColor = COLOR_TICK;
    private int mStrokeColor;
    private int mUnCheckedColor;

    private boolean mChecked;
    private int mWidth, mStrokeWidth;
    private float mCornerRadius;

    private Paint mPaint, mTickPaint, mStrokePaint;
    private OnCheckedChangeListener mListener;

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * The tick points are fractions of the view size, so on a 100 px square they fall at (20,50),
     * (40,70) and (80,25).
     */
    private void drawTick(Canvas canvas) {
        Path mPath = new Path();
        mPath.moveTo(getWidth() * 0.2f, getHeight() * 0.5f);
        mPath.lineTo(getWidth() * 0.4f, getHeight() * 0.7f);
        mPath.lineTo(getWidth() * 0.8f, getHeight() * 0.25f);
        canvas.drawPath(mPath, mTickPaint);
    }

    /**
     * Converts dp to pixels by the screen density and truncates, so 2 dp at density 2.75 gives 5.5
     * and then 5 px.
     */
    private int dp2px(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by index into the CustomCheckBox styleable, so each index must match
        // the position of its entry in that styleable; each default applies when the XML leaves
        // the attribute out.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCheckBox);
        mTickColor = typedArray.getColor(1, COLOR_TICK);
        mCheckedColor = typedArray.getColor(0, COLOR_CHECKED);
        mUnCheckedColor = typedArray.getColor(2, COLOR_UNCHECKED);
        mStrokeColor = typedArray.getColor(7, COLOR_STROKE_DEFAULT);
        mStrokeWidth = typedArray.getDimensionPixelSize(8, dp2px(getContext(), 2));
        mCornerRadius = typedArray.getDimensionPixelSize(4, dp2px(getContext(), 2));
        typedArray.recycle();

        mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTickPaint.setStyle(Paint.Style.STROKE);
        // The tick stroke is a fixed 6 raw pixels, not scaled by density like the border width.
        mTickPaint.setStrokeWidth(6);
        mTickPaint.setColor(mTickColor);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);

        setOnClickListener(v -> toggle());
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The box is inset by half the stroke width because a stroke is centered on its path; with
        // a 4 px stroke on a 100 px view the rect runs from 2 to 98, so the whole border stays
        // inside the view.
        float offset = mStrokeWidth / 2f;
        RectF rect = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);
        mPaint.setColor(mChecked ? mCheckedColor : mUnCheckedColor);
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, mPaint);
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, mStrokePaint);
        if (mChecked) {
            drawTick(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two offered sizes, whatever the measure modes, and uses it for
        // both sides; offered 200 by 120 it measures 120 by 120.
        int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, width);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged value means the listener fires only on a real change and
        // no redraw is requested.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    public void setColorChecked(int colorChecked) {
        mCheckedColor = colorChecked;
        invalidate();
    }

    public void setColorTick(int colorTick) {
        mTickPaint.setColor(colorTick);
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox view, boolean checked);
    }
}
