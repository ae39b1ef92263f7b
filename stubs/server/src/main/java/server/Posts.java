/*
 * Part of the backend replacement (see Server): posts, comments, likes, collections, forwards, messages about posts.
 */
package server;

import com.sun.net.httpserver.Headers;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

class Posts {

    static final int PAGE_SIZE = 10;

    static void register() {
        // the feed (newest first; signed in or not), or with scene 7 the posts of to_uid
        Server.on("topic_index", req -> {
            Db.User me = Db.userByToken(req.token);
            List<Db.Topic> found = new ArrayList<>();
            for (Db.Topic topic : Db.topics) {
                if (!"7".equals(req.get("scene")) || topic.user_id == req.getInt("to_uid")) {
                    found.add(0, topic);
                }
            }
            return list(page(found, req.getInt("page")), me);
        });
        Server.on("topic_detail", req -> {
            Db.User me = req.user();
            Db.Topic topic = Db.topic(req.getInt("topic_id"));
            Map<String, Object> data = row(topic, me);
            data.put("isCollect", Db.of(Db.collects, me.id).contains(topic.id) ? 1 : 0);
            return data;
        });
        Server.on("topic_like", req -> {
            Db.User me = req.user();
            Db.Topic topic = Db.topic(req.getInt("topic_id"));
            if (topic.likes.remove(me.id)) {
                return new Server.Reply("取消点赞", null);
            }
            topic.likes.add(me.id);
            tell(topic.user_id, me.id, 2, "赞了你的动态");
            return new Server.Reply("点赞成功", null);
        });
        Server.on("collect_add", req -> {
            Db.User me = req.user();
            Db.Topic topic = Db.topic(req.getInt("commentable_id"));
            if (Db.of(Db.collects, me.id).remove(topic.id)) {
                return new Server.Reply("取消收藏", null);
            }
            Db.of(Db.collects, me.id).add(topic.id);
            return new Server.Reply("收藏成功", null);
        });
        // my collected posts, newest first
        Server.on("collect_index", req -> {
            Db.User me = req.user();
            List<Db.Topic> found = new ArrayList<>();
            for (int id : Db.of(Db.collects, me.id)) {
                found.add(0, Db.topic(id));
            }
            return list(page(found, req.getInt("page")), me);
        });
        // chat messages that I collected, newest first
        Server.on("collect_msgIndex", req -> {
            Db.User me = req.user();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Db.CollectedMessage message : Db.collectedMessages) {
                if (message.owner == me.id) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("type", message.type);
                    row.put("content", message.content);
                    row.put("image", message.image);
                    row.put("created_at", message.created_at);
                    row.put("to_user", user(Db.user(message.from), me));
                    found.add(0, row);
                }
            }
            return Map.of("list", page(found, req.getInt("page")));
        });
        Server.on("comment_index", req -> {
            Db.User me = req.user();
            int topicId = req.getInt("topic_id");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Db.Comment comment : Db.comments) {
                if (comment.topic_id == topicId && comment.pid == 0) {
                    Map<String, Object> row = new LinkedHashMap<>(Server.gson.fromJson(Server.gson.toJson(comment), Map.class));
                    row.put("id", comment.id);
                    row.put("topic_id", comment.topic_id);
                    row.put("user_id", comment.user_id);
                    row.put("user", user(Db.user(comment.user_id), me));
                    List<Map<String, Object>> children = new ArrayList<>();
                    for (Db.Comment child : Db.comments) {
                        if (child.pid == comment.id) {
                            Map<String, Object> reply = new LinkedHashMap<>();
                            reply.put("topic_id", child.topic_id);
                            reply.put("pid", child.pid);
                            reply.put("user_id", child.user_id);
                            reply.put("content", Db.user(child.user_id).name + "回复" + Db.user(child.target_user_id).name + "：" + child.content);
                            children.add(reply);
                        }
                    }
                    row.put("child_comments", children);
                    found.add(0, row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", count(topicId));
            data.put("list", page(found, req.getInt("page")));
            return data;
        });
        // pid 0: a comment on the post; else a reply under that top comment
        Server.on("comment_add", req -> {
            Db.User me = req.user();
            Db.Topic topic = Db.topic(req.getInt("topic_id"));
            if (req.get("content").trim().isEmpty()) {
                throw new Server.Refusal("请输入评论内容");
            }
            Db.Comment comment = new Db.Comment();
            comment.id = Db.nextId();
            comment.topic_id = topic.id;
            comment.pid = req.getInt("pid");
            comment.user_id = me.id;
            comment.target_user_id = req.getInt("target_user_id") > 0 ? req.getInt("target_user_id") : topic.user_id;
            Db.user(comment.target_user_id);
            comment.content = req.get("content");
            comment.created_at = now();
            Db.comments.add(comment);
            tell(comment.target_user_id, me.id, 1, comment.content);
            return new Server.Reply("评论成功", null);
        });
        Server.on("topic_add", req -> {
            Db.User me = req.user();
            Db.Topic topic = new Db.Topic();
            topic.title = req.get("title");
            topic.content = topic.title;
            if (!req.get("images").isEmpty()) {
                for (String path : req.get("images").split(",")) {
                    topic.images.add(path);
                    topic.images_arr.add(size(path));
                }
            }
            topic.video = req.get("video");
            if (topic.title.trim().isEmpty() && topic.images.isEmpty() && topic.video.isEmpty()) {
                throw new Server.Refusal("请输入内容");
            }
            return publish(topic, me, req);
        });
        // a forward: the comment as its title, the original's text and media
        Server.on("topic_trans", req -> {
            Db.User me = req.user();
            Db.Topic original = Db.topic(req.getInt("topic_id"));
            Db.Topic topic = new Db.Topic();
            topic.trans_id = original.id;
            topic.title = req.get("title").isEmpty() ? "转发动态" : req.get("title");
            topic.content = original.content;
            topic.images.addAll(original.images);
            topic.images_arr.addAll(original.images_arr);
            topic.video = original.video;
            topic.snapshot = original.snapshot;
            return publish(topic, me, req);
        });
        Server.on("topic_del", req -> {
            Db.User me = req.user();
            Db.Topic topic = Db.topic(req.getInt("topic_id"));
            if (topic.user_id != me.id) {
                throw new Server.Refusal("只能删除自己的动态");
            }
            Db.topics.remove(topic);
            Db.comments.removeIf(comment -> comment.topic_id == topic.id);
            for (Integer owner : Db.collects.keySet()) {
                Db.collects.get(owner).remove(topic.id);
            }
            return new Server.Reply("删除成功", null);
        });
        // likes and comments on my posts, newest first
        Server.on("message_index", req -> {
            Db.User me = req.user();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Db.PostMessage message : Db.postMessages) {
                if (message.owner == me.id) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("type", message.type);
                    row.put("content", message.content);
                    row.put("created_at", message.created_at);
                    row.put("to_user", user(Db.user(message.from), me));
                    found.add(0, row);
                }
            }
            return Map.of("list", page(found, req.getInt("page")));
        });
        // Base64 images joined by "-": each is stored, the paths come back joined by ","
        Server.on("multiBase64Upload", req -> {
            req.user();
            List<String> paths = new ArrayList<>();
            for (String image : req.get("images").split("-")) {
                byte[] bytes = Base64.getMimeDecoder().decode(image);
                if (bytes.length == 0) {
                    throw new Server.Refusal("图片不能为空");
                }
                paths.add(Mine.store(bytes));
            }
            return Map.of("str", String.join(",", paths));
        });
        // short-lived OSS keys for the signed-in user's video upload; a PUT is let in only when signed with them
        Server.on("oss_sts", req -> {
            req.user();
            Db.OssKey key = new Db.OssKey();
            Db.ossKeys.put(key.SecurityToken, key);
            return key;
        });
    }

    /** Whether an OSS PutObject of an object (to the one bucket, weike, served under its own host name) carries the signature (OSS's HMAC-SHA1 form) of live keys that oss_sts issued. */
    static boolean signedPut(Headers headers, String object) throws GeneralSecurityException {
        Db.OssKey key = Db.ossKeys.get(String.valueOf(headers.getFirst("x-oss-security-token")));
        if (key == null || key.Expiration < System.currentTimeMillis() / 1000) {
            return false;
        }
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        headers.forEach((name, values) -> {
            if (name.toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(), values.get(0));
            }
        });
        // Unlike OSS, which refuses a signed request whose Date is more than 15 minutes away from
        // its own clock, this method only signs the Date header and never compares it with the
        // time, so only the key's Expiration limits how long a signature works.
        StringBuilder toSign = new StringBuilder("PUT\n");
        // Content-MD5 only enters the signed string here; OSS also checks it against the body it
        // receives, but this method never sees the body.
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            toSign.append(headers.getFirst(name) == null ? "" : headers.getFirst(name)).append('\n');
        }
        ossHeaders.forEach((name, value) -> toSign.append(name).append(':').append(value).append('\n'));
        toSign.append("/weike/").append(object);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.AccessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
        return ("OSS " + key.AccessKeyId + ":" + signature).equals(headers.getFirst("Authorization"));
    }

    private static Object publish(Db.Topic topic, Db.User me, Server.Request req) {
        topic.id = Db.nextId();
        topic.user_id = me.id;
        topic.created_at = now();
        if (req.getInt("hidden_position") == 0 && !req.get("address").isEmpty()) {
            topic.address = req.get("address");
            topic.lat = Double.parseDouble(req.get("lat"));
            topic.lng = Double.parseDouble(req.get("lng"));
        }
        Db.topics.add(topic);
        return new Server.Reply("发布成功", null);
    }

    private static void tell(int owner, int from, int type, String content) {
        if (owner != from) {
            Db.PostMessage message = new Db.PostMessage();
            message.owner = owner;
            message.from = from;
            message.type = type;
            message.content = content;
            message.created_at = now();
            Db.postMessages.add(message);
        }
    }

    private static int count(int topicId) {
        int count = 0;
        for (Db.Comment comment : Db.comments) {
            count += comment.topic_id == topicId ? 1 : 0;
        }
        return count;
    }

    private static Map<String, Object> list(List<Db.Topic> topics, Db.User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Db.Topic topic : topics) {
            rows.add(row(topic, me));
        }
        return Map.of("list", rows);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> row(Db.Topic topic, Db.User me) {
        Map<String, Object> row = new LinkedHashMap<>(Server.gson.fromJson(Server.gson.toJson(topic), Map.class));
        row.put("id", topic.id);
        row.put("user_id", topic.user_id);
        row.put("images_arr", topic.images_arr);
        row.put("like_num", topic.likes.size());
        row.put("comment_num", count(topic.id));
        row.put("isLike", me != null && topic.likes.contains(me.id) ? 1 : 0);
        row.put("user", user(Db.user(topic.user_id), me));
        return row;
    }

    /** A person as the post beans read them, with the name that the viewer gave them. */
    static Map<String, Object> user(Db.User user, Db.User viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("name", user.name);
        data.put("avatar", user.avatar);
        data.put("age", user.birthday.isEmpty() ? 0 : Period.between(LocalDate.parse(user.birthday), LocalDate.now()).getYears());
        data.put("gender", user.gender);
        data.put("to_remark", viewer == null ? "" : Db.remarks.getOrDefault(viewer.id + ":" + user.id, ""));
        data.put("job_number", user.job_number);
        data.put("department_text", user.department_text);
        data.put("station_text", user.station_text);
        return data;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }

    private static Map<String, Integer> size(String path) {
        Map<String, Integer> size = new HashMap<>();
        try {
            BufferedImage image = ImageIO.read(Db.file(path).toFile());
            size.put("width", image == null ? 1 : image.getWidth());
            size.put("height", image == null ? 1 : image.getHeight());
        } catch (IOException e) {
            throw new Server.Refusal("图片不存在");
        }
        return size;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
