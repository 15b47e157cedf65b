// Stand-in for the ad SDK (see com.applovin.sdk.AppLovinSdk): a loaded ad.
package com.applovin.mediation;

public class MaxAd {
}
