/*
 * Orders maps by the rank of their "iface" string, using a function that must return Integer for a
 * String, as KindDispatcher kind 1 does. A missing key ranks as the empty string, which is rank 2.
 * With wlan0 and eth0, the ranks are 0 and 1, so wlan0 sorts first.
 */
package app.signage;

import java.util.Comparator;

public final class IfaceOrderComparator implements Comparator {
    public final KindDispatcher ranker;
    public IfaceOrderComparator(KindDispatcher ranker) {
        this.ranker = ranker;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        java.util.Map map = (java.util.Map) obj;
        String str = (String) map.get("iface");

        Integer num = (Integer) this.ranker.apply(str != null ? str : "");
        String str2 = (String) ((java.util.Map) obj2).get("iface");
        Integer num2 = (Integer) this.ranker.apply(str2 != null ? str2 : "");
        // The same boxed object means equal ranks. Otherwise compareTo compares the values.
        if (num == num2) {
            return 0;
        }
        return num.compareTo(num2);
    }
}
