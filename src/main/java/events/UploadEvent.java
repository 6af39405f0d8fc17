package events;

/**
 * An upload ended, successfully or not (posted by SingleVideoUploadService).
 */
public class UploadEvent {
}
