package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment service that pays a recharge order (the project's code names no
 * payment SDK). RechargeActivity hands it the order's trade_sn and amount and gets the outcome back
 * on the main thread. No payment can be made here, so every order comes back unpaid, unless a
 * test's own call has set the outcome with setPaid(true).
 */
public class PayService {

	/** Outcome of one payment: paid is false when the order was not paid. */
	public interface PayCallBack {
		void Back(String trade_sn, boolean paid);
	}

	private static boolean paid = false;

	/** Test hook: what the service answers from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void pay(Activity activity, final String trade_sn, String money,
			final PayCallBack callBack) {
		final boolean answer = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.Back(trade_sn, answer);
			}
		});
	}
}
