package app.upload;

/**
 * Told after each check of an uploaded profile video: done once the server holds it.
 */
public interface UploadStepListener {
    void onUploadStep(boolean isDone);
}
