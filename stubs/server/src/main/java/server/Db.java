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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Db {

    /** An account; fields named as the JSON that the app's beans read. */
    public static class User {
        public int id;
        public String mobile = "";
        public transient String password = "";
        public String name = "";
        public String avatar = "";
        public transient String token;
        public int gender;
        public String birthday = "";
        public String city_id = "";
        public String city_text = "";
        public String sign = "";
        /** the plate number */
        public String job_number = "";
        public String job_number_img = "";
        /** car brand and model */
        public int department;
        public String department_text = "";
        public int station;
        public String station_text = "";
        public transient double lat;
        public transient double lng;
        public transient String qq_openid = "";
        public transient String wechat_openid = "";
    }

    /** A group chat. */
    public static class Group {
        public int id;
        public String name = "";
        public String cover = "";
        public transient int owner;
        public transient final List<Integer> members = new ArrayList<>();
    }

    public static final List<User> users = new ArrayList<>();
    public static final List<Group> groups = new ArrayList<>();
    /** friends, both ways: user id -> friend ids */
    public static final Map<Integer, Set<Integer>> friends = new HashMap<>();
    /** follows: follower id -> followed ids */
    public static final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** blacklists: owner id -> blocked ids */
    public static final Map<Integer, Set<Integer>> blacklist = new HashMap<>();
    /** remarks: "owner:target" -> the name the owner gave the target */
    public static final Map<String, String> remarks = new HashMap<>();

    // friends
    /** A friend request (made by friend_apply); status 0 pending, 1 accepted, 2 refused. */
    public static class Apply {
        public int id;
        public int from;
        public int to;
        public String remark = "";
        public int status;
    }

    /** A member's own settings in a group: pinned, shown in the contacts' group list, do-not-disturb (1 on, 0 off). */
    public static class GroupSetting {
        public int top;
        public int is_show = 1;
        public int disturb;
    }

    public static final List<Apply> applies = new ArrayList<>();
    /** "groupId:userId" -> that member's settings in the group */
    public static final Map<String, GroupSetting> groupSettings = new HashMap<>();

    public static GroupSetting groupSetting(int groupId, int userId) {
        return groupSettings.computeIfAbsent(groupId + ":" + userId, k -> new GroupSetting());
    }

    public static Set<Integer> of(Map<Integer, Set<Integer>> relation, int id) {
        return relation.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    public static Group group(int id) {
        for (Group group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        throw new Server.Refusal("群组不存在");
    }

    // accounts
    /** SMS codes sent and not yet used: mobile -> code (also printed to the server's log) */
    public static final Map<String, String> smsCodes = new HashMap<>();
    /** ids of the users who have logged in before (a first login answers is_first_login 1) */
    public static final Set<Integer> loggedIn = new HashSet<>();
    /** Short-lived OSS keys as oss_sts answers them; Expiration in epoch seconds. */
    public static class OssKey {
        public String AccessKeyId = "STS." + newToken();
        public String AccessKeySecret = newToken();
        public String SecurityToken = newToken();
        public long Expiration = System.currentTimeMillis() / 1000 + 3600;
    }

    /** OSS keys issued by oss_sts, by their security token */
    public static final Map<String, OssKey> ossKeys = new HashMap<>();

    // chat
    /** A mass message sent by user_id; fields named as MsgGroupSendBean reads them. */
    public static class Mass {
        public transient int user_id;
        public String content = "";
        public String created_at = "";
        public List<String> to_uids = new ArrayList<>();
        public List<Map<String, String>> to_users = new ArrayList<>();
    }

    /** A report of a chat: flag "group" or "private", and the group's or user's id. */
    public static class Report {
        public int user_id;
        public String flag = "";
        public String target_id = "";
        public String content = "";
    }

    public static final List<Mass> masses = new ArrayList<>();
    public static final List<Report> reports = new ArrayList<>();
    /** messages let through to a stranger: "sender:receiver" -> count */
    public static final Map<String, Integer> strangeSent = new HashMap<>();

    // Mine
    /** "add me by" switches (AddStyleActivity): user id -> {"job_number": 1/0, "mobile": 1/0}; a missing key is 1 */
    public static final Map<Integer, Map<String, Integer>> userSettings = new HashMap<>();
    /** the age a user typed on the profile: user id -> age */
    public static final Map<Integer, Integer> ages = new HashMap<>();
    /** profile visits: who saw whom and when (homepage records them) */
    public static class Visit {
        public int from;
        public int to;
        public long time;
    }
    public static final List<Visit> visits = new ArrayList<>();
    /** feedback: {user id, content, image path} */
    public static final List<String[]> feedbacks = new ArrayList<>();
    /** shakes: who shook, when and where */
    public static class Shake {
        public int user;
        public long time;
        public double lat;
        public double lng;
    }
    public static final List<Shake> shakes = new ArrayList<>();

    // posts
    /** A post; forwards copy the original's media and name it in trans_id. */
    public static class Topic {
        public int id;
        public int user_id;
        public String title = "";
        public String content = "";
        public String created_at = "";
        public String address = "";
        public transient double lat;
        public transient double lng;
        public transient int trans_id;
        public List<String> images = new ArrayList<>();
        public List<Map<String, Integer>> images_arr = new ArrayList<>();
        public String video = "";
        public String snapshot = "";
        public transient final Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A comment on a post; a reply names its top comment in pid. */
    public static class Comment {
        public int id;
        public int topic_id;
        public int pid;
        public int user_id;
        public transient int target_user_id;
        public String content = "";
        public String created_at = "";
    }

    /** A like or comment on someone's post, for its author (type 1 comment, 2 like). */
    public static class PostMessage {
        public transient int owner;
        public transient int from;
        public int type;
        public String content = "";
        public String created_at = "";
    }

    /** A chat message that a user collected (type 1 text, else image). */
    public static class CollectedMessage {
        public transient int owner;
        public transient int from;
        public int type;
        public String content = "";
        public String image = "";
        public String created_at = "";
    }

    public static final List<Topic> topics = new ArrayList<>();
    public static final List<Comment> comments = new ArrayList<>();
    public static final List<PostMessage> postMessages = new ArrayList<>();
    public static final List<CollectedMessage> collectedMessages = new ArrayList<>();
    /** collections: user id -> collected post ids, newest last */
    public static final Map<Integer, Set<Integer>> collects = new HashMap<>();

    public static Topic topic(int id) {
        for (Topic topic : topics) {
            if (topic.id == id) {
                return topic;
            }
        }
        throw new Server.Refusal("动态不存在");
    }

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
