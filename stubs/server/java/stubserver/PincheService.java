package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the /PinChe/ service (car-pool): people, cars, drivers' routes, passengers' requests
 * and orders kept in memory, seeded from stubs/data/pinche/pinche.json. Text parameters arrive as hex
 * of UTF-8 and list results go back the same way. Lists are ordered by departure time (newest first,
 * as the app sorts them) and paged after the row whose timestamp the app sends as its cursor.
 */
public class PincheService {

	static final int PAGE_SIZE = 10;
	static final String OK = "REQ_SUCCESS";
	static final String FAIL = "REQ_PARAMS_ERR";
	static final Comparator<Info> NEWEST = Comparator.comparingLong((Info x) -> x.time)
			.thenComparingLong(x -> x.id).reversed();

	static class Person {
		String userCode, userName, userDept, userIdentity, telPhone;
		int userGender;
	}

	static class Car {
		String ownerCode, carNum, carBrand, carModel, carColor;
		int seatNum;
	}

	/** A driver's route (type 1) or a passenger's request (type 2). */
	static class Info {
		long id, time, timestamp;
		String userCode, carNum, startPoint, destination;
		int seatNum;
	}

	/** A booking on a route (type 1) or an offer on a request (type 2); status 1 pending, 2 accepted, 3 rejected. */
	static class Order {
		long id, infoId;
		int type, personNum, status;
		String driverCode, passengerCode, carNum;
	}

	static class Data {
		List<Person> people;
		List<Car> cars;
		List<Info> routes, requests;
		List<Order> orders;
		long nextId;
	}

	public static void register(StubServer server) {
		final Store store = server.store;
		final Data data = Store.seed("pinche/pinche.json", Data.class);
		String p = "/PinChe/ajax/";

		server.route(p + "UploadUserInfo.action", call -> {
			Person person = find(data.people, x -> x.userCode.equals(call.param("userCode")));
			if (person == null) {
				person = new Person();
				person.userCode = call.param("userCode");
				data.people.add(person);
			}
			person.userName = text(call, "userName");
			person.userDept = text(call, "userDept");
			person.userIdentity = text(call, "userIdentity");
			person.userGender = Integer.parseInt(call.param("userGender"));
			String phone = call.param("phoneNumber");
			person.telPhone = phone == null || phone.isEmpty() ? person.telPhone : phone;
			call.envelope(OK, "");
		});
		server.route(p + "LoadCarListByUserCode.action", call -> {
			List<Car> cars = new ArrayList<Car>();
			for (Car car : data.cars) {
				if (car.ownerCode.equals(call.param("userCode"))) {
					cars.add(car);
				}
			}
			reply(call, "carList", cars);
		});
		server.route(p + "AddCarToUser.action", call -> {
			String carNum = text(call, "carNum");
			Car car = find(data.cars, x -> x.carNum.equals(carNum));
			if (carNum.isEmpty() || car != null && !car.ownerCode.equals(call.param("ownerCode"))) {
				call.envelope(FAIL, "");
				return;
			}
			if (car == null) {
				car = new Car();
				car.carNum = carNum;
				car.ownerCode = call.param("ownerCode");
				data.cars.add(car);
			}
			car.carBrand = text(call, "brand");
			car.carModel = text(call, "model");
			car.carColor = text(call, "color");
			call.envelope(OK, "");
		});
		server.route(p + "DeleteCarByCarNum.action", call -> {
			String carNum = text(call, "carNum");
			call.envelope(data.cars.removeIf(x -> x.carNum.equals(carNum)) ? OK : FAIL, "");
		});
		server.route(p + "PublishDriveRoute.action", call -> save(call, data, data.routes, null, "driverCode",
				"remainingSeatNum"));
		server.route(p + "UpdateDriveRoute.action", call -> save(call, data, data.routes,
				Long.valueOf(call.param("id")), "driverCode", "remainingSeatNum"));
		server.route(p + "PublishRideRequset.action", call -> save(call, data, data.requests, null, "passengerCode",
				"retinueNum"));
		server.route(p + "UpdateRideRequset.action", call -> save(call, data, data.requests,
				Long.valueOf(call.param("id")), "passengerCode", "retinueNum"));
		server.route(p + "LoadDriveRoute.action", call -> {
			String viewer = call.param("userCode");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Info route : page(data.routes, Long.parseLong(call.param("time")))) {
				Order order = find(data.orders, x -> x.type == 1 && x.infoId == route.id
						&& x.passengerCode.equals(viewer));
				Map<String, Object> row = row(route, order);
				row.put("driver", person(data, store, route.userCode));
				row.put("car", car(data, route));
				row.put("remainingSeatNum", route.seatNum);
				list.add(row);
			}
			reply(call, "list", list);
		});
		server.route(p + "LoadRideRequest.action", call -> {
			String viewer = call.param("userCode");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Info request : page(data.requests, Long.parseLong(call.param("time")))) {
				Order order = find(data.orders, x -> x.type == 2 && x.infoId == request.id
						&& x.driverCode.equals(viewer));
				Map<String, Object> row = row(request, order);
				row.put("passenger", person(data, store, request.userCode));
				row.put("retinueNum", request.seatNum);
				list.add(row);
			}
			reply(call, "list", list);
		});
		server.route(p + "SubmitOrder.action", call -> {
			final long time = Long.parseLong(call.param("time"));
			final String start = text(call, "startPoint"), end = text(call, "destination");
			final String driver = call.param("driverCode"), passenger = call.param("passengerCode");
			Order order = new Order();
			order.driverCode = driver;
			order.passengerCode = passenger;
			order.carNum = text(call, "carNum");
			order.personNum = Integer.parseInt(call.param("personNum"));
			order.status = 1;
			// a booking names the route's driver and time, an offer the request's passenger and time
			Info route = find(data.routes, x -> x.userCode.equals(driver) && x.time == time
					&& x.startPoint.equals(start) && x.destination.equals(end));
			Info request = find(data.requests, x -> x.userCode.equals(passenger) && x.time == time
					&& x.startPoint.equals(start) && x.destination.equals(end));
			order.type = route != null ? 1 : 2;
			Info info = route != null ? route : request;
			if (info == null || route != null && route.seatNum < order.personNum
					|| find(data.orders, x -> x.type == order.type && x.infoId == info.id
							&& x.driverCode.equals(driver) && x.passengerCode.equals(passenger)) != null) {
				call.envelope(FAIL, "");
				return;
			}
			order.infoId = info.id;
			order.id = ++data.nextId;
			data.orders.add(order);
			call.envelope(OK, "");
		});
		server.route(p + "UpdateOrderStatus.action", call -> {
			long id = Long.parseLong(call.param("orderId"));
			int status = Integer.parseInt(call.param("status"));
			Order order = find(data.orders, x -> x.id == id);
			Info info = order == null ? null : find(order.type == 1 ? data.routes : data.requests,
					x -> x.id == order.infoId);
			// only the owner of the route or request answers a pending order
			if (info == null || order.status != 1 || (status != 2 && status != 3)
					|| !info.userCode.equals(call.param("finishPersonCode"))
					|| status == 2 && order.type == 1 && info.seatNum < order.personNum) {
				call.envelope(FAIL, "");
				return;
			}
			if (status == 2 && order.type == 1) {
				info.seatNum -= order.personNum;
			}
			order.status = status;
			call.envelope(OK, "");
		});
		server.route(p + "LoadMyDriveRoute.action", call -> reply(call, "list", mine(data, store, data.routes, 1,
				call.param("userCode"))));
		server.route(p + "LoadMyRideRequest.action", call -> reply(call, "list", mine(data, store, data.requests, 2,
				call.param("userCode"))));
		server.route(p + "DeletePcInfoByTypeAndId.action", call -> {
			int type = Integer.parseInt(call.param("type"));
			long time = Long.parseLong(call.param("time"));
			boolean removed = false;
			for (Iterator<Info> it = (type == 1 ? data.routes : data.requests).iterator(); it.hasNext();) {
				Info info = it.next();
				if (info.userCode.equals(call.param("userCode")) && info.time == time) {
					it.remove();
					data.orders.removeIf(x -> x.type == type && x.infoId == info.id);
					removed = true;
				}
			}
			call.envelope(removed ? OK : FAIL, "");
		});
	}

	/** Inserts (id null) or updates the caller's own route or request. */
	static void save(StubServer.Call call, Data data, List<Info> infos, Long id, String userKey, String seatKey)
			throws Exception {
		String user = call.param(userKey);
		Info info = id == null ? new Info() : find(infos, x -> x.id == id && x.userCode.equals(user));
		String carNum = userKey.equals("driverCode") ? text(call, "carNum") : null;
		int seats = Integer.parseInt(call.param(seatKey));
		if (info == null || seats <= 0 || carNum != null
				&& find(data.cars, x -> x.carNum.equals(carNum) && x.ownerCode.equals(user)) == null) {
			call.envelope(FAIL, "");
			return;
		}
		info.userCode = user;
		info.carNum = carNum;
		info.startPoint = text(call, "startPoint");
		info.destination = text(call, "destination");
		info.seatNum = seats;
		info.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(call.param("time")).getTime();
		if (id == null) {
			info.id = ++data.nextId;
			info.timestamp = System.currentTimeMillis();
			for (Info other : infos) {
				info.timestamp = Math.max(info.timestamp, other.timestamp + 1);
			}
			infos.add(info);
		}
		call.envelope(OK, "");
	}

	/** Newest departure first; after the row whose timestamp is the cursor (-1: from the top). */
	static List<Info> page(List<Info> infos, long cursor) {
		List<Info> sorted = new ArrayList<Info>(infos);
		sorted.sort(NEWEST);
		int from = 0;
		if (cursor != -1) {
			from = sorted.size();
			for (int i = 0; i < sorted.size(); i++) {
				if (sorted.get(i).timestamp == cursor) {
					from = i + 1;
				}
			}
		}
		return sorted.subList(from, Math.min(from + PAGE_SIZE, sorted.size()));
	}

	static Map<String, Object> row(Info info, Order order) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", info.id);
		row.put("statusAboutMe", order == null ? 0 : order.status);
		row.put("startPoint", info.startPoint);
		row.put("destination", info.destination);
		row.put("time", info.time);
		row.put("timestamp", info.timestamp);
		return row;
	}

	/** The user's own routes (type 1) or requests (type 2), each with the orders on it. */
	static List<Map<String, Object>> mine(Data data, Store store, List<Info> infos, int type, String user) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Info> sorted = new ArrayList<Info>(infos);
		sorted.sort(NEWEST);
		for (Info info : sorted) {
			if (!info.userCode.equals(user)) {
				continue;
			}
			Map<String, Object> row = row(info, null);
			row.put(type == 1 ? "remainingSeatNum" : "retinueNum", info.seatNum);
			if (type == 1) {
				row.put("car", car(data, info));
			}
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (Order order : data.orders) {
				if (order.type == type && order.infoId == info.id) {
					Map<String, Object> o = new LinkedHashMap<String, Object>();
					o.put("id", order.id);
					o.put("person", person(data, store, type == 1 ? order.passengerCode : order.driverCode));
					if (type == 2) {
						o.put("car", find(data.cars, x -> x.carNum.equals(order.carNum)));
					}
					o.put("personNum", order.personNum);
					o.put("status", order.status);
					orders.add(o);
				}
			}
			row.put("orders", orders);
			list.add(row);
		}
		return list;
	}

	/** The uploaded profile, else one made from the sign-in user. */
	static Object person(Data data, Store store, String code) {
		Person person = find(data.people, x -> x.userCode.equals(code));
		if (person != null) {
			return person;
		}
		JsonObject user = store.user(code);
		person = new Person();
		person.userCode = code;
		if (user != null) {
			person.userName = user.get("realName").getAsString();
			person.userDept = user.get("dept").getAsString();
			person.userGender = user.get("userGender").getAsInt();
			person.userIdentity = user.get("userType").getAsInt() == 1 ? "老师" : "学生";
		}
		return person;
	}

	static Car car(Data data, Info route) {
		Car car = find(data.cars, x -> x.carNum.equals(route.carNum));
		if (car == null) {
			car = new Car();
			car.carNum = route.carNum;
		}
		return car;
	}

	static <T> T find(List<T> list, java.util.function.Predicate<T> test) {
		for (T x : list) {
			if (test.test(x)) {
				return x;
			}
		}
		return null;
	}

	static void reply(StubServer.Call call, String key, Object list) throws Exception {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put(key, list);
		call.envelope(OK, Store.hex(Store.GSON.toJson(result)));
	}

	/** A hex-of-UTF-8 parameter, decoded. */
	static String text(StubServer.Call call, String name) {
		return Store.unhex(call.param(name));
	}
}
