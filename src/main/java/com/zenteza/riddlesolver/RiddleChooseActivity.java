/*
 * Shows the riddles of one level as a four-column grid and sells coin packs through Google Play
 * Billing. onCreate reads the level from the intent, starts a loader whose result reaches
 * showRiddles, and opens the billing connection. onResume then reapplies solved flags from the
 * database, rereads the coin balance from shared preferences and creates the reusable buy dialog.
 * Tapping the money panel consumes owned purchases, queries the five pack prices and opens the
 * dialog, whose buttons launch the billing flow. onPurchasesUpdated consumes each result and
 * credits coins, guarded by the purchasePending flag that only a pack button clears.
 */
package com.zenteza.riddlesolver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zenteza.riddlesolver.adapter.RiddleAdapter;
import com.zenteza.riddlesolver.listener.IndexSelectionListener;
import com.zenteza.riddlesolver.data.DatabaseManager;
import com.zenteza.riddlesolver.data.RiddleLoader;
import com.zenteza.riddlesolver.util.Constants;
import com.zenteza.riddlesolver.util.PrefsManager;
import com.zenteza.riddlesolver.model.Riddle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiddleChooseActivity extends AppCompatActivity implements IndexSelectionListener, PurchasesUpdatedListener {

    private Context context;
    private TextView titleView;
    private TextView moneyView;
    private RecyclerView recyclerView;
    private ImageButton backButton;
    private Typeface typeface;
    /**
     * Starts as an empty list in onCreate and is replaced by the loaded list in showRiddles;
     * refreshRiddleStates and onIndexSelected index into it by adapter position.
     */
    private ArrayList<Riddle> riddles;
    private RiddleAdapter adapter;
    private DatabaseManager riddleDatabase;
    private SharedPreferences prefs;
    /**
     * Level whose riddles are loaded and whose solved flags are read, taken from the "levelId"
     * intent extra.
     */
    private int levelId;
    /**
     * Number of grid columns handed to the GridLayoutManager in showRiddles.
     */
    private static int spanCount = 4;
    private LoaderManager loaderManager;
    /**
     * Balance cached from preferences by updateMoneyText; addMoney adds to this value, so it must
     * be loaded before a purchase is credited.
     */
    private int money;
    private PrefsManager coinWallet;
    private RelativeLayout moneyPanel;
    private BillingClient billingClient;
    /**
     * True only after setup reported OK and until the service disconnects; loadAllSKUs refuses to
     * query prices while it is false.
     */
    private boolean billingReady;
    /**
     * Product id to details, filled from each successful price query; the pack buttons look up
     * their product here to build the billing flow.
     */
    public Map<String, SkuDetails> skuDetailsMap;
    private ArrayList<SkuDetails> skuDetails;
    /**
     * While true, purchase callbacks are ignored. The constructor sets it, and so does the end of
     * every onPurchasesUpdated call. Only a pack button clears it, just before launching the flow,
     * so only results of a flow started from the dialog grant coins.
     */
    private boolean purchasePending;
    /**
     * Created once in onResume and reused; showBuyDialog replaces its content view each time it
     * opens.
     */
    private AlertDialog buyDialog;

    /**
     * Stores the activity itself as the context used for toasts, the billing client, the loader
     * and the adapter, and starts with purchase callbacks ignored.
     */
    public RiddleChooseActivity(){
        context = RiddleChooseActivity.this;
        skuDetailsMap = new HashMap<>();
        purchasePending = true;
    }

    /**
     * Fills the reused dialog with a fresh layout, writes each returned price next to its pack and
     * wires the pack buttons, so buyDialog must already exist from onResume. It returns at once if
     * the dialog is already open, so repeated money panel taps do not stack content.
     */
    private void showBuyDialog(List<SkuDetails> skuDetails){

        if(buyDialog.isShowing()){
            return;
        }

        LayoutInflater inflater=LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_buy,null);
        final AlertDialog dialog = buyDialog;
        // The back key and taps outside cannot close the dialog; only the X button dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        //Buttons
        final RelativeLayout relativeDialog = dialogView.findViewById(R.id.relativeDialog);
        RelativeLayout relativeGet800 = dialogView.findViewById(R.id.relativeGet800);
        RelativeLayout relativeGet2000 = dialogView.findViewById(R.id.relativeGet2000);
        RelativeLayout relativeGet4500 = dialogView.findViewById(R.id.relativeGet4500);
        RelativeLayout relativeGet10000 = dialogView.findViewById(R.id.relativeGet10000);
        RelativeLayout relativeGet25000 = dialogView.findViewById(R.id.relativeGet25000);

        TextView tvDialogHeader = dialogView.findViewById(R.id.tvDialogHeader);
        TextView tvGet800Right = dialogView.findViewById(R.id.tvGet800Right);
        TextView tvGet2000Right = dialogView.findViewById(R.id.tvGet2000Right);
        TextView tvGet4500Right = dialogView.findViewById(R.id.tvGet4500Right);
        TextView tvGet10000Right = dialogView.findViewById(R.id.tvGet10000Right);
        TextView tvGet25000Right = dialogView.findViewById(R.id.tvGet25000Right);

        TextView tvGet800 = dialogView.findViewById(R.id.tvGet800);
        TextView tvGet2000 = dialogView.findViewById(R.id.tvGet2000);
        TextView tvGet4500 = dialogView.findViewById(R.id.tvGet4500);
        TextView tvGet10000 = dialogView.findViewById(R.id.tvGet10000);
        TextView tvGet25000 = dialogView.findViewById(R.id.tvGet25000);


        tvDialogHeader.setTypeface(typeface);
        tvGet800Right.setTypeface(typeface);
        tvGet2000Right.setTypeface(typeface);
        tvGet4500Right.setTypeface(typeface);
        tvGet10000Right.setTypeface(typeface);
        tvGet25000Right.setTypeface(typeface);

        tvGet800.setTypeface(typeface);
        tvGet2000.setTypeface(typeface);
        tvGet4500.setTypeface(typeface);
        tvGet10000.setTypeface(typeface);
        tvGet25000.setTypeface(typeface);

        //Process data
        this.skuDetails = new ArrayList<SkuDetails>();
        for (SkuDetails sku:skuDetails ) {
            this.skuDetails.add(sku);
            String skuId = sku.getSku();
            String skuCost = sku.getPrice();
            if(skuId.equals(Constants.buy800ProductId)){
                tvGet800Right.setText(skuCost);
            }else if(skuId.equals(Constants.buy2000ProductId)){
                tvGet2000Right.setText(skuCost);
            }else if(skuId.equals(Constants.buy4500ProductId)){
                tvGet4500Right.setText(skuCost);
            }else if(skuId.equals(Constants.buy10000ProductId)){
                tvGet10000Right.setText(skuCost);
            }else if(skuId.equals(Constants.buy25000ProductId)){
                tvGet25000Right.setText(skuCost);
            }
        }

        //Buttons
        relativeGet800.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skuId = Constants.buy800ProductId;
                // Must be cleared before launchBillingFlow, because onPurchasesUpdated drops
                // results while it is true; the other four packs repeat this pattern with their
                // own product id.
                purchasePending = false;
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(skuId))
                        .build();
                billingClient.launchBillingFlow((Activity)context, billingFlowParams);
            }
        });

        relativeGet2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skuId = Constants.buy2000ProductId;
                purchasePending = false;
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(skuId))
                        .build();
                billingClient.launchBillingFlow((Activity)context, billingFlowParams);

            }
        });

        relativeGet4500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skuId = Constants.buy4500ProductId;
                purchasePending = false;
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(skuId))
                        .build();
                billingClient.launchBillingFlow((Activity)context, billingFlowParams);

            }
        });

        relativeGet10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skuId = Constants.buy10000ProductId;
                purchasePending = false;
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(skuId))
                        .build();
                billingClient.launchBillingFlow((Activity)context, billingFlowParams);

            }
        });

        relativeGet25000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String skuId = Constants.buy25000ProductId;
                purchasePending = false;
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsMap.get(skuId))
                        .build();
                billingClient.launchBillingFlow((Activity)context, billingFlowParams);

            }
        });


        ImageButton btnPauseDialogX = dialogView.findViewById(R.id.btnCancelX);


        final Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.fall_down_rotate);


        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.shaking);
                relativeDialog.startAnimation(mAnimation);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        btnPauseDialogX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The freshly inflated view replaces any earlier content of the reused dialog before it is
        // shown.
        dialog.setView(dialogView);
        dialog.show();
    }


    /**
     * Reads the balance from the app's preferences, falling back to Constants.defaultMoney when
     * none is stored, and refreshes both the cached field and the label.
     */
    private void updateMoneyText(){
        money = prefs.getInt(Constants.settingMoneyKey, Constants.defaultMoney);
        moneyView.setText(""+money);
    }

    /**
     * Copies solved flags from the database onto the loaded riddles by position and redraws each
     * cell. Nothing happens while the list is still empty, as on an onResume before the loader
     * delivers. It also skips when the database returns a different number of flags than there are
     * riddles, since positions would not line up.
     */
    private void refreshRiddleStates(){
        if(riddles.size() !=0){
            ArrayList<Boolean> isRiddleSolvedFlags = new ArrayList<>();
            isRiddleSolvedFlags = riddleDatabase.getRiddleSolvedFlags(levelId);
            if(riddles.size() == isRiddleSolvedFlags.size()){
                for (int i=0;i<isRiddleSolvedFlags.size();i++){
                    riddles.get(i).setSolved(isRiddleSolvedFlags.get(i));
                    // Redraws without a crossfade because showRiddles sets a zero change duration
                    // and lets the updated holder be reused.
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void applyTypeface(){
        moneyView.setTypeface(typeface);
        titleView.setTypeface(typeface);
    }


    /**
     * Consumes every in-app purchase that queryPurchases still reports as owned, so a pack can be
     * bought again. No coins are credited here, and the consume result is read but not acted on.
     * It runs right before loadAllSKUs on each money panel tap.
     */
    private void consumePurchases(){
        for (Purchase purchase : this.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList()) {

            String purchaseToken = purchase.getPurchaseToken();
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    billingResult.getResponseCode();
                }
            };
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();

            billingClient.consumeAsync(consumeParams, consumeResponseListener);

        }
    }


    /**
     * Called by the billing client for every purchase update. While purchasePending is true the
     * whole result is ignored. Otherwise an OK result with a list consumes each purchase and
     * credits its pack, while user cancel and other errors are only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();

        if (!purchasePending) {
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

                for (Purchase purchase : purchases) {
                    //Consume it
                    String purchaseToken = purchase.getPurchaseToken();

                    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String s) {
                            billingResult.getResponseCode();
                        }
                    };
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchaseToken)
                                    .build();

                    billingClient.consumeAsync(consumeParams, consumeResponseListener);


                    //Give you Coins
                    if(!purchasePending){
                        // The amount follows the product id; buy4500ProductId adds 4500, so a
                        // balance of 300 becomes 4800 and the label is reread. An unknown id adds
                        // nothing. Because purchasePending turns true after the first entry, only
                        // the first purchase in the list reaches this branch.
                        int money = 0;
                        if (purchase.getSku().equals(Constants.buy800ProductId)) {
                            Toast.makeText(context, "Give you 800 Coins", Toast.LENGTH_LONG).show();
                            money = 800;
                            addMoney(money);
                        }else if (purchase.getSku().equals(Constants.buy2000ProductId)) {
                            Toast.makeText(context, "Give you 2000 Coins", Toast.LENGTH_LONG).show();
                            money = 2000;
                            addMoney(money);
                        }else if (purchase.getSku().equals(Constants.buy4500ProductId)) {
                            Toast.makeText(context, "Give you 4500 Coins", Toast.LENGTH_LONG).show();
                            money = 4500;
                            addMoney(money);
                        }else if (purchase.getSku().equals(Constants.buy10000ProductId)) {
                            Toast.makeText(context, "Give you 10000 Coins", Toast.LENGTH_LONG).show();
                            money = 10000;
                            addMoney(money);
                        }else if (purchase.getSku().equals(Constants.buy25000ProductId)) {
                            Toast.makeText(context, "Give you 25000 Coins", Toast.LENGTH_LONG).show();
                            money = 25000;
                            addMoney(money);
                        }

                        updateMoneyText();
                    }

                    purchasePending = true;

                }


            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d("wonderlandTesting", "USER_CANCELED");
            } else {
                Log.d("wonderlandTesting", "error");
            }
        }
        // Resets the guard even after a cancelled or failed flow, so a later callback not started
        // by a pack button is ignored.
        purchasePending = true;
    }


    /**
     * Requests details for the five coin products. Only an OK answer with at least one item fills
     * skuDetailsMap and opens the buy dialog; an empty answer shows a toast and any other response
     * code is dropped silently. When billing is not connected it shows the Google Play error toast
     * instead of querying.
     */
    public void loadAllSKUs() {

        if (this.billingReady) {
            List<String> skuList = new ArrayList<>();
            skuList.add(Constants.buy800ProductId);
            skuList.add(Constants.buy2000ProductId);
            skuList.add(Constants.buy4500ProductId);
            skuList.add(Constants.buy10000ProductId);
            skuList.add(Constants.buy25000ProductId);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

            this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                            skuDetailsList != null) {
                        if(skuDetailsList.size() >0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                            }
                            showBuyDialog(skuDetailsList);

                        }else{
                            Toast.makeText(context, "Item price cannot be loaded" , Toast.LENGTH_LONG).show();
                        }

                    }

                }
            });
        }else{
            Toast.makeText(context, getResources().getString(R.string.unableToConnentToGooglePlay) , Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Hides the title bar */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** Hides the status bar window */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_riddle_choose);

        // The starting intent must carry extras, since getExtras() is dereferenced; a missing
        // "levelId" reads as 0.
        levelId = getIntent().getExtras().getInt("levelId");
        String levelName = getIntent().getExtras().getString("levelName");
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(levelName);
        riddleDatabase = DatabaseManager.getInstance(context);
        prefs = getSharedPreferences(Constants.appName, Context.MODE_PRIVATE);
        moneyView = findViewById(R.id.tvMoney);
        typeface = Typeface.createFromAsset(getAssets(),Constants.fontPath);



        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerViewRiddle);

        riddles = new ArrayList<>();

        applyTypeface();

        loaderManager = getLoaderManager();
        // Loader id 1; the result arrives through loaderCallbacks and then showRiddles. After a
        // configuration change initLoader reconnects to the existing loader instead of loading
        // again.
        loaderManager.initLoader(1, null, loaderCallbacks);

        coinWallet = new PrefsManager(context);

        moneyPanel = findViewById(R.id.relativeMoneyPanel);

        // Each tap first consumes owned purchases, then asks for prices; the dialog opens later
        // from the price callback.
        moneyPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consumePurchases();
                loadAllSKUs();
            }
        });

        //Billing
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases().build();

        // The connection is asynchronous; billingReady stays false until setup succeeds, so a
        // money panel tap made before then shows the connection toast.
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                billingReady = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready
                    billingReady = true;
                }

            }
        });


    }

    @Override
    public void onResume(){
        super.onResume();
        refreshRiddleStates();

        updateMoneyText();

        // Built only once, and before any money panel tap can reach showBuyDialog, which
        // dereferences it.
        if(buyDialog == null) {
            buyDialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        }

    }

    /**
     * Called with each non-empty load: replaces the list, builds a new adapter and lays it out in
     * spanCount columns.
     */
    public void showRiddles(ArrayList<Riddle> riddlesList){

        riddles = riddlesList;
        adapter = new RiddleAdapter(riddles, context, this);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));

        //Disable Item Animator
        androidx.recyclerview.widget.DefaultItemAnimator mAnimator = new androidx.recyclerview.widget.DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
                return true;
            }
        };
        recyclerView.setItemAnimator(mAnimator);
        recyclerView.getItemAnimator().setChangeDuration(0L);

    }

    @Override
    public void onIndexSelected(int index) {
        int maxIndex = riddles.size() + riddles.get(0).getId() -1;
        int id = riddles.get(index).getId();
        Intent intent = new Intent(this,GuessActivity.class);
        intent.putExtra("riddleId",id);
        intent.putExtra("maxLevel",maxIndex);
        startActivity(intent);
    }


    /**
     * Raw callbacks: onCreateLoader builds a RiddleLoader for levelId, and onLoadFinished casts
     * the result and passes it to onRiddlesLoaded.
     */
    private android.app.LoaderManager.LoaderCallbacks<ArrayList<Riddle>> loaderCallbacks = new android.app.LoaderManager.LoaderCallbacks() {

        public void onRiddlesLoaded(android.content.Loader<ArrayList<Riddle>> loader, ArrayList<Riddle> riddles) {

            // A null or empty result shows "No Data" and leaves the grid without an adapter, so
            // refreshRiddleStates keeps finding an empty list and skips.
            if (riddles == null || riddles.size() == 0) {
                Toast.makeText(context, "No Data", Toast.LENGTH_LONG).show();

            } else {
                showRiddles(riddles);
            }

        }


        @Override
        public Loader<ArrayList<Riddle>> onCreateLoader(int i, Bundle bundle) {
            // Loads the riddles of the current level
            return new RiddleLoader(context, levelId);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onRiddlesLoaded(loader, (ArrayList<Riddle>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

    };

    /**
     * Adds to the cached balance and stores the sum through PrefsManager. The label is not touched
     * here, so onPurchasesUpdated calls updateMoneyText after each credit.
     */
    public void addMoney(int amount){
        money = money + amount;

        coinWallet.setMoney(money);
    }
}
