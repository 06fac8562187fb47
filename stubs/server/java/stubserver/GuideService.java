package stubserver;

/** Replacement of the /Freshman/ (entrance guide) service. */
public class GuideService {

	public static void register(StubServer server) {
	}
}
