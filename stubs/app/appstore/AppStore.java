// Stand-in for the app store's billing service: it holds only the purchases that a test's own call
// adds, so it reports none otherwise (unpaid); consume removes one.
package appstore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStore {
	private static final List<Purchase> purchases = new CopyOnWriteArrayList<>();

	public static void addPurchaseForTest(Purchase purchase) {
		purchases.add(purchase);
	}

	public static List<Purchase> getPurchases() {
		return purchases;
	}

	public static void consume(String orderId) {
		purchases.removeIf(purchase -> purchase.orderId.equals(orderId));
	}

	public static class Purchase {
		public final String orderId;
		public final String productId;
		public final long courseId;

		public Purchase(String orderId, String productId, long courseId) {
			this.orderId = orderId;
			this.productId = productId;
			this.courseId = courseId;
		}
	}
}
