/* Stand-in for the ad service, which no registry here serves: no network, nothing drawn. */
package com.google.android.gms.ads;

public class AdError {
}
