// Stand-in for the mobile ads SDK: the status handed to the initialisation listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
