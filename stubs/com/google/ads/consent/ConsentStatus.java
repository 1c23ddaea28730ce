// Stand-in for the ad consent SDK, which no registry here serves: the user's consent choice.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
