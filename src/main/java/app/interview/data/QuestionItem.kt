/*
 * Realm-persisted position within an interview: question index, sub-index and attempt count, plus
 * a practice flag. Callers step each counter up or down by one, reset or overwrite sub-index and
 * attempt, and set the id. No mutator clamps its value, so a decrement from zero gives -1.
 */
package app.interview.data

import io.realm.RealmObject

open class QuestionItem() : RealmObject() {

    private var id: Long = 0

    private var index: Int = 0
    private var subIndex: Int = 0
    private var attempt: Int = 0
    /**
     * Set only through the four-argument constructor; this class has no getter for it.
     */
    private var practice: Boolean = false

    fun getAttempt(): Int {
        return attempt
    }

    fun getIndex(): Int {
        return index
    }

    fun getSubIndex(): Int {
        return subIndex
    }

    fun incrementAttempt() {
        attempt += 1
    }

    fun incrementIndex() {
        index += 1
    }

    fun incrementSubIndex() {
        subIndex += 1
    }

    fun decrementAttempt() {
        attempt -= 1
    }

    fun decrementIndex() {
        index -= 1
    }

    fun decrementSubIndex() {
        subIndex -= 1
    }

    fun resetSubIndex() {
        subIndex = 0
    }

    fun resetAttempt() {
        attempt = 0
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun updateAttempt(attempt: Int) {
        this.attempt = attempt
    }

    fun updateSubIndex(subIndex: Int) {
        this.subIndex = subIndex
    }

    constructor(index: Int, subIndex: Int, attempt: Int, isPractice: Boolean) : this() {
        this.index = index
        this.subIndex = subIndex
        this.attempt = attempt
        this.practice = isPractice
    }
}
