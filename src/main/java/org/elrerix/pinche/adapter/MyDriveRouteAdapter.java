/*
 * Adapts the user's own drive routes to the shared my-list row by mapping each field of
 * MyDriveRoute. It uses type 1 and the REFRSH_MY_DRIVE_ROUTE broadcast, so a successful delete or
 * order change triggers a reload.
 */
package org.elrerix.pinche.adapter;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.elrerix.pinche.PublishDriveRouteActivity;
import org.elrerix.pinche.entity.PcOrder;
import org.elrerix.pinche.json.MyDriveRouteListJson.MyDriveRoute;

/**
 * 我的驾车路线：编辑、删除，同意/拒绝乘客的预订
 */
public class MyDriveRouteAdapter extends MyPcInfoAdapter<MyDriveRoute> {

	public MyDriveRouteAdapter(Context context) {
		// Type 1 is passed to every BaseService call made from these rows. The action string is
		// what gets broadcast after success, so a listener must register for exactly this text.
		super(context, 1, "REFRSH_MY_DRIVE_ROUTE");
	}

	@Override
	protected String getStartPoint(MyDriveRoute item) {
		return item.getStartPoint();
	}

	@Override
	protected String getDestination(MyDriveRoute item) {
		return item.getDestination();
	}

	@Override
	protected long getTime(MyDriveRoute item) {
		return item.getTime();
	}

	@Override
	protected int getNum(MyDriveRoute item) {
		// The count column shows the route's remaining seats.
		return item.getRemainingSeatNum();
	}

	@Override
	protected List<PcOrder> getOrders(MyDriveRoute item) {
		return item.getOrders();
	}

	@Override
	protected Intent getEditIntent(MyDriveRoute item) {
		// Puts the route under the DRIVE_ROUTE extra for the publish screen.
		return new Intent(getContext(), PublishDriveRouteActivity.class).putExtra("DRIVE_ROUTE", item);
	}
}
