package http2

import java.io.IOException

/**
 * Thrown when a stream is reset with [errorCode].
 */
class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
