// Stand-in for the Facebook Audience Network SDK (no ad service here): the native ad listener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
