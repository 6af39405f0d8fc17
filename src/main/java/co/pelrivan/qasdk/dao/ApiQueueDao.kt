/*
 * Queue entry values; the numbers default to 0 and the strings to null.
 */
package co.pelrivan.qasdk.dao

data class ApiQueueDao(
    var interview_code: String? = null,
    var queue_no: Int? = 0,
    var queue_time: Int? = 0,
    var token: String? = null
)
