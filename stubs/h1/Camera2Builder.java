// Stand-in for the Camera2 fallback recorder's builder (h1): collects the settings and builds the
// device stand-in Renderer over the given preview view.
package h1;

import android.app.Activity;
import android.view.View;

public class Camera2Builder {
    private final Activity activity;
    private final View previewView;
    private Camera2Listener listener;
    private CameraFacing facing = CameraFacing.FRONT;
    private int previewWidth, previewHeight, recordWidth, recordHeight;

    public Camera2Builder(Activity activity, View previewView) {
        this.activity = activity;
        this.previewView = previewView;
    }

    public Camera2Builder setListener(Camera2Listener listener) {
        this.listener = listener;
        return this;
    }

    public Camera2Builder setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        return this;
    }

    public Camera2Builder setRecordSize(int width, int height) {
        recordWidth = width;
        recordHeight = height;
        return this;
    }

    public Camera2Builder setFacing(CameraFacing facing) {
        this.facing = facing;
        return this;
    }

    public Renderer build() {
        return new Renderer(listener);
    }
}
