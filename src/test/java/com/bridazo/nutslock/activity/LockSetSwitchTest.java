package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.nutslock.model.NativeAppModel;
import com.bridazo.stub.StubServer;
import com.bridazo.wmlock.activity.WMLockActivity;
import com.bridazo.wmlock.service.LockService;
import com.talvelor.util.LockSetting;

/**
 * Lock on/off (job L9): the switch of the "my" tab, the lock screen settings screen, the lock sound,
 * and the quick-launch app picker (LockFragment's switch: MainScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetSwitchTest {

	private Application app;
	private ShadowApplication shadowApp;

	@Before
	public void setUp() {
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
	}

	private boolean lockServiceStarted() {
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			if (LockService.class.getName().equals(intent.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void myTabSwitchStopsAndStartsTheLockService() throws Exception {
		Intent intent = new Intent(app, ShoujihMainActivity.class).putExtra("tab", app.getString(R.string.my));
		ShoujihMainActivity main = Robolectric.buildActivity(ShoujihMainActivity.class, intent).setup().get();
		ToggleButton lock = (ToggleButton) main.findViewById(R.id.lock_togglebutton);
		assertTrue(lock.isChecked());

		// switching off asks first; keeping it leaves the lock on
		lock.performClick();
		ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.btn_lockOn).performClick();
		assertTrue(lock.isChecked());
		assertTrue(LockSetting.isLockAvalible(app));
		assertNull(shadowApp.getNextStoppedService());

		lock.performClick();
		ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.btn_lockOff).performClick();
		assertFalse(lock.isChecked());
		assertFalse(LockSetting.isLockAvalible(app));
		assertEquals(LockService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());

		shadowApp.clearStartedServices();
		lock.performClick();
		assertTrue(LockSetting.isLockAvalible(app));
		Await.until("lock service started", this::lockServiceStarted);
	}

	@Test
	public void lockScreenSettingsOffStopsTheLockScreenAndOnNeedsLogin() {
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
		LockActivity settings = Robolectric.buildActivity(LockActivity.class).setup().get();
		CheckBox lock = (CheckBox) settings.findViewById(R.id.profile_head_lock_check);
		CheckBox sound = (CheckBox) settings.findViewById(R.id.profile_head_lock_sound);
		assertTrue(lock.isChecked());
		sound.performClick();
		assertTrue(LockSetting.isLockSoundAvalible(app));

		// cancelled: the box is ticked again, the lock stays on and, signed out, no login is asked for
		lock.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(lock.isChecked());
		assertTrue(LockSetting.isLockAvalible(app));
		assertNull(shadowOf(settings).getNextStartedActivity());

		lock.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(LockSetting.isLockAvalible(app));
		assertFalse(sound.isEnabled());
		// the running service no longer shows the lock screen when the screen goes off
		shadowApp.clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertNull(shadowApp.getNextStartedActivity());

		// switching on while logged out asks for a login first; a cancelled login leaves the box off
		lock.performClick();
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(settings).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertFalse(lock.isChecked());
		lock.performClick();
		login = shadowOf(settings).getNextStartedActivity();
		assertFalse(LockSetting.isLockAvalible(app));
		shadowOf(settings).receiveResult(login, Activity.RESULT_OK, null);
		assertTrue(LockSetting.isLockAvalible(app));
		assertTrue(lock.isChecked());
		assertTrue(sound.isEnabled());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertEquals(WMLockActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
		service.destroy();
	}

	@Test
	public void quickLaunchAppIsPickedAndMarked() throws Exception {
		PackageInfo camera = new PackageInfo();
		camera.packageName = "com.example.snapcam";
		camera.applicationInfo = new ApplicationInfo();
		camera.applicationInfo.packageName = camera.packageName;
		camera.applicationInfo.name = "SnapCam";
		shadowOf(app.getPackageManager()).installPackage(camera);

		LockActivity settings = Robolectric.buildActivity(LockActivity.class).setup().get();
		settings.findViewById(R.id.lock_fragment_applaunch_layout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		NativeAppActivity picker = Robolectric.buildActivity(NativeAppActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.app_listView);
		Await.until("app list", () -> list.getAdapter() != null);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (camera.packageName.equals(((NativeAppModel) list.getAdapter().getItem(i)).getPackageName())) {
				position = i;
			}
		}
		assertTrue(position >= 0);
		list.performItemClick(null, position, 0);
		assertEquals(camera.packageName, LockSetting.getLaunchApp());
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.chose_tag_imageview).getVisibility());

		// a picker left before its list arrives closes its progress dialog
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		ActivityController<NativeAppActivity> left = Robolectric.buildActivity(NativeAppActivity.class, intent).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		left.destroy();
		assertFalse(loading.isShowing());
	}
}
