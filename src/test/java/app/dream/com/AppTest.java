/*
 * Base for the app's Robolectric tests: each test begins with StubServer's data reloaded, and the
 * helpers drive the main looper so that posted work and LiveData updates land before the
 * assertions.
 */
package app.dream.com;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stub.StubServer;

/** Starts the servers' stand-in with its data afresh, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServers() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // After 200 passes this gives up without failing, so callers must assert the outcome
        // themselves; the final idle runs work that was posted after the last check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first value of live that passes done, observed as a screen would. */
    public static <T> T await(LiveData<T> live, Predicate<T> done) throws InterruptedException {
        // The empty observer keeps live active, and so computing, for the rest of the test,
        // because it is never removed.
        live.observeForever(value -> { });
        waitFor(() -> live.getValue() != null && done.test(live.getValue()));
        return live.getValue();
    }
}
