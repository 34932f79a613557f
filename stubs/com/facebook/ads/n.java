// Stand-in for the Facebook Audience Network SDK (no ad service here): the interstitial listener.
package com.facebook.ads;

public interface n extends f {
    void d(b_2 ad);

    void e(b_2 ad);
}
