/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent pass the launching intent to
 * the IWXAPI, which calls back onReq or onResp on this activity. Requests are closed at once. Each
 * response is sorted by error code, a successful share starts follow-up work chosen by its
 * transaction prefix, and the activity then finishes. Cross-screen state is read and cleared
 * through the AppConfig singleton.
 */
package com.ixvovo.ucam.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvovo.ucam.ActivityBase;
import com.ixvovo.ucam.AppConfig;
import com.ixvovo.ucomm.sns.ShareActivity;
import com.ixvovo.ucomm.stat.StatApi;
import com.ixvovo.ugallery.ViewImage;

public class WXEntryActivity extends ActivityBase implements IWXAPIEventHandler {
	private static final String TAG = "WXEntryActivity";
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String TANSACTION = "transaction";
	/**
	 * Created in onCreate; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not handled; the activity just closes.
		finish();
	}

	private String getTransaction(Bundle data) {
		GetMessageFromWX.Req getMessage = new GetMessageFromWX.Req(data);
		return getMessage.transaction;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Updating the stored intent makes later getIntent calls return this intent rather than
		// the one that first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
        String transaction = null;
		int result = 0;
		
		// The result codes 5, -1, -2 and -3 stand for success, cancel, auth denied and any other
		// code; here they are only logged.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.d("wxOK", "do..........." + resp.transaction.toString());
			transaction = resp.transaction;
			result = 5;
			
			// The transaction prefix set when the message was sent decides which screen gets the
			// callback.
			if (resp.transaction.startsWith("TuniuWebPage")) {
				StatApi.onEvent(this, "ACT_EVENT", "TuNiuWeixinShare");
				if (AppConfig.getInstance().mWebActivity != null) {
					Log.d(TAG, "TuniuWebPage=" + resp.transaction);
					AppConfig.getInstance().mWebActivity.ShareCallBack();

				}
			} else if (resp.transaction.startsWith("sendToFriend")) {
				Activity activity = AppConfig.getInstance().mActivityShare;
				if (activity != null) {
					if (activity instanceof ViewImage) {
						((ViewImage) activity).loadInterstitialAd(""); // load
																		// InterstitialAd
					}
					if (activity instanceof ShareActivity) {
						((ShareActivity) activity).loadInterstitialAd("");
					}
					// Clearing the field stops a later response from reaching the same activity
					// again.
					AppConfig.getInstance().mActivityShare = null;
				}
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			transaction = resp.transaction;
			Log.d("wxCancel", "do...........");
			result = -1;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			transaction = resp.transaction;
			Log.d("wxAuthDeny", "do...........");
			result = -2;
			if ("diamondWebpage".equalsIgnoreCase(resp.transaction.substring(0,
					"diamondWebpage".length()))) {
				Log.d("wxAuthDenyShare", "do...........");

			}
			break;
		default:
			transaction = resp.transaction;
			result = -3;
			break;
		}

		Log.d("onResp", "result=" + result + " " + resp.errStr + " "
				+ resp.transaction.substring(0, 2));
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate" + this.toString());
		super.onCreate(savedInstanceState);
		setScreenBrightness();
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.handleIntent(getIntent(), this);

	}
}
