package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's in-memory data, seeded from the plain files under stubs/data/.
 * What one request writes, the next reads back.
 */
public class Store {

	public static final Gson GSON = new Gson();
	public static final Path DATA = Paths.get(System.getProperty("user.dir"), "stubs", "data");

	public final List<JsonObject> users = seed("users.json", new TypeToken<List<JsonObject>>(){}.getType());

	/** Push messages waiting for their receiver ("Id": userName, "msgType", "content", "timeStamp"). */
	public final List<JsonObject> pushes = new ArrayList<JsonObject>();

	public static <T> T seed(String file, Type type) {
		try (Reader reader = Files.newBufferedReader(DATA.resolve(file), StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, type);
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + file, e);
		}
	}

	public JsonObject user(String userName) {
		for (JsonObject user : users) {
			if (user.get("userName").getAsString().equals(userName)) {
				return user;
			}
		}
		return null;
	}

	/** Text as hex of its UTF-8 bytes, as the app's Encrypt decodes it. */
	public static String hex(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	/** Hex of UTF-8 bytes (either case), as the app's Encrypt writes it, back to text; null gives "". */
	public static String unhex(String hex) {
		byte[] b = new byte[hex == null ? 0 : hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(b, StandardCharsets.UTF_8);
	}
}
