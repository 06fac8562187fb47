/*
 * Adapts the user's own ride requests to the shared my-list row, using type 2 and
 * REFRSH_MY_RIDE_REQUEST so that successful deletes and order changes reload the request list.
 */
package org.elrerix.pinche.adapter;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.elrerix.pinche.PublishLiftRequestActivity;
import org.elrerix.pinche.entity.PcOrder;
import org.elrerix.pinche.json.MyRideRequestListJson.MyRideRequest;

/**
 * 我的搭车请求：编辑、删除，同意/拒绝司机的搭载
 */
public class MyRideRequestAdapter extends MyPcInfoAdapter<MyRideRequest> {

	public MyRideRequestAdapter(Context context) {
		super(context, 2, "REFRSH_MY_RIDE_REQUEST");
	}

	@Override
	protected String getStartPoint(MyRideRequest item) {
		return item.getStartPoint();
	}

	@Override
	protected String getDestination(MyRideRequest item) {
		return item.getDestination();
	}

	@Override
	protected long getTime(MyRideRequest item) {
		return item.getTime();
	}

	@Override
	protected int getNum(MyRideRequest item) {
		// The count column shows the retinue number rather than a seat count.
		return item.getRetinueNum();
	}

	@Override
	protected List<PcOrder> getOrders(MyRideRequest item) {
		return item.getOrders();
	}

	@Override
	protected Intent getEditIntent(MyRideRequest item) {
		// Opens the lift-request publish screen with the request under the RIDE_REQUEST extra.
		return new Intent(getContext(), PublishLiftRequestActivity.class).putExtra("RIDE_REQUEST", item);
	}
}
