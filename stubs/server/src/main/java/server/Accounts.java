/*
 * Part of the backend replacement (see Server): accounts, SMS codes, sign-in by QQ/WeChat, IM tokens, pages.
 * An SMS code is random, printed to the server's log (standing in for the text message) and good for one use.
 * The platform pages (index_page flags 1..5) are the texts under "index_pages" in seed.json.
 */
package server;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

class Accounts {

    private static final SecureRandom random = new SecureRandom();

    static void register() {
        Server.on("sms", req -> {
            String mobile = mobile(req);
            String code = String.format("%06d", random.nextInt(1000000));
            Db.smsCodes.put(mobile, code);
            System.out.println("server: SMS code for " + mobile + ": " + code);
            return new Server.Reply("验证码已发送", null);
        });
        Server.on("register", req -> {
            String mobile = mobile(req);
            String password = password(req);
            if (byMobile(mobile) != null) {
                throw new Server.Refusal("该手机号已注册");
            }
            checkCode(mobile, req.get("code"));
            newUser(mobile).password = password;
            return new Server.Reply("注册成功", null);
        });
        Server.on("login", req -> {
            Db.User user = byMobile(req.get("mobile").trim());
            if (user == null || user.password.isEmpty() || !user.password.equals(req.get("password").trim())) {
                throw new Server.Refusal("账号或密码错误");
            }
            return login(user);
        });
        Server.on("fastlogin", req -> {
            String mobile = mobile(req);
            Db.User user = byMobile(mobile);
            if (user == null) {
                throw new Server.Refusal("该手机号未注册");
            }
            checkCode(mobile, req.get("code"));
            return login(user);
        });
        Server.on("forget", req -> {
            String mobile = mobile(req);
            Db.User user = byMobile(mobile);
            if (user == null) {
                throw new Server.Refusal("该手机号未注册");
            }
            String password = password(req);
            checkCode(mobile, req.get("code"));
            user.password = password;
            return null;
        });
        Server.on("checkOpenidBind", req -> {
            String openid = openid(req);
            for (Db.User user : Db.users) {
                if (openid.equals("qq".equals(req.get("driver")) ? user.qq_openid : user.wechat_openid)) {
                    return login(user);
                }
            }
            throw new Server.Refusal("请先绑定手机号");
        });
        Server.on("bindMobile", req -> {
            String openid = openid(req);
            String mobile = mobile(req);
            boolean qq = "qq".equals(req.get("driver"));
            for (Db.User other : Db.users) {
                if (openid.equals(qq ? other.qq_openid : other.wechat_openid)) {
                    throw new Server.Refusal("该账号已绑定其他手机号");
                }
            }
            Db.User user = byMobile(mobile);
            if (user != null && !(qq ? user.qq_openid : user.wechat_openid).isEmpty()) {
                throw new Server.Refusal("该手机号已绑定其他账号");
            }
            checkCode(mobile, req.get("code"));
            if (user == null) {
                user = newUser(mobile);
            }
            if (qq) {
                user.qq_openid = openid;
            } else {
                user.wechat_openid = openid;
            }
            return new Server.Reply("绑定成功", login(user));
        });
        Server.on("getToken", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", req.user().id + ":" + Db.newToken());
            return data;
        });
        Server.on("index_page", req -> {
            String flag = req.get("flag");
            if (!Db.seed.has("index_pages") || !Db.seed.getAsJsonObject("index_pages").has(flag)) {
                throw new Server.Refusal("页面不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", Db.seed.getAsJsonObject("index_pages").get(flag).getAsString());
            return data;
        });
    }

    /**
     * Uses up the code last sent to the mobile; refuses a wrong or missing one. Also for the other
     * areas' calls that ask for a code (changeMobile, changpwd).
     */
    static void checkCode(String mobile, String code) {
        if (code.trim().isEmpty() || !code.trim().equals(Db.smsCodes.get(mobile))) {
            throw new Server.Refusal("验证码错误");
        }
        Db.smsCodes.remove(mobile);
    }

    static Db.User byMobile(String mobile) {
        for (Db.User user : Db.users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private static String mobile(Server.Request req) {
        String mobile = req.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new Server.Refusal("手机号格式不正确");
        }
        return mobile;
    }

    private static String password(Server.Request req) {
        String password = req.get("password").trim();
        if (password.length() < 6) {
            throw new Server.Refusal("密码至少6位");
        }
        return password;
    }

    private static String openid(Server.Request req) {
        if (!"qq".equals(req.get("driver")) && !"wechat".equals(req.get("driver"))) {
            throw new Server.Refusal("不支持的登录方式");
        }
        if (req.get("openid").isEmpty() || req.get("openid").equals("null")) {
            throw new Server.Refusal("授权信息有误");
        }
        return req.get("openid");
    }

    private static Db.User newUser(String mobile) {
        Db.User user = new Db.User();
        user.id = Db.nextId();
        user.mobile = mobile;
        Db.users.add(user);
        return user;
    }

    /** A new session: the user's token, whether this is his first login, his id and mobile. */
    private static Map<String, Object> login(Db.User user) {
        user.token = Db.newToken();
        Map<String, Object> who = new LinkedHashMap<>();
        who.put("id", user.id);
        who.put("mobile", user.mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", user.token);
        data.put("is_first_login", Db.loggedIn.add(user.id) ? 1 : 0);
        data.put("user", who);
        return data;
    }
}
