package com.bridazo.wmlock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.service.LockService;
import com.bridazo.wmlock.utils.LockPatternUtils;
import com.bridazo.wmlock.utils.WMLockSetting;
import com.bridazo.wmlock.view.LockPatternView;

/**
 * First-run and repeat setup (job L8): the lock switch and the guide overlays shown over the system
 * settings (leaving for the main screen: StartLauncherTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetSetupTest {

	private Application app;
	private ShadowApplication shadowApp;

	@Before
	public void setUp() {
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
	}

	/** The overlay view the LockLayer added to the window holding the given id, or null. */
	private static View overlay(Activity a, int id) {
		ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
		for (View v : wm.getViews()) {
			if (v != a.getWindow().getDecorView() && v.findViewById(id) != null) {
				return v;
			}
		}
		return null;
	}

	private static String startedClass(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
	}

	@Test
	public void firstRunLockSwitchStopsAndStartsTheService() throws Exception {
		FirstInitSetActivity first = Robolectric.buildActivity(FirstInitSetActivity.class).setup().get();
		ToggleButton lock = (ToggleButton) first.findViewById(R.id.tb_openLock);
		assertTrue(lock.isChecked());
		lock.performClick();
		assertFalse(WMLockSetting.isLockAvalible(first));
		assertEquals(LockService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

		// the stored choice is shown on the next visit, and switching on starts the service
		first = Robolectric.buildActivity(FirstInitSetActivity.class).setup().get();
		lock = (ToggleButton) first.findViewById(R.id.tb_openLock);
		assertFalse(lock.isChecked());
		shadowApp.clearStartedServices();
		lock.performClick();
		assertTrue(WMLockSetting.isLockAvalible(first));
		assertEquals(LockService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		// the setting starts it once more from a thread of its own, which must not outlive the test
		Await.until("second start", () -> shadowApp.getNextStartedService() != null);
	}

	@Test
	public void notificationGuideOverlayClosesOnConfirm() {
		FirstInitSetActivity first = Robolectric.buildActivity(FirstInitSetActivity.class).setup().get();
		first.findViewById(R.id.rl_first_openMsg).performClick();
		// the guide comes over the system's notification-access screen, started just before it
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", startedClass(first));
		OpenMsgVisitNotifyActivity overlayActivity = Robolectric.buildActivity(OpenMsgVisitNotifyActivity.class, guide).setup().get();

		View layer = overlay(overlayActivity, R.id.btn_sureDiss);
		assertEquals("请勾选【坚果锁屏】,保证新消息正常显示。", ((TextView) layer.findViewById(R.id.tv_showtitle)).getText().toString());
		layer.findViewById(R.id.btn_sureDiss).performClick();
		assertTrue(overlayActivity.isFinishing());
		assertNull(overlay(overlayActivity, R.id.btn_sureDiss));
	}

	@Test
	public void systemLockGuideFromRepeatSetup() {
		LockSetActivity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		lockSet.findViewById(R.id.rl_initSet).performClick();
		InitSetActivity init = Robolectric.buildActivity(InitSetActivity.class, shadowOf(lockSet).getNextStartedActivity()).setup().get();
		assertEquals("不接收推送消息", ((TextView) init.findViewById(R.id.tv_openMsgVisitNotify)).getText().toString());

		init.findViewById(R.id.rl_closeSystemLock).performClick();
		Intent guide = shadowOf(init).getNextStartedActivity();
		assertEquals("com.android.settings.ChooseLockGeneric", startedClass(init));
		assertEquals("otherPhone", guide.getStringExtra("isMiui"));
		CloseSystemLockActivity overlayActivity = Robolectric.buildActivity(CloseSystemLockActivity.class, guide).setup().get();
		View layer = overlay(overlayActivity, R.id.btn_closeSysLockDiss);
		assertEquals("请选择【无】模式", ((TextView) layer.findViewById(R.id.tv_closeSysLocktitle)).getText().toString());
		layer.findViewById(R.id.btn_closeSysLockDiss).performClick();
		assertTrue(overlayActivity.isFinishing());
		assertNull(overlay(overlayActivity, R.id.btn_closeSysLockDiss));

		init.findViewById(R.id.ll_initSetBack).performClick();
		assertTrue(init.isFinishing());
	}

	@Test
	public void miuiGuideOverlaysCloseOnTap() {
		OpenMiuiPermissionActivity miui = Robolectric.buildActivity(OpenMiuiPermissionActivity.class).setup().get();
		View layer = overlay(miui, R.id.btn_sureMiuiDiss);
		assertNotNull(layer);
		layer.findViewById(R.id.btn_sureMiuiDiss).performClick();
		assertTrue(miui.isFinishing());
		assertNull(overlay(miui, R.id.btn_sureMiuiDiss));

		MiShowLayerActivity show = Robolectric.buildActivity(MiShowLayerActivity.class).setup().get();
		overlay(show, R.id.rl_miShowLayer).findViewById(R.id.rl_miShowLayer).performClick();
		assertTrue(show.isFinishing());
		assertNull(overlay(show, R.id.rl_miShowLayer));

		// the app may finish an overlay screen from its list without a tap or key
		Object[][] screens = { { MiShowLayerActivity.class, R.id.rl_miShowLayer }, { OpenMsgVisitNotifyActivity.class, R.id.btn_sureDiss },
				{ CloseSystemLockActivity.class, R.id.btn_closeSysLockDiss }, { UnlockPasswordActivity.class, R.id.btn_canclePassword },
				{ UnlockGesturePasswordActivity.class, R.id.gesturepwd_unlock_lockview } };
		// the pattern screen stays up only with a pattern saved
		new LockPatternUtils(app).saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1)));
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> shown = Robolectric.buildActivity((Class<? extends Activity>) screen[0],
					new Intent().putExtra("isMiui", "otherPhone")).setup();
			assertNotNull(screen[0].toString(), overlay(shown.get(), (Integer) screen[1]));
			shown.destroy();
			assertNull(screen[0].toString(), overlay(shown.get(), (Integer) screen[1]));
		}
	}
}
