package com.norrobex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arellomobile.mvp.MvpFacade;
import com.arellomobile.mvp.PresenterStore;
import com.arellomobile.mvp.PresentersCounter;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: each test starts a new App, but Moxy keeps its presenters in a static
 * store, so a test begins with a fresh one; and a wait for work that ends on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void freshPresenters() {
        MvpFacade.getInstance().setPresenterStore(new PresenterStore());
        // Replaced together with the store so that both start empty.
        MvpFacade.getInstance().setPresentersCounter(new PresentersCounter());
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one already met returns at once; the 20 ms
        // sleep lets other threads post results.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10); !condition.getAsBoolean(); Thread.sleep(20)) {
            // Fails the test instead of looping forever.
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
