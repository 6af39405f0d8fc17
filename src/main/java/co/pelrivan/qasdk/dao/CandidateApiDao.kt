/*
 * Realm-stored candidate record; it is open because Realm subclasses its model classes.
 */
package co.pelrivan.qasdk.dao

import io.realm.RealmObject

open class CandidateApiDao : RealmObject() {
    var id: Long = 0

    var email: String? = null

    var fullname: String? = null
}
