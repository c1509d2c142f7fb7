/*
 * Tests the coin shop, reached from the coins panel on the grid or on the guessing screen. They
 * check its five packs and prices and the balance after a purchase. Each test sets BillingClient
 * to report a completed purchase or a failed connection, and AppTestBase clears both settings
 * first. So a tap made before any purchase is set must leave the starting 180 coins.
 */
package com.zenteza.riddlesolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zenteza.riddlesolver.util.PrefsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BuyCoinsTest extends AppTestBase {

    /**
     * Pack sizes, each of which names its price view; for example, 800 gives tvGet800Right.
     */
    private static final int[] PACKS = {800, 2000, 4500, 10000, 25000};

    /** Taps the coins panel and checks the five prices of the buy dialog. */
    private static Dialog openBuyDialog(Activity activity) {
        activity.findViewById(R.id.relativeMoneyPanel).performClick();
        Dialog dialog = latestDialog();
        String[] prices = {"$0.80", "$2.00", "$4.50", "$10.00", "$25.00"};
        for (int i = 0; i < PACKS.length; i++) {
            // Looks the id up by its name, tvGet<pack>Right, so a renamed layout view fails here.
            int id = activity.getResources().getIdentifier("tvGet" + PACKS[i] + "Right", "id", activity.getPackageName());
            assertEquals(prices[i], ((TextView) dialog.findViewById(id)).getText().toString());
        }
        return dialog;
    }

    @Test
    public void aCompletedPurchaseOnTheGridAddsItsCoins() {
        RiddleChooseActivity grid = openGrid(1, "Beginner").get();
        // No completed purchase is set yet, so the tap changes nothing and the balance stays at
        // 180.
        openBuyDialog(grid).findViewById(R.id.relativeGet2000).performClick();
        assertEquals(180, coins());

        BillingClient.setCompletedPurchase("buy800");
        latestDialog().findViewById(R.id.relativeGet800).performClick();
        // 180 plus the 800-coin pack gives 980, which the grid shows at once.
        assertEquals(980, coins());
        assertEquals("980", textOf(grid, R.id.tvMoney));
        assertEquals("Give you 800 Coins", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompletedPurchaseOnTheGuessingScreenAddsItsCoins() {
        GuessActivity guess = openRiddle(1, 0);
        openBuyDialog(guess).findViewById(R.id.relativeGet800).performClick();
        assertEquals(180, coins());

        BillingClient.setCompletedPurchase("buy25000");
        latestDialog().findViewById(R.id.relativeGet25000).performClick();
        // 180 plus the 25000-coin pack gives 25180.
        assertEquals(25180, coins());
        assertEquals("25180", textOf(guess, R.id.tvMoney));
        assertEquals("Give you 25000 Coins", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutABillingConnectionThePanelSaysSo() {
        BillingClient.setConnectionFails(true);
        openGrid(1, "Beginner").get().findViewById(R.id.relativeMoneyPanel).performClick();
        // With no connection, no dialog is shown, only a toast.
        assertNull(latestDialog());
        assertEquals(context.getString(R.string.unableToConnentToGooglePlay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHintWithTooFewCoinsOpensTheBuyDialogAndTakesNothing() {
        new PrefsManager(context).setMoney(10);
        GuessActivity guess = openRiddle(1, 0);
        // Ten coins are below the 20 that the remove hint costs, so the hint opens the buy dialog
        // instead. All 24 tiles stay and the balance does not change.
        guess.findViewById(R.id.btnHint).performClick();
        latestDialog().findViewById(R.id.relativeBtnRemove).performClick();
        assertEquals(10, coins());
        assertEquals(24, tiles(guess).stream().filter(tile -> !tile.isRemoved()).count());
        assertEquals("$0.80", ((TextView) latestDialog().findViewById(R.id.tvGet800Right)).getText().toString());
    }
}
