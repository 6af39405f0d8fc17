package api

/**
 * An API call that failed without an error envelope the app can show (e.g. an HTTP error whose
 * body is not JSON); views treat it as a failed connection.
 */
class ApiException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
