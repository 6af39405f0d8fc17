/*
 * Realm-persisted counter holding a question index that starts at zero or at a given value and
 * only moves up by one.
 */
package app.interview.data

import io.realm.RealmObject

open class QuestionIndexItem() : RealmObject() {

    private var id: Long = 0
    private var index: Int = 0

    constructor(index: Int) : this() {
        this.index = index
    }

    fun getIndex(): Int {
        return index
    }

    fun incrementIndex() {
        index += 1
    }
}
