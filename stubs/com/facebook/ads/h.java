// Stand-in for the Facebook Audience Network SDK (no ad service here): the banner size.
package com.facebook.ads;

public class h {
    public static final h a = new h();
}
