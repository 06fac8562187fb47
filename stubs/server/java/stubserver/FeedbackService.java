package stubserver;

/** Replacement of the /PhoneFeedback/ service. */
public class FeedbackService {

	public static void register(StubServer server) {
	}
}
