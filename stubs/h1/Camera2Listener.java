// Stand-in for the Camera2 fallback recorder's listener (h1), as VideoRecordActivity implements it.
package h1;

public interface Camera2Listener {
    void onFlashSupported(boolean flashSupport);

    void onError(Exception exception);

    void onCameraClosed();

    void onStarted();

    void onRecordFinished();
}
