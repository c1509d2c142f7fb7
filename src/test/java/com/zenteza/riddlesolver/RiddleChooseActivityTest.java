/*
 * Tests the riddle grid for one level. They check its title, coins and 20 cells labelled by riddle
 * id, opening a riddle, and the refreshed solved mark and coins after a return. They also check
 * that solved marks and coins outlast reopening the database. Student's first cell reads 21
 * because Beginner holds riddles 1 to 20.
 */
package com.zenteza.riddlesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RiddleChooseActivityTest extends AppTestBase {

    private static View cell(RiddleChooseActivity grid, int position) {
        return row(grid.findViewById(R.id.recyclerViewRiddle), position);
    }

    private static boolean markedSolved(RiddleChooseActivity grid, int position) {
        return cell(grid, position).findViewById(R.id.ivIsSolved).getVisibility() == View.VISIBLE;
    }

    @Test
    public void gridShowsTheLevelOpensARiddleAndRefreshesItsMarksOnReturn() {
        ActivityController<RiddleChooseActivity> controller = openGrid(2, "Student");
        RiddleChooseActivity grid = controller.get();
        assertEquals("Student", textOf(grid, R.id.tvTitle));
        assertEquals("180", textOf(grid, R.id.tvMoney));
        assertEquals(20, ((RecyclerView) grid.findViewById(R.id.recyclerViewRiddle)).getAdapter().getItemCount());
        assertEquals("21", ((TextView) cell(grid, 0).findViewById(R.id.tvRiddleCover)).getText().toString());
        assertFalse(markedSolved(grid, 2));

        cell(grid, 2).performClick();
        GuessActivity guess = next(grid, GuessActivity.class);
        assertEquals("Riddle 23", textOf(guess, R.id.tvLevel));
        type(guess, "NAME");
        // Pausing and resuming the grid, as a return from the guessing screen does, refreshes the
        // mark and shows 180 plus 30 coins.
        controller.pause().resume();
        assertTrue(markedSolved(grid, 2));
        assertEquals("210", textOf(grid, R.id.tvMoney));

        grid.findViewById(R.id.btnBack).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void coinsAndSolvedMarksOutlastTheApp() throws Exception {
        type(openRiddle(1, 0), "PIANO");
        // Closes and forgets the database, so the new grid shows only what was saved.
        forgetDatabase();

        RiddleChooseActivity grid = openGrid(1, "Beginner").get();
        assertTrue(markedSolved(grid, 0));
        assertFalse(markedSolved(grid, 1));
        assertEquals("210", textOf(grid, R.id.tvMoney));
    }
}
