package alnorel.click;

/**
 * 防止重复点击：同一个控件一秒内的第二次点击被忽略
 */
public class ClickFilter {
	private static final long MIN_INTERVAL = 1000;
	private static int lastId;
	private static long lastTime;

	public static synchronized boolean isFastClick(int id) {
		long now = System.currentTimeMillis();
		boolean fast = id == lastId && now - lastTime >= 0 && now - lastTime < MIN_INTERVAL;
		lastId = id;
		lastTime = now;
		return fast;
	}
}
