/*
 * API response holding queue data and interview details, both null until set.
 */
package co.pelrivan.qasdk.dao

class ApiQueue : BaseApiDao() {
    var data: ApiQueueDao? = null
    var interview: InterviewApiDao? = null
}
