/*
 * Hosts the Unity player and connects it to a payment SDK (SDKCore), an ad SDK (TellalinAds) and
 * TalkingData analytics. onCreate starts the payment SDK with the shared listener and then checks
 * four permissions. Ads are set up only once all four are granted, either at once or later in
 * onRequestPermissionsResult. Pay stores the chosen item's product ID, name and a new order ID in
 * fields, and the listener and handler read those fields when the SDK reports back, so each result
 * is matched to the most recent Pay call. The listener does no UI work itself: it posts Messages
 * that the handler turns into toasts and the analytics success call.
 */
package com.alvotia.tank.uc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;
import com.tellalin.TellalinAds;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {
    /**
     * Set to this activity in onCreate. The handler's toasts and the TalkingData resume and pause
     * calls use it, so it is null until onCreate has run.
     */
    private Context context;
    /**
     * Index given to the last Pay call. It is logged on a paid result and appended to orderID.
     */
    private int itemId;
    /**
     * Chosen by the switch in Pay and sent to SDKCore.pay. An index outside 0 to 11 keeps the
     * previous value, which is null before the first valid call.
     */
    private String productID;
    /**
     * Item name from the last Pay call. It is passed to the game's SettleAccounts when a payment
     * succeeds, and it also keeps its old value for an unknown index.
     */
    private String Name;
    /**
     * Built in Pay and reported to TDGAVirtualCurrency both when the charge is requested and when
     * it succeeds, which links the two events.
     */
    private String orderID;

    //SDK各接口的返回均由该对象响应
    private SDKCallbackListener listener = new SDKCallbackListener(){

        // Response types other than 100 and 101 are ignored. All UI work is posted to handler
        // instead of being done on the calling thread.
        @Override
        public void onSuccessful(int code, Response arg) {
            //初始化成功
            if(arg.getType() == 100){
                // what 0 makes the handler show the init toast. obj and arg1 carry the data and
                // status, but the handler does not read them.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = arg.getData();
                msg.arg1 = arg.getStatus();
                handler.sendMessage(msg);
            }
            //支付返回
            if(arg.getType() == 101){
                // The raw payment data is parsed below as JSON and is expected to carry
                // ORDER_STATUS and PAY_TYPE.
                String str = arg.getData();

                arg.setMessage("00");


                // what is set to 1 only when ORDER_STATUS is 00, so for any other status this
                // message is never sent.
                Message msg = new Message();
                msg.obj = arg.getData();
                msg.arg1 = arg.getStatus();

                try{
                    // A malformed body or a missing key throws JSONException, which is caught
                    // below and only printed, so neither Unity nor the handler learns of the
                    // payment.
                    JSONObject reobj = new JSONObject(str);
                    String orderStatus = reobj.getString("ORDER_STATUS");
                    if(orderStatus.equals("00")){
                        msg.what = 1;
                        arg.setMessage("00");
                        // Both branches settle the same way. PAY_TYPE 401 only adds a log line
                        // with itemId.
                        if(reobj.getString("PAY_TYPE").equals("401")){
                            //支付类型为游币支付
                            Log.e("----ID----", String.valueOf(itemId));
                            // Calls SettleAccounts on the Unity object HuaWeiSDKManager, passing
                            // the name stored by the most recent Pay call.
                            UnityPlayer.UnitySendMessage("HuaWeiSDKManager", "SettleAccounts", Name);
                            handler.sendMessage(msg);
                        }else{
                            //其他支付方式
                            UnityPlayer.UnitySendMessage("HuaWeiSDKManager", "SettleAccounts", Name);
                            handler.sendMessage(msg);
                        }

                    }else{
                        //支付不成功
                        arg.setMessage("01");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }

            }
        }

        // Every SDK error goes to the handler as what 2, which shows one generic toast. The error
        // text placed in obj is never displayed.
        @Override
        public void onErrorResponse(SDKError error) {
            Message msg = new Message();
            //SDK返回错误
            msg.what = 2;
            msg.obj = error.getMessage();
            handler.sendMessage(msg);
        }

    };

    /* SDK消息处理机制
     *
     */
    Handler handler = new Handler(){
        // Runs on the looper of the thread that created the activity, so the listener can post
        // from any thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(context,"Init Success",Toast.LENGTH_SHORT).show();
                    break;
                // Reports orderID as paid, closing the charge opened in Pay. The value is whatever
                // the latest Pay call set.
                case 1:
                    //支付成功
                    Toast.makeText(context,"Pay Success",Toast.LENGTH_SHORT).show();
                    //调用支付成功接口，表示单笔订单的虚拟货币支付成功
                   TDGAVirtualCurrency.onChargeSuccess(orderID);

                    break;
                case 2:
                    Toast.makeText(context,"Pay error or SDk not init!",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The payment SDK is started whatever the permissions are, while ad setup waits until all four
     * checked permissions are granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        Intent intent = new Intent();
        // app_id is the only extra passed to SDK init.
        intent.putExtra("app_id", "YOUR_APP_ID");
        /* 调用SDK的初始化接口
         * 三个参数的含义分别为
         * Activity：调用SDK的Activity
         * Intent intent：SDK初始化提供的基本Extra字段
         * SDKCallbackListener：接收SDK接口返回信息的接口对象
         */
        try {
            // The init result arrives on the listener as type 100. An SDKError thrown right away
            // is only printed, and startup continues.
            SDKCore.initSDK(this, intent, listener);
        } catch (SDKError e) {
            e.printStackTrace();

        }

       // && short-circuits, so checking stops at the first missing permission. That call fires a
       // permission request, and onRequestPermissionsResult checks all four again.
       if( isHavePermission(this, 0, Manifest.permission.READ_PHONE_STATE)
               && isHavePermission(this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE)
               && isHavePermission(this, 2, Manifest.permission.READ_EXTERNAL_STORAGE)
               && isHavePermission(this, 4, Manifest.permission.SEND_SMS))
        {
            // Reached only when all four are already granted, for example below API 23, where
            // isHavePermission always returns true.
            Init();
        }

    }
    /**
     * Configures TellalinAds with its ID and key, turns on SDK debugging, and starts caching the
     * non-rewarded ad named VideoAD.
     */
    private void Init(){

        TellalinAds.setTellalinConfig("YOUR_TELLALIN_APP_ID", "YOUR_TELLALIN_SECURITY_KEY", this);
        TellalinAds.Debugging.shouldDebug(this, true);
        TellalinAds.VideoAd.cacheNonRewarded("VideoAD");

    }
    /**
     * Installs a delegate and then asks for VideoAD to be cached. The ad is shown only from
     * videoAdCachingCompleted, so display waits for the cache step; the other callbacks only log.
     */
    public void PlayAD(){
        TellalinAds.VideoAd.setDelegate(new TellalinAds.VideoAd.VideoAdDelegate() {

            @Override
            public void videoAdAvailabilityStatus(String s, boolean b, boolean b1) {
                Log.e("videosd","videoAdAvailabilityStatus");
           }

            @Override
            public void videoAdCachingCompleted(String s, boolean b, double v) {
                Log.e("videosd","videoAdCachingCompleted");
                TellalinAds.VideoAd.showNonRewarded("VideoAD");
            }

            @Override
            public void videoAdCachingFailed(String s, boolean b, String s1) {
                Log.e("videosd","videoAdCachingFailed");
             }

            @Override
            public void videoAdDisplayed(String s, boolean b) {
                Log.e("videosd","videoAdDisplayed");
             }

            @Override
            public void videoAdFailedToShow(String s, boolean b, String s1) {
                Log.e("videosd","videoAdFailedToShow");
            }

            @Override
            public void videoAdGratified(String s, boolean b, double v) {
                Log.e("videosd","videoAdGratified");

            }

            @Override
            public void videoAdSkipped(String s, boolean b) {
                Log.e("videosd","videoAdSkipped");
            }

            @Override
            public void videoAdCompleted(String s, boolean b) {
                Log.e("videosd","videoAdCompleted");
            }

            @Override
            public void videoAdClosed(String s, boolean b) {
                Log.e("videosd","videoAdClosed");
            }


        });
        TellalinAds.VideoAd.cacheNonRewarded("VideoAD");
    }
    /**
     * Maps item 0 to 11 to a product ID and name, and stores the item and a new orderID. It then
     * reports a charge request to TalkingData and starts the SDK payment, whose result comes back
     * to the listener as type 101.
     */
    public void Pay(int item) {
        Intent intent = new Intent();
        intent.putExtra("app_name", "Ultra Tank Battle 3D");
        //商品ID，计费所用
        switch (item){
            //金币类商品
            case 0:
                productID = "2fa6ad421800466bb1207d1307cfdfeb";
                Name="20000 Gold";
                break;
            case 1:
                productID = "2c70af97c6dd4f68a9ffbc5d53c55bca";
                Name="60000 Gold";
                break;
            case 2:
                productID = "e71734d4765848b9bd8e69b53b9c6e88";
                Name="150000 Gold";
                break;
            case 3:
                productID = "4f39f158d7b348f3a40e1b7a3bd85252";
                Name="500000 Gold";
                break;
            case 4:
                productID = "9e5f7942658b4396aeda4c1710040a29";
                Name="800000 Gold";
                break;
            case 5:
                productID = "2ddc8f1a5c934fd0ac5bba2ac5911971";
                Name="2000000 Gold";
                break;
            //礼包类商品
            case 6:
                productID = "66fcb38341474ac8966e53948efa5c33";
                Name="Beginner's Pack";
                break;
            case 7:
                productID = "5aafc9ba8704441bb74924f65692ba06";
                Name="Warlord's Pack";
                break;
            case 8:
                productID = "0a18e0dd371a4eefa2c2365f39c883d3";
                Name="Super Pack";
                break;
            //关卡类商品
            case 9:
                // Indices 9, 10 and 11 send the same product ID and differ only in Name.
                productID = "26be0d3c1115460694bdc26345a6a3e5";
                Name="Level Pack 1";
                break;
            case 10:
                productID = "26be0d3c1115460694bdc26345a6a3e5";
                Name="Level Pack 2";
                break;
            case 11:
                productID = "26be0d3c1115460694bdc26345a6a3e5";
                Name="Level Pack 3";
                break;

        }
        intent.putExtra("product_id", productID);
        itemId = item;
        // Joins the device ID, the current time in milliseconds and the item index. For example,
        // device ID abc, time 5000 and item 3 give abc50003.
        orderID = TalkingDataGA.getDeviceId(context) + String.valueOf(System.currentTimeMillis()) +itemId;
        // The numeric arguments are 1.0 for every item. Only orderID and the item index change
        // between calls.
        TDGAVirtualCurrency.onChargeRequest(orderID, String.valueOf(itemId), 1.0, "CNY", 1.0, "apps");
		try {
			// Any exception thrown here is only printed, so nothing reaches Unity for that
			// attempt.
			SDKCore.pay(this, intent, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Forwards the resume to TalkingDataGA, using context cast back to Activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        TalkingDataGA.onResume((Activity) context);
    }
    @Override
    public void onPause() {
        super.onPause();
        TalkingDataGA.onPause((Activity) context);
    }
    /**
     * Ignores requestCode and the grant array and checks the four permissions again itself, so
     * Init runs only once every one of them is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 授权后在本次启动中初始化广告SDK
        for (String per : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS}) {
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) return;
        }
        Init();
    }
    /**
     * Returns true only if per is already granted or the device is below API 23. Otherwise it
     * starts a request and returns false, and the answer arrives later in
     * onRequestPermissionsResult. Both branches request the same seven permissions, not just per.
     */
    public boolean isHavePermission(Activity context,int requestCode, String per) {
        boolean permission = false;
        // 6.0以下无需动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                //是否需要向用户说明申请权限的理由
                if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                        per)) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.SEND_SMS,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                    Log.e("Permission", "确定请求权限");
                } else {
                    // 没有权限则申请权限
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.SEND_SMS,
                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALENDAR,
                                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
                    Log.e("Permission", "确定请求权限");
                }
            } else {
                // 已有权限
                permission = true;
                Log.e("Permission", "有权限");
            }
        } else {
            permission = true;
            Log.e("Permission", "无需动态权限");
        }
        Log.e("Permission", "isHavePermission:" + permission);
        return permission;
    }


}
