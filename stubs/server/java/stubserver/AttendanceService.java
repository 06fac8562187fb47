package stubserver;

/** Replacement of the /HebutCourseAttendance/ service. */
public class AttendanceService {

	public static void register(StubServer server) {
	}
}
