package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for RxLife (com.rxjava.rxlife, artifact rxlife-rxjava for RxJava 3), which no registry serves:
 * only the members this app calls.
 */
public class RxLife {

    /** Results come on the main thread, and the subscription is disposed at ON_DESTROY of the owner. */
    public static <T> RxConverter<T> toMain(LifecycleOwner owner) {
        return new RxConverter<>(owner);
    }
}
