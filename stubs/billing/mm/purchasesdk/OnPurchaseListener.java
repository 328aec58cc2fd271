/*
 * Stand-in for China Mobile's MM billing SDK (mm.purchasesdk), which no registry serves: the listener
 * MainActivity hands to Purchase. Only the members the game calls.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap params);

	void onQueryFinish(int code, HashMap params);

	void onUnsubscribeFinish(int code);

	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();
}
