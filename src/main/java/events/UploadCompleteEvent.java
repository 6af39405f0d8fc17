package events;

/**
 * Every video of the interview is uploaded (posted by SingleVideoUploadService).
 */
public class UploadCompleteEvent {
}
