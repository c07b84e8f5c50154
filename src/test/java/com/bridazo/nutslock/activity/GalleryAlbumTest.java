package com.bridazo.nutslock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridazo.nutslock.Await;
import com.bridazo.nutslock.R;
import com.bridazo.stub.StubServer;

/**
 * Job G4: an album's page (its pictures, three a row) and a special's page (its albums).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryAlbumTest {

	@Before
	public void setUp() {
		StubServer.reset();
	}

	private static <T extends Activity> T open(Class<T> screen, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void albumPageListsItsPicturesAndOpensOne() throws Exception {
		final GalleryImageAlbumActivity a = open(GalleryImageAlbumActivity.class, 1);
		final ListView list = (ListView) a.findViewById(R.id.xListView);
		Await.until("album", () -> list.getAdapter() != null);
		assertEquals("星空物语", text(a, R.id.txtTitle));
		assertEquals("坚果小编", text(a, R.id.txtUserName));
		// built-in header, album header, two rows (3 + 2 of its 5 pictures), footer
		assertEquals(5, list.getAdapter().getCount());

		// scrolled to the second row, its second picture is the album's fifth
		list.setSelection(3);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		((ViewGroup) list.getChildAt(3 - list.getFirstVisiblePosition())).getChildAt(1).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryDetailActivity2.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("position", 0));
		assertEquals(5, detail.getParcelableArrayListExtra("list").size());
	}

	@Test
	public void specialPageListsItsAlbumsAndOpensOne() throws Exception {
		final GalleryImageSpecialActivity a = open(GalleryImageSpecialActivity.class, 5);
		final ListView list = (ListView) a.findViewById(R.id.xListView);
		Await.until("special", () -> list.getAdapter() != null && list.getChildCount() > 2);
		assertEquals("四季专题", text(a, R.id.txtTitle));
		// built-in header, special header, its two albums, footer
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("星空物语", ((TextView) list.getChildAt(2).findViewById(R.id.album_item_title)).getText().toString());

		list.performItemClick(list.getChildAt(3), 3, list.getAdapter().getItemId(3));
		Intent album = shadowOf(a).getNextStartedActivity();
		assertEquals(GalleryImageAlbumActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(7, album.getIntExtra("id", 0));
	}
}
