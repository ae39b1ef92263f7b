/*
 * Part of the backend replacement (see Server): nearby people, positions, adding friends, plate OCR, profiles.
 */
package server;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class Home {

    static final int PAGE_SIZE = 10;

    static void register() {
        Server.on("nearByOptions", req -> Db.seed.get("nearByOptions"));

        Server.on("changePosition", req -> {
            Db.User me = req.user();
            me.lat = Double.parseDouble(req.get("lat"));
            me.lng = Double.parseDouble(req.get("lng"));
            return null;
        });

        // Signed-in or not (the list shows before login); nearest first, PAGE_SIZE a page.
        Server.on("nearBy", req -> {
            Db.User me = Db.userByToken(req.token);
            double lat = Double.parseDouble(req.get("lat"));
            double lng = Double.parseDouble(req.get("lng"));
            double km = Double.MAX_VALUE;
            for (JsonElement n : Db.seed.getAsJsonObject("nearByOptions").getAsJsonArray("n")) {
                if (req.get("n").equals(n.getAsJsonObject().get("id").getAsString())) {
                    km = n.getAsJsonObject().get("km").getAsDouble();
                }
            }
            List<Db.User> found = new ArrayList<>();
            for (Db.User user : Db.users) {
                if ((user.lat == 0 && user.lng == 0) || (me != null && user.id == me.id)
                        || distance(lat, lng, user.lat, user.lng) > km
                        || (!req.get("gender").isEmpty() && user.gender != req.getInt("gender"))
                        || (!req.get("age_start").isEmpty() && Mine.age(user) < req.getInt("age_start"))
                        || (!req.get("age_end").isEmpty() && Mine.age(user) > req.getInt("age_end"))
                        || (!req.get("job_number").isEmpty() && !plain(user.job_number).contains(plain(req.get("job_number"))))
                        || (!req.get("department").isEmpty() && user.department != req.getInt("department"))
                        || (!req.get("station").isEmpty() && user.station != req.getInt("station"))) {
                    continue;
                }
                found.add(user);
            }
            found.sort(Comparator.comparingDouble(user -> distance(lat, lng, user.lat, user.lng)));
            List<Map<String, Object>> list = new ArrayList<>();
            int page = Math.max(req.getInt("page"), 1);
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                Db.User user = found.get(i);
                Map<String, Object> row = person(me, user);
                row.put("id", user.id);
                row.put("sign", user.sign);
                row.put("distance", text(distance(lat, lng, user.lat, user.lng)));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });

        // type 1: the plate as typed (matches with or without its region prefix) or a mobile; type 2: prefix + plate.
        Server.on("addFriend", req -> {
            Db.User me = req.user();
            String keywords = plain(req.get("keywords"));
            for (Db.User user : Db.users) {
                boolean plate = !user.job_number.isEmpty() && (plain(user.job_number).equals(keywords)
                        || (req.getInt("type") == 1 && plain(user.job_number).substring(1).equals(keywords)));
                boolean mobile = req.getInt("type") == 1 && user.mobile.equals(keywords);
                if (user.id != me.id && ((plate && findBy(user, "job_number")) || (mobile && findBy(user, "mobile")))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("user_id", user.id);
                    return data;
                }
            }
            throw new Server.Refusal("没有找到该车友");
        });

        Server.on("ocr", req -> {
            req.user();
            Path image = Db.file(req.get("url"));
            if (req.get("url").isEmpty() || !Files.isRegularFile(image)) {
                throw new Server.Refusal("图片不存在");
            }
            String text = tesseract(image).replaceAll("\\s", "");
            if (text.isEmpty()) {
                throw new Server.Refusal("未识别到车牌");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", text);
            return data;
        });

        // Users whose plate or name holds the text (the plate read by ocr).
        Server.on("search", req -> {
            Db.User me = req.user();
            String content = plain(req.get("content"));
            if (content.isEmpty()) {
                throw new Server.Refusal("请输入搜索内容");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Db.User user : Db.users) {
                if (user.id != me.id && ((findBy(user, "job_number") && !user.job_number.isEmpty()
                        && plain(user.job_number).contains(content)) || plain(user.name).contains(content))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", user.id);
                    row.put("name", user.name);
                    row.put("avatar", user.avatar);
                    list.add(row);
                }
            }
            return list;
        });

        Server.on("homepage", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            if (user.id != me.id) {
                Db.Visit visit = new Db.Visit();
                visit.from = me.id;
                visit.to = user.id;
                visit.time = System.currentTimeMillis();
                Db.visits.add(visit);
            }
            Map<String, Object> person = person(me, user);
            person.put("age", Mine.age(user));
            person.put("city_text", user.city_text);
            person.put("sign", user.sign);
            Map<String, Object> data = new LinkedHashMap<>();
            boolean located = (me.lat != 0 || me.lng != 0) && (user.lat != 0 || user.lng != 0);
            data.put("distance", located ? text(distance(me.lat, me.lng, user.lat, user.lng)) : "未知");
            data.put("is_follow", Db.of(Db.follows, me.id).contains(user.id) ? 1 : 0);
            data.put("is_friend", Db.of(Db.friends, me.id).contains(user.id) ? 1 : 0);
            data.put("is_star_friend", 0);
            data.put("user", person);
            // the latest post's images
            Db.Topic latest = null;
            for (Db.Topic topic : Db.topics) {
                if (topic.user_id == user.id) {
                    latest = topic;
                }
            }
            data.put("topic", latest == null ? null : Map.of("images", latest.images));
            return data;
        });

        Server.on("topic_follow", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            if (user.id == me.id) {
                throw new Server.Refusal("不能关注自己");
            }
            if (Db.of(Db.follows, me.id).remove(user.id)) {
                return new Server.Reply("已取消关注", null);
            }
            Db.of(Db.follows, me.id).add(user.id);
            return new Server.Reply("关注成功", null);
        });

        Server.on("friend_apply", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            if (user.id == me.id) {
                throw new Server.Refusal("不能添加自己为好友");
            }
            if (Db.of(Db.friends, me.id).contains(user.id)) {
                throw new Server.Refusal("你们已经是好友了");
            }
            if (Db.of(Db.blacklist, user.id).contains(me.id)) {
                throw new Server.Refusal("对方拒绝添加你为好友");
            }
            Db.applies.removeIf(apply -> apply.from == me.id && apply.to == user.id && apply.status == 0);
            Db.Apply apply = new Db.Apply();
            apply.id = Db.nextId();
            apply.from = me.id;
            apply.to = user.id;
            apply.remark = req.get("remark");
            Db.applies.add(apply);
            return new Server.Reply("好友申请已发送", null);
        });

        Server.on("friend_getSetting", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("to_remark", Db.remarks.getOrDefault(me.id + ":" + user.id, ""));
            data.put("is_black", Db.of(Db.blacklist, me.id).contains(user.id) ? 1 : 0);
            return data;
        });

        Server.on("friend_remark", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            if (req.get("remark").trim().isEmpty()) {
                Db.remarks.remove(me.id + ":" + user.id);
            } else {
                Db.remarks.put(me.id + ":" + user.id, req.get("remark").trim());
            }
            return new Server.Reply("备注已保存", null);
        });

        Server.on("friend_black", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            if (Db.of(Db.blacklist, me.id).remove(user.id)) {
                return new Server.Reply("已移出黑名单", null);
            }
            Db.of(Db.blacklist, me.id).add(user.id);
            return new Server.Reply("已加入黑名单", null);
        });

        Server.on("friend_del", req -> {
            Db.User me = req.user();
            Db.User user = Db.user(req.getInt("to_uid"));
            if (!Db.of(Db.friends, me.id).remove(user.id)) {
                throw new Server.Refusal("对方不是你的好友");
            }
            Db.of(Db.friends, user.id).remove(me.id);
            return new Server.Reply("已删除好友", null);
        });
    }

    /** The fields every person row carries, with the viewer's remark for them. */
    private static Map<String, Object> person(Db.User me, Db.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", user.id);
        row.put("name", user.name);
        row.put("avatar", user.avatar);
        row.put("gender", user.gender);
        row.put("to_remark", me == null ? "" : Db.remarks.getOrDefault(me.id + ":" + user.id, ""));
        row.put("job_number", user.job_number);
        row.put("department_text", user.department_text);
        row.put("station_text", user.station_text);
        return row;
    }

    static boolean findBy(Db.User user, String way) {
        return Db.userSettings.getOrDefault(user.id, Map.of()).getOrDefault(way, 1) == 1;
    }

    /** Upper case, without spaces: how plates are compared. */
    static String plain(String text) {
        return text.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    /** Great-circle distance in km. */
    static double distance(double lat, double lng, double lat2, double lng2) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng) / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** "850m" under a kilometre, else "1.2km". */
    static String text(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    /** Debian's tesseract on one line of text (a plate), Chinese and Latin letters. */
    static String tesseract(Path image) {
        try {
            Process process = new ProcessBuilder("tesseract", image.toString(), "stdout", "-l", "chi_sim+eng", "--psm", "7")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new Server.Refusal("识别失败");
            }
            return text;
        } catch (IOException | InterruptedException e) {
            throw new Server.Refusal("识别失败");
        }
    }
}
