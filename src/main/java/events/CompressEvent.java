package events;

/**
 * A video was compressed (posted by VideoCompressService).
 */
public class CompressEvent {
}
