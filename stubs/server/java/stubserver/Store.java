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
}
