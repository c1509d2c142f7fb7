/*
 * Tests the launcher as the system starts it. They cover the eleven levels and their marks on a
 * fresh install, the locked-level toast, and the grid opened for Beginner. They also check how
 * solving all of Beginner changes the list after a return, and when the rate dialog appears and
 * what its buttons do. Each launch builds a new activity, so every launch also counts as an app
 * start for the rate dialog.
 */
package com.zenteza.riddlesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenteza.riddlesolver.data.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** AppRater's clock is Robolectric's, so that days can pass. */
@Config(instrumentedPackages = "com.zenteza.riddlesolver.util")
public class LevelChooseActivityTest extends AppTestBase {

    /**
     * Resolves the launcher activity from the manifest rather than naming a class.
     */
    private Intent launcherIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private ActivityController<? extends LevelChooseActivity> launch() throws Exception {
        Intent intent = launcherIntent();
        // The class named by the launcher intent must be LevelChooseActivity or a subclass of it,
        // or asSubclass throws.
        Class<? extends LevelChooseActivity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(LevelChooseActivity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView levels(LevelChooseActivity activity) {
        return activity.findViewById(R.id.recyclerViewLevel);
    }

    private static boolean shows(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int progress(View row) {
        return ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
    }

    /** Also the README's start command: prints what the first screen shows. */
    @Test
    public void freshInstallListsElevenLevelsWithOnlyBeginnerUnlocked() throws Exception {
        LevelChooseActivity activity = launch().get();
        System.out.println(((TextView) activity.findViewById(R.id.tvTitle)).getText());
        assertEquals(11, levels(activity).getAdapter().getItemCount());
        String[] names = {"Beginner", "Student", "Junior", "Learner", "Teacher", "Mentor", "Master",
                "Expert", "Scientist", "Prophet", "Omniscient"};
        for (int i = 0; i < names.length; i++) {
            View row = row(levels(activity), i);
            String name = ((TextView) row.findViewById(R.id.tvLevelName)).getText().toString();
            System.out.println(name + (shows(row, R.id.ivLocked) ? "  [locked]" : "")
                    + (shows(row, R.id.ivIsSolved) ? "  [solved]" : "") + "  " + progress(row) + "%");
            assertEquals(names[i], name);
            // Only the first row, Beginner, is unlocked, and every other row shows the lock.
            assertEquals(i != 0, shows(row, R.id.ivLocked));
            assertFalse(shows(row, R.id.ivIsSolved));
            assertEquals(0, progress(row));
        }
    }

    @Test
    public void beginnerOpensItsGridAndLockedStudentOpensNothing() throws Exception {
        LevelChooseActivity activity = launch().get();
        // Student is locked, so the click starts nothing and only shows the toast.
        row(levels(activity), 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("This level is locked", ShadowToast.getTextOfLatestToast());

        row(levels(activity), 0).performClick();
        RiddleChooseActivity grid = next(activity, RiddleChooseActivity.class);
        assertEquals("Beginner", ((TextView) grid.findViewById(R.id.tvTitle)).getText().toString());
        // Beginner's grid holds 20 riddles.
        assertEquals(20, ((RecyclerView) grid.findViewById(R.id.recyclerViewRiddle)).getAdapter().getItemCount());
    }

    @Test
    public void solvingEveryBeginnerRiddleSolvesBeginnerAndUnlocksStudent() throws Exception {
        ActivityController<? extends LevelChooseActivity> controller = launch();
        DatabaseManager database = DatabaseManager.getInstance(context);
        // Marks riddles 1 to 19 solved directly in the database, leaving riddle 20, at position
        // 19, to be answered on the guessing screen.
        for (int riddleId = 1; riddleId < 20; riddleId++) {
            database.updateRiddleSolved(riddleId, true);
        }
        GuessActivity guess = openRiddle(1, 19);
        type(guess, "hotdog");
        assertTrue(database.isLevelSolved(1));

        // Taking the launcher through stop and back to resume runs onResume, which copies the new
        // flags and progress into the rows.
        controller.pause().stop().restart().start().resume();
        View beginner = row(levels(controller.get()), 0);
        assertTrue(shows(beginner, R.id.ivIsSolved));
        // Beginner shows as solved at 100 percent, Student is unlocked and Junior stays locked.
        assertEquals(100, progress(beginner));
        assertFalse(shows(row(levels(controller.get()), 1), R.id.ivLocked));
        assertTrue(shows(row(levels(controller.get()), 2), R.id.ivLocked));
    }

    /** The third launch, three days after the first. */
    private LevelChooseActivity thirdLaunchAfterThreeDays() throws Exception {
        launch();
        // Three days in seconds: 3 × 24 × 60 × 60 = 259200.
        idle(3 * 24 * 60 * 60);
        launch();
        // Two launches, the second after the wait, are not yet enough; the third launch shows the
        // dialog.
        assertNull(latestDialog());
        LevelChooseActivity third = launch().get();
        assertTrue(latestDialog().isShowing());
        return third;
    }

    @Test
    public void rateDialogWaitsThreeDaysAfterTheFirstLaunch() throws Exception {
        launch();
        launch();
        launch();
        // Three launches at the start are not enough on their own; the dialog waits until the
        // three days have also passed.
        assertNull(latestDialog());
        idle(3 * 24 * 60 * 60);
        launch();
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void rateDialogNeverStopsItForGood() throws Exception {
        thirdLaunchAfterThreeDays();
        Dialog dialog = latestDialog();
        // Never closes the dialog, and the next launch shows no new one, since the latest dialog
        // is still this closed one.
        dialog.findViewById(R.id.btnNever).performClick();
        assertFalse(dialog.isShowing());
        launch();
        assertTrue(latestDialog() == dialog && !dialog.isShowing());
    }

    @Test
    public void rateNowOpensTheStorePageAndXCloses() throws Exception {
        LevelChooseActivity activity = thirdLaunchAfterThreeDays();
        Dialog dialog = latestDialog();
        // Rate opens the store page of the app's own package.
        dialog.findViewById(R.id.btnRateUs).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.zenteza.riddlesolver"), store.getData());
        // The X only closes the dialog, so the next launch shows it again.
        dialog.findViewById(R.id.btnCancelX).performClick();
        assertFalse(dialog.isShowing());
        launch();
        assertTrue(latestDialog().isShowing());
    }
}
