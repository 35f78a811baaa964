// Stands in for the device under Robolectric: brings each started screen to the front as the
// system would, delivers taps, Back and the game's messages, and runs the main thread's queue
// while the app's requests come back from the stand-in server.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alretor.twtj.MainActivity;
import com.alretor.twtj.SplashActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

public class AppHost {
    private static final long QUIET_MS = 600;
    private static final long LIMIT_MS = 20000;
    private static final long STEP_MS = 10;

    public final List<Activity> screens = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    public final List<Intent> outsideIntents = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    public MainActivity main;
    public EgretNativeAndroid engine;
    private int seenMessages;
    private Dialog seenDialog;
    private Toast seenToast;

    /** Starts the server, shows the splash, lets it finish and brings up MainActivity. */
    public static AppHost launch() {
        StubServer.start();
        AppHost host = new AppHost();
        host.show(Robolectric.buildActivity(SplashActivity.class));
        host.print("screen: SplashActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.settle();
        host.main = (MainActivity) host.find(MainActivity.class);
        host.engine = ReflectionHelpers.getField(host.main, "nativeAndroid");
        host.settle();
        return host;
    }

    /** The game sends message to native code. */
    public void send(String message) {
        print("game -> " + message);
        engine.callFromGame("sendToNative", message);
        settle();
    }

    public Activity front() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    public Activity find(Class<?> type) {
        for (Activity a : screens) {
            if (type.isInstance(a) && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Taps the view with this id name, in the showing dialog first, else in the front screen. */
    public void click(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = front().findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + front().getClass().getSimpleName());
        }
        print("tap " + idName);
        view.performClick();
        settle();
    }

    public void back() {
        print("back on " + front().getClass().getSimpleName());
        front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Runs the main thread until nothing has happened for a while. */
    public void settle() {
        await(() -> false, QUIET_MS);
    }

    /** Runs the main thread until the condition holds (true) or nothing has happened for quietMs. */
    public boolean await(BooleanSupplier done, long quietMs) {
        // Robolectric fakes the clock, so time here is counted in steps of STEP_MS.
        long quiet = 0;
        for (long waited = 0; waited < LIMIT_MS; waited += STEP_MS) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= bringUp() | httpInFlight();
            if (done.getAsBoolean()) {
                return true;
            }
            quiet = busy ? 0 : quiet + STEP_MS;
            if (quiet > quietMs) {
                return false;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public boolean await(BooleanSupplier done) {
        return await(done, LIMIT_MS);
    }

    private void show(ActivityController<? extends Activity> controller) {
        controllers.add(controller);
        screens.add(controller.setup().get());
    }

    /** The process ends: every screen is destroyed. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).destroy();
        }
        settle();
    }

    /** OkHttp names a thread after the URL it is fetching while the call runs. */
    private static boolean httpInFlight() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        for (int i = root.enumerate(threads) - 1; i >= 0; i--) {
            if (threads[i].getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Brings started screens up and reports what changed; true when anything did. */
    private boolean bringUp() {
        boolean changed = false;
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next); // Robolectric hands out the latest first
        }
        for (Intent intent : started) {
            changed = true;
            if (intent.getComponent() == null) {
                outsideIntents.add(intent);
                print("outside: " + intent.getAction() + " " + intent.getData());
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                show(Robolectric.buildActivity(type, intent));
                print("screen: " + type.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (engine != null) {
            List<String> sent = engine.getSentMessages();
            while (seenMessages < sent.size()) {
                changed = true;
                print("game <- " + sent.get(seenMessages++));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != seenDialog && dialog.isShowing()) {
            seenDialog = dialog;
            changed = true;
            print("dialog: " + dialog.getClass().getSimpleName());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != seenToast) {
            seenToast = toast;
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return changed;
    }

    private void print(String line) {
        log.add(line);
        System.out.println("[host] " + line);
    }
}
