package com.dallevio.apps.utilities.apexstats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.StoreBillingService;
import com.dallevio.mainmenu.api.RetrofitClient;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric as the device would: the stand-ins in place (the local API and media
 * server, the store), then SplashActivity from the manifest's launcher intent, then the activity
 * it starts.
 */
public final class AppRun {

    /** What the store stand-in sells; its prices differ from the app's defaults. */
    public static final Map<String, Long> STORE_PRICES = Map.of(
            SingletonInAppBilling.getSkuPackagePro1(), 1_490_000L,
            SingletonInAppBilling.getSkuPackagePro2(), 3_490_000L,
            SingletonInAppBilling.getSkuPackagePro3(), 6_490_000L);

    /** The media host's base as the app's data and url resources name it. */
    private static final String MEDIA_HOST = "https://media-host.example/";

    private static StubServer server;

    private AppRun() {
    }

    /**
     * Starts the local server once and points the app's settings at it, sends Picasso's loads
     * from the media host where the media URL setting points (as SoundsHelper's downloads go),
     * registers the store and creates the providers the manifest declares (Robolectric does not).
     */
    public static void stubs(IBinder store) throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(request -> request.buildUpon().setUri(Uri.parse(
                            request.uri.toString().replace(MEDIA_HOST, RetrofitClient.getMediaUrl()))).build())
                    .build());
        }
        System.setProperty("apexstats.api.url", server.getBaseUrl());
        System.setProperty("apexstats.media.url", server.getBaseUrl());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", store.getClass().getName()), store);
        Robolectric.setupContentProvider(PicassoProvider.class, BuildConfig.APPLICATION_ID + ".com.squareup.picasso");
    }

    /** The unpaid store. */
    public static IBinder store() {
        return new StoreBillingService("USD", STORE_PRICES);
    }

    /**
     * Launches the app from its launcher intent and returns the activity SplashActivity opens.
     */
    public static <T extends Activity> T launch() throws Exception {
        // As in a new process: the paging cursors start over (static, they outlive a test's
        // activities), and ButterKnife takes taps again (a tap at a test's end leaves it off until
        // a post that never runs).
        SingletonInAppBilling.Instance().setLastNewsKey(-1);
        SingletonInAppBilling.Instance().setLAST_TOP_ID_FIREBASE("0");
        SingletonInAppBilling.Instance().setVALUE_LAST_TOP_ID_FIREBASE("0");
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 10_000);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        idle(300);
        return activity;
    }

    /**
     * Runs the main looper and lets other threads (timers, the server, OkHttp) work until the
     * condition holds.
     *
     * @return whether it held before the timeout
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Like waitFor, with the main looper's clock moving on as the real one does, as on a device:
     * delayed work such as Picasso's batched deliveries and its fade-in runs too.
     */
    public static boolean waitWithClock(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, timeoutMillis);
    }

    /** Runs the main looper for a while. */
    public static void idle(long millis) throws InterruptedException {
        waitFor(() -> false, millis);
    }
}
