package stubserver;

/** Replacement of the /Queue/webservice.asmx (SOAP) service. */
public class QueueService {

	public static void register(StubServer server) {
	}
}
