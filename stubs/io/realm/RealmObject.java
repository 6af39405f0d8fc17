package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm ships native Android libraries only and cannot run on a
 * JVM). Models extend it; the in-memory store keeps plain objects.
 */
public abstract class RealmObject {
}
