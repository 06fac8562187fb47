/*
 * Tests the car-pool screens against a stub server. The tests cover the first visit (sign-in and
 * the phone prompt), a passenger's lift request taken up by a driver, a route the driver publishes
 * and edits, paging through routes and booking seats, a fully booked route, and adding, editing
 * and deleting cars on the personal tab. setUp starts a server, mounts storage, resets the static
 * car list and drops the local phone table, so state from earlier tests does not carry over. The
 * screens load and save on AsyncTask's serial executor, so settle() follows each action that
 * starts such work. open() signs in, answers the phone prompt and builds the chosen tab from its
 * TabHost intent, while run(), runForResult() and receiveResult move between screens by hand.
 */
package org.elrerix.pinche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import org.elrerix.mobilehebut.R;
import org.elrerix.mobilehebut.TestSupport;
import org.elrerix.mobilehebut.auth.AccountManager;
import org.elrerix.mobilehebut.view.AutoListView;
import org.elrerix.pinche.entity.Car;
import org.elrerix.pinche.helper.PinCheDataManager;
import org.elrerix.pinche.json.DriveRouteListJson.DriveRouteDetail;
import org.elrerix.pinche.json.RideRequestListJson.RideRequestDetail;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PincheTest {

	/**
	 * This holds the server started for the current test so that tearDown can stop it.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, so data published in one test is not seen in the next.
		server = StubServer.startDefault();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// carList is static, so without this reset one test's cars would still be listed in the
		// next.
		PinCheMainActivity.carList = new ArrayList<Car>();
		// the phone numbers of earlier tests stay in the app's database
		PinCheDataManager.getInstance(RuntimeEnvironment.getApplication()).dropTable();
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs this even after a failed test, so the server is always stopped.
		server.stop();
	}

	/** Waits for the queued background tasks and what they post (and start) on the main thread. */
	private static void settle() throws Exception {
		// Each round queues a marker behind every task already on the serial executor and waits
		// until it has run. Three rounds also cover tasks that earlier tasks posted back and that
		// then started more work.
		for (int i = 0; i < 3; i++) {
			FutureTask<Object> marker = new FutureTask<Object>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			TestSupport.waitFor(marker::isDone);
		}
	}

	private static void answerPhone(String phone) throws Exception {
		// The phone prompt is the latest AlertDialog, and its custom view is the EditText.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(phone);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming uploads the number, so the test waits for that task.
		settle();
	}

	/** Signs in, opens the car-pool, gives the phone number and runs the tab tagged tag. */
	private static <T extends Activity> T open(String user, String tag, Class<T> type) throws Exception {
		// The phone number is "139" plus the user code, so user c001 gives 139c001.
		TestSupport.signInAs(user);
		PinCheMainActivity main = Robolectric.setupActivity(PinCheMainActivity.class);
		answerPhone("139" + user);
		TabHost host = (TabHost) main.findViewById(R.id.tabhost);
		// The tab's content intent is taken from its TabSpec. In these tests tag 1 is the driver
		// screen, 2 the passenger screen and 3 the personal screen.
		return run(type, shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent());
	}

	private static <T extends Activity> T run(Class<T> type, Intent intent) throws Exception {
		// A null intent opens a screen with no extras, as the re-opened screens below do.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Each screen loads its lists in the background, so the test waits before checking them.
		settle();
		return activity;
	}

	private static <T extends Activity> T runForResult(Activity from, Class<T> type) throws Exception {
		// This takes the next intent started for a result and builds its target with that intent.
		return run(type, shadowOf(from).getNextStartedActivityForResult().intent);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static void submit(Activity activity) throws Exception {
		activity.findViewById(R.id.textView_right).performClick();
		settle();
	}

	/** A list row as the list shows it (AutoListView rows come after its header). */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static void click(ListView list, int position) {
		// The adapter position includes the header, so a data index of 0 is clicked as position 1.
		list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), 0);
	}

	private static void pickItem(Activity activity, int id, int item) {
		activity.findViewById(id).performClick();
		// The seat and car pickers are list dialogs, so item is the index of the entry chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static int requestOf(ListView list, String passenger) {
		// The count minus 2 leaves out the header and footer, and i + 1 skips the header. The data
		// index is returned for use with row().
		for (int i = 0; i < list.getAdapter().getCount() - 2; i++) {
			if (((RideRequestDetail) list.getItemAtPosition(i + 1)).getPassenger().getUserCode().equals(passenger)) {
				return i;
			}
		}
		// If the passenger has no request in the list, the test fails with that user code.
		throw new AssertionError(passenger);
	}

	@Test
	public void firstVisitSignsInAsksForThePhoneAndUploadsTheProfile() throws Exception {
		PinCheMainActivity main = Robolectric.setupActivity(PinCheMainActivity.class);
		// With nobody signed in, the screen first starts the login screen for a result.
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("org.elrerix.mobilehebut.AppLoginActivity", login.intent.getComponent().getClassName());
		TestSupport.signInAs("t001");
		// The user is signed in before the login result arrives, so the screen goes on to the
		// phone prompt.
		shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
		answerPhone("13900000003");
		// Giving the phone number marks the profile as uploaded in the login config.
		assertTrue(AccountManager.getInstance().getLoginConfig().isUploadUserInfo());
		// The number is also stored locally under the user name.
		assertEquals("13900000003", PinCheDataManager.getInstance(main).loadTelByUserName(main, "t001"));

		TestSupport.signInAs("2011001");
		// This account is turned away: the screen finishes at once and shows a toast.
		assertTrue(Robolectric.setupActivity(PinCheMainActivity.class).isFinishing());
		assertEquals("【互助拼车】暂时只对教职工开放！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void driverOffersALiftAndCallsThePassengerOnceAccepted() throws Exception {
		IamPassengerActivity passenger = open("c001", "2", IamPassengerActivity.class);
		passenger.findViewById(R.id.textView_right).performClick();
		// The passenger's right-hand action opens the form for a lift request.
		PublishLiftRequestActivity publish = runForResult(passenger, PublishLiftRequestActivity.class);
		type(publish, R.id.auto_complete_textView_start, "北辰校区");
		type(publish, R.id.auto_complete_textView_end, "滨海机场");
		publish.findViewById(R.id.ll_pick_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so this is the fifth of January 2035.
		picker.updateDate(2035, 0, 5);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		submit(publish);
		// Submitting without a seat count is refused with a toast.
		assertEquals("请设置随行人数", ShadowToast.getTextOfLatestToast());
		// The submit action stays clickable after the refusal, so the form can be sent again.
		assertTrue(publish.findViewById(R.id.textView_right).isClickable());
		// Entry 1 of the seat dialog is shown to the driver as two people.
		pickItem(publish, R.id.ll_pick_seat, 1);
		submit(publish);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		IamDriverActivity driver = open("t001", "1", IamDriverActivity.class);
		AutoListView requests = (AutoListView) driver.findViewById(R.id.listView_ride_request);
		// The request is found by passenger code because the list also holds other requests.
		int mine = requestOf(requests, "c001");
		assertEquals("2人", text(row(requests, mine), R.id.textView_remian_seat));
		// no car yet: the prompt leads to the car form, whose saving fills the car list
		row(requests, mine).findViewById(R.id.button_order).performClick();
		// Confirming the prompt starts the car form.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
		PincheCarEditActivity car = run(PincheCarEditActivity.class, shadowOf(driver).getNextStartedActivity());
		type(car, R.id.editText_brand, "丰田");
		type(car, R.id.editText_model, "卡罗拉");
		type(car, R.id.editText_num, "津B54321");
		type(car, R.id.editText_color, "黑色");
		submit(car);
		// Saving the car also adds it to the static car list.
		assertEquals("津B54321", PinCheMainActivity.carList.get(0).getCarNum());
		// Now that a car exists, the offer is sent.
		row(requests, mine).findViewById(R.id.button_order).performClick();
		settle();
		assertEquals("已将您的搭载意愿通知对方了，谢谢！", ShadowToast.getTextOfLatestToast());
		// The row is looked up again because the list is reloaded after the offer.
		assertEquals("等待确认", text(row(requests, requestOf(requests, "c001")), R.id.button_order));

		TestSupport.signInAs("c001");
		// The passenger screen is opened again for c001 without going through the tabs.
		passenger = run(IamPassengerActivity.class, null);
		ListView myRequests = (ListView) passenger.findViewById(R.id.listView_my_ride_request);
		// editing opens the date picker at the request's stored date
		row(myRequests, 0).findViewById(R.id.button_edit).performClick();
		PublishLiftRequestActivity edit = run(PublishLiftRequestActivity.class, shadowOf(passenger).getNextStartedActivity());
		edit.findViewById(R.id.ll_pick_date).performClick();
		// The year shown comes from the request's stored date, not from today's date.
		assertEquals(2035, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
		LinearLayout offers = (LinearLayout) row(myRequests, 0).findViewById(R.id.ll_orders);
		// The offer lists the driver's name, the seat count, the car's number, brand, model and
		// colour, and its status.
		assertTrue(text(offers, R.id.textView_order).startsWith("王老师 2人 津B54321,丰田卡罗拉,黑色 等待确认"));
		// Accepting the offer is saved on the server, so the test waits before checking the toast.
		offers.findViewById(R.id.button_accept).performClick();
		settle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		TestSupport.signInAs("t001");
		driver = run(IamDriverActivity.class, null);
		requests = (AutoListView) driver.findViewById(R.id.listView_ride_request);
		mine = requestOf(requests, "c001");
		// Once the offer is accepted, the driver's button becomes a contact button.
		assertEquals("联系TA", text(row(requests, mine), R.id.button_order));
		click(requests, mine);
		LiftInforActivity detail = run(LiftInforActivity.class, shadowOf(driver).getNextStartedActivity());
		assertEquals("赵辅导员", text(detail.getWindow().getDecorView(), R.id.name));
		// The phone shown is the one open() entered for c001.
		assertEquals("139c001", text(detail.getWindow().getDecorView(), R.id.tel));
		detail.findViewById(R.id.tv_call_phone).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Tapping call starts ACTION_CALL with a tel: URI for that number.
		assertEquals("tel:139c001", call.getDataString());
	}

	@Test
	public void driverPublishesARouteAndEditsIt() throws Exception {
		IamDriverActivity driver = open("s001", "1", IamDriverActivity.class);
		driver.findViewById(R.id.textView_right).performClick();
		// The form is started for a result, and that result is handed back to the driver screen
		// below.
		IntentForResult form = shadowOf(driver).getNextStartedActivityForResult();
		PublishDriveRouteActivity publish = run(PublishDriveRouteActivity.class, form.intent);
		// This history entry is a longer place name that contains the end place typed next.
		AccountManager.getInstance().getPersonalSharedPref().edit().putString("history", "天津西站南广场,").commit();
		type(publish, R.id.auto_complete_textView_start, "红桥校区");
		type(publish, R.id.auto_complete_textView_end, "天津西站");
		// Entry 2 of the seat dialog is listed later as three people.
		pickItem(publish, R.id.ll_pick_seat, 2);
		// The first car on the server is used. The edit form shows it below.
		pickItem(publish, R.id.ll_pick_car, 0);
		submit(publish);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// a place inside an earlier one is still offered next time
		AutoCompleteTextView start = (AutoCompleteTextView) run(PublishDriveRouteActivity.class, null)
				.findViewById(R.id.auto_complete_textView_start);
		// The newly typed end place is offered at index 2 of the suggestions even though the
		// history already holds a longer name containing it.
		assertEquals("天津西站", start.getAdapter().getItem(2));
		// The result is handed back so the driver screen reloads its routes.
		shadowOf(driver).receiveResult(form.intent, Activity.RESULT_OK, null);
		settle();

		ListView myRoutes = (ListView) driver.findViewById(R.id.listView_my_route);
		// The count minus 2 leaves out the header and footer, and minus 1 more gives the last data
		// index. A value of 12 means 13 routes.
		int last = myRoutes.getAdapter().getCount() - 3;
		assertEquals(12, last);
		assertEquals("红桥校区", text(row(myRoutes, last), R.id.start));
		assertEquals("3人", text(row(myRoutes, last), R.id.textView_remian_seat));
		row(myRoutes, last).findViewById(R.id.button_edit).performClick();
		PublishDriveRouteActivity edit = run(PublishDriveRouteActivity.class, shadowOf(driver).getNextStartedActivity());
		// The edit form shows the chosen car as its number, brand and model, then colour.
		assertEquals("冀A12345,大众捷达,白色", text(edit.getWindow().getDecorView(), R.id.textView_car));
		type(edit, R.id.auto_complete_textView_end, "滨海机场");
		submit(edit);
		assertTrue(edit.isFinishing());
		// The route is changed in place, and the list shows the new end.
		assertEquals("滨海机场", text(row(myRoutes, last), R.id.end));
		// The route count stays at 13, so editing added no route.
		assertEquals(13, myRoutes.getAdapter().getCount() - 2);
	}

	@Test
	public void passengerPagesTheRoutesAndBooksSeats() throws Exception {
		IamPassengerActivity passenger = open("c001", "2", IamPassengerActivity.class);
		AutoListView routes = (AutoListView) passenger.findViewById(R.id.listView_drive_route);
		// The first page holds 10 routes.
		assertEquals(10, routes.getAdapter().getCount() - 2);
		// all rows on screen: the list's end is reached and the next page is loaded
		routes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		// With the list laid out 20000 pixels tall, every loaded row is on screen.
		routes.layout(0, 0, 480, 20000);
		// The idle scroll state at the end of the list is what loads the next page.
		routes.onScrollStateChanged(routes, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		// The second page adds 2 routes, for 12 in all.
		assertEquals(12, routes.getAdapter().getCount() - 2);
		// Positions 1 to 12 are the data rows after the header. Each route's time must be greater
		// than the next one's, so newer routes come first.
		for (int i = 1; i < 12; i++) {
			assertTrue(((DriveRouteDetail) routes.getItemAtPosition(i)).getTime()
					> ((DriveRouteDetail) routes.getItemAtPosition(i + 1)).getTime());
		}

		click(routes, 0);
		DriveInforActivity detail = run(DriveInforActivity.class, shadowOf(passenger).getNextStartedActivity());
		assertEquals("冀A12345", text(detail.getWindow().getDecorView(), R.id.textView_num));
		// The seat count starts at 1, so two taps make 3.
		detail.findViewById(R.id.add).performClick();
		detail.findViewById(R.id.add).performClick();
		assertEquals("3", text(detail.getWindow().getDecorView(), R.id.number));
		submit(detail);
		assertEquals("已将您搭车请求通知对方了，谢谢！", ShadowToast.getTextOfLatestToast());
		// Booking closes the detail screen.
		assertTrue(detail.isFinishing());
		// The route's row now shows the booking as waiting for confirmation.
		assertEquals("等待确认", text(row(routes, 0), R.id.button_order));

		TestSupport.signInAs("s001");
		ListView myRoutes = (ListView) run(IamDriverActivity.class, null).findViewById(R.id.listView_my_route);
		// The driver sees the passenger's name, the three seats and the waiting status.
		assertTrue(text(row(myRoutes, 0), R.id.textView_order).startsWith("赵辅导员 3人 等待确认"));
	}

	@Test
	public void aRouteWhoseSeatsAreTakenRefusesMoreBookings() throws Exception {
		IamPassengerActivity passenger = open("c001", "2", IamPassengerActivity.class);
		click((ListView) passenger.findViewById(R.id.listView_drive_route), 0);
		DriveInforActivity detail = run(DriveInforActivity.class, shadowOf(passenger).getNextStartedActivity());
		// Starting from 1, four taps ask for 5 seats.
		for (int i = 0; i < 4; i++) {
			detail.findViewById(R.id.add).performClick();
		}
		submit(detail);
		assertTrue(detail.isFinishing());

		TestSupport.signInAs("s001");
		ListView myRoutes = (ListView) run(IamDriverActivity.class, null).findViewById(R.id.listView_my_route);
		// The driver accepts the booking, which is saved on the server.
		row(myRoutes, 0).findViewById(R.id.button_accept).performClick();
		settle();
		// Accepting 5 seats leaves none free on this route.
		assertEquals("0人", text(row(myRoutes, 0), R.id.textView_remian_seat));

		passenger = open("t001", "2", IamPassengerActivity.class);
		ListView routes = (ListView) passenger.findViewById(R.id.listView_drive_route);
		// Another user sees the route marked as full.
		assertEquals("已满", text(row(routes, 0), R.id.button_order));
		click(routes, 0);
		submit(run(DriveInforActivity.class, shadowOf(passenger).getNextStartedActivity()));
		// Booking it anyway is refused with a toast.
		assertEquals("预订失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void meShowsTheProfileAndAddsEditsAndDeletesCars() throws Exception {
		PersonCarInfoActivity me = open("t001", "3", PersonCarInfoActivity.class);
		View screen = me.getWindow().getDecorView();
		// The personal tab shows the name, gender, role and department from the profile.
		assertEquals("王老师 男 教师 计算机科学与软件学院", text(screen, R.id.name) + " " + text(screen, R.id.gender)
				+ " " + text(screen, R.id.identity) + " " + text(screen, R.id.dept));
		ListView cars = (ListView) me.findViewById(R.id.listView_car);

		me.findViewById(R.id.textView_right).performClick();
		// Adding a car is started for a result, and that result makes the personal screen reload
		// its car list.
		IntentForResult form = shadowOf(me).getNextStartedActivityForResult();
		PincheCarEditActivity add = run(PincheCarEditActivity.class, form.intent);
		type(add, R.id.editText_brand, "丰田");
		type(add, R.id.editText_model, "卡罗拉");
		type(add, R.id.editText_num, "津B54321");
		type(add, R.id.editText_color, "黑色");
		submit(add);
		assertEquals("保存数据成功", ShadowToast.getTextOfLatestToast());
		shadowOf(me).receiveResult(form.intent, Activity.RESULT_OK, null);
		settle();
		// A car row shows its number, brand and model, then colour.
		assertEquals("津B54321,丰田卡罗拉,黑色", text(row(cars, 0), R.id.textView));

		// Operation 1 opens the selected car in the edit form.
		chooseOnCar(cars, 1);
		form = shadowOf(me).getNextStartedActivityForResult();
		PincheCarEditActivity edit = run(PincheCarEditActivity.class, form.intent);
		// The edit form is filled in with the stored car's fields.
		assertEquals("卡罗拉", text(edit.getWindow().getDecorView(), R.id.editText_model));
		type(edit, R.id.editText_color, "红色");
		submit(edit);
		shadowOf(me).receiveResult(form.intent, Activity.RESULT_OK, null);
		settle();
		// The car is changed in place, so the list still holds one car.
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals("津B54321,丰田卡罗拉,红色", text(row(cars, 0), R.id.textView));

		// Operation 0 deletes the car at once, with no form and no result.
		chooseOnCar(cars, 0);
		settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cars.getAdapter().getCount());
		// Deleting also removes the car from the static car list.
		assertEquals(0, PinCheMainActivity.carList.size());
	}

	/** Taps the first car and picks an operation (0 删除, 1 编辑). */
	private static void chooseOnCar(ListView cars, int operation) {
		// Tapping a car opens a dialog whose list offers its operations.
		click(cars, 0);
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
		// The operation is chosen by its position in that dialog's list.
		items.performItemClick(null, operation, 0);
	}
}
