// Stand-in for Realm's RealmList (io.realm): an unmanaged RealmList is a plain in-memory list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
