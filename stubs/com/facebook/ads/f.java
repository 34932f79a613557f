// Stand-in for the Facebook Audience Network SDK (no ad service here): the listener of an ad;
// a(ad, error) is the failed load.
package com.facebook.ads;

public interface f {
    void a(b_2 ad);

    void a(b_2 ad, d error);

    void b(b_2 ad);

    void c(b_2 ad);
}
