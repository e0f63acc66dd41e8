/*
 * Drives one Robolectric run of the app from system properties. launch builds the start intent,
 * replays the steps against whichever window is on top, and then reports the final screen as text
 * and as a PNG. settle acts as the clock for all of it: it advances the main looper in 50 ms
 * slices and runs any service started in between, so each phase that waits for pending work calls
 * it. window prefers a showing dialog over the activity, so steps act on what a user would touch,
 * and id turns the view names used in steps into the app's resource ids.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.server.AppServer;

/**
 * The host's part of a start, as a device would do it: boots MyApplication, starts the stand-in server,
 * signs in -Duser (a uid of the server's users, stored the way the app stores one), launches an activity (StartActivity unless -Dactivity names another) with -Dextras (k=v;..., prefixes
 * i: l: b: for int, long, boolean) or -Ddata (a VIEW uri), plays -Dsteps (type:id=text;click:id;dismiss;back;wait:ms),
 * runs the services the app starts, lets the looper and the network finish, prints what the window shows
 * and writes -Dpng (target/launch.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * The Robolectric application; its shadow holds the granted permissions and queues the
     * activities and services the app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launch() throws Exception {
        // Started first, because the user to sign in is looked up in the server's state.
        AppServer server = AppServer.start();
        String uid = System.getProperty("user", "");
        // Every entry whose uid equals -Duser is saved. With the default empty uid, only an entry
        // with an empty uid matches, so usually nobody is signed in.
        for (Object u : (java.util.List<?>) server.state.get("users")) {
            com.alibaba.fastjson.JSONObject user = (com.alibaba.fastjson.JSONObject) u;
            if (user.getString("uid").equals(uid)) {
                lib.common.account.UserStore.getInstance().saveUser(user.toJavaObject(com.wangjing.dbhelper.model.UserDataEntity.class));
            }
        }
        // Granted before the activity is built, so permission checks made while it is created and
        // resumed see them as held.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent();
        intent.setClassName(app, System.getProperty("activity", "com.melvaren.net.activity.StartActivity"));
        String data = System.getProperty("data", "");
        // Only a non-empty -Ddata turns the start into a VIEW intent.
        if (!data.isEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        // Each piece splits at its first '=', so a value may contain '='. For example,
        // id=i:42;name=a=b gives an int extra id=42 and a string extra name="a=b". Pieces without
        // '=', such as the empty one from an empty property, are skipped.
        for (String kv : System.getProperty("extras", "").split(";")) {
            if (!kv.contains("=")) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (v.startsWith("i:")) intent.putExtra(k, Integer.parseInt(v.substring(2)));
            else if (v.startsWith("l:")) intent.putExtra(k, Long.parseLong(v.substring(2)));
            else if (v.startsWith("b:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(2)));
            else intent.putExtra(k, v);
        }
        // The class named by the component must be an Activity, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is on screen before any step runs.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets delayed posts, started services and network replies from the launch finish before
        // the first step.
        settle(3000);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // Taken again for each step, because the previous step may have opened or closed a
            // dialog.
            View root = window(activity);
            if (step.startsWith("type:")) {
                // Only the first '=' splits, so the typed text may contain '='. For example,
                // type:phone=123 fills the EditText with id phone.
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) root.findViewById(id(kv[0]))).setText(kv[1]);
            } else if (step.startsWith("click:")) {
                root.findViewById(id(step.substring(6))).performClick();
            } else if (step.equals("dismiss")) {
                // Dismisses the latest dialog, even if it is no longer showing.
                ShadowDialog.getLatestDialog().dismiss();
            } else if (step.equals("back")) {
                activity.onBackPressed();
            } else if (step.startsWith("wait:")) {
                settle(Integer.parseInt(step.substring(5)));
            }
            // Every step, including an unknown one that matches no branch, is followed by 1.5 s of
            // settling.
            settle(1500);
        }
        settle(Integer.parseInt(System.getProperty("wait", "3000")));
        // "(finished)" marks an activity that has called finish, for example after moving on to
        // another screen.
        System.out.println("== window of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        Intent next;
        // Drains the queue of started activities; they are only reported here, never built.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("== started " + next.getComponent().getClassName() + " " + next.getExtras());
        }
        View decor = window(activity);
        // Math.max keeps both sides at least 1, because createBitmap throws on a zero width or
        // height, as a decor that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap)); // the first draw starts the image fade-ins; the second shows them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/launch.png");
        // A relative path resolves against the working directory, whose parent folders must
        // already exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== png " + png);
    }

    private View window(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed no longer counts, so the activity's decor is used again.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private int id(String name) {
        // A name that is not an id resource gives 0, so findViewById returns null and the step
        // using it throws.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Runs the main looper, the started services and the network for about ms of device time. */
    private void settle(int ms) throws Exception {
        // ms is rounded up to whole 50 ms slices: settle(120) runs three slices, or 150 ms of
        // looper time, and settle(0) runs none.
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            // The loop drains the queue until it is empty, so a service started while another is
            // being handled still runs in this slice.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Only create() is called through the controller; the start is delivered by hand
                // below.
                Service s = Robolectric.buildService(cls, service).create().get();
                System.out.println("== service " + cls.getSimpleName() + " " + service.getExtras());
                if (s instanceof IntentService) {
                    // onHandleIntent is protected and abstract. Invoking its IntentService
                    // declaration dispatches to the subclass's override, on this thread rather
                    // than on a worker thread.
                    java.lang.reflect.Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                    m.setAccessible(true);
                    m.invoke(s, service);
                } else {
                    // Every non-IntentService service gets flags 0 and start id 1.
                    s.onStartCommand(service, 0, 1);
                }
            }
            // Real sleep gives background threads, such as network calls, wall time to post their
            // replies back to the looper.
            Thread.sleep(50);
        }
    }

    private void print(View v, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text wins over hint; a TextView with neither prints nothing.
            if (text != null && text.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
            else if (hint != null && hint.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + " (hint): " + hint);
        }
        if (v instanceof ViewGroup) {
            // The indent is passed down unchanged, so the output is a flat list in tree order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
