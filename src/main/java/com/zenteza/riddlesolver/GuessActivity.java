/*
 * Runs one riddle screen. The player spells the answer by tapping 24 letter boxes: each tap fills
 * the first empty answer slot, and tapping a filled slot gives its letter back. Every placement
 * re-checks the answer. A full match adds coins on the first solve, updates the riddle database
 * and opens a win dialog whose button starts this screen again for the next riddle. Paid hints
 * (remove letters, reveal one slot, skip) spend coins, and a shortage opens a Google Play Billing
 * purchase dialog. Google Mobile Ads supply a banner, an interstitial between wins and a rewarded
 * video behind a button that two timers show and hide in a loop.
 */
package com.zenteza.riddlesolver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zenteza.riddlesolver.data.DatabaseManager;
import com.zenteza.riddlesolver.model.Riddle;
import com.zenteza.riddlesolver.util.Constants;
import com.zenteza.riddlesolver.util.PrefsManager;
import com.zenteza.riddlesolver.view.CharBoxLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces so the billing client and the rewarded video ad report
 * straight back to this activity.
 */
public class GuessActivity extends AppCompatActivity implements PurchasesUpdatedListener, RewardedVideoAdListener {

    private BillingClient billingClient;
    /**
     * Set true only when the billing connection finishes setup with OK, and cleared on disconnect;
     * startPurchaseFlow refuses to query prices while it is false.
     */
    private boolean billingReady;
    /**
     * Holds the activity itself, so anonymous listeners can use it as a Context or cast it back to
     * Activity to launch a billing flow.
     */
    private Context context = this;
    private int riddleId;
    /**
     * Highest riddle id that goToNextRiddle may open; it is passed on unchanged in every
     * next-riddle intent.
     */
    private int maxRiddleId;
    private Riddle riddle;
    /**
     * The string the answer boxes must spell. For a two-word riddle answer the single space is
     * removed, while displayAnswer keeps the original text for the win dialog.
     */
    private String answer;
    private String displayAnswer;
    /**
     * Read from the database in onCreate. When true, awardSolvedRiddle adds nothing and the win
     * dialog shows no reward line.
     */
    private boolean solved = false;
    private InterstitialAd interstitialAd;
    /**
     * Assigned in setupRiddle before randomAlphabet reads it, so randomAlphabet must not be called
     * earlier.
     */
    private String alphabet;
    private TextView levelText;
    private TextView questionText;
    private LinearLayout answerContainer;
    private LinearLayout answerRow1;
    private LinearLayout answerRow2;
    private RelativeLayout moneyPanel;
    private TextView coinsText;
    private ImageButton hintButton;
    private ImageButton backButton;
    private ImageButton earnAdsButton;
    private AlertDialog buyDialog;
    private AlertDialog hintDialog;
    private AlertDialog winDialog;
    private ArrayList<SkuDetails> skuDetailsList;
    /**
     * The 24 tappable letter boxes in the order bindLetterBoxes adds them; a position in this list
     * is the "row" or letter index used by the placement methods.
     */
    private ArrayList<CharBoxLayout> letterBoxes;
    /**
     * One box per answer character, in answer order; a position here is the "column" or slot used
     * by the placement methods.
     */
    private ArrayList<CharBoxLayout> answerBoxes;
    /**
     * Parallel to answerBoxes: each entry is the index of the letter box shown in that slot, or -1
     * when the slot is empty. It is kept in step with each letter box's own link, read through
     * getAnswerBoxIndex.
     */
    private ArrayList<Integer> answerSlots;
    /**
     * Index of the first answer box whose text is hidden, or -1 when all are filled; it is
     * recomputed after every placement or removal.
     */
    private int focusSlot;
    private RewardedVideoAd rewardedAd;
    /**
     * Filled by startPurchaseFlow from the price query and read by the buy dialog's click handlers
     * to build each billing flow.
     */
    public Map<String, SkuDetails> skuDetailsById = new HashMap<>();
    /**
     * Cached balance: refreshCoinsText reloads it from preferences, and addCoins adds to it and
     * writes the sum back.
     */
    private int coins;
    private DatabaseManager riddleDatabase;
    private SharedPreferences sharedPrefs;
    private PrefsManager coinStore;
    /**
     * False from the moment a coin pack is tapped until the next onPurchasesUpdated call; coins
     * are granted only while it is false.
     */
    private boolean awaitingPurchase = true;
    private boolean keepScreenOn = false;
    private Typeface typeface;
    /**
     * Which coin animation the next star tap replays, cycling 1 to 11; it is a field so the
     * position survives between taps.
     */
    private int shakeIndex = 0;
    /**
     * Set when a rewarded video is shown and cleared when the earn button reappears, so the button
     * starts at most one video per appearance.
     */
    private boolean adPending = false;
    private CountDownTimer adShowTimer;
    private CountDownTimer adHideTimer;
    private ScrollView scrollView;
    private AdView adView;

    /**
     * Asks the database whether the current riddle's level counts as solved; if so it marks the
     * level solved and unlocks level id + 1. An exception from that unlock is swallowed, so the
     * win flow still continues.
     */
    private void unlockNextLevel() {
        boolean levelSolved = riddleDatabase.isLevelSolved(riddle.getLevelId());
        if (levelSolved) {
            riddleDatabase.updateLevelSolved(riddle.getLevelId(), true);
            try {
                riddleDatabase.updateLevelUnlocked(riddle.getLevelId() + 1, true);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills the reused winDialog, created in onResume, with a freshly inflated view on each call,
     * showing displayAnswer and the reward line only on a first solve.
     */
    private void showRoundWinDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_round_win, null);
        winDialog.setCancelable(false);
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        winDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        TextView tvDialogHeader = dialogView.findViewById(R.id.tvDialogHeader);
        TextView tvMsg = dialogView.findViewById(R.id.tvMoneyAdded);
        final RelativeLayout relativeDialog = dialogView.findViewById(R.id.relativeDialog);
        Button btnOk = dialogView.findViewById(R.id.btnNextText);
        final ImageView ivImg = dialogView.findViewById(R.id.ivImg);
        final TextView tvAns = dialogView.findViewById(R.id.tvAns);
        TextView tvAnsLbl = dialogView.findViewById(R.id.tvAnsLbl);
        final ImageView ivCoins1 = dialogView.findViewById(R.id.ivCoins1);
        final ImageView ivCoins2 = dialogView.findViewById(R.id.ivCoins2);
        final ImageView ivCoins3 = dialogView.findViewById(R.id.ivCoins3);
        final ImageView ivCoins4 = dialogView.findViewById(R.id.ivCoins4);
        final ImageView ivCoins5 = dialogView.findViewById(R.id.ivCoins5);
        final ImageView ivCoins6 = dialogView.findViewById(R.id.ivCoins6);
        final ImageView ivCoins7 = dialogView.findViewById(R.id.ivCoins7);
        final ImageView ivCoins8 = dialogView.findViewById(R.id.ivCoins8);
        final ImageView ivCoins9 = dialogView.findViewById(R.id.ivCoins9);
        final ImageView ivCoins10 = dialogView.findViewById(R.id.ivCoins10);
        final ImageView ivCoins11 = dialogView.findViewById(R.id.ivCoins11);
        // Each of the eleven coin images gets its own animation resource, and all of them start
        // once as the dialog opens.
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.coin1_anim);
        ivCoins1.startAnimation(anim1);
        final Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.coin2_anim);
        ivCoins2.startAnimation(anim2);
        final Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.coin3_anim);
        ivCoins3.startAnimation(anim3);
        final Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.coin4_anim);
        ivCoins4.startAnimation(anim4);
        final Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.coin5_anim);
        ivCoins5.startAnimation(anim5);
        final Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.coin6_anim);
        ivCoins6.startAnimation(anim6);
        final Animation anim7 = AnimationUtils.loadAnimation(this, R.anim.coin7_anim);
        ivCoins7.startAnimation(anim7);
        final Animation anim8 = AnimationUtils.loadAnimation(this, R.anim.coin8_anim);
        ivCoins8.startAnimation(anim8);
        final Animation anim9 = AnimationUtils.loadAnimation(this, R.anim.coin9_anim);
        ivCoins9.startAnimation(anim9);
        final Animation anim10 = AnimationUtils.loadAnimation(this, R.anim.coin10_anim);
        ivCoins10.startAnimation(anim10);
        final Animation anim11 = AnimationUtils.loadAnimation(this, R.anim.coin11_anim);
        ivCoins11.startAnimation(anim11);
        final Animation star_shaking = AnimationUtils.loadAnimation(this, R.anim.star_shaking);
        // Each tap on the star replays the next coin animation in turn
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: shakeIndex 11 becomes 12 and wraps to 1, so taps replay coins 1, 2, ...
                // 11, 1. The field starts at 0, so the first tap ever plays coin 1.
                ++shakeIndex;
                if (shakeIndex > 11) {
                    shakeIndex = 1;
                }
                if (shakeIndex == 1) {
                    ivCoins1.startAnimation(anim1);
                } else if (shakeIndex == 2) {
                    ivCoins2.startAnimation(anim2);
                } else if (shakeIndex == 3) {
                    ivCoins3.startAnimation(anim3);
                } else if (shakeIndex == 4) {
                    ivCoins4.startAnimation(anim4);
                } else if (shakeIndex == 5) {
                    ivCoins5.startAnimation(anim5);
                } else if (shakeIndex == 6) {
                    ivCoins6.startAnimation(anim6);
                } else if (shakeIndex == 7) {
                    ivCoins7.startAnimation(anim7);
                } else if (shakeIndex == 8) {
                    ivCoins8.startAnimation(anim8);
                } else if (shakeIndex == 9) {
                    ivCoins9.startAnimation(anim9);
                } else if (shakeIndex == 10) {
                    ivCoins10.startAnimation(anim10);
                } else if (shakeIndex == 11) {
                    ivCoins11.startAnimation(anim11);
                }
                v.startAnimation(star_shaking);
            }
        });
        tvAns.setText(displayAnswer);
        tvDialogHeader.setTypeface(typeface);
        tvAnsLbl.setTypeface(typeface);
        tvAns.setTypeface(typeface);
        btnOk.setTypeface(typeface);
        tvMsg.setTypeface(typeface);
        // Shows Constants.riddleReward only when solved is false, matching the case in which
        // awardSolvedRiddle actually adds the coins.
        tvMsg.setText(solved ? "" : ("Reward: $" + Constants.riddleReward));
        final Animation fall_down_rotate = AnimationUtils.loadAnimation(this, R.anim.fall_down_rotate);
        fall_down_rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the star's drop-and-rotate animation ends, the whole dialog panel shakes.
                // The outer context field is used because "this" here is the listener.
                Animation shaking = AnimationUtils.loadAnimation(context, R.anim.shaking);
                relativeDialog.startAnimation(shaking);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivImg.startAnimation(fall_down_rotate);
        // The next button becomes active only after a short delay
        new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The click listener is attached only in onFinish, one second after opening, so
                // taps on the button before then do nothing.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.adsEnabled) {
                            // Every second win shows an interstitial before moving on
                            if (Constants.winCount % 2 == 0) {
                                // Example: winCount 0 is even, so it becomes 1 and an ad is tried;
                                // the next win sees 1, becomes 2 and moves straight on; the third
                                // sees 2 and tries an ad again. The counter is a static field on
                                // Constants, so it carries across riddle screens.
                                Constants.winCount = Constants.winCount + 1;
                                // The dialog is not dismissed here because showInterstitialAd
                                // moves on itself, either through the ad's onAdClosed or at once
                                // when no ad is loaded.
                                showInterstitialAd();
                            } else {
                                Constants.winCount = Constants.winCount + 1;
                                winDialog.dismiss();
                                goToNextRiddle();
                            }
                        } else {
                            winDialog.dismiss();
                            goToNextRiddle();
                        }
                    }
                });
            }
        }.start();
        winDialog.setView(dialogView);
        winDialog.show();
    }

    /**
     * Builds a new confirmation dialog on each call. OK closes it and finishes this activity;
     * Cancel and the X button only close the dialog.
     */
    private void showExitDialog() {
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirmation, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        final RelativeLayout relativeDialog = dialogView.findViewById(R.id.relativeDialog);
        TextView tvDialogHeader = dialogView.findViewById(R.id.tvDialogHeader);
        TextView tvMsg = dialogView.findViewById(R.id.tvMsg);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnOk = dialogView.findViewById(R.id.btnOk);
        tvDialogHeader.setTypeface(typeface);
        tvMsg.setTypeface(typeface);
        btnCancel.setTypeface(typeface);
        btnOk.setTypeface(typeface);
        ImageButton btnCancelX = dialogView.findViewById(R.id.btnCancelX);
        final Animation fall_down_rotate = AnimationUtils.loadAnimation(this, R.anim.fall_down_rotate);
        fall_down_rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation shaking = AnimationUtils.loadAnimation(context, R.anim.shaking);
                relativeDialog.startAnimation(shaking);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GuessActivity.this.finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    private void showHintDialog() {
        // A second tap on the hint button while the dialog is open returns here instead of
        // re-inflating a view into the dialog on screen; hintDialog is created in onCreate, so it
        // is never null here.
        if (hintDialog.isShowing()) {
            return;
        }
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_hints, null);
        final AlertDialog dialog = hintDialog;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        final RelativeLayout relativeDialog = dialogView.findViewById(R.id.relativeDialog);
        final RelativeLayout relativeBtnRemove = dialogView.findViewById(R.id.relativeBtnRemove);
        final RelativeLayout relativeBtnPass = dialogView.findViewById(R.id.relativeBtnPass);
        final RelativeLayout relativeBtnReveal = dialogView.findViewById(R.id.relativeBtnReveal);
        TextView tvDialogHeader = dialogView.findViewById(R.id.tvDialogHeader);
        TextView tvRemoveMoney = dialogView.findViewById(R.id.tvRemoveMoney);
        TextView tvRevealMoney = dialogView.findViewById(R.id.tvRevealMoney);
        TextView tvPassMoney = dialogView.findViewById(R.id.tvPassMoney);
        TextView tvRemoveName = dialogView.findViewById(R.id.tvRemoveName);
        TextView tvRevealName = dialogView.findViewById(R.id.tvRevealName);
        TextView tvPassName = dialogView.findViewById(R.id.tvPassName);
        tvDialogHeader.setTypeface(typeface);
        tvRemoveMoney.setTypeface(typeface);
        tvRevealMoney.setTypeface(typeface);
        tvPassMoney.setTypeface(typeface);
        tvRemoveName.setTypeface(typeface);
        tvRevealName.setTypeface(typeface);
        tvPassName.setTypeface(typeface);
        ImageButton btnCancelX = dialogView.findViewById(R.id.btnCancelX);
        final Animation fall_down_rotate = AnimationUtils.loadAnimation(this, R.anim.fall_down_rotate);
        fall_down_rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation shaking = AnimationUtils.loadAnimation(context, R.anim.shaking);
                relativeDialog.startAnimation(shaking);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // These labels match the charges in removeLetters (20), revealAtSelection (50) and
        // skipRiddle (80), so a price change must be made in both places.
        tvRemoveMoney.setText("$20");
        tvRevealMoney.setText("$50");
        tvPassMoney.setText("$80");
        relativeBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint dialog closes before the hint runs, whether or not the player can pay,
                // so any buy dialog a shortage opens appears on its own.
                dialog.dismiss();
                // Five is the number of letter boxes this hint tries to remove in one purchase.
                GuessActivity.this.removeLetters(5);
            }
        });
        relativeBtnReveal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GuessActivity.this.revealAtSelection();
            }
        });
        relativeBtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GuessActivity.this.skipRiddle();
            }
        });
        btnCancelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    private void applyHeaderTypeface() {
        levelText.setTypeface(typeface);
        coinsText.setTypeface(typeface);
        questionText.setTypeface(typeface);
    }

    /**
     * Called from onResume when ads are on, so a new rewarded video is requested each time the
     * screen resumes; the ad unit id comes from string resources.
     */
    private void loadRewardedAd() {
        rewardedAd.loadAd(getResources().getString(R.string.videoAds_adsId), new AdRequest.Builder().build());
    }

    /**
     * Consumes each in-app purchase the billing client reports as owned, so a consumable coin pack
     * can be bought again. The consume results are read and ignored. Runs before each purchase
     * flow and needs billingClient, which onCreate builds.
     */
    private void consumeInAppPurchases() {
        for (Purchase purchase : billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {
            final String purchaseToken = purchase.getPurchaseToken();
            ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    billingResult.getResponseCode();
                }
            };
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(consumeParams, consumeListener);
        }
    }

    /**
     * Shows the coin-pack dialog with each pack's localized price taken from the queried SKU
     * details. A pack with no matching details keeps the text from the layout.
     */
    private void showBuyDialog(List<SkuDetails> skuDetailsList) {
        if (buyDialog.isShowing()) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_buy, null);
        AlertDialog dialog = buyDialog;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        final RelativeLayout relativeDialog = dialogView.findViewById(R.id.relativeDialog);
        RelativeLayout relativeGet800 = dialogView.findViewById(R.id.relativeGet800);
        RelativeLayout relativeGet2000 = dialogView.findViewById(R.id.relativeGet2000);
        RelativeLayout relativeGet4500 = dialogView.findViewById(R.id.relativeGet4500);
        RelativeLayout relativeGet10000 = dialogView.findViewById(R.id.relativeGet10000);
        RelativeLayout relativeGet25000 = dialogView.findViewById(R.id.relativeGet25000);
        TextView tvDialogHeader = dialogView.findViewById(R.id.tvDialogHeader);
        TextView get800Right = dialogView.findViewById(R.id.tvGet800Right);
        TextView get2000Right = dialogView.findViewById(R.id.tvGet2000Right);
        TextView get4500Right = dialogView.findViewById(R.id.tvGet4500Right);
        TextView get10000Right = dialogView.findViewById(R.id.tvGet10000Right);
        TextView get25000Right = dialogView.findViewById(R.id.tvGet25000Right);
        TextView tvGet800 = dialogView.findViewById(R.id.tvGet800);
        TextView tvGet2000 = dialogView.findViewById(R.id.tvGet2000);
        TextView tvGet4500 = dialogView.findViewById(R.id.tvGet4500);
        TextView tvGet10000 = dialogView.findViewById(R.id.tvGet10000);
        TextView tvGet25000 = dialogView.findViewById(R.id.tvGet25000);
        tvDialogHeader.setTypeface(typeface);
        get800Right.setTypeface(typeface);
        get2000Right.setTypeface(typeface);
        get4500Right.setTypeface(typeface);
        get10000Right.setTypeface(typeface);
        get25000Right.setTypeface(typeface);
        tvGet800.setTypeface(typeface);
        tvGet2000.setTypeface(typeface);
        tvGet4500.setTypeface(typeface);
        tvGet10000.setTypeface(typeface);
        tvGet25000.setTypeface(typeface);
        // The parameter has the same name as the field, so "this." rebuilds the field as a fresh
        // copy of the queried list on each call.
        this.skuDetailsList = new ArrayList<>();
        for (SkuDetails skuDetails : skuDetailsList) {
            this.skuDetailsList.add(skuDetails);
            String id = skuDetails.getSku();
            String price = skuDetails.getPrice();
            if (id.equals(Constants.buy800ProductId)) {
                get800Right.setText(price);
            } else if (id.equals(Constants.buy2000ProductId)) {
                get2000Right.setText(price);
            } else if (id.equals(Constants.buy4500ProductId)) {
                get4500Right.setText(price);
            } else if (id.equals(Constants.buy10000ProductId)) {
                get10000Right.setText(price);
            } else if (id.equals(Constants.buy25000ProductId)) {
                get25000Right.setText(price);
            }
        }
        relativeGet800.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that a purchase was started from this screen, so the following
                // onPurchasesUpdated call will grant the coins.
                awaitingPurchase = false;
                // The SkuDetails comes from skuDetailsById, which startPurchaseFlow fills just
                // before it opens this dialog.
                BillingFlowParams premiumParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsById.get(Constants.buy800ProductId)).build();
                billingClient.launchBillingFlow((Activity) context, premiumParams);
            }
        });
        relativeGet2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awaitingPurchase = false;
                BillingFlowParams premiumParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsById.get(Constants.buy2000ProductId)).build();
                billingClient.launchBillingFlow((Activity) context, premiumParams);
            }
        });
        relativeGet4500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awaitingPurchase = false;
                BillingFlowParams premiumParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsById.get(Constants.buy4500ProductId)).build();
                billingClient.launchBillingFlow((Activity) context, premiumParams);
            }
        });
        relativeGet10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awaitingPurchase = false;
                BillingFlowParams premiumParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsById.get(Constants.buy10000ProductId)).build();
                billingClient.launchBillingFlow((Activity) context, premiumParams);
            }
        });
        relativeGet25000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awaitingPurchase = false;
                BillingFlowParams premiumParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsById.get(Constants.buy25000ProductId)).build();
                billingClient.launchBillingFlow((Activity) context, premiumParams);
            }
        });
        ImageButton btnCancelX = dialogView.findViewById(R.id.btnCancelX);
        final Animation fall_down_rotate = AnimationUtils.loadAnimation(this, R.anim.fall_down_rotate);
        fall_down_rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation shaking = AnimationUtils.loadAnimation(context, R.anim.shaking);
                relativeDialog.startAnimation(shaking);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        btnCancelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Copies the text of letter box "row" into answer slot "column", where any negative column
     * means focusSlot. It returns false when the slot is past the end, the answer is full
     * (focusSlot -1) or the letter box's text is not visible. Example: answer "CAT" with slots
     * [C,_,_] and letter box 7 showing A: column -2 becomes 1, slot 1 shows A, answerSlots[1] = 7
     * and focusSlot moves to 2.
     */
    private boolean placeLetter(int row, int column) {
        // A negative slot means the first empty answer slot
        if (column < 0) {
            column = focusSlot;
        }
        String letter = letterBoxes.get(row).getText();
        if (column >= answerBoxes.size() || column == -1 || !letterBoxes.get(row).getTextVisible()) {
            return false;
        }
        answerBoxes.get(column).setText(letter);
        answerBoxes.get(column).showText();
        // Stores in the letter box which slot took it, so getAnswerBoxIndex can find the slot
        // later in clearAnswerBoxOf and removeLetters.
        letterBoxes.get(row).setCharUsed(column);
        answerSlots.set(column, row);
        focusSlot = findFirstEmptySlot();
        // checkAnswer reports a match only when every slot is filled; a full but wrong answer
        // shakes instead and leaves the letters in place.
        if (checkAnswer()) {
            onRiddleSolved();
        }
        return true;
    }

    /**
     * Finds the tapped view's position in letterBoxes with equals and fills the first empty slot
     * with it; a view not in the list returns false.
     */
    private boolean onLetterClicked(CharBoxLayout charBoxLayout) {
        int row = -1;
        int k = 0;
        while (true) {
            if (k < letterBoxes.size()) {
                if (letterBoxes.get(k).equals(charBoxLayout)) {
                    row = k;
                    break;
                }
                k++;
            } else {
                break;
            }
        }
        if (row != -1) {
            return placeLetterAuto(row);
        }
        return false;
    }

    /**
     * Finds the tapped answer box's position and gives its letter back; an empty or revealed slot
     * is left as is by removeLetterFromBox.
     */
    private void onAnswerBoxClicked(CharBoxLayout charBoxLayout) {
        int column = -1;
        for (int i = 0; i < answerBoxes.size(); i++) {
            if (answerBoxes.get(i).equals(charBoxLayout)) {
                column = i;
                break;
            }
        }
        if (column != -1) {
            removeLetterFromBox(column);
        }
    }

    /**
     * Returns the index of a letter box showing the answer character at answerIndex, comparing
     * case-insensitively. Candidates are shuffled, so a random one is chosen among duplicates, and
     * removed or revealed boxes are skipped. The result may be a box already placed in another
     * slot. It returns -2 when no box qualifies.
     */
    private int findMatchingLetterIndex(int answerIndex) {
        String letter = "" + answer.charAt(answerIndex);
        letter = letter.toLowerCase();
        ArrayList<Integer> matches = new ArrayList<>();
        for (int i = 0; i < letterBoxes.size(); i++) {
            String boxLetter = "" + letterBoxes.get(i).getText();
            boxLetter = boxLetter.toLowerCase();
            if (boxLetter.equals(letter)) {
                matches.add(i);
            }
        }
        Collections.shuffle(matches);
        for (int i3 = 0; i3 < matches.size(); i3++) {
            int idx = matches.get(i3);
            CharBoxLayout box = letterBoxes.get(idx);
            if (!box.isRemoved()) {
                box = letterBoxes.get(idx);
                if (!box.isRevealed()) {
                    return idx;
                }
            }
        }
        return -2;
    }

    /**
     * If the letter box is placed in some slot, frees that slot; removeLetterFromBox also
     * recomputes focusSlot.
     */
    private void clearAnswerBoxOf(int letterIndex) {
        CharBoxLayout cbl = letterBoxes.get(letterIndex);
        if (cbl.getAnswerBoxIndex() != -1) {
            removeLetterFromBox(cbl.getAnswerBoxIndex());
        }
    }

    /**
     * -2 makes placeLetter use focusSlot, the first empty slot.
     */
    private boolean placeLetterAuto(int row) {
        return placeLetter(row, -2);
    }

    /**
     * Revealed slots are locked, and a slot with hidden text has nothing to return. Otherwise it
     * hides the text, clears both directions of the link and recomputes the focus. Example: slots
     * [C,A,T] with focusSlot -1; tapping slot 1 hides A, sets answerSlots[1] = -1 and sets
     * focusSlot to 1.
     */
    private void removeLetterFromBox(int answerIdx) {
        if (answerBoxes.get(answerIdx).isRevealed()) {
            return;
        }
        if (answerBoxes.get(answerIdx).getTextVisible()) {
            answerBoxes.get(answerIdx).hideText();
            int assignedIndex = answerSlots.get(answerIdx);

            letterBoxes.get(assignedIndex).clearCharUsed();
            answerSlots.set(answerIdx, -1);
            focusSlot = findFirstEmptySlot();
        }
    }

    /**
     * When an interstitial is loaded it is shown, and its onAdClosed in onCreate moves on;
     * otherwise the dialog closes and the next riddle opens at once.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            winDialog.dismiss();
            goToNextRiddle();
        }
    }

    /**
     * Removes up to targetCount random letter boxes that are not needed for the answer, for 20
     * coins. It first reserves one box per answer character, then skips the hint when no more than
     * the answer's length are still visible.
     */
    private void removeLetters(int targetCount) {
        ArrayList<Boolean> preSelected = new ArrayList<>();
        ArrayList<Integer> shuffledIndices = new ArrayList<>();
        for (int i = 0; i < letterBoxes.size(); i++) {
            shuffledIndices.add(i);
        }
        Collections.shuffle(shuffledIndices);
        // Reserve one letter box for every character of the answer
        ArrayList<Integer> selectedIndices = new ArrayList<>();
        // Example: for "SEASHELL" each character walks the shuffled box order and takes the first
        // box that is not removed, not yet reserved and shows that letter, so the three S's
        // reserve three different boxes. Revealed boxes can be reserved; removed ones cannot.
        for (int i = 0; i < answer.length(); i++) {
            String charAtString = "" + answer.charAt(i);
            charAtString = charAtString.toLowerCase();
            for (int n = 0; n < letterBoxes.size(); n++) {
                int boxIdx = shuffledIndices.get(n);
                CharBoxLayout boxRef = letterBoxes.get(boxIdx);
                if (!boxRef.isRemoved()) {
                    String boxText = "" + letterBoxes.get(boxIdx).getText();
                    boxText = boxText.toLowerCase();
                    boolean alreadyUsed = false;
                    for (int p = 0; p < selectedIndices.size(); p++) {
                        if (boxIdx == selectedIndices.get(p)) {
                            alreadyUsed = true;
                        }
                    }
                    if (alreadyUsed) {
                        continue;
                    }
                    if (boxText.equals(charAtString)) {
                        selectedIndices.add(boxIdx);
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < letterBoxes.size(); i++) {
            preSelected.add(false);
        }
        for (int i = 0; i < selectedIndices.size(); i++) {
            int chosen = selectedIndices.get(i);
            preSelected.set(chosen, true);
        }
        // 24 is the size of the list bindLetterBoxes builds. Example: 3 removed and 1 revealed
        // leave 20, which is more than the 8 letters of "SEASHELL", so the hint goes ahead.
        int visibleCount = 24;
        for (int i = 0; i < letterBoxes.size(); i++) {
            if (letterBoxes.get(i).isRemoved() || letterBoxes.get(i).isRevealed()) {
                --visibleCount;
            }
        }
        // Nothing left to remove
        if (visibleCount <= answer.length()) {
            return;
        }
        // The charge comes after the check, so a hint that has nothing left to remove costs
        // nothing; when the balance would go negative, the buy flow opens and nothing is removed.
        int currentCoins = coinStore.getMoney();
        currentCoins = currentCoins - 20;
        if (currentCoins < 0) {
            refillCoins();
            return;
        } else {
            coinStore.setMoney(currentCoins);
            refreshCoinsText();
        }
        // Remove random letters that are not reserved for the answer
        int totalSteps = 0;
        for (int i = 0; i < targetCount; i++) {
            boolean removed = false;
            // totalSteps counts shuffles across all removals, so the loop ends after about 10000
            // tries even when fewer than targetCount boxes are eligible; in that case fewer boxes
            // are removed.
            while (totalSteps <= 10000) {
                ++totalSteps;
                Collections.shuffle(shuffledIndices);
                int firstIdx = shuffledIndices.get(0);
                if (!preSelected.get(firstIdx) && !letterBoxes.get(firstIdx).isRemoved()) {
                    CharBoxLayout box = letterBoxes.get(firstIdx);
                    if (!box.isRevealed()) {
                        // A chosen box that sits in an answer slot is first given back, with the
                        // same steps as removeLetterFromBox, so answerSlots and the box's own link
                        // stay consistent.
                        if (letterBoxes.get(firstIdx).getAnswerBoxIndex() != -1) {
                            int answerIdx = letterBoxes.get(firstIdx).getAnswerBoxIndex();
                            answerBoxes.get(answerIdx).hideText();
                            letterBoxes.get(firstIdx).clearCharUsed();
                            answerSlots.set(answerIdx, -1);
                            focusSlot = findFirstEmptySlot();
                        }
                        letterBoxes.get(firstIdx).markRemoved();
                        removed = true;
                    }
                }
                if (removed) {
                    break;
                }
            }
        }
    }

    /**
     * For 50 coins, fills the first empty slot with its correct letter and locks it; when the
     * answer is full (focusSlot -1) nothing happens and nothing is charged.
     */
    private void revealAtSelection() {
        if (focusSlot < answerBoxes.size() && focusSlot != -1) {
            int money = coinStore.getMoney();
            money = money - 50;
            if (money < 0) {
                refillCoins();
                return;
            } else {
                coinStore.setMoney(money);
                refreshCoinsText();
            }
            // The slot is saved because clearAnswerBoxOf can move focusSlot to an earlier slot it
            // frees. Example: answer "ANNA" with slots [N,_,_,_] and focus 1; the matching N may
            // be the one in slot 0, and freeing it makes focusSlot 0, but placing at the saved 1
            // still fills the intended slot.
            int fSlot = focusSlot;
            int letterIdx = findMatchingLetterIndex(focusSlot);
            CharBoxLayout cbl = letterBoxes.get(letterIdx);
            // An unplaced box goes to focusSlot, which at this point still equals fSlot.
            if (cbl.getAnswerBoxIndex() == -1) {
                placeLetterAuto(letterIdx);
            } else {
                clearAnswerBoxOf(letterIdx);
                placeLetter(letterIdx, fSlot);
            }
            // Marking both sides after placement locks them: removeLetterFromBox ignores the slot,
            // and findMatchingLetterIndex and the removal hint skip the letter box. The placement
            // above may already have triggered onRiddleSolved.
            cbl.markRevealed();
            answerBoxes.get(fSlot).markRevealed();
        }
    }

    /**
     * Shared by a correct answer and skipRiddle: coins and database first, then level unlock, then
     * the win dialog that leads on.
     */
    private void onRiddleSolved() {
        awardSolvedRiddle();
        unlockNextLevel();
        showRoundWinDialog();
    }

    /**
     * Used whenever a hint cannot be paid for: consumes owned packs, then queries prices and opens
     * the buy dialog.
     */
    private void refillCoins() {
        consumeInAppPurchases();
        startPurchaseFlow();
    }

    /**
     * Costs 80 coins and goes through onRiddleSolved, so a skipped riddle that was never solved
     * still earns the riddle reward and offers the next riddle.
     */
    private void skipRiddle() {
        int money = coinStore.getMoney();
        money = money - 80;
        if (money < 0) {
            refillCoins();
        } else {
            coinStore.setMoney(money);
            refreshCoinsText();
            onRiddleSolved();
        }
    }

    /**
     * Needs the answer rows, answerBoxes and answerSlots that onCreate prepares; it binds the 24
     * letter boxes itself before using them.
     */
    private void setupRiddle() {
        bindLetterBoxes();
        answer = riddle.getAnswer();
        displayAnswer = answer;
        alphabet = "QWERTYUIOPASDFGHJKLZXCVBNM";
        // A two-word answer is split over two rows
        String[] split = answer.split(" ");
        // Example: "SEA SHELL" splits into SEA and SHELL, answer becomes SEASHELL (8 boxes), boxes
        // 0 to 2 go in the first row and 3 to 7 in the second.
        if (split.length == 2) {
            answer = split[0] + split[1];
        }
        for (int i = 0; i < answer.length(); i++) {
            CharBoxLayout box = new CharBoxLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            box.setLayoutParams(params);
            box.hideText();
            answerBoxes.add(box);
            answerSlots.add(-1);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuessActivity.this.onAnswerBoxClicked((CharBoxLayout) v);
                }
            });
        }
        // For a one-word answer split[0] is the whole answer, so every box goes in the first row
        // and the second loop adds nothing.
        for (int i = 0; i < split[0].length(); i++) {
            answerRow1.addView(answerBoxes.get(i));
        }
        for (int i = split[0].length(); i < answerBoxes.size(); i++) {
            answerRow2.addView(answerBoxes.get(i));
        }
        for (int i = 0; i < letterBoxes.size(); i++) {
            letterBoxes.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuessActivity.this.onLetterClicked((CharBoxLayout) v);
                }
            });
        }
        // Answer letters mixed with random filler letters
        ArrayList<String> allLetters = randomAlphabet(letterBoxes.size());
        // Assumes the answer has no more characters than the 24 letter boxes. The first
        // answer.length() random letters are overwritten with the answer's letters, so each answer
        // letter has a box before the shuffle spreads them out.
        for (int i = 0; i < answer.length(); i++) {
            allLetters.set(i, "" + answer.charAt(i));
        }
        Collections.shuffle(allLetters);
        for (int i = 0; i < letterBoxes.size(); i++) {
            // Box texts are uppercased; the answer comparisons elsewhere ignore case.
            letterBoxes.get(i).setText(allLetters.get(i).toUpperCase());
        }
    }

    /**
     * Returns false without any animation while any slot is hidden, so only a complete wrong
     * answer shakes the question and the answer rows.
     */
    private boolean checkAnswer() {
        String composed = "";
        for (int i = 0; i < answerBoxes.size(); i++) {
            if (!answerBoxes.get(i).getTextVisible()) {
                return false;
            }
            composed = composed + answerBoxes.get(i).getText();
        }
        if (composed.toUpperCase().equals(answer.toUpperCase())) {
            return true;
        }
        Animation shaking = AnimationUtils.loadAnimation(this, R.anim.fast_shaking);
        questionText.startAnimation(shaking);
        answerContainer.startAnimation(shaking);
        return false;
    }

    /**
     * Returns -1 when every slot shows text; placeLetter then has no room and revealAtSelection
     * does nothing.
     */
    private int findFirstEmptySlot() {
        for (int i = 0; i < answerBoxes.size(); i++) {
            if (!answerBoxes.get(i).getTextVisible()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pays out only when the database marked the riddle unsolved at onCreate: it records the solve
     * and adds Constants.riddleReward.
     */
    private void awardSolvedRiddle() {
        if (!solved) {
            riddleDatabase.updateRiddleSolved(riddleId, true);
            addCoins(Constants.riddleReward);
            refreshCoinsText();
        }
    }

    /**
     * Called by the billing library with the result of a purchase flow. Coins are granted only
     * while awaitingPurchase is false, meaning the flow began from this screen's buy dialog. Each
     * purchase is consumed so the pack can be bought again, and the amount is chosen by SKU from
     * 800 up to 25000. A non-OK result is logged as USER_CANCELED or error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult purchaseResult, List<Purchase> purchases) {
        int responseCode = purchaseResult.getResponseCode();
        if (!awaitingPurchase) {
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    final String purchaseToken = purchase.getPurchaseToken();
                    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            billingResult.getResponseCode();
                        }
                    };

                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    billingClient.consumeAsync(consumeParams, consumeListener);
                    if (!awaitingPurchase) {
                        if (purchase.getSku().equals(Constants.buy800ProductId)) {
                            Toast.makeText(context, "Give you 800 Coins", Toast.LENGTH_LONG).show();
                            addCoins(800);
                        } else if (purchase.getSku().equals(Constants.buy2000ProductId)) {
                            Toast.makeText(context, "Give you 2000 Coins", Toast.LENGTH_LONG).show();
                            addCoins(2000);
                        } else if (purchase.getSku().equals(Constants.buy4500ProductId)) {
                            Toast.makeText(context, "Give you 4500 Coins", Toast.LENGTH_LONG).show();
                            addCoins(4500);
                        } else if (purchase.getSku().equals(Constants.buy10000ProductId)) {
                            Toast.makeText(context, "Give you 10000 Coins", Toast.LENGTH_LONG).show();
                            addCoins(10000);
                        } else if (purchase.getSku().equals(Constants.buy25000ProductId)) {
                            Toast.makeText(context, "Give you 25000 Coins", Toast.LENGTH_LONG).show();
                            addCoins(25000);
                        }
                        refreshCoinsText();
                    }
                    awaitingPurchase = true;
                }
            } else {
                String code = responseCode == BillingClient.BillingResponseCode.USER_CANCELED ? "USER_CANCELED" : "error";
                Log.d("acmeTesting", code);
            }
        }
        // Reset in every case, so a later update that no pack tap preceded grants nothing.
        awaitingPurchase = true;
    }

    /**
     * Called when a rewarded video is watched: adds Constants.adReward, refreshes the label and
     * tells the player.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        addCoins(Constants.adReward);
        refreshCoinsText();
        Toast.makeText(context, "Give you $" + Constants.adReward, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    /**
     * Draws count letters from alphabet, with repeats allowed. Math.random() lies in [0, 1), so
     * multiplying by 26 and truncating gives an index from 0 to 25; for example, 0.5 gives 13.
     */
    public ArrayList<String> randomAlphabet(int count) {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double rnd = Math.random();
            double len = alphabet.length();
            int idx = (int) (rnd * len);
            selected.add("" + alphabet.charAt(idx));
        }
        return selected;
    }

    /**
     * Builds on the coins value that refreshCoinsText last loaded, which onResume does before any
     * purchase or reward; callers refresh the label themselves.
     */
    public void addCoins(int amount) {
        coins += amount;
        coinStore.setMoney(coins);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * The order of the 24 ids, 1_1 through 3_8, sets each letter box's index; removeLetters' count
     * of 24 relies on this list's size.
     */
    public void bindLetterBoxes() {
        letterBoxes = new ArrayList<>();
        letterBoxes.add(findViewById(R.id.charBox_1_1));
        letterBoxes.add(findViewById(R.id.charBox_1_2));
        letterBoxes.add(findViewById(R.id.charBox_1_3));
        letterBoxes.add(findViewById(R.id.charBox_1_4));
        letterBoxes.add(findViewById(R.id.charBox_1_5));
        letterBoxes.add(findViewById(R.id.charBox_1_6));
        letterBoxes.add(findViewById(R.id.charBox_1_7));
        letterBoxes.add(findViewById(R.id.charBox_1_8));
        letterBoxes.add(findViewById(R.id.charBox_2_1));
        letterBoxes.add(findViewById(R.id.charBox_2_2));
        letterBoxes.add(findViewById(R.id.charBox_2_3));
        letterBoxes.add(findViewById(R.id.charBox_2_4));
        letterBoxes.add(findViewById(R.id.charBox_2_5));
        letterBoxes.add(findViewById(R.id.charBox_2_6));
        letterBoxes.add(findViewById(R.id.charBox_2_7));
        letterBoxes.add(findViewById(R.id.charBox_2_8));
        letterBoxes.add(findViewById(R.id.charBox_3_1));
        letterBoxes.add(findViewById(R.id.charBox_3_2));
        letterBoxes.add(findViewById(R.id.charBox_3_3));
        letterBoxes.add(findViewById(R.id.charBox_3_4));
        letterBoxes.add(findViewById(R.id.charBox_3_5));
        letterBoxes.add(findViewById(R.id.charBox_3_6));
        letterBoxes.add(findViewById(R.id.charBox_3_7));
        letterBoxes.add(findViewById(R.id.charBox_3_8));
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    /**
     * Reloads the balance from the preferences opened in onCreate, using Constants.defaultMoney
     * when no value is stored, and shows it.
     */
    public void refreshCoinsText() {
        coins = sharedPrefs.getInt(Constants.settingMoneyKey, Constants.defaultMoney);
        coinsText.setText("" + coins);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Window features are requested before setContentView, as Android requires. The starting
     * intent must carry the riddleId and maxLevel extras, which goToNextRiddle supplies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPrefs = getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
        keepScreenOn = sharedPrefs.getBoolean(Constants.settingKeepScreenOnKey, false);
        LayoutInflater inflater = getLayoutInflater();
        View rootView = inflater.inflate(R.layout.activity_guess, null);
        // The keep-screen-on setting is applied both on the root view and as a window flag.
        if (keepScreenOn) {
            rootView.setKeepScreenOn(true);
        }
        setContentView(rootView);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // getExtras() is dereferenced directly, so the intent must have extras.
        riddleId = getIntent().getExtras().getInt("riddleId");
        maxRiddleId = getIntent().getExtras().getInt("maxLevel");
        riddleDatabase = DatabaseManager.getInstance(context);
        coinStore = new PrefsManager(context);
        riddle = riddleDatabase.getRiddle(riddleId);
        solved = riddle.isSolved();
        typeface = Typeface.createFromAsset(getAssets(), Constants.fontPath);
        // With ads on, the banner, rewarded video and interstitial are set up once per screen.
        // Otherwise the banner is hidden and rewardedAd and interstitialAd stay null, and the earn
        // and win buttons check Constants.adsEnabled before touching them.
        if (Constants.adsEnabled) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(this);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.afterWin_adsId));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial completes what showInterstitialAd started: close
                    // the win dialog and open the next riddle.
                    winDialog.dismiss();
                    goToNextRiddle();
                }
            });
            interstitialAd.loadAd(adRequest);
        } else {
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
        answerBoxes = new ArrayList<>();
        answerSlots = new ArrayList<>();
        levelText = findViewById(R.id.tvLevel);
        questionText = findViewById(R.id.tvRiddleQuestion);
        answerContainer = findViewById(R.id.linearLayoutAnswer);
        answerRow1 = findViewById(R.id.linearLayoutAnswerLine1);
        answerRow2 = findViewById(R.id.linearLayoutAnswerLine2);
        scrollView = findViewById(R.id.scrollView);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        coinsText = findViewById(R.id.tvMoney);
        levelText.setText("Riddle " + riddleId);
        questionText.setText(riddle.getQuestion());
        hintButton = findViewById(R.id.btnHint);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });
        earnAdsButton = findViewById(R.id.btnEarnAds);
        earnAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adPending blocks further taps while the video started during this appearance of
                // the button is running.
                if (adPending || !Constants.adsEnabled) {
                    return;
                }
                if (rewardedAd.isLoaded()) {
                    adPending = true;
                    rewardedAd.show();
                } else {
                    Toast.makeText(GuessActivity.this, "Cannot load ads, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Connects asynchronously; billingReady becomes true only on an OK setup and false again
        // on disconnect, and startPurchaseFlow checks it.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult setupResult) {
                if (setupResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingReady = true;
                }
            }
        });
        moneyPanel = findViewById(R.id.relativeMoneyPanel);
        moneyPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as refillCoins: clear owned packs, then open the price list.
                consumeInAppPurchases();
                startPurchaseFlow();
            }
        });
        applyHeaderTypeface();
        // Runs after the answer-row views and the typeface are ready, since setupRiddle adds boxes
        // to those rows.
        setupRiddle();
        // Created here so the isShowing guards in showBuyDialog and showHintDialog have a dialog
        // to test; winDialog is created in onResume.
        buyDialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        hintDialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        // The earn button stays hidden until adShowTimer first finishes.
        earnAdsButton.setVisibility(View.INVISIBLE);
        // The earn-coins button appears periodically and hides again after a while
        adShowTimer = new CountDownTimer(Constants.earnAdsHiddenSeconds * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // With Constants.earnAdsHiddenSeconds as H and earnAdsShownSeconds as S, the
                // button is hidden for H seconds, shown for S seconds, hidden for H again, and so
                // on, and each appearance clears adPending.
                earnAdsButton.setEnabled(true);
                earnAdsButton.setVisibility(View.VISIBLE);
                Animation fade_in = AnimationUtils.loadAnimation(context, R.anim.earn_ads_btn_in_anim);
                earnAdsButton.startAnimation(fade_in);
                adHideTimer.start();
                adPending = false;
            }
        };
        // Ticks every 3 seconds. CountDownTimer calls onTick right after start, so tickCount skips
        // that first tick and the button shakes every 3 seconds afterwards; onFinish resets the
        // count for the next cycle.
        adHideTimer = new CountDownTimer(Constants.earnAdsShownSeconds * 1000, 3000) {
            public int tickCount = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                if (tickCount != 0) {
                    Animation shaking = AnimationUtils.loadAnimation(context, R.anim.shaking);
                    earnAdsButton.startAnimation(shaking);
                }
                tickCount++;
            }

            @Override
            public void onFinish() {
                Animation fade_out = AnimationUtils.loadAnimation(context, R.anim.earn_ads_btn_out_anim);
                earnAdsButton.startAnimation(fade_out);
                earnAdsButton.setEnabled(false);
                earnAdsButton.setVisibility(View.INVISIBLE);
                adShowTimer.start();
                tickCount = 0;
            }
        };
        adShowTimer.start();
    }

    /**
     * Reloads the balance, creates any dialog still missing, and requests a new rewarded video on
     * each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshCoinsText();
        if (buyDialog == null) {
            buyDialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        }
        if (hintDialog == null) {
            hintDialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        }
        if (winDialog == null) {
            winDialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        }
        if (Constants.adsEnabled) {
            loadRewardedAd();
        }
    }

    /**
     * Both timers restart each other without end and touch the earn button, so they are cancelled
     * when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        adShowTimer.cancel();
        adHideTimer.cancel();
        super.onDestroy();
    }

    /**
     * Opens the next id with the same maximum and always finishes this screen, so a win on the
     * last riddle just closes it.
     */
    public void goToNextRiddle() {
        int nextRiddleId = riddleId + 1;
        if (nextRiddleId <= maxRiddleId) {
            Intent intent = new Intent(context, GuessActivity.class);
            intent.putExtra("riddleId", nextRiddleId);
            intent.putExtra("maxLevel", maxRiddleId);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Without a billing connection this only shows a toast. Otherwise it queries the five coin
     * packs asynchronously; an OK, non-empty answer is stored by SKU id and then shown in the buy
     * dialog, an empty one shows a toast, and other errors pass silently.
     */
    public void startPurchaseFlow() {
        if (billingReady) {
            List<String> skuList = new ArrayList<>();
            skuList.add(Constants.buy800ProductId);
            skuList.add(Constants.buy2000ProductId);
            skuList.add(Constants.buy4500ProductId);
            skuList.add(Constants.buy10000ProductId);
            skuList.add(Constants.buy25000ProductId);
            SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
            paramsBuilder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if (skuDetailsList.size() > 0) {
                            for (SkuDetails details : skuDetailsList) {
                                skuDetailsById.put(details.getSku(), details);
                            }
                            showBuyDialog(skuDetailsList);
                        } else {
                            Toast.makeText(context, "Item price cannot be loaded", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.unableToConnentToGooglePlay), Toast.LENGTH_LONG).show();
        }
    }

}
