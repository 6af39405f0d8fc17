package co.pelrivan.androidqa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Frame layout that forces 9:16 portrait aspect ratio
 */
public class PortraitFrameLayout extends FrameLayout {

    public PortraitFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PortraitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first to get the width the height is derived from; the measured
        // height is then replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Force to 9:16 aspect ratio
        int width = getMeasuredWidth();
        // The multiply runs before the integer division, so widths not divisible by 9 keep their remainder:
        // 1080 gives 1920, and 100 gives 1600 / 9 = 177.
        int height = width * 16 / 9;
        setMeasuredDimension(width, height);
    }

}
