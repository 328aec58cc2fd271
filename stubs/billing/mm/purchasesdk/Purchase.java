/*
 * Stand-in for China Mobile's MM billing SDK (mm.purchasesdk.Purchase), which no registry serves.
 * There is no billing service here: init reports that none is reachable, and every order answers
 * unpaid (a code that is none of the paid codes 102, 104, 1001, with no params), so nothing is ever
 * granted. Answers arrive later on the main thread, as the SDK's callbacks would.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	/** 无计费服务 */
	public static final int NO_SERVICE = 1;
	/** 订购失败 */
	public static final int ORDER_FAILED = 2;

	private static Purchase instance;
	private Handler handler;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case NO_SERVICE:
			return "无计费服务";
		case ORDER_FAILED:
			return "订购失败";
		default:
			return "未知结果:" + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onInitFinish(NO_SERVICE);
			}
		});
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onBillingFinish(ORDER_FAILED, null);
			}
		});
	}

	private void answer(Runnable runnable) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(runnable);
	}
}
