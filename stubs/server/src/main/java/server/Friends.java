/*
 * Part of the backend replacement (see Server): friends, follows, requests, groups.
 */
package server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import io.rong.imlib.MessageStore;

class Friends {

    /** Rows per page of userList and group_index. */
    static final int PAGE = 10;

    static void register() {
        // scene 1 friends, 2 those I follow, 3 my fans; by letter, a page of PAGE rows
        Server.on("userList", req -> {
            Db.User me = req.user();
            int scene = req.getInt("scene");
            List<Db.User> found = new ArrayList<>();
            for (Db.User user : Db.users) {
                boolean in = scene == 1 ? Db.of(Db.friends, me.id).contains(user.id)
                        : scene == 2 ? Db.of(Db.follows, me.id).contains(user.id)
                        : scene == 3 && Db.of(Db.follows, user.id).contains(me.id);
                String remark = Db.remarks.getOrDefault(me.id + ":" + user.id, "");
                if (in && (user.name + remark + user.job_number).contains(req.get("keywords"))) {
                    found.add(user);
                }
            }
            return byLetter(found, req.getInt("page"), u -> {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", u.id);
                item.put("name", u.name);
                item.put("avatar", u.avatar);
                item.put("age", Mine.age(u));
                item.put("gender", u.gender);
                item.put("to_remark", Db.remarks.getOrDefault(me.id + ":" + u.id, ""));
                item.put("job_number", u.job_number);
                item.put("department_text", u.department_text);
                item.put("station_text", u.station_text);
                return item;
            }, u -> u.name);
        });
        // my groups that I keep in the contacts (is_show), by letter
        Server.on("group_index", req -> {
            Db.User me = req.user();
            List<Db.Group> found = new ArrayList<>();
            for (Db.Group group : Db.groups) {
                if (group.members.contains(me.id) && Db.groupSetting(group.id, me.id).is_show != 0
                        && group.name.contains(req.get("keywords"))) {
                    found.add(group);
                }
            }
            return byLetter(found, req.getInt("page"), g -> {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", g.id);
                item.put("name", g.name);
                item.put("cover", g.cover);
                return item;
            }, g -> g.name);
        });
        // requests made to me, newest first; to_uid / to_user: the one who asks
        Server.on("friend_applyIndex", req -> {
            Db.User me = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = Db.applies.size() - 1; i >= 0; i--) {
                Db.Apply apply = Db.applies.get(i);
                if (apply.to == me.id) {
                    Db.User from = Db.user(apply.from);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("to_uid", from.id);
                    row.put("remark", apply.remark);
                    row.put("status", apply.status);
                    row.put("status_text", apply.status == 1 ? "已添加" : apply.status == 2 ? "已拒绝" : "待验证");
                    row.put("to_user", Map.of("name", from.name, "avatar", from.avatar));
                    list.add(row);
                }
            }
            return list;
        });
        Server.on("friend_add", req -> {
            Db.User me = req.user();
            Db.Apply apply = pending(req.getInt("to_uid"), me.id);
            apply.status = 1;
            Db.of(Db.friends, me.id).add(apply.from);
            Db.of(Db.friends, apply.from).add(me.id);
            return new Server.Reply("已添加", null);
        });
        Server.on("friend_refuse", req -> {
            pending(req.getInt("to_uid"), req.user().id).status = 2;
            return new Server.Reply("已拒绝", null);
        });
        // my friends to pick (FoundGroupBean); with a group_id, those not yet in that group
        Server.on("friend_index", req -> {
            Db.User me = req.user();
            List<Integer> members = req.get("group_id").isEmpty() ? List.of() : Db.group(req.getInt("group_id")).members;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int id : Db.of(Db.friends, me.id)) {
                if (!members.contains(id)) {
                    Db.User friend = Db.user(id);
                    list.add(Map.of("to_user", Map.of("id", friend.id, "name", friend.name, "avatar", friend.avatar)));
                }
            }
            return list;
        });
        // a new group of me and the friends picked (to_uids: a JSON array of ids); I manage it
        Server.on("group_add", req -> {
            Db.User me = req.user();
            List<Integer> picked = Server.gson.fromJson(req.get("to_uids"), new TypeToken<List<Integer>>() { }.getType());
            if (picked == null || picked.isEmpty()) {
                throw new Server.Refusal("请选择好友");
            }
            Db.Group group = new Db.Group();
            group.id = Db.nextId();
            group.owner = me.id;
            group.members.add(me.id);
            StringBuilder name = new StringBuilder(me.name);
            for (int id : picked) {
                if (!Db.of(Db.friends, me.id).contains(id)) {
                    throw new Server.Refusal("只能邀请好友");
                }
                if (!group.members.contains(id)) {
                    group.members.add(id);
                    name.append("、").append(Db.user(id).name);
                }
            }
            group.name = name.toString();
            Db.groups.add(group);
            for (int id : group.members) {
                MessageStore.addGroupMember(group.id + "", id + "");
            }
            return Map.of("id", group.id, "name", group.name);
        });
        // a member brings a friend of his into the group
        Server.on("group_invite", req -> {
            Db.User me = req.user();
            Db.Group group = member(req, me);
            int id = req.getInt("to_uid");
            if (!Db.of(Db.friends, me.id).contains(id)) {
                throw new Server.Refusal("只能邀请好友");
            }
            if (group.members.contains(id)) {
                throw new Server.Refusal("已在群中");
            }
            group.members.add(id);
            MessageStore.addGroupMember(group.id + "", id + "");
            return new Server.Reply("邀请成功", null);
        });
        Server.on("group_show", req -> {
            Db.Group group = Db.group(req.getInt("group_id"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (int id : group.members) {
                Db.User user = Db.user(id);
                users.add(Map.of("user_id", id, "user_info", Map.of("id", id, "name", user.name, "avatar", user.avatar)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", group.id);
            data.put("name", group.name);
            data.put("cover", group.cover);
            data.put("qrcode", Mine.qr("group:" + group.id, "qrcode/group_" + group.id + ".png"));
            data.put("group_user", users);
            return data;
        });
        Server.on("group_getSetting", req -> {
            Db.User me = req.user();
            Db.Group group = member(req, me);
            Db.GroupSetting setting = Db.groupSetting(group.id, me.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_manager", group.owner == me.id ? 1 : 0);
            data.put("top", setting.top);
            data.put("is_show", setting.is_show);
            data.put("disturb", setting.disturb);
            data.put("user_info", Map.of("id", me.id));
            return data;
        });
        // only the fields sent change
        Server.on("group_setting", req -> {
            Db.User me = req.user();
            Db.GroupSetting setting = Db.groupSetting(member(req, me).id, me.id);
            setting.top = req.get("top").isEmpty() ? setting.top : req.getInt("top");
            setting.is_show = req.get("is_show").isEmpty() ? setting.is_show : req.getInt("is_show");
            setting.disturb = req.get("disturb").isEmpty() ? setting.disturb : req.getInt("disturb");
            return null;
        });
        // with user_id: the manager removes that member; without: I leave
        Server.on("group_quit", req -> {
            Db.User me = req.user();
            Db.Group group = member(req, me);
            int id = req.get("user_id").isEmpty() ? me.id : req.getInt("user_id");
            if (id != me.id && group.owner != me.id) {
                throw new Server.Refusal("只有群主可以移除成员");
            }
            if (id == group.owner) {
                throw new Server.Refusal("群主不能退出，请解散群聊");
            }
            group.members.remove(Integer.valueOf(id));
            Db.groupSettings.remove(group.id + ":" + id);
            MessageStore.removeGroupMember(group.id + "", id + "");
            return new Server.Reply(id == me.id ? "已退出群聊" : "已移出群聊", null);
        });
        Server.on("group_dismiss", req -> {
            Db.User me = req.user();
            Db.Group group = member(req, me);
            if (group.owner != me.id) {
                throw new Server.Refusal("只有群主可以解散群聊");
            }
            Db.groups.remove(group);
            for (int id : group.members) {
                MessageStore.removeGroupMember(group.id + "", id + "");
            }
            return new Server.Reply("群聊已解散", null);
        });
    }

    /** The pending request from one user to another. */
    private static Db.Apply pending(int from, int to) {
        for (Db.Apply apply : Db.applies) {
            if (apply.from == from && apply.to == to && apply.status == 0) {
                return apply;
            }
        }
        throw new Server.Refusal("申请不存在或已处理");
    }

    /** The request's group, which the user must be in. */
    private static Db.Group member(Server.Request req, Db.User user) {
        Db.Group group = Db.group(req.getInt("group_id"));
        if (!group.members.contains(user.id)) {
            throw new Server.Refusal("你不在该群中");
        }
        return group;
    }

    /** A page of the rows, sorted by initial (A-Z, then "#"), as [{title, item[...]}]. */
    private static <T> List<Map<String, Object>> byLetter(List<T> rows, int page, Function<T, Map<String, Object>> item,
                                                          Function<T, String> name) {
        Function<T, String> letter = row -> {
            String n = name.apply(row).toUpperCase();
            return !n.isEmpty() && n.charAt(0) >= 'A' && n.charAt(0) <= 'Z' ? n.substring(0, 1) : "#";
        };
        rows.sort(Comparator.comparing((T row) -> letter.apply(row).replace("#", "[")).thenComparing(name));
        Map<String, List<Object>> sections = new LinkedHashMap<>();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (T row : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
            sections.computeIfAbsent(letter.apply(row), k -> new ArrayList<>()).add(item.apply(row));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> section : sections.entrySet()) {
            list.add(Map.of("title", section.getKey(), "item", section.getValue()));
        }
        return list;
    }
}
