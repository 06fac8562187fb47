package stubserver;

/** Replacement of the /SignManagement/ service. */
public class SignService {

	public static void register(StubServer server) {
	}
}
