package stubserver;

/** Replacement of the the course table services service. */
public class CourseService {

	public static void register(StubServer server) {
	}
}
