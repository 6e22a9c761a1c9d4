/*
 * Stand-in for com.crashlytics.android.Crashlytics of the Fabric Crashlytics SDK, which is not
 * served to this build.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The Crashlytics kit. The stand-in reports nothing.
 */
public class Crashlytics extends Kit<Void> {
}
