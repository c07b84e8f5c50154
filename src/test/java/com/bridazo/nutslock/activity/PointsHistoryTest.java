package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.ShoujihApp;
import com.bridazo.nutslock.manager.TaskDataManager;
import com.bridazo.nutslock.model.DownModel;
import com.bridazo.nutslock.model.RegisterModel;
import com.bridazo.stub.StubServer;
import com.talvelor.util.DataCallback;

/**
 * Job P2: the points history and the cash history, refreshed after new income or spending.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsHistoryTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	/** The texts of one view of every row the list shows. */
	private static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int k = 0; k < list.getChildCount(); k++) {
			TextView t = (TextView) list.getChildAt(k).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** Pulls the list down from its top and lets go, as a finger asks for a refresh. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.point_history_listView);
	}

	@Test
	public void pointAndCashHistoriesShowTheServersRecords() throws Exception {
		PointsTaskTest.logIn("demo", "demo123");
		final List<Integer> claimed = new ArrayList<Integer>();
		TaskDataManager.getInstance().commitTask(1, new DataCallback() {
			@Override
			public <T> void dataCallbackListener(List<T> array, String content, int result) {
				claimed.add(result);
			}
		});
		Await.until("task reward", () -> !claimed.isEmpty());

		final ListView points = list(Robolectric.buildActivity(PointHistoryActivity.class).setup().get());
		Await.until("points history", () -> !rows(points, R.id.point_history_name_tv).isEmpty());
		assertEquals("[任务奖励：每日登录]", rows(points, R.id.point_history_name_tv).toString());
		assertEquals("[获得 10 积分]", rows(points, R.id.point_history_cost_tv).toString());
		assertEquals("[剩余积分： 1210]", rows(points, R.id.point_history_remain_tv).toString());

		final MoneyHistoryActivity money = Robolectric.buildActivity(MoneyHistoryActivity.class).setup().get();
		Await.until("cash history", () -> !rows(list(money), R.id.point_history_name_tv).isEmpty());
		assertEquals("[下载返利, 锁屏收益]", rows(list(money), R.id.point_history_name_tv).toString());

		// cash spent on a rebate shows after a pull to refresh
		Activity exchange = Robolectric.buildActivity(Activity.class).setup().get();
		new DownModel(exchange).rebateCommit(exchange, 1, "话费充值10元", "demo@example.com");
		Await.until("rebate order", exchange::isFinishing);
		pull(list(money));
		Await.until("refreshed cash history", () -> rows(list(money), R.id.point_history_name_tv).size() == 3);
		assertEquals("兑换：话费充值10元", rows(list(money), R.id.point_history_name_tv).get(0));
	}

	@Test
	public void emptyHistoriesSaySo() throws Exception {
		// a new account has neither
		new RegisterModel(RuntimeEnvironment.getApplication()).signup("newnut", "secret9", "newnut@example.com", null);
		Await.until("sign-up", ShoujihApp::isLogined);
		Robolectric.buildActivity(PointHistoryActivity.class).setup();
		Await.until("points history", () -> "暂无积分记录".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildActivity(MoneyHistoryActivity.class).setup();
		Await.until("cash history", () -> "暂无收益记录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
