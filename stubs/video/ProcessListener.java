// Stand-in for the video compressor's listener (video): progress runs from 0 to 1.
package video;

public interface ProcessListener {
    void onSuccess(int successCode);

    void onProgress(double progress);

    void onError(Throwable exception);

    void onCancel();
}
