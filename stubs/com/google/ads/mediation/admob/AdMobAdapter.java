// Stand-in for Google Mobile Ads (not served by any reachable registry): the key under which a
// request carries its AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
