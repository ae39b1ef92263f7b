/*
 * Part of the backend replacement (see Server): the data, in memory, seeded from seed.json.
 */
package server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Db {

    public static class User {
        public int id;
        public String mobile = "";
        public String password = "";
        public String name = "";
        public String avatar = "";
        public String token;
    }

    public static final List<User> users = new ArrayList<>();
    /** The seed data: regions, cities, car brands and models, nearby options, chat backgrounds. */
    public static JsonObject seed;
    private static Path files;
    private static int nextId = 1;

    static synchronized void seed() throws IOException {
        if (seed != null) {
            return;
        }
        try (InputStreamReader in = new InputStreamReader(Db.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = Server.gson.fromJson(in, JsonObject.class);
        }
        files = Files.createTempDirectory("weike-server");
    }

    public static int nextId() {
        return nextId++;
    }

    public static User userByToken(String token) {
        for (User user : users) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public static User user(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        throw new Server.Refusal("用户不存在");
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Where a stored file (upload, OSS object) lies; its path is relative to the server's base address. */
    public static Path file(String path) {
        Path file = files.resolve(path).normalize();
        if (!file.startsWith(files)) {
            throw new UncheckedIOException(new IOException("outside the store: " + path));
        }
        return file;
    }
}
