package stubserver;

/** Replacement of the /PinChe/ service. */
public class PincheService {

	public static void register(StubServer server) {
	}
}
