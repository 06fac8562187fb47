package stubserver;

/** Replacement of the /PhonePostBar/ and the picture upload and download service. */
public class ForumService {

	public static void register(StubServer server) {
	}
}
