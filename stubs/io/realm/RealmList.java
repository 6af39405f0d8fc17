package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for Realm's RealmList: an in-memory ordered list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        super(Arrays.asList(items));
    }
}
