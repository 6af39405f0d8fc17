package co.pelrivan.androidqa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * Preview surface of the Camera2 fallback recorder; reports each tap with the view's size so the
 * renderer can focus there.
 */
public class TouchOverlayView extends GLSurfaceView {

    private TouchListener touchListener;

    public TouchOverlayView(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            touchListener.onTouch(event, getWidth(), getHeight());
        }
        return true;
    }

    public interface TouchListener {
        void onTouch(MotionEvent event, int width, int height);
    }
}
