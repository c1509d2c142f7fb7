/*
 * Tests the guessing screen, mostly on riddle 1. They cover its question, answer slots and 24
 * tiles, filling and emptying slots, a wrong and a right full answer, the three hints and the back
 * dialog. Riddles are opened through the grid, so positions are zero-based within a level while
 * riddle ids count across levels. Coin checks start from the fresh balance of 180: a right answer
 * adds 30, remove costs 20, reveal costs 50 and pass costs 80 before the 30 for solving.
 */
package com.zenteza.riddlesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenteza.riddlesolver.data.DatabaseManager;
import com.zenteza.riddlesolver.view.CharBoxLayout;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class GuessActivityTest extends AppTestBase {

    /**
     * Renders the boxes as a string, with _ for each box whose text is hidden; for example, _I___
     * after the first slot is emptied.
     */
    private static String shown(List<CharBoxLayout> boxes) {
        return boxes.stream().map(box -> box.getTextVisible() ? box.getText() : "_").collect(Collectors.joining());
    }

    /**
     * Letters of the tiles a hint has not removed, in tile order.
     */
    private static List<String> letters(List<CharBoxLayout> tiles) {
        return tiles.stream().filter(tile -> !tile.isRemoved()).map(CharBoxLayout::getText).collect(Collectors.toList());
    }

    /**
     * Removes each letter of the word from the list once, so repeated letters need repeated tiles;
     * PENCILLEAD needs two Es and two Ls.
     */
    private static void assertHoldsTheLetters(String word, List<String> letters) {
        for (String letter : word.split("")) {
            assertTrue(letter + " in " + letters, letters.remove(letter));
        }
    }

    private static int slotsOnLine(GuessActivity guess, int line) {
        return ((ViewGroup) guess.findViewById(line)).getChildCount();
    }

    private boolean solved(int riddleId) {
        return DatabaseManager.getInstance(context).getRiddle(riddleId).isSolved();
    }

    private static String answerShown() {
        return ((TextView) latestDialog().findViewById(R.id.tvAns)).getText().toString();
    }

    /**
     * Opens the hint dialog and taps one of its choices by id.
     */
    private static void hint(GuessActivity guess, int choice) {
        guess.findViewById(R.id.btnHint).performClick();
        latestDialog().findViewById(choice).performClick();
    }

    @Test
    public void riddleOneShowsItsQuestionFiveSlotsAndTilesHoldingTheAnswer() {
        GuessActivity guess = openRiddle(1, 0);
        assertEquals("Riddle 1", textOf(guess, R.id.tvLevel));
        assertEquals("What has many keys, but can't even open a single door?", textOf(guess, R.id.tvRiddleQuestion));
        assertEquals("180", textOf(guess, R.id.tvMoney));
        assertEquals(5, slotsOnLine(guess, R.id.linearLayoutAnswerLine1));
        // PIANO fits on the first row, so the second row has no slots.
        assertEquals(0, slotsOnLine(guess, R.id.linearLayoutAnswerLine2));
        assertEquals("_____", shown(slots(guess)));
        assertEquals(24, letters(tiles(guess)).size());
        assertHoldsTheLetters("PIANO", letters(tiles(guess)));
    }

    @Test
    public void aTwoWordAnswerLaysItsSlotsOnTwoRows() {
        // Position 3 in level 1 is riddle 4, whose answer splits into 6 and 4 letters over two
        // rows.
        GuessActivity guess = openRiddle(1, 3);
        assertEquals(6, slotsOnLine(guess, R.id.linearLayoutAnswerLine1));
        assertEquals(4, slotsOnLine(guess, R.id.linearLayoutAnswerLine2));
        assertHoldsTheLetters("PENCILLEAD", letters(tiles(guess)));
    }

    @Test
    public void tilesFillTheSlotsFromTheLeftAndASlotGivesItsLetterBack() {
        GuessActivity guess = openRiddle(1, 0);
        type(guess, "PI");
        assertEquals("PI___", shown(slots(guess)));
        // Two of the 24 tiles now sit in slots with their text hidden, which leaves 22 visible.
        assertEquals(22, tiles(guess).stream().filter(CharBoxLayout::getTextVisible).count());

        // Tapping a filled slot empties it and shows its tile again. The next letter then goes to
        // the leftmost empty slot, here the first.
        slots(guess).get(0).performClick();
        assertEquals("_I___", shown(slots(guess)));
        assertEquals(23, tiles(guess).stream().filter(CharBoxLayout::getTextVisible).count());
        type(guess, "A");
        assertEquals("AI___", shown(slots(guess)));
    }

    @Test
    public void aFullWrongAnswerSavesNothing() {
        GuessActivity guess = openRiddle(1, 0);
        // OINAP has the right letters in the wrong order, so nothing is saved, paid or shown.
        type(guess, "OINAP");
        assertEquals("OINAP", shown(slots(guess)));
        assertFalse(solved(1));
        assertEquals(180, coins());
        assertNull(latestDialog());
    }

    @Test
    public void theRightAnswerPaysOnceAndTheWinButtonOpensTheNextRiddle() {
        GuessActivity guess = openRiddle(1, 0);
        type(guess, "PIANO");
        assertTrue(solved(1));
        // 180 plus the 30 reward gives 210.
        assertEquals(210, coins());
        assertEquals("210", textOf(guess, R.id.tvMoney));
        assertEquals("piano", answerShown());

        View next = latestDialog().findViewById(R.id.btnNextText);
        // Clicked before a second has passed, the button starts nothing. After one second of
        // idling it finishes the screen and opens riddle 2.
        next.performClick();
        assertNull(shadowOf(guess).getNextStartedActivity());
        idle(1);
        next.performClick();
        assertTrue(guess.isFinishing());
        assertEquals("Riddle 2", textOf(next(guess, GuessActivity.class), R.id.tvLevel));

        // Solving riddle 1 again leaves the balance at 210, so the reward is paid only once.
        type(openRiddle(1, 0), "PIANO");
        assertEquals(210, coins());
    }

    @Test
    public void afterTheLastRiddleOfALevelTheWinButtonCloses() {
        // Level 11 holds two riddles, so position 1 is its last, and the win button then closes
        // the screen without opening another.
        GuessActivity guess = openRiddle(11, 1);
        type(guess, "YES");
        idle(1);
        latestDialog().findViewById(R.id.btnNextText).performClick();
        assertTrue(guess.isFinishing());
        assertNull(shadowOf(guess).getNextStartedActivity());
    }

    @Test
    public void hintsRemoveFiveOtherTilesRevealALetterForGoodAndSkip() {
        GuessActivity guess = openRiddle(1, 0);
        hint(guess, R.id.relativeBtnRemove);
        assertEquals(160, coins());
        // Remove takes 20 coins and 5 tiles that are not part of the answer, leaving 19 tiles that
        // still hold PIANO.
        assertEquals(19, letters(tiles(guess)).size());
        assertHoldsTheLetters("PIANO", letters(tiles(guess)));

        hint(guess, R.id.relativeBtnReveal);
        assertEquals(110, coins());
        // Reveal takes 50 coins and fixes P in the first slot, and tapping that slot does not give
        // the letter back.
        assertEquals("P____", shown(slots(guess)));
        slots(guess).get(0).performClick();
        assertEquals("P____", shown(slots(guess)));

        hint(guess, R.id.relativeBtnPass);
        // Pass costs 80 and solving pays 30, so 110 becomes 60 and riddle 1 is marked solved.
        assertEquals(110 - 80 + 30, coins());
        assertTrue(solved(1));
        assertEquals("piano", answerShown());
    }

    @Test
    public void backAsksAndOnlyOkCloses() {
        GuessActivity guess = openRiddle(1, 0);
        // Cancel and the X both close the dialog and keep the screen open; only OK finishes it.
        guess.findViewById(R.id.btnBack).performClick();
        Dialog ask = latestDialog();
        ask.findViewById(R.id.btnCancel).performClick();
        assertFalse(ask.isShowing());
        guess.findViewById(R.id.btnBack).performClick();
        latestDialog().findViewById(R.id.btnCancelX).performClick();
        assertFalse(latestDialog().isShowing());
        assertFalse(guess.isFinishing());

        guess.findViewById(R.id.btnBack).performClick();
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(guess.isFinishing());
    }
}
