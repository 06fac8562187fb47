/*
 * Lists cars with one TextView per row; ArrayAdapter fills R.id.textView with each Car's
 * toString().
 */
package org.elrerix.pinche.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import org.elrerix.mobilehebut.R;
import org.elrerix.pinche.entity.Car;

/**
 * 车辆列表：每行显示 Car.toString()(车牌,品牌型号,颜色)
 */
public class CarInfoAdapter extends ArrayAdapter<Car> {

	public CarInfoAdapter(Context context) {
		super(context, R.layout.item_for_normal_listview, R.id.textView);
	}
}
