// Stand-in for the ad SDK (see com.applovin.sdk.AppLovinSdk): why a load failed.
package com.applovin.mediation;

public class MaxError {
}
