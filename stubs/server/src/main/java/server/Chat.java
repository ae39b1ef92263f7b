/*
 * Part of the backend replacement (see Server): chat: stranger chats, mass messages, reports.
 */
package server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class Chat {

    /** How many messages a user may send to someone who is not his friend. */
    static final int STRANGE_LIMIT = 3;

    static void register() {
        // May the signed-in user send a message to to_uid? Never when to_uid blocked him; always to a
        // friend; to a stranger up to STRANGE_LIMIT messages.
        Server.on("friend_strange", req -> {
            Db.User me = req.user();
            Db.User to = Db.user(req.getInt("to_uid"));
            if (Db.of(Db.blacklist, to.id).contains(me.id)) {
                throw new Server.Refusal("对方已将你加入黑名单，无法发送消息");
            }
            if (Db.of(Db.friends, me.id).contains(to.id)) {
                return null;
            }
            String pair = me.id + ":" + to.id;
            int sent = Db.strangeSent.getOrDefault(pair, 0);
            if (sent >= STRANGE_LIMIT) {
                throw new Server.Refusal("对方还不是你的好友，最多只能发送" + STRANGE_LIMIT + "条消息");
            }
            Db.strangeSent.put(pair, sent + 1);
            return null;
        });
        // Keeps a mass message (the app sends the IM messages itself): to_uids a JSON array of ids.
        Server.on("msgMass", req -> {
            Db.User me = req.user();
            if (req.get("content").trim().isEmpty()) {
                throw new Server.Refusal("请输入内容");
            }
            List<String> ids = req.get("to_uids").isEmpty() ? new ArrayList<>()
                    : Server.gson.fromJson(req.get("to_uids"), new TypeToken<List<String>>() { }.getType());
            if (ids.isEmpty()) {
                throw new Server.Refusal("请选择收件人");
            }
            Db.Mass mass = new Db.Mass();
            mass.user_id = me.id;
            mass.content = req.get("content");
            mass.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            for (String id : ids) {
                mass.to_uids.add(id);
                mass.to_users.add(Collections.singletonMap("name", Db.user(Integer.parseInt(id.trim())).name));
            }
            Db.masses.add(mass);
            return new Server.Reply("发送成功", null);
        });
        // The signed-in user's mass messages, newest first.
        Server.on("msgMassIndex", req -> {
            Db.User me = req.user();
            List<Db.Mass> mine = new ArrayList<>();
            for (int i = Db.masses.size() - 1; i >= 0; i--) {
                if (Db.masses.get(i).user_id == me.id) {
                    mine.add(Db.masses.get(i));
                }
            }
            return Collections.singletonMap("list", mine);
        });
        // A report of a group or private chat.
        Server.on("chat_report", req -> {
            Db.User me = req.user();
            if (req.get("content").trim().isEmpty()) {
                throw new Server.Refusal("请输入举报内容");
            }
            Db.Report report = new Db.Report();
            report.user_id = me.id;
            report.flag = req.get("flag");
            report.target_id = req.get("target_id");
            report.content = req.get("content");
            Db.reports.add(report);
            return new Server.Reply("举报成功", null);
        });
    }
}
