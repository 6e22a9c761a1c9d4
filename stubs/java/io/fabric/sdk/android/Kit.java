/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK, which is not served to this build.
 */
package io.fabric.sdk.android;

/**
 * A Fabric kit (such as Crashlytics), handed to {@link Fabric#with}.
 *
 * @param <Result> the type of the kit's initialization result
 */
public abstract class Kit<Result> {
}
