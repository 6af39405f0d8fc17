// Stand-in for Realm's RealmObject (io.realm): the base of the app's Realm models, which are held
// in memory here (unmanaged objects).
package io.realm;

public abstract class RealmObject {
}
