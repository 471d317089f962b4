/*
 * Receives WeChat Open SDK responses and closes the payment flow. onCreate and onNewIntent hand
 * each incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp. onResp finds the
 * payment screen and the screen that opened it in ActivityCollector's list and shows a result
 * toast. On success, close_activity finishes those screens and starts the follow-up screen through
 * Method_java. Otherwise HD() runs on the payment screen when it was opened from Fragment_SY_JM,
 * and only this activity finishes.
 */
package com.example.administrator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.example.administrator.ActivityCollector;
import com.example.administrator.BaseActivity;
import com.example.administrator.Fm_JH.My_JH_Order_Test_Item_Activity;
import com.example.administrator.Fm_JM.Fragment_SY_JM;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jh;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Jm;
import com.example.administrator.Fm_my.My_Test.Fragment_My_Test_Zm_Test;
import com.example.administrator.My_Method.Method_java;
import com.example.administrator.Pay_Monkey_Activity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
	 * on this instance.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent before it is dispatched
		// again.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Logged for every response, before the type filter below.
		Log.e("TAG", "onPayFinish,errCode=" + baseResp.errCode + "   " + baseResp.transaction);
		// Responses whose getType() is not 5 are logged and otherwise ignored.
		if (baseResp.getType() == 5) {
			List<Activity> activitys = ActivityCollector.getActivitys();
			// The code requires at least three entries, with a Pay_Monkey_Activity second from the
			// end, or the get or the cast throws. With a list ending [Fragment_SY_JM,
			// Pay_Monkey_Activity, this] of size 3, index 1 is cast here and index 0 is the origin
			// checked below.
			Activity activity = activitys.get(activitys.size() - 2);

			Pay_Monkey_Activity pay_monkey_activity = (Pay_Monkey_Activity) activity;
			switch (baseResp.errCode) {
				case 0:
					Method_java.getInstance().show_toast(WXPayEntryActivity.this, "支付成功");
					// close_activity finishes this activity itself, so the success branch does not
					// call finish here.
					close_activity();
					break;
				case -1:
					Method_java.getInstance().show_toast(WXPayEntryActivity.this, "支付失败");
					// The failure, cancel and default branches differ only in their toast text.
					// Each calls HD() only when the origin is Fragment_SY_JM and then finishes
					// just this activity, leaving the payment screen open.
					Activity activity_jm = activitys.get(activitys.size() - 3);
					if (activity_jm.getClass().equals(Fragment_SY_JM.class)) {
						pay_monkey_activity.HD();
					}
					finish();
					break;
				case -2:
					Method_java.getInstance().show_toast(WXPayEntryActivity.this, "取消支付");
					Activity activity_jm1 = activitys.get(activitys.size() - 3);
					if (activity_jm1.getClass().equals(Fragment_SY_JM.class)) {
						pay_monkey_activity.HD();
					}
					finish();
					break;
				default:
					Method_java.getInstance().show_toast(WXPayEntryActivity.this, "支付错误");
					Activity activity_jm2 = activitys.get(activitys.size() - 3);
					if (activity_jm2.getClass().equals(Fragment_SY_JM.class)) {
						pay_monkey_activity.HD();
					}
					finish();
					break;
			}
		}
	}
	/**
	 * 处理微信向第三方应用发起的消息，展示其中的自定义信息并打开本应用
	 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();

			//从微信返回应用
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}

	/**
	 * Reads the origin screen, third from the end of the list, and matches it against four origin
	 * types. Each matching branch finishes the origin and payment screens, finishes this activity,
	 * then starts the next screen with an empty list and a new Intent. If no type matches, nothing
	 * is finished and this activity stays open.
	 */
	private void close_activity() {
		List<Activity> activitys = ActivityCollector.getActivitys();
		Activity activity = activitys.get(activitys.size() - 3);
		if (activity.getClass().equals(Fragment_SY_JM.class)) {//首页猴币支付进入
			ActivityCollector.finisActivity(Fragment_SY_JM.class);
			ActivityCollector.finisActivity(Pay_Monkey_Activity.class);
			finish();
			Method_java.getInstance().intent_jm_buy(WXPayEntryActivity.this, new ArrayList<>(), new Intent(), 5, 1);

		} else if (activity.getClass().equals(Fragment_My_Test_Zm_Test.class)) {//字母测试支付进入
			ActivityCollector.finisActivity(Fragment_My_Test_Zm_Test.class);
			ActivityCollector.finisActivity(Pay_Monkey_Activity.class);
			finish();
			Method_java.getInstance().intent_zm(WXPayEntryActivity.this, new ArrayList<>(), new Intent(), 6, 2);

		} else if (activity.getClass().equals(My_JH_Order_Test_Item_Activity.class)
				|| activity.getClass().equals(Fragment_My_Test_Jh.class)) {//激活测试支付进入
			ActivityCollector.finisActivity(My_JH_Order_Test_Item_Activity.class);
			ActivityCollector.finisActivity(Fragment_My_Test_Jh.class);
			ActivityCollector.finisActivity(Pay_Monkey_Activity.class);
			finish();
			Method_java.getInstance().intent_jh(WXPayEntryActivity.this, new ArrayList<>(), new Intent(), 6, 2);

		} else if (activity.getClass().equals(Fragment_My_Test_Jm.class)) {//猴币测试支付进入
			ActivityCollector.finisActivity(Fragment_My_Test_Jm.class);
			ActivityCollector.finisActivity(Pay_Monkey_Activity.class);
			finish();
			Method_java.getInstance().intent_jm(WXPayEntryActivity.this, new ArrayList<>(), new Intent(), 5, 1);
		}
	}
}
