/*
 * Robolectric tests of the ad paths around the guessing screen. They cover when the earn-coins
 * button shows, its single payout, the win button moving on after a second win, the same with ads
 * off, and the timers stopping once the screen is destroyed. Time passes only by idling the main
 * looper, so each visibility change is checked at its exact second.
 */
package com.zenteza.riddlesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenteza.riddlesolver.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestBase {

    @Test
    public void theEarnCoinsButtonShowsAfterFortySecondsAndAWatchedVideoPaysOnce() {
        GuessActivity guess = openRiddle(1, 0);
        View earn = guess.findViewById(R.id.btnEarnAds);
        assertEquals(View.INVISIBLE, earn.getVisibility());
        // Thirty-nine seconds is one short of the forty at which the button appears, so it must
        // still be hidden.
        idle(39);
        assertEquals(View.INVISIBLE, earn.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, earn.getVisibility());

        earn.performClick();
        // The fresh balance of 180 plus the reward of 60 gives 240, and the second click below
        // must leave it there.
        assertEquals(240, coins());
        assertEquals("240", textOf(guess, R.id.tvMoney));
        assertEquals("Give you $60", ShadowToast.getTextOfLatestToast());
        earn.performClick();
        assertEquals(240, coins());

        // Fifteen seconds later the button is expected to be hidden again.
        idle(15);
        assertEquals(View.INVISIBLE, earn.getVisibility());
    }

    @Test
    public void everySecondWinMovesOnWhenTheInterstitialCloses() {
        GuessActivity first = openRiddle(1, 0);
        // PIANO answers riddle 1 and SOAP answers riddle 2. Idling one second lets the win
        // dialog's button act, because a click made earlier starts nothing.
        type(first, "PIANO");
        idle(1);
        latestDialog().findViewById(R.id.btnNextText).performClick();
        GuessActivity second = next(first, GuessActivity.class);

        type(second, "SOAP");
        idle(1);
        latestDialog().findViewById(R.id.btnNextText).performClick();
        // The second win in a row still finishes the screen and opens riddle 3 once the
        // interstitial path is done.
        assertTrue(second.isFinishing());
        assertEquals("Riddle 3", textOf(next(second, GuessActivity.class), R.id.tvLevel));
    }

    @Test
    public void withAdsOffTheWinButtonStillMovesOn() {
        // AppTestBase sets this back to true before each test, so the change does not carry over.
        Constants.adsEnabled = false;
        GuessActivity guess = openRiddle(1, 0);
        type(guess, "PIANO");
        idle(1);
        latestDialog().findViewById(R.id.btnNextText).performClick();
        assertTrue(guess.isFinishing());
        assertEquals("Riddle 2", textOf(next(guess, GuessActivity.class), R.id.tvLevel));
    }

    @Test
    public void aClosedGuessingScreenStopsTheEarnCoinsTimers() {
        Intent intent = new Intent(context, GuessActivity.class).putExtra("riddleId", 1).putExtra("maxLevel", 20);
        ActivityController<GuessActivity> screen = Robolectric.buildActivity(GuessActivity.class, intent).setup();
        View earn = screen.get().findViewById(R.id.btnEarnAds);
        // The screen is destroyed before any idling, so the forty-second timer must not make the
        // button visible afterwards.
        screen.pause().stop().destroy();
        idle(40);
        assertEquals(View.INVISIBLE, earn.getVisibility());
    }
}
