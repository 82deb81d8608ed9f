/*
 * PaySdk implementation that routes each purchase to one of three billing SDKs by SIM type and
 * channel. Successful purchases are reported to native code through
 * JniMethod.nativeBillingResult(1, buyType). The static isbuying flag admits one purchase at a
 * time: purchase sets it and the pay callbacks clear it. buyType carries the product index from
 * purchase to the asynchronous callbacks. initSdk must run before purchase, because it creates
 * payListener.
 */
package sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.lylib.OBilling;
import com.md.net.NetControl;
import com.md.util.PaySdk;
import com.md.util.SIMType;
import com.rennolio.dragon.JniMethod;
import com.rennolio.dragon.wdj.R;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OneSdk extends PaySdk {
	private volatile int buyType;
	private static AtomicBoolean isbuying = new AtomicBoolean(false);
	/**
	 * Created without a Looper, so messages run on the thread that constructed OneSdk. Message
	 * 1002 starts the Utils pay with LEASE_PAYCODE[buyType], 1003 runs egamePay, and 101 shows the
	 * exit confirmation.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1002) {
				if (Utils.getInstances().isInit())
					Utils.getInstances().pay(ctx, PayInfo.LEASE_PAYCODE[buyType],
							payListener.listener);
			}
			if (msg.what == 1003) {
				egamePay();
			}
			if (msg.what == 101) {
				// The dialog is built once and reused on later exit requests; confirming calls
				// native Exit and cancelling dismisses it.
				if (dialog == null)
					dialog = new AlertDialog.Builder(ctx)
							.setTitle("是否退出游戏")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											JniMethod.Exit();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
				dialog.show();
			}
		}
	};

	/**
	 * Both callbacks treat only result 1 as success; every result clears isbuying.
	 */
	private class PayListener {
		private GameInterface.IPayCallback ipPayCallback = new GameInterface.IPayCallback() {

			@Override
			public void onResult(int result, String arg1, Object arg2) {
				switch (result) {
				case 1:
					JniMethod.nativeBillingResult(1, buyType);
					break;
				}
				// compareAndSet(true, false) leaves the flag unchanged if it was already false.
				isbuying.compareAndSet(true, false);
			}
		};
		private Utils.UnipayPayResultListener listener = new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String arg0, int result, int arg2, String arg3) {
				switch(result){
				case 1:
					JniMethod.nativeBillingResult(1, buyType);
					break;
				}
				isbuying.compareAndSet(true, false);
			}
		};
	}

	@Override
	public void initSdk() {
		payListener = new PayListener();
		MobClickCppHelper.init(ctx);
		//初始化支付代码
		Utils.getInstances().initPayContext(ctx, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String arg0, int arg1, int arg2, String arg3) {

			}
		});
		EgamePay.init(ctx);
		OBilling.init(ctx);
		//初始化支付代码
		GameInterface.initializeApp(ctx);
		OBilling.init(ctx);
	}

	private PayListener payListener;

	@Override
	public void initInApplication(Application application) {

	}

	@Override
	public void purchase(int id) {
		// While a purchase is in progress, further calls are ignored.
		if(!isbuying.get()){
			buyType = id;
			isbuying.compareAndSet(false, true);
			SIMType channel=com.md.util.Utils.simChannel(ctx);
			Utils.SimType simType=Utils.getInstances().getSimType(ctx);
			// The chinatele type from Utils takes priority over the channel from com.md.util.Utils
			// and goes through egamePay via message 1003.
			if(simType==Utils.SimType.chinatele){
				mHandler.sendEmptyMessage(1003);
			}else{
				switch (channel) {
				case CHINA_MOBILE:
					int payType = id;
					// Product 12 is billed with product 11's code: purchase(12) uses
					// LEASE_PAYCODE[11] but reports buyType 12 on success.
					if (buyType == 12)
						payType = 11;
					String billingIndex=PayInfo.LEASE_PAYCODE[payType];
					String cpParam = ctx.getResources().getString(R.string.cpparam);
					GameInterface.IPayCallback listener=payListener.ipPayCallback;
					OBilling.startBilling(ctx);
			        GameInterface.doBilling(ctx, true, true, billingIndex, cpParam, listener);
					break;
				case CHINA_NET:
					// Posted to mHandler, which calls the Utils pay on the handler's thread.
					mHandler.sendEmptyMessage(1002);
					break;
				case CHINA_TELECOM:
					break;
				// Any other channel uses the same doBilling path as CHINA_MOBILE.
				default:
					payType = id;
					if (buyType == 12)
						payType = 11;
					 billingIndex=PayInfo.LEASE_PAYCODE[payType];
					 cpParam = ctx.getResources().getString(R.string.cpparam);
					listener=payListener.ipPayCallback;
					OBilling.startBilling(ctx);
			        GameInterface.doBilling(ctx, true, true, billingIndex, cpParam, listener);
					break;
				}
			}
		}
	}

	private void egamePay() {
		HashMap<String, String> payParams = new HashMap<String, String>();
		// Looks up LEASE_PAYCODE1, a separate table from LEASE_PAYCODE, indexed by buyType with no
		// 12-to-11 remap.
		payParams.put("toolsAlias", PayInfo.LEASE_PAYCODE1[buyType]);
		payParams.put("priority", "sms");
		// Cancel and failure show a short toast and clear isbuying; only success reports to native
		// code.
		EgamePayListener egameListener = new EgamePayListener() {
			@Override
			public void payCancel(Map<String, String> params) {
				Toast.makeText(ctx, "购买取消", Toast.LENGTH_SHORT).show();
				isbuying.compareAndSet(true, false);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorid) {
				Toast.makeText(ctx, "购买失败:" + errorid, Toast.LENGTH_SHORT).show();
				isbuying.compareAndSet(true, false);
			}

			@Override
			public void paySuccess(Map<String, String> params) {
				JniMethod.nativeBillingResult(1, buyType);
				isbuying.compareAndSet(true, false);
			}
		};
		OBilling.startBilling(ctx);
        EgamePay.pay(ctx, payParams, egameListener);
	}

	@Override
	public void moreGame() {

	}

	@Override
	public void exit() {
		// Posted rather than shown directly, so the dialog is created and shown on the handler's
		// thread.
		mHandler.sendEmptyMessage(101);
	}

	private Dialog dialog;

	@Override
	public void onResume() {
		Utils.getInstances().onResume(ctx);
	}

	@Override
	public void OnDestroy() {
		NetControl.getParseAble().exit();
	}

	@Override
	public void OnPause() {
		Utils.getInstances().onPause(ctx);
	}
}
