package melvadex.subwayrouteplanner_free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import melvadex.subwayrouteplanner_free.common.view.Screen;
import melvadex.subwayrouteplanner_free.common.view.dialog.Dialog;
import melvadex.subwayrouteplanner_free.common.view.dialog.DialogManager;
import melvadex.subwayrouteplanner_free.util.storage.CityHolder;
import melvadex.subwayrouteplanner_free.util.storage.CityListHolder;
import melvadex.subwayrouteplanner_free.view.MainActivity;
import melvadex.subwayrouteplanner_free.view.main.MainScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way Android would: App, then MainActivity through its
 * lifecycle, made visible, then frames pumped by hand, since the app's animator posts frames until
 * the clock passes its duration and Robolectric's clock moves only when told.
 */
public final class AppDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppDriver(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    public static AppDriver start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().postResume();
        final Activity activity = controller.get();
        mainLooper().runPaused(() -> {
            ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        });
        AppDriver driver = new AppDriver(controller);
        driver.pump(500);
        return driver;
    }

    private static ShadowLooper mainLooper() {
        return shadowOf(Looper.getMainLooper());
    }

    /** Pumps frames for the given app time. */
    public void pump(long millis) {
        for (long time = 0; time < millis; time += 16) frame();
    }

    /** Pumps frames until the condition holds; fails after the given app time. */
    public void pumpUntil(String what, long millis, BooleanSupplier condition) {
        for (long time = 0; !condition.getAsBoolean(); time += 16) {
            if (time > millis) throw new AssertionError("timed out waiting for " + what);
            frame();
        }
        pump(400);
    }

    private void frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        for (int i = 0; i < 20 && !mainLooper().isIdle(); i++) mainLooper().runOneTask();
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Touches the middle of the view, down then up, through the activity's window. */
    public void tap(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Touches the view at the given point of its own. */
    public void tapAt(View view, float left, float top) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + left, y = location[1] + top;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        pump(50);
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        pump(600);
    }

    /** Pumps frames until the named dialog shows. */
    public void pumpUntilDialog(String name) {
        pumpUntil(name, 5000, () -> name.equals(dialogName()));
    }

    /** Opens the settings screen with the main screen toolbar's action button. */
    public void openSettings() {
        tap((View) field(field(MainScreen.getInstance(), "mToolbar"), "mActionButton"));
    }

    /** Chooses the city in the select-city dialog and waits for its data. */
    public void chooseCity(String city) {
        pumpUntilDialog("selectCity");
        tap(city);
        tap("OK");
        pumpUntil("the city download", 5000, () -> dialogName() == null && !CityHolder.getInstance().isEmpty()
                && CityListHolder.getInstance().getCity(CityHolder.getInstance().getId()).getName().equals(city));
    }

    /** Counted step n: a route plan to another destination than step n - 1's. */
    public static void step(int n) {
        MainScreen.getInstance().onDestinationStationSelected(CityHolder.getInstance().getSubway().getStation(102 + n % 2));
    }

    /** Types into the focused text field, replacing its text, as the keyboard does. */
    public void type(String text) {
        ((TextView) activity.getWindow().getDecorView().findFocus()).setText(text);
        pump(300);
    }

    /** The keyboard's Done key on the focused text field. */
    public void done() {
        ((TextView) activity.getWindow().getDecorView().findFocus()).onEditorAction(EditorInfo.IME_ACTION_DONE);
        pump(600);
    }

    /** The shown view whose text, or first line, is the given one, case ignored. */
    public View find(String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        return view;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (text.equalsIgnoreCase(text(view))) return view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View found = find(group.getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text a label, button or list row draws (the first line of a row), else null. */
    public static String text(View view) {
        for (String name : new String[] {"mText", "mPrimaryText"}) {
            try {
                Object text = field(view, name);
                if (text instanceof String) return (String) text;
            } catch (IllegalArgumentException e) {
                // Not a view that draws this text.
            }
        }
        return null;
    }

    public void tap(String text) {
        tap(find(text));
    }

    /** The texts of the shown dialog's buttons, in order. */
    public static List<String> actions() {
        List<String> texts = new ArrayList<>();
        List<Object> actions = field(dialog(), "mActions");
        if (actions != null) for (Object action : actions) texts.add(field(action, "mText"));
        return texts;
    }

    public static String message() {
        return field(dialog(), "mMessage");
    }

    /**
     * Leaves the app as Android does (pause, stop), waits for the saved preferences to be written
     * and keeps a copy of the app's data for the next run, which runs in a new sandbox (a test
     * method with another graphics mode), as a new process would.
     */
    public void stopAndKeepData() throws Exception {
        controller.pause().stop();
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        Path kept = Files.createTempDirectory("kept-data");
        copy(App.getInstance().getDataDir().toPath(), kept);
        System.setProperty("kept.data", kept.toString());
    }

    /** Puts the data kept by stopAndKeepData into this run's app, before it starts. */
    public static void restoreKeptData() throws IOException {
        copy(Paths.get(System.getProperty("kept.data")), App.getInstance().getDataDir().toPath());
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public static String screenName() {
        Screen screen = ReflectionHelpers.getStaticField(MainActivity.class, "sShowedScreen");
        return screen == null ? null : screen.getName();
    }

    public static Dialog dialog() {
        return DialogManager.getInstance().getShowing();
    }

    public static String dialogName() {
        Dialog dialog = dialog();
        return dialog == null ? null : dialog.getName();
    }

    /** Reads a field by name from the object's class or one of its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // Looked up in the superclass.
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public void screenshot(File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
