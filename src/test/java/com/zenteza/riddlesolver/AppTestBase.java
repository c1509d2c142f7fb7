/*
 * Base of every Robolectric test here. Before each test it returns the process to a fresh install,
 * and it offers helpers that drive screens the way the app opens them. Static state that lives on
 * between tests in one JVM is reset by reflection or by setters: the database singleton, the id
 * counters of Level and Riddle, the win counter, the ads switch and BillingClient's purchase and
 * connection settings. AsyncTask work runs inline, and time moves only through idle.
 */
package com.zenteza.riddlesolver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.zenteza.riddlesolver.data.DatabaseManager;
import com.zenteza.riddlesolver.model.Level;
import com.zenteza.riddlesolver.model.Riddle;
import com.zenteza.riddlesolver.util.Constants;
import com.zenteza.riddlesolver.util.PrefsManager;
import com.zenteza.riddlesolver.view.CharBoxLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts every test from a fresh install: the statics that outlive a test in one JVM are reset,
 * and the loaders deliver on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() throws Exception {
        forgetDatabase();
        // Puts the counters back to 1, so the ids given out when the tables are seeded do not
        // depend on earlier tests.
        setStatic(Level.class, "idCounter", 1);
        setStatic(Riddle.class, "idCounter", 1);
        // Tests that count wins or depend on ads start from the same state each time.
        Constants.winCount = 1;
        Constants.adsEnabled = true;
        BillingClient.setCompletedPurchase(null);
        BillingClient.setConnectionFails(false);
        // Runs AsyncTask work on the calling thread, so a loader's result arrives before setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void resetExecutor() {
        // Restores the default executor, so the override does not reach the next test.
        ShadowPausedAsyncTask.reset();
    }

    /** Closes and forgets the open database, as a new process would. */
    protected static void forgetDatabase() throws Exception {
        Field manager = DatabaseManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // Closes the helper only when a manager exists. Clearing the singleton afterwards makes
        // the next getInstance open the stored database again.
        if (manager.get(null) != null) {
            Field helper = DatabaseManager.class.getDeclaredField("helper");
            helper.setAccessible(true);
            ((SQLiteOpenHelper) helper.get(manager.get(null))).close();
        }
        setStatic(DatabaseManager.class, "manager", null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle(long seconds) {
        // Moves the main looper's clock forward and runs every task that falls due; for example,
        // idle(40) fires a forty-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // The shadow hands back the oldest pending start and removes it, so each call uses up one
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when no activity was started or a different one was asked for.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        return start(type, intent);
    }

    /** The riddle grid, opened as the launcher opens it. */
    protected ActivityController<RiddleChooseActivity> openGrid(int levelId, String levelName) {
        Intent intent = new Intent(context, RiddleChooseActivity.class);
        intent.putExtra("levelId", levelId);
        intent.putExtra("levelName", levelName);
        return Robolectric.buildActivity(RiddleChooseActivity.class, intent).setup();
    }

    /** The guessing screen, opened as the riddle grid opens it. */
    protected GuessActivity openRiddle(int levelId, int position) {
        // Opens the riddle through the grid's row click, so the guessing screen gets the same
        // extras the app would send.
        RiddleChooseActivity grid = openGrid(levelId, "Level " + levelId).get();
        row(grid.findViewById(R.id.recyclerViewRiddle), position).performClick();
        return next(grid, GuessActivity.class);
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The answer slots, in order. */
    protected static List<CharBoxLayout> slots(Activity activity) {
        List<CharBoxLayout> slots = new ArrayList<>();
        // Slots lie in two rows, and a two-word answer fills the second one; for example, PENCIL
        // and LEAD give 6 and 4.
        for (int line : new int[]{R.id.linearLayoutAnswerLine1, R.id.linearLayoutAnswerLine2}) {
            ViewGroup row = activity.findViewById(line);
            for (int i = 0; i < row.getChildCount(); i++) {
                slots.add((CharBoxLayout) row.getChildAt(i));
            }
        }
        return slots;
    }

    /** The 24 letter tiles. */
    protected static List<CharBoxLayout> tiles(Activity activity) {
        List<CharBoxLayout> tiles = new ArrayList<>();
        for (int row = 1; row <= 3; row++) {
            for (int column = 1; column <= 8; column++) {
                // Tile ids follow the pattern charBox_<row>_<column> over 3 rows of 8, giving 24
                // tiles in row order.
                int id = activity.getResources().getIdentifier("charBox_" + row + "_" + column, "id",
                        activity.getPackageName());
                tiles.add(activity.findViewById(id));
            }
        }
        return tiles;
    }

    /** Taps, for each letter, a tile that shows it. */
    protected static void type(Activity activity, String letters) {
        for (char letter : letters.toCharArray()) {
            // Picks the first tile whose text is visible and matches the letter, ignoring case. A
            // tile already placed in a slot has its text hidden, so it is not picked twice, and a
            // letter with no tile fails the test.
            CharBoxLayout tile = tiles(activity).stream()
                    .filter(t -> t.getTextVisible() && t.getText().equalsIgnoreCase("" + letter))
                    .findFirst().orElseThrow(() -> new AssertionError("no tile " + letter));
            tile.performClick();
        }
    }

    protected int coins() {
        // Reads the balance from preferences rather than from the screen, so it checks what was
        // saved.
        return new PrefsManager(context).getMoney();
    }

    protected static Dialog latestDialog() {
        // Null when no dialog has been shown during this test.
        return ShadowDialog.getLatestDialog();
    }

    /** The view of a list row, after a frame has drawn the pending changes. */
    protected static View row(RecyclerView recyclerView, int position) {
        // Runs pending main-looper work, then measures and lays out at a fixed 1080 by 4000. This
        // makes the row view holders exist before they are looked up by position.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
