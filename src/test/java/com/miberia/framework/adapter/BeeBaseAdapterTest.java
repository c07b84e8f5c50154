package com.miberia.framework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bridazo.nutslock.adapter.SpecificationValueAdapter;
import com.bridazo.nutslock.protocol.SPECIFICATION_VALUE;

/**
 * A list bound through a BeeBaseAdapter: each row shows its item, and a recycled cell is bound
 * again with the new item.
 */
@RunWith(RobolectricTestRunner.class)
public class BeeBaseAdapterTest {

	private static SPECIFICATION_VALUE value(String label) {
		SPECIFICATION_VALUE v = new SPECIFICATION_VALUE();
		v.label = label;
		return v;
	}

	@Test
	public void listShowsOneCellPerItem() {
		ArrayList<SPECIFICATION_VALUE> values = new ArrayList<SPECIFICATION_VALUE>();
		values.add(value("红色"));
		values.add(value("蓝色"));
		values.add(value("XL"));
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		SpecificationValueAdapter adapter = new SpecificationValueAdapter(RuntimeEnvironment.getApplication(), values);
		list.setAdapter(adapter);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		assertEquals(3, adapter.getCount());
		assertEquals(3, list.getChildCount());
		assertEquals("红色", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("XL", ((TextView) list.getChildAt(2)).getText().toString());

		View recycled = list.getChildAt(0);
		View cell = adapter.getView(1, recycled, list);
		assertSame(recycled, cell);
		assertEquals("蓝色", ((TextView) cell).getText().toString());
	}
}
