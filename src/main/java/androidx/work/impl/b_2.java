package androidx.work.impl;

import androidx.lifecycle.o;
import androidx.work.k;

public class b_2
        implements k {

    private final o<k.a> c_3;
    private final androidx.work.impl.utils.a.c<k.a.c> d;

    public b_2() {
        c_3 = new o<>();
        // Starts with the initial state k.b pushed through a(), so both the live value and the
        // future see it from construction.
        d = androidx.work.impl.utils.a.c.d();
        a(k.b);
    }

    public void a(k.a newState) {
        c_3.a(newState);
        // Only a success or failure state completes the future; any other state only updates the
        // live value.
        if (newState instanceof k.a.c) {
            d.a((k.a.c) newState);
        } else if (newState instanceof k.a.a_2) {
            k.a.a_2 failure = (k.a.a_2) newState;
            d.a(failure.a());
        }
    }

}
