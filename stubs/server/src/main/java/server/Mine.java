/*
 * Part of the backend replacement (see Server): the Mine tab: profile, settings, account security, feedback, blacklist, chat backgrounds, shake.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import io.rong.imlib.MessageStore;

class Mine {

    private static final int PAGE = 10;

    static void register() {
        // the chat backgrounds named in seed.json are served from the file store
        for (JsonElement image : Db.seed.getAsJsonArray("chat_bgs")) {
            String path = image.getAsString();
            try (InputStream in = Mine.class.getResourceAsStream("/server/" + path)) {
                Files.createDirectories(Db.file(path).getParent());
                Files.copy(in, Db.file(path), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        Server.on("me", req -> me(req.user()));

        Server.on("profile", req -> {
            Db.User user = req.user();
            // the numbers and the city are checked before any field is written
            int gender = req.getInt("gender");
            int age = req.getInt("age");
            String city = named(Db.seed.getAsJsonArray("cities"), req.getInt("city_id"));
            if (!req.get("city_id").isEmpty() && city == null) throw new Server.Refusal("城市不存在");
            if (!req.get("avatar").isEmpty()) user.avatar = req.get("avatar");
            if (!req.get("name").isEmpty()) user.name = req.get("name");
            if (!req.get("gender").isEmpty()) user.gender = gender;
            if (!req.get("birthday").isEmpty()) user.birthday = req.get("birthday");
            if (!req.get("age").isEmpty()) Db.ages.put(user.id, age);
            if (!req.get("sign").isEmpty()) user.sign = req.get("sign");
            if (!req.get("job_number").isEmpty()) user.job_number = req.get("job_number");
            if (!req.get("job_number_img").isEmpty()) user.job_number_img = req.get("job_number_img");
            if (!req.get("city_id").isEmpty()) {
                user.city_id = req.get("city_id");
                user.city_text = city;
            }
            return null;
        });

        Server.on("getUserSetting", req -> settings(req.user().id));

        Server.on("userSetting", req -> {
            Map<String, Integer> settings = settings(req.user().id);
            for (String key : new String[]{"job_number", "mobile"}) {
                if (!req.get(key).isEmpty()) settings.put(key, req.getInt(key) == 1 ? 1 : 0);
            }
            return null;
        });

        Server.on("addFeedback", req -> {
            Db.User user = req.user();
            if (req.get("content").trim().isEmpty()) throw new Server.Refusal("请输入内容");
            Db.feedbacks.add(new String[]{user.id + "", req.get("content"), req.get("imgs")});
            return new Server.Reply("反馈成功", null);
        });

        Server.on("isBind", req -> {
            Db.User user = req.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("qqBind", user.qq_openid.isEmpty() ? 0 : 1);
            data.put("wechatBind", user.wechat_openid.isEmpty() ? 0 : 1);
            return data;
        });

        Server.on("auth_cancel", req -> {
            Db.User user = req.user();
            Db.users.remove(user);
            user.token = null;
            for (Map<Integer, Set<Integer>> relation : List.of(Db.friends, Db.follows, Db.blacklist)) {
                relation.remove(user.id);
                relation.values().forEach(ids -> ids.remove(user.id));
            }
            Db.visits.removeIf(visit -> visit.from == user.id || visit.to == user.id);
            Db.applies.removeIf(apply -> apply.from == user.id || apply.to == user.id);
            // his posts with their comments, his comments with the replies to them, his likes, collects and post messages
            Set<Integer> posts = new HashSet<>();
            Set<Integer> comments = new HashSet<>();
            Db.topics.removeIf(topic -> topic.user_id == user.id && posts.add(topic.id));
            Db.topics.forEach(topic -> topic.likes.remove(user.id));
            Db.comments.removeIf(c -> (posts.contains(c.topic_id) || c.user_id == user.id || c.target_user_id == user.id) && comments.add(c.id));
            Db.comments.removeIf(c -> comments.contains(c.pid));
            Db.collects.remove(user.id);
            Db.collects.values().forEach(ids -> ids.removeAll(posts));
            Db.postMessages.removeIf(message -> message.owner == user.id || message.from == user.id);
            // his places in groups; a group that he owns is dismissed
            for (Db.Group group : new ArrayList<>(Db.groups)) {
                boolean owned = group.owner == user.id;
                for (int id : owned ? group.members : List.of(user.id)) {
                    MessageStore.removeGroupMember(group.id + "", id + "");
                }
                group.members.remove(Integer.valueOf(user.id));
                Db.groupSettings.remove(group.id + ":" + user.id);
                if (owned) Db.groups.remove(group);
            }
            return new Server.Reply("账号已注销", null);
        });

        Server.on("changpwd", req -> {
            Db.User user = req.user();
            // as Accounts keeps passwords: trimmed, at least 6 characters
            if (req.get("password").trim().length() < 6) throw new Server.Refusal("密码至少6位");
            if (!req.get("old_password").trim().equals(user.password)) throw new Server.Refusal("旧密码不正确");
            Accounts.checkCode(user.mobile, req.get("code"));
            user.password = req.get("password").trim();
            user.token = null;
            return null;
        });

        Server.on("changeMobile", req -> {
            Db.User user = req.user();
            if (!user.mobile.equals(req.get("old_mobile").trim())) throw new Server.Refusal("旧手机号不正确");
            String mobile = req.get("mobile").trim();
            if (mobile.isEmpty()) throw new Server.Refusal("请输入新手机号");
            for (Db.User other : Db.users) {
                if (other != user && mobile.equals(other.mobile)) throw new Server.Refusal("该手机号已注册");
            }
            Accounts.checkCode(user.mobile, req.get("code"));
            user.mobile = mobile;
            user.token = null;
            return null;
        });

        Server.on("userHistory", req -> {
            Db.User user = req.user();
            boolean mine = "1".equals(req.get("scene"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = Db.visits.size() - 1; i >= 0; i--) {
                Db.Visit visit = Db.visits.get(i);
                if ((mine ? visit.from : visit.to) == user.id) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(visit.time)));
                    row.put("user", mine ? null : card(visit.from));
                    row.put("to_user", mine ? card(visit.to) : null);
                    list.add(row);
                }
            }
            int from = Math.min(list.size(), (Math.max(req.getInt("page"), 1) - 1) * PAGE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list.subList(from, Math.min(list.size(), from + PAGE)));
            return data;
        });

        Server.on("base64Upload", req -> {
            req.user();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(req.get("image"));
            } catch (IllegalArgumentException e) {
                throw new Server.Refusal("图片格式错误");
            }
            if (image.length == 0) throw new Server.Refusal("请选择图片");
            return store(image);
        });

        Server.on("blackList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : Db.of(Db.blacklist, req.user().id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("to_user", card(id));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });

        Server.on("blackRemove", req -> {
            if (!Db.of(Db.blacklist, req.user().id).remove(req.getInt("to_uid"))) throw new Server.Refusal("不在黑名单中");
            return new Server.Reply("已移出黑名单", null);
        });

        // who can see my posts: my friends
        Server.on("canWatchList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : Db.of(Db.friends, req.user().id)) {
                list.add(card(id));
            }
            return list;
        });

        Server.on("chatBgList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement image : Db.seed.getAsJsonArray("chat_bgs")) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("image", image.getAsString());
                list.add(row);
            }
            return list;
        });

        Server.on("cityList", req -> Db.seed.getAsJsonArray("cities"));
        Server.on("brandList", req -> Db.seed.getAsJsonArray("brands"));
        Server.on("carModelList", req -> {
            JsonElement models = Db.seed.getAsJsonObject("models").get(req.get("bm_id"));
            return models == null ? new JsonArray() : models;
        });

        // a shake: recorded with its place; answers the nearest other user who shook within the last minute, 10 km round
        Server.on("shake", req -> {
            Db.User user = req.user();
            Db.Shake shake = new Db.Shake();
            shake.user = user.id;
            shake.time = System.currentTimeMillis();
            shake.lat = number(req.get("lat"));
            shake.lng = number(req.get("lng"));
            Db.Shake found = null;
            double nearest = 10;
            for (Db.Shake other : Db.shakes) {
                double km = Home.distance(shake.lat, shake.lng, other.lat, other.lng);
                if (other.user != user.id && shake.time - other.time <= 60_000 && km <= nearest) {
                    found = other;
                    nearest = km;
                }
            }
            Db.shakes.add(shake);
            if (found == null) throw new Server.Refusal("暂时没有找到同时摇一摇的人");
            return card(found.user);
        });
    }

    private static Map<String, Object> me(Db.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("mobile", user.mobile);
        data.put("avatar", user.avatar);
        data.put("name", user.name);
        data.put("gender", user.gender);
        data.put("gender_text", user.gender == 1 ? "男" : user.gender == 2 ? "女" : "");
        data.put("birthday", user.birthday);
        data.put("age", age(user));
        data.put("city_text", user.city_text);
        data.put("sign", user.sign);
        data.put("job_number", user.job_number);
        data.put("job_number_img", user.job_number_img);
        data.put("department_text", user.department_text);
        data.put("station_text", user.station_text);
        data.put("verify_status_text", user.job_number_img.isEmpty() ? "未认证" : "已上传行驶证");
        data.put("referral_img", qr("weike:" + user.id, "qr/" + user.id + ".png"));
        return data;
    }

    /** A typed age, else the years since the birthday. */
    static int age(Db.User user) {
        if (Db.ages.containsKey(user.id)) return Db.ages.get(user.id);
        if (user.birthday.length() < 4) return 0;
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(user.birthday.substring(0, 4));
    }

    /** Another user as list rows show him. */
    static Map<String, Object> card(int id) {
        Db.User user = Db.user(id);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", user.id);
        card.put("name", user.name);
        card.put("avatar", user.avatar);
        card.put("gender", user.gender);
        card.put("age", age(user));
        card.put("sign", user.sign);
        card.put("job_number", user.job_number);
        card.put("department_text", user.department_text);
        card.put("station_text", user.station_text);
        return card;
    }

    private static Map<String, Integer> settings(int id) {
        Map<String, Integer> settings = Db.userSettings.computeIfAbsent(id, k -> new LinkedHashMap<>());
        settings.putIfAbsent("job_number", 1);
        settings.putIfAbsent("mobile", 1);
        return settings;
    }

    private static String named(JsonArray byLetter, int id) {
        for (JsonElement letter : byLetter) {
            for (JsonElement item : letter.getAsJsonObject().getAsJsonArray("item")) {
                if (item.getAsJsonObject().get("id").getAsInt() == id) return item.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** A QR code of the text, stored once as a PNG at path (a user's card encodes "weike:<id>", which CaptureActivity reads back). */
    static String qr(String text, String path) {
        if (!Files.isRegularFile(Db.file(path))) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
                BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                Files.createDirectories(Db.file(path).getParent());
                ImageIO.write(image, "png", Db.file(path).toFile());
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return path;
    }

    /** Stores an uploaded image; its path, relative to the server's base address, shows it back. */
    static String store(byte[] bytes) {
        String path = "uploads/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        try {
            Files.createDirectories(Db.file(path).getParent());
            Files.write(Db.file(path), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }

    private static double number(String value) {
        return value.trim().isEmpty() ? 0 : Double.parseDouble(value.trim());
    }
}
