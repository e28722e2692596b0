/*
 * Connects to Tapjoy, keeps two video placements and an offerwall placement loaded, and turns
 * whatever currency the Tapjoy account holds into in-game rewards. Nothing is created until the
 * connect callback reaches onConnectSuccess, so the show methods do nothing before then. Each
 * video dismissal replaces its placement with a new one of the same name and requests content for
 * it, so the next show has an ad loading. Dismissals, video completion, closing the offerwall and
 * queryAndSpendAward all ask for the balance, and the balance response spends all of it through
 * spendCurrency. The spend response passes the amount to native code and lowers the stored count
 * of dismissed reward videos.
 */
package com.brivino;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * Wraps the Tapjoy SDK for two video placements and an offerwall, and turns the Tapjoy currency
 * balance into in-game rewards. Rewards go through newRewardCallback, and the count of finished
 * reward videos not yet rewarded is kept in shared preferences.
 */
public class AdsTapjoy implements TJGetCurrencyBalanceListener,TJPlacementListener
{
    /**
     * Context for every TJPlacement built after connect, including the replacements built in the
     * dismiss callbacks.
     */
    private Activity mActivity = null;

    /**
     * Stays null until onConnectSuccess runs, which is why showOfferWall checks for null.
     */
    private TJPlacement offerwallPlacement;

    /**
     * directPlayPlacement uses the "video_unit" placement, whose dismissals add to the reward
     * counter. directPlayPlacement2 uses a placement whose dismissal only triggers a balance
     * check. Both are reassigned after every dismissal.
     */
    private TJPlacement directPlayPlacement,  directPlayPlacement2;

    //视频观看奖励
    private final static String VIDEO_HAS_REWARD = "tapjoyVideoHasReward";

    private boolean m_isConnected = false;

    /**
     * Set by setPopAds and cleared after any spend response that grants rewards.
     */
    private boolean m_isPopAds = false;
    /**
     * -1 means no balance has been received yet.
     */
    private int m_curBalance = -1;

    /**
     * Held in a field so the dismiss callback can hand the same listener to the replacement
     * "video_unit" placement.
     */
    TJPlacementListener mListener;

    /**
     * Held in a field for the same reason as mListener, for the second video placement.
     */
    TJPlacementListener mListener2;

    public AdsTapjoy(Activity activity)
    {
        this.mActivity = activity;

        // Options passed to Tapjoy.connect; the only one set here turns on SDK logging.
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");


        // Initialize Tapjoy
        String tapjoySDKKey = "YOUR_TAPJOY_SDK_KEY";
                //This is your Tapjoy app's SDK key


        Tapjoy.connect(activity, tapjoySDKKey, connectFlags,  new TJConnectListener() {
            @Override
            public void onConnectSuccess()
            {
                // Placement setup is deferred to this callback, so no placement exists if
                // connecting fails.
                AdsTapjoy.this.onConnectSuccess();
            }

            @Override
            public void onConnectFailure()
            {
                AdsTapjoy.this.onConnectFail();
            }
        });

    }

    /**
     * Only reports the failure, with no retry, so all placements stay null and every show call
     * does nothing.
     */
    public void onConnectFail()
    {
        //Connection failed
        CldComm.debugToast("Tapjoy connect call failed");
    }

    public void setPopAds(boolean p)
    {
        m_isPopAds = p;
    }

    /**
     * Builds the listeners and placements for both videos and the offerwall, registers the
     * earned-currency and video listeners, and starts the first content request for each
     * placement.
     */
    public void onConnectSuccess()
    {
        mListener = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                CldComm.debugToast("Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                CldComm.debugToast("Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
            }

            @Override
            public void onContentShow(TJPlacement placement) {
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                // Adds one pending reward for each dismissal of the rewarded video; a missing key
                // reads as 0, so the first dismissal stores 1.
                int rewardNum = CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0);

                SharedPreferences.Editor editor = CldComm.sharedPrefsEditor();
                editor.putInt(VIDEO_HAS_REWARD, rewardNum + 1);
                // commit writes synchronously, so the new count is stored before the balance query
                // below is sent and before its response reads the counter.
                editor.commit();

                // The balance response spends the whole balance, and spendCurrency compares the
                // spend with this counter.
                Tapjoy.getCurrencyBalance(AdsTapjoy.this);
                // Replaces the placement that was just shown with a new one, reusing mListener so
                // the next dismissal counts again.
                directPlayPlacement = new TJPlacement(mActivity, "video_unit", mListener);
                directPlayPlacement.requestContent();

            };

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

            }

        };

        // First load of the rewarded video; later loads come from the dismiss callback above.
        this.directPlayPlacement = new TJPlacement(mActivity, "video_unit", mListener);
        this.directPlayPlacement.requestContent();

        // 可无奖视频
        mListener2 = new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                CldComm.debugToast("Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                CldComm.debugToast("Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
            }

            @Override
            public void onContentReady(TJPlacement placement) {
                CldComm.debugToast("Tapjoy onContentReady ");
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                CldComm.debugToast("Tapjoy onContentShow ");
            }

            @Override
            public void onContentDismiss(TJPlacement placement) {
                CldComm.debugToast("Tapjoy onContentDismiss ");

                // No counter increment here, so currency found after this video is covered by the
                // counter only if earlier rewarded views are still pending.
                Tapjoy.getCurrencyBalance(AdsTapjoy.this);
                directPlayPlacement2 = new TJPlacement(mActivity, "videoAdNoRewarded", mListener2);
                directPlayPlacement2.requestContent();

            };

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

            }

        };

        this.directPlayPlacement2 = new TJPlacement(mActivity, "videoAdNoRewarded", mListener2);
        this.directPlayPlacement2.requestContent();

        //Sign up for offerwall currency callback
        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String currencyName, int amount) {

                if(amount != 0)
                {
                    // Spends only the amount just earned, not the whole balance. Zero is filtered
                    // out above, because a zero spend would grant nothing.
                    spendCurrency(amount);
                }
            }
        });

        // video player
        // set the TJ Video listener to receive video callbacks
        Tapjoy.setVideoListener(new TJVideoListener() {
            @Override
            public void onVideoStart()
            {
                // Video playback has started for the content
                CldComm.debugToast("video has started");
            }

            @Override
            public void onVideoError(int statusCode)
            {
                //There was an error with the video
                CldComm.debugToast("there was an error with the video: " + statusCode);
            }

            @Override
            public void onVideoComplete()
            {
                // The video has completed
                CldComm.debugToast("video has completed");
                // Video completion also triggers a balance check, separate from the dismiss
                // callbacks.
                Tapjoy.getCurrencyBalance(AdsTapjoy.this);
            }
        });

        //Create Tapjoy placement used to display Offerwall content
        offerwallPlacement = new TJPlacement(mActivity, "FreePanel", new TJPlacementListener() {


            @Override
            public void onRequestSuccess(TJPlacement placement)
            {
                placement.isContentAvailable();
            }

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error)
            {

            }
            @Override
            public void onContentReady(TJPlacement placement)
            {

            }

            @Override
            public void onContentShow(TJPlacement placement)
            {

            }
            @Override
            public void onContentDismiss(TJPlacement placement)
            {
                // Closing the offerwall checks the balance so that currency earned there gets
                // spent and rewarded.
                Tapjoy.getCurrencyBalance(AdsTapjoy.this);
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

            }
        });

        //Request Tapjoy offerwall content
        offerwallPlacement.requestContent();
    }

    public void showFullScreenAd()
    {
        // Shows nothing when content is not loaded yet, and the caller gets no signal of that.
        if(directPlayPlacement!=null && directPlayPlacement.isContentReady())
        {
            directPlayPlacement.showContent();
        }
    }

    public void showFullScreenAd2(){
        if(directPlayPlacement2!=null && directPlayPlacement2.isContentReady()){
            directPlayPlacement2.showContent();
        }
    }


    /**
     * Reports readiness of the second video placement only, not the rewarded "video_unit"
     * placement.
     */
    public boolean isContentReady()
    {
        if (directPlayPlacement2 != null)
        {
            return directPlayPlacement2.isContentReady();
        }

        return false;
    }


    public void queryAndSpendAward()
    {
        // Starts the same balance-then-spend cycle that the dismiss callbacks run.
        Tapjoy.getCurrencyBalance(this);
    }


    public void showOfferWall()
    {
        if (offerwallPlacement != null && offerwallPlacement.isContentReady())
        {
            //Display Tapjoy offerwall content
            offerwallPlacement.showContent();
        }
    }


    /**
     * Spends the given amount on the Tapjoy side, then grants one reward per unit spent and takes
     * the spend off the counted videos. For example, spending 5 with a counter of 3 exceeds it
     * (currency from the offerwall), so 5 rewards are granted and the counter becomes 0. With a
     * counter of 7, 5 are granted and the counter becomes 2.
     */
    private void spendCurrency(int amount)
    {
        // The spend response arrives later through this listener, which captures amount from the
        // call.
        Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener()
        {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int balance) {
                int retainBalance = balance;
                int noRewardNum = CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0);
                // Each pending video is worth one currency unit, so totalRewardNum equals the
                // stored counter.
                int oneRewardUnit = 1;
                int totalRewardNum = noRewardNum * oneRewardUnit;

                CldComm.debugToast("retain num: " + retainBalance);
                CldComm.debugToast("noRewardNum before: " + noRewardNum);

                int spendNum = amount;
                // Zero or negative spends leave the counter, m_curBalance and m_isPopAds
                // untouched, so a balance response of 0 ends here.
                if (spendNum > 0)
                {
                    CldComm.debugToast("m_curBalance num: " + m_curBalance);

                    // True when the spend is larger than the pending video count, for example a
                    // counter of 2 with a spend of 5.
                    boolean foreignSpend = spendNum > totalRewardNum;

                    // Both branches grant the full spent amount; the branches differ only in the
                    // new counter value.
                    int rewardNum = spendNum;

                    // Spending past the watched reward videos grants all of it and clears the count
                    if (!foreignSpend)
                    {
                        // Subtracts the spend from the pending count, e.g. counter 4 and spend 3
                        // leaves 1. Dividing by a unit of 1 keeps the value in videos.
                        noRewardNum = (totalRewardNum - spendNum) / oneRewardUnit;
                    }
                    else
                    {
                        noRewardNum = 0;
                    }

                    CldComm.debugToast("noRewardNum after: " + noRewardNum);


                    SharedPreferences.Editor editor = CldComm.sharedPrefsEditor();
                    editor.putInt(VIDEO_HAS_REWARD, noRewardNum);
                    editor.commit();

                    // Implemented on the native side; receives the number of rewards to grant,
                    // which equals the currency spent.
                    newRewardCallback(rewardNum);

                    // Records the remaining balance.
                    m_curBalance = retainBalance;

                    // Reset only after a nonzero spend.
                    m_isPopAds = false;
                }
            }

            @Override
            public void onSpendCurrencyResponseFailure(String error)
            {
                // On failure the counter is unchanged and no reward is granted; the next balance
                // query spends the whole balance again.
                CldComm.debugToast("spend currency failed, error : " + error);
            }
        });
    }

    private void callAwardCurrency(int amount)
    {
        // Adds amount to the Tapjoy balance; both responses are ignored.
        Tapjoy.awardCurrency(amount, new TJAwardCurrencyListener()
        {
            @Override

            public void onAwardCurrencyResponse(String currencyName, int balance) {

            }

            @Override

            public void onAwardCurrencyResponseFailure(String error) {

            }
        });
    }

    /**
     * Native method bound through JNI and called once per successful nonzero spend.
     */
    public static native void newRewardCallback(int rewardNum);

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance)
    {
        // The whole balance is spent at once.
        m_curBalance = balance;

        // Spends everything the account holds. For example, a balance of 3 with a counter of 3
        // grants 3 and leaves the counter at 0.
        spendCurrency(m_curBalance);
    }

    /**
     * A failed balance query is ignored; it is retried only when another trigger runs.
     */
    @Override
    public void onGetCurrencyBalanceResponseFailure(String error)
    {

    }


    @Override
    public void onRequestSuccess(TJPlacement placement) {
        CldComm.debugToast("Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        CldComm.debugToast("Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
    }

    @Override
    public void onContentReady(TJPlacement placement) {
    }

    @Override
    public void onContentShow(TJPlacement placement) {
    }

    /**
     * Placements created here use this object as their listener, so their later dismissals repeat
     * this method and do not add to the reward counter.
     */
    @Override
    public void onContentDismiss(TJPlacement placement) {
        Tapjoy.getCurrencyBalance(this);
        // Replaces both video placements at once, whichever one was dismissed.
        directPlayPlacement = new TJPlacement(mActivity, "video_unit", this);
        directPlayPlacement.requestContent();
        directPlayPlacement2 = new TJPlacement(mActivity, "videoAdNoDiamond", this);
        directPlayPlacement2.requestContent();
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }
}
