// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat sign-in and share).
// No WeChat app is involved. sendReq answers at once the way WeChat does: it starts the app's
// <package>.wxapi.WXEntryActivity with the result, which handleIntent hands to onResp. A sign-in
// succeeds with an authorization code made on this device ("standin_" + an id kept in the
// stand-in's own preferences), which the app then exchanges at its server; a share succeeds.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {
	private static final String EXTRA_TYPE = "wx_stand_in_type";
	private static final String EXTRA_CODE = "wx_stand_in_code";
	private static final String EXTRA_STATE = "wx_stand_in_state";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
			if (req instanceof SendAuth.Req) {
				SharedPreferences sp = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
				String id = sp.getString("id", null);
				if (id == null) {
					id = UUID.randomUUID().toString().replace("-", "");
					sp.edit().putString("id", id).commit();
				}
				intent.putExtra(EXTRA_TYPE, 1);
				intent.putExtra(EXTRA_CODE, "standin_" + id);
				intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
			} else if (req instanceof SendMessageToWX.Req) {
				intent.putExtra(EXTRA_TYPE, 2);
			} else {
				return false;
			}
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == 1) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else if (type == 2) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			handler.onResp(resp);
			return true;
		}
	}
}
