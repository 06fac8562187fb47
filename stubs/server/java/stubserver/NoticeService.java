package stubserver;

/** Replacement of the /Group/ (notices, groups, push) service. */
public class NoticeService {

	public static void register(StubServer server) {
	}
}
