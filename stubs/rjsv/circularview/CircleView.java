// Stand-in for CircleView (rjsv.circularview, a JitPack library): a ring drawn as far round as the
// progress value is of the maximum value.
package rjsv.circularview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maximumValue = 100f;
    private float progressValue;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaximumValue(float maximumValue) {
        this.maximumValue = maximumValue;
        invalidate();
    }

    public void setProgressValue(float progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        float sweep = maximumValue <= 0 ? 0 : 360f * Math.min(progressValue / maximumValue, 1f);
        canvas.drawArc(3, 3, getWidth() - 3, getHeight() - 3, -90, sweep, false, paint);
    }
}
