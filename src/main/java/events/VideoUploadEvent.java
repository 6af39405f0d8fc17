package events;

/**
 * Asks for a recorded answer to be compressed; posted on the default EventBus and received by
 * the compressor (VideoCompressService).
 */
public class VideoUploadEvent {
    private final String videoPath;
    private final long questionId;

    public VideoUploadEvent(String videoPath, long questionId) {
        this.videoPath = videoPath;
        this.questionId = questionId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getQuestionId() {
        return questionId;
    }
}
