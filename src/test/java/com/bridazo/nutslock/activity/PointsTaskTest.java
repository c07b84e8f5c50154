package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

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
import com.bridazo.nutslock.model.LoginModel;
import com.bridazo.stub.Store;
import com.bridazo.stub.StubServer;

/**
 * Job P1: the task list, claiming a task's reward and the daily sign-in popup.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTaskTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	public static void logIn(String name, String password) throws Exception {
		new LoginModel(RuntimeEnvironment.getApplication()).login(RuntimeEnvironment.getApplication(), name, password);
		Await.until("sign-in", ShoujihApp::isLogined);
	}

	/** The task list after its reply arrived; row k as the list shows it. */
	private static TextView taskInfo(ListView list, int k) {
		return (TextView) list.getChildAt(k).findViewById(R.id.task_info_tv);
	}

	private static ListView openTasks() throws Exception {
		TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
		final ListView list = (ListView) tasks.findViewById(R.id.task_listView);
		Await.until("task list", () -> list.getChildCount() > 0);
		return list;
	}

	@Test
	public void finishedTaskRewardIsClaimed() throws Exception {
		logIn("demo", "demo123");
		final ListView list = openTasks();
		// signing in finished the daily login task; the daily sign-in series (type 2) is not listed
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("每日登录", ((TextView) list.getChildAt(0).findViewById(R.id.task_name_tv)).getText().toString());
		assertEquals("领取", taskInfo(list, 0).getText().toString());

		taskInfo(list, 0).performClick();
		Await.until("claim", () -> "已领取".equals(taskInfo(list, 0).getText().toString()));
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1210, StubServer.store().accountById(1001).points);
		assertEquals(10, ShoujihApp.getPoint());
	}

	@Test
	public void unfinishedTaskAndLostSessionClaimNothing() throws Exception {
		logIn("demo", "demo123");
		final ListView list = openTasks();
		assertEquals("0 / 10", taskInfo(list, 1).getText().toString());
		taskInfo(list, 1).performClick();
		assertEquals("快去完成任务吧！", ShadowToast.getTextOfLatestToast());

		// the server forgot the session: the claim is refused and the row stays claimable
		StubServer.reset();
		taskInfo(list, 0).performClick();
		Await.until("refusal", () -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("领取", taskInfo(list, 0).getText().toString());
		assertEquals(1200, StubServer.store().accountById(1001).points);
		assertEquals(0, ShoujihApp.getPoint());
	}

	@Test
	public void dailySignInPopsUpAndIsClaimed() throws Exception {
		// signed in today and on the two days before: three days in a row
		Store.Account demo = StubServer.store().accountById(1001);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (int k = 0; k < 3; k++) {
			demo.loginDays.add(day.format(new Date(System.currentTimeMillis() - k * 86400000L)));
		}
		logIn("demo", "demo123");

		final TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
		Await.until("sign-in popup", () -> shadowOf(tasks).peekNextStartedActivity() != null);
		Intent it = shadowOf(tasks).getNextStartedActivity();
		assertEquals(ContinueLoginTaskActivity.class.getName(), it.getComponent().getClassName());

		final ContinueLoginTaskActivity popup = Robolectric.buildActivity(ContinueLoginTaskActivity.class, it).setup().get();
		assertEquals("第 3 天", ((TextView) popup.findViewById(R.id.login_task_cell_day_tv)).getText().toString());
		popup.findViewById(R.id.continue_login_commit_button).performClick();
		Await.until("sign-in reward", () -> "已领取".equals(
				((TextView) popup.findViewById(R.id.continue_login_commit_button)).getText().toString()));
		assertEquals(1230, StubServer.store().accountById(1001).points);
		assertEquals("已领取", popup.getSharedPreferences("qiandao", 0).getString("qiandaoBiaozi", ""));

		// the sign-in button of the task list now knows it was claimed
		TaskActivity again = Robolectric.buildActivity(TaskActivity.class).setup().get();
		assertEquals("已领取", ((TextView) again.findViewById(R.id.tv_qinadao)).getText().toString());
	}
}
