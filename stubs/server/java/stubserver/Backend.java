/* Stands in for the app's backend server: the endpoints of BmyApi.ApiService (paths under /wechat/api/ and the
 * shop-token path), each answered from the Store and turned into the JSON the app's beans parse, relative to
 * the viewer whose token came in the authorization header. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import static stubserver.Store.array;
import static stubserver.Store.bool;
import static stubserver.Store.flt;
import static stubserver.Store.list;
import static stubserver.Store.num;
import static stubserver.Store.str;

class Backend {

    /** 未找到内容 (业务失败码) */
    static final int NOT_FOUND = 40400;
    /** 失败 (业务失败码) */
    static final int FAILED = 40000;
    /** 验证码错误, PublicPresenter.phoneLogin */
    static final int WRONG_CODE = 10012;

    interface Handler {
        Object handle(Req r, String id);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean login;
        final Handler handler;

        Route(String method, String path, boolean login, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.login = login;
            this.handler = handler;
        }
    }

    private final List<Route> mRoutes = new ArrayList<>();
    private final StubServer mServer;
    private final Store mStore;

    Backend(StubServer server, Store store) {
        mServer = server;
        mStore = store;
        // 账号
        on("POST", "v1/binding/channel", true, this::bindChannel);
        on("PUT", "users/me", true, this::updateMe);
        on("POST", "v1/sign_in/mobile", false, this::signInMobile);
        on("POST", "app_sign_in", false, this::signInWechat);
        on("POST", "youzan_user_sign_in", false, this::signInPassword);
        on("GET", "users/me", true, (r, id) -> user(r.user, r.user));
        on("POST", "sms_records/verify_code", false, this::verifyCode);
        on("POST", "sms_records/send_code_unsigned", false, this::sendCode);
        on("POST", "sms_records/send_code", true, this::sendCode);
        on("PUT", "juno/api/v1/users/auth_bearer", true, this::junoToken);
        on("PUT", "users/youzan_info", true, this::updateYouzanMobile);
        // 资源
        on("POST", "resources/qiniu_upload_token", true, this::uploadToken);
        on("POST", "resources/qiniu_upload", true, this::registerUpload);
        on("GET", "resources/user_unique_id", false, (r, id) -> toArray(r.list("resourceIds").stream()
                .filter(ref -> mStore.get("resources", ref) != null).map(this::media).collect(Collectors.toList())));
        on("GET", "qr_codes/wxa_code", false, (r, id) -> res("wxa-" + r.p("mpName") + "-" + r.p("scene") + ".png"));
        on("GET", "qr_codes/wxq_code", false, (r, id) -> obj("url", mServer.fileUrl("wxq-" + r.p("scene") + ".png")));
        on("POST", "v1/print_uri", false, this::snapshot);
        // 点赞 反对 收藏 分享 关注
        on("POST", "likes", true, (r, id) -> mark(r, "likes", "likeableType", r.p("likeable"), true));
        on("DELETE", "likes/([^/]+)", true, (r, id) -> mark(r, "likes", "likeableType", id, false));
        on("GET", "likes/edu", false, this::homepageLikes);
        on("POST", "opposes", true, (r, id) -> mark(r, "opposes", "targetType", r.p("targetId"), true));
        on("DELETE", "opposes", true, (r, id) -> mark(r, "opposes", "targetType", r.p("targetId"), false));
        on("POST", "collects", true, (r, id) -> mark(r, "collects", "collectableType", r.p("collectable"), true));
        on("DELETE", "collects/([^/]+)", true, (r, id) -> mark(r, "collects", "collectableType", id, false));
        on("POST", "shares", true, this::share);
        on("POST", "user_relationships/edu/follows", true, this::follow);
        on("DELETE", "user_relationships/follow", true, this::unfollow);
        on("GET", "user_relationships/list", false, this::followList);
        // 运营
        on("GET", "actions/", false, (r, id) -> page(r, search(mStore.find("banners",
                b -> r.p("category", "EduBanner").equals(str(b, "category"))), r.p("q"), "title"), this::banner, 20));
        on("GET", "actions", false, (r, id) -> obj("category", r.p("category")));
        on("GET", "links/([^/]+)", false, (r, id) -> copy(found(mStore.get("links", id), "链接不存在")));
        on("GET", "edu_navigation_bars/random", false, (r, id) -> navBars(mStore.all("navBars")));
        on("PUT", "edu_navigation_bars/bind", true, this::bindNavBars);
        on("GET", "edu_navigation_bars", false, this::myNavBars);
        on("GET", "configuration/specified", false, this::configuration);
        // 专题 活动 标签
        on("GET", "edu_topics/goods/", false, (r, id) -> page(r, mStore.find("products",
                p -> str(p, "topic").equals(r.p("eduTopicId"))), this::product, 3));
        on("GET", "edu_topics/([^/]+)", false, this::topic);
        on("GET", "events/([^/]+)", false, (r, id) -> event(found(findEvent(id), "活动不存在")));
        on("GET", "edu_notes/event/([^/]+)", false, this::eventNotes);
        on("GET", "tags/edu/recommend", false, (r, id) -> page(r, mStore.find("tags", t -> bool(t, "recommend")),
                t -> {
                    JsonObject o = obj("id", id(t), "name", str(t, "name"));
                    o.add("cover", res(str(t, "cover")));
                    return o;
                }, 100));
        on("GET", "tags/([^/]+)", false, this::tagDetail);
        // 评论
        on("GET", "v1/comments/list", false, this::comments);
        on("POST", "comments", true, this::postComment);
        on("DELETE", "comments/top/cancel/([^/]+)", true, (r, id) -> pin(r, id, false));
        on("POST", "comments/top/([^/]+)", true, (r, id) -> pin(r, id, true));
        on("DELETE", "comments/([^/]+)", true, this::deleteComment);
        // 笔记
        on("GET", "edu_notes/recommend", false, (r, id) -> page(r, sorted(mStore.find("notes", this::shown),
                Comparator.comparingInt((JsonObject n) -> -likes("Diary", id(n)) - comments("Diary", id(n)))
                        .thenComparing(newest("publishedAt"))), n -> note(n, r.user), 20));
        on("GET", "edu_notes/", false, this::listNotes);
        on("GET", "edu_notes/([^/]+)", false, (r, id) -> note(found(mStore.get("notes", id), "笔记不存在"), r.user));
        on("POST", "edu_notes", true, this::createNote);
        on("PUT", "edu_notes/([^/]+)", true, this::editNote);
        // 文章 测评 榜单
        on("GET", "edu_articles/new/", false, this::listArticles);
        on("GET", "edu_articles/([^/]+)", false, this::articleDetail);
        on("GET", "edu_items/", false, (r, id) -> page(r, search(mStore.find("eduItems", e ->
                        (r.p("tagId") == null || list(e, "tags").contains(r.p("tagId")))
                                && (r.p("eduTopicId") == null || r.p("eduTopicId").equals(str(e, "topic")))), r.p("q"), "name"),
                e -> eduItem(e, r.user, false), 10));
        on("GET", "edu_items/([^/]+)", false, (r, id) -> eduItem(found(mStore.get("eduItems", id), "测评不存在"), r.user, true));
        on("GET", "edu_ranking_list", false, (r, id) -> page(r, mStore.all("ranks"), k -> rankSummary(k, r.user), 100));
        on("GET", "edu_ranking_list/([^/]+)", false, this::rankDetail);
        // 用户
        on("GET", "users/auth_info", false, (r, id) -> user(found(r.p("userId") == null ? r.user
                : mStore.get("users", r.p("userId")), "用户不存在"), r.user));
        on("GET", "v1/users/edu/community/recommend", false, (r, id) -> toArray(sorted(others(r),
                Comparator.comparingInt(u -> -mStore.count("notes", n -> id(u).equals(str(n, "user")) && shown(n))))
                .stream().limit(r.i("size", 10)).map(u -> user(u, r.user)).collect(Collectors.toList())));
        on("GET", "v1/users/edu/recommend", false, (r, id) -> page(r, others(r).stream()
                .filter(u -> mStore.count("articles", a -> id(u).equals(str(a, "author"))) > 0)
                .collect(Collectors.toList()), u -> user(u, r.user), 20));
        // 表情
        on("POST", "emoji/use", true, this::useEmoji);
        on("GET", "emoji", false, this::emojis);
        // 搜索
        on("GET", "sagittarius/edu_articles", false, (r, id) -> page(r, search(sorted(mStore.all("articles"),
                newest("publishedAt")), r.p("q"), "title", "guide", "componentSummary"), a -> article(a, r.user, false),
                "combine".equals(r.p("searchType")) ? 3 : 10));
        on("GET", "sagittarius/edu_items", false, (r, id) -> page(r, search(mStore.all("eduItems"), r.p("q"),
                "name", "summary", "bookAuthor"), e -> eduItem(e, r.user, false), "combine".equals(r.p("searchType")) ? 3 : 10));
        on("GET", "sagittarius/diaries", false, (r, id) -> page(r, search(sorted(mStore.find("notes", this::shown),
                newest("publishedAt")), r.p("q"), "content"), n -> note(n, r.user), 20));
        on("GET", "v1/users/keyword/search", false, (r, id) -> page(r, search(mStore.all("users"), r.p("q"), "nickname"),
                u -> user(u, r.user), 10));
        // 内容条目标记 日志
        on("POST", "content_item_lists", true, this::contentItems);
        on("DELETE", "content_item_lists", true, this::contentItems);
        on("POST", "page_logs/logger", false, (r, id) -> {
            mStore.add("pageLogs", r.json == null ? new JsonObject() : r.json);
            return new JsonPrimitive(true);
        });
    }

    private void on(String method, String path, boolean login, Handler handler) {
        mRoutes.add(new Route(method, path, login, handler));
    }

    Reply dispatch(Req r, String path) throws Exception {
        for (Route route : mRoutes) {
            Matcher m = route.path.matcher(path);
            if (!route.method.equals(r.method) || !m.matches()) continue;
            if (route.login && r.user == null) throw new Fail(401, "请先登录");
            Object out = route.handler.handle(r, m.groupCount() > 0 ? URLDecoder.decode(m.group(1), "UTF-8") : null);
            return out instanceof Reply ? (Reply) out : new Reply(StubServer.OK, "", (JsonElement) out, null);
        }
        throw new Fail(404, "no route " + r.method + " " + path);
    }

    JsonObject userByToken(String token) {
        JsonObject session = mStore.get("tokens", token);
        return session == null ? null : mStore.get("users", str(session, "user"));
    }

    // ================================== 账号 ==================================

    private JsonObject login(JsonObject user) {
        String token = "tk-" + UUID.randomUUID().toString().replace("-", "");
        mStore.add("tokens", obj("id", token, "user", id(user)));
        return obj("access_token", token);
    }

    private JsonObject createUser(String nickname) {
        JsonObject u = obj("id", mStore.newId("u"), "nickname", nickname, "avatar", "avatar-default.png");
        u.addProperty("sex", 1);
        u.addProperty("userUniqueId", id(u));
        u.addProperty("createdAt", now());
        return mStore.add("users", u);
    }

    private static String mobileOf(Req r) {
        String mobile = r.p("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(FAILED, "请输入正确的手机号");
        return mobile;
    }

    private Object sendCode(Req r, String id) {
        mServer.sendSms(mobileOf(r));
        return new JsonObject();
    }

    private Object verifyCode(Req r, String id) {
        if (!mServer.checkSms(mobileOf(r), r.p("code"), false)) throw new Fail(WRONG_CODE, "验证码错误");
        return new JsonObject();
    }

    private Object signInMobile(Req r, String id) {
        String mobile = mobileOf(r);
        if (!mServer.checkSms(mobile, r.p("code"), true)) throw new Fail(WRONG_CODE, "验证码错误");
        JsonObject u = mStore.first("users", x -> mobile.equals(str(x, "mobile")));
        if (u == null) {
            u = createUser("用户" + mobile.substring(7));
            u.addProperty("mobile", mobile);
        }
        return login(u);
    }

    /** WeChat's openid/unionid; when only the auth response's code came (as accessToken), it names them. */
    private Object signInWechat(Req r, String id) {
        String unionid = r.p("unionid", null);
        String openid = r.p("openid", null);
        if (unionid == null && openid == null) {
            String code = r.p("accessToken", null);
            if (code == null) throw new Fail(FAILED, "微信授权失败");
            // This stub accepts any code and makes up the ids from the code itself, so the same
            // code signs in the same user every time. WeChat's OAuth service, by contrast, gives
            // the openid and unionid for an authorization code only once and rejects codes it did
            // not issue.
            unionid = "unionid-" + code;
            openid = "openid-" + code;
        }
        String union = unionid != null ? unionid : openid;
        JsonObject u = mStore.first("users", x -> union.equals(str(x, "unionid")));
        if (u == null) {
            u = createUser("微信用户" + union.substring(Math.max(0, union.length() - 4)));
            u.addProperty("unionid", union);
        }
        u.addProperty("openid", openid);
        return login(u);
    }

    /** password = hex(AES-CBC-PKCS7(password)), key = IV = "00000" + mobile. */
    private Object signInPassword(Req r, String id) {
        String mobile = mobileOf(r);
        String password;
        try {
            byte[] key = ("00000" + mobile).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            String hex = r.p("password", "");
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            password = new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            password = null;
        }
        String given = password;
        JsonObject u = mStore.first("users", x -> mobile.equals(str(x, "mobile")));
        if (u == null || given == null || !given.equals(str(u, "password"))) throw new Fail(FAILED, "手机号或密码错误");
        return login(u);
    }

    /**
     * Actions 1/6 bind or change the mobile with a code; a mobile owned by someone else answers 10203 and is
     * remembered, so the forced 4/7 (sent with "+86" instead of a code) can move it. A WeChat-only account
     * forced onto a mobile account without WeChat is merged into it: 10207 with that account's token.
     * 11/12 bind WeChat (10201 asks to confirm), 19 unbinds it.
     */
    private Object bindChannel(Req r, String id) {
        JsonObject me = r.user;
        int action = r.i("action", 0);
        String code1 = r.p("actionCode1");
        JsonObject out = new JsonObject();
        int result;
        if (action == 1 || action == 6 || action == 4 || action == 7) {
            String mobile = code1 == null ? "" : code1;
            boolean force = action == 4 || action == 7;
            boolean change = action == 6 || action == 7;
            JsonObject owner = mStore.first("users", x -> mobile.equals(str(x, "mobile")));
            if (!force && !mServer.checkSms(mobile, r.p("actionCode2"), true)) {
                result = 10204;
                out.addProperty("message", "验证码错误");
            } else if (force && !mobile.equals(str(me, "pendingMobile"))) {
                result = 10202;
                out.addProperty("message", "请先验证手机号");
            } else if (!force && owner != null && owner != me) {
                me.addProperty("pendingMobile", mobile);
                result = 10203;
                out.addProperty("message", "此手机号已绑定其他账号");
            } else if (force && owner != null && owner != me && str(me, "mobile") == null && str(owner, "unionid") == null) {
                owner.addProperty("unionid", str(me, "unionid"));
                owner.addProperty("openid", str(me, "openid"));
                me.remove("unionid");
                me.remove("pendingMobile");
                result = 10207;
                out.addProperty("token", str(login(owner), "access_token"));
            } else {
                if (owner != null && owner != me) owner.remove("mobile");
                me.addProperty("mobile", mobile);
                me.remove("pendingMobile");
                result = change ? 10208 : 10210;
            }
        } else if (action == 11 || action == 12) {
            String unionid = r.p("actionCode2", code1);
            JsonObject owner = mStore.first("users", x -> unionid != null && unionid.equals(str(x, "unionid")));
            if (unionid == null) {
                result = 10204;
            } else if (action == 11 && owner != null && owner != me) {
                result = 10201;
            } else {
                if (owner != null) owner.remove("unionid");
                me.addProperty("unionid", unionid);
                me.addProperty("openid", code1);
                result = 10210;
            }
        } else if (action == 19) {
            result = str(me, "mobile") == null ? 10204 : 10220;
            if (result == 10220) me.remove("unionid");
        } else {
            throw new Fail(FAILED, "不支持的绑定操作");
        }
        out.addProperty("result", result);
        return out;
    }

    private Object updateMe(Req r, String id) {
        JsonObject me = r.user;
        JsonObject body = r.json == null ? new JsonObject() : r.json;
        if (body.has("nickname")) {
            String nickname = str(body, "nickname");
            if (nickname == null || nickname.trim().isEmpty()) throw new Fail(FAILED, "昵称不能为空");
            me.addProperty("nickname", nickname.trim());
        }
        if (body.has("eduAuthorIntroduction")) me.addProperty("eduAuthorIntroduction", str(body, "eduAuthorIntroduction"));
        for (String key : new String[]{"avatar", "eduCover"}) {
            if (!body.has(key)) continue;
            if (mStore.get("resources", str(body, key)) == null) throw new Fail(FAILED, "图片不存在");
            me.addProperty(key, str(body, key));
        }
        return new JsonObject();
    }

    private Object junoToken(Req r, String id) {
        String juno = "juno-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        r.user.addProperty("junoToken", juno);
        return new JsonPrimitive(juno);
    }

    /** Two mobile fields: the new one, then the current one. */
    private Object updateYouzanMobile(Req r, String id) {
        List<String> mobiles = r.list("mobile");
        if (mobiles.size() != 2 || !mobiles.get(1).equals(str(r.user, "mobile"))) throw new Fail(FAILED, "手机号不匹配");
        r.user.addProperty("youzanMobile", mobiles.get(0));
        return new JsonObject();
    }

    // ================================== 资源 ==================================

    private Object uploadToken(Req r, String id) {
        String link = r.p("link", "");
        String ext = link.lastIndexOf('.') > link.lastIndexOf('/') ? link.substring(link.lastIndexOf('.')) : "";
        String key = mStore.newId("up") + ext.toLowerCase(Locale.ROOT);
        // Qiniu's upload tokens are signed put policies built from an access key and a secret key.
        // This token is only a random string, and it is tied to its key and user solely through
        // the uploadTokens row stored next to it.
        String token = "qn-" + UUID.randomUUID().toString().replace("-", "");
        mStore.add("uploadTokens", obj("id", token, "key", key, "user", id(r.user)));
        return obj("key", key, "token", token);
    }

    /** Registers a file uploaded to the Qiniu stand-in; the hash must be the one the upload answered. */
    private Object registerUpload(Req r, String id) {
        String key = r.p("file");
        JsonObject upload = mStore.first("uploadTokens", t -> str(t, "key").equals(key));
        if (upload == null || !mServer.hasFile(key) || !str(upload, "hash").equals(r.p("hash"))) {
            throw new Fail(FAILED, "文件未上传");
        }
        JsonObject res = obj("id", mStore.newId("res"), "file", key, "fileCategory", r.p("fileCategory", "image"),
                "fileType", r.p("fileType"), "hash", r.p("hash"), "name", r.p("name"), "user", id(r.user));
        for (String k : new String[]{"width", "height", "size", "duration"}) res.addProperty(k, r.i(k, 0));
        mStore.add("resources", res);
        return obj("id", id(res), "file", mServer.fileUrl(key));
    }

    private Object snapshot(Req r, String id) {
        JsonObject img = res("snapshot-" + Integer.toHexString(r.p("uri", "").hashCode()) + ".png");
        img.addProperty("width", r.i("width", 750));
        img.addProperty("height", r.i("height", 1334));
        return obj("img", img);
    }

    // ================================== 互动 ==================================

    /** The record behind a likeable/shareable/comment target type, null when missing. */
    private JsonObject target(String type, String id) {
        if (type == null) return null;
        switch (type) {
            case "EduArticle":
                return mStore.get("articles", id);
            case "Diary":
                return mStore.get("notes", id);
            case "EduItem":
                return mStore.get("eduItems", id);
            case "Comment":
                return mStore.get("comments", id);
            case "EduRankingList":
                return mStore.get("ranks", id);
            case "Topic":
                return mStore.get("ranks", id) != null ? mStore.get("ranks", id) : mStore.get("topics", id);
            default:
                return null;
        }
    }

    /** Likes, opposes and collects: one record per user and target, set or removed. */
    private Object mark(Req r, String table, String typeKey, String targetId, boolean set) {
        String type = r.p(typeKey);
        if (target(type, targetId) == null) throw new Fail(NOT_FOUND, "内容不存在");
        String me = id(r.user);
        mStore.removeIf(table, m -> me.equals(str(m, "user")) && targetId.equals(str(m, "target")) && type.equals(str(m, "type")));
        if (set) mStore.add(table, obj("user", me, "type", type, "target", targetId, "createdAt", now()));
        return new JsonObject();
    }

    private int marks(String table, String type, String id) {
        return mStore.count(table, m -> type.equals(str(m, "type")) && id.equals(str(m, "target")));
    }

    private boolean marked(String table, JsonObject viewer, String type, String id) {
        return viewer != null && mStore.count(table, m -> id(viewer).equals(str(m, "user"))
                && type.equals(str(m, "type")) && id.equals(str(m, "target"))) > 0;
    }

    private int likes(String type, String id) {
        return marks("likes", type, id);
    }

    /** Top-level comments, the same total the comment list's meta.count gives. */
    private int comments(String type, String id) {
        return mStore.count("comments", c -> type.equals(str(c, "commentableType")) && id.equals(str(c, "commentable")) && str(c, "parent") == null);
    }

    private Object share(Req r, String id) {
        JsonObject target = found(target(r.p("shareableType"), r.p("shareable")), "内容不存在");
        target.addProperty("sharesCount", num(target, "sharesCount") + 1);
        return new JsonObject();
    }

    private Object homepageLikes(Req r, String id) {
        String type = r.p("likeableType", "");
        String key = "EduArticle".equals(type) ? "eduArticle" : "EduItem".equals(type) ? "eduItem"
                : "Diary".equals(type) ? "eduDiary" : "eduRankingList";
        List<JsonObject> liked = sorted(mStore.find("likes", l -> str(l, "user").equals(r.p("userId"))
                && type.equals(str(l, "type")) && target(type, str(l, "target")) != null), newest("createdAt"));
        return page(r, liked, l -> {
            JsonObject t = target(type, str(l, "target"));
            return obj(key, "EduArticle".equals(type) ? article(t, r.user, false) : "EduItem".equals(type)
                    ? eduItem(t, r.user, false) : "Diary".equals(type) ? note(t, r.user) : rankSummary(t, r.user));
        }, 10);
    }

    private boolean follows(JsonObject viewer, String userId) {
        return viewer != null && mStore.count("follows", f -> id(viewer).equals(str(f, "follower"))
                && userId.equals(str(f, "followee"))) > 0;
    }

    private Object follow(Req r, String id) {
        List<String> users = r.list("users");
        if (users.isEmpty()) throw new Fail(FAILED, "请选择用户");
        for (String u : users) {
            if (mStore.get("users", u) == null) throw new Fail(NOT_FOUND, "用户不存在");
            if (u.equals(id(r.user))) throw new Fail(FAILED, "不能关注自己");
        }
        for (String u : users) {
            if (!follows(r.user, u)) mStore.add("follows", obj("follower", id(r.user), "followee", u, "createdAt", now()));
        }
        return new JsonObject();
    }

    private Object unfollow(Req r, String id) {
        String me = id(r.user);
        mStore.removeIf("follows", f -> me.equals(str(f, "follower")) && str(f, "followee").equals(r.p("user")));
        return new JsonObject();
    }

    private Object followList(Req r, String id) {
        boolean followees = "followee".equals(r.p("type"));
        String user = r.p("user");
        List<JsonObject> edges = sorted(mStore.find("follows", f -> str(f, followees ? "follower" : "followee")
                .equals(user)), newest("createdAt"));
        return page(r, edges, f -> user(mStore.get("users", str(f, followees ? "followee" : "follower")), r.user), 10);
    }

    private List<JsonObject> others(Req r) {
        return mStore.find("users", u -> r.user == null || !id(u).equals(id(r.user)));
    }

    // ================================== 评论 ==================================

    private Object comments(Req r, String id) {
        String type = r.p("commentableType");
        String sortBy = r.p("sortBy", "-createdAt");
        Comparator<JsonObject> order = Comparator.comparingInt((JsonObject c) -> -num(c, "topOrder"));
        order = "-heat".equals(sortBy)
                ? order.thenComparingInt(c -> -likes("Comment", id(c)) - replies(c).size())
                : order.thenComparing(newest("createdAt"));
        List<JsonObject> top = sorted(mStore.find("comments", c -> type != null && type.equals(str(c, "commentableType"))
                && str(c, "commentable").equals(r.p("commentable")) && str(c, "parent") == null), order);
        return page(r, top, c -> comment(c, r.user, true), 10);
    }

    private List<JsonObject> replies(JsonObject c) {
        return sorted(mStore.find("comments", x -> id(c).equals(str(x, "parent"))), newest("createdAt").reversed());
    }

    private Object postComment(Req r, String id) {
        String type = r.p("commentableType");
        String targetId = r.p("commentable");
        if (!"Diary".equals(type) && !"EduArticle".equals(type) || target(type, targetId) == null) {
            throw new Fail(NOT_FOUND, "评论对象不存在");
        }
        String content = r.p("content", "").trim();
        if (content.isEmpty()) throw new Fail(FAILED, "评论内容不能为空");
        JsonObject c = obj("id", mStore.newId("c"), "commentable", targetId, "commentableType", type,
                "user", id(r.user), "content", content, "createdAt", now());
        c.addProperty("score", r.i("score", 0));
        c.add("pics", array(r.list("pics")));
        if (r.p("replyTo") != null) {
            JsonObject to = mStore.get("comments", r.p("replyTo"));
            if (to == null || !targetId.equals(str(to, "commentable"))) throw new Fail(NOT_FOUND, "回复的评论不存在");
            c.addProperty("parent", str(to, "parent") != null ? str(to, "parent") : id(to));
            c.addProperty("replyToUser", str(to, "user"));
        }
        mStore.add("comments", c);
        return comment(c, r.user, true);
    }

    /** The user who owns what the comment is on (note author or article author). */
    private String commentableOwner(JsonObject c) {
        JsonObject t = target(str(c, "commentableType"), str(c, "commentable"));
        return t == null ? null : str(t, "Diary".equals(str(c, "commentableType")) ? "user" : "author");
    }

    private Object deleteComment(Req r, String id) {
        JsonObject c = found(mStore.get("comments", id), "评论不存在");
        if (!id(r.user).equals(str(c, "user")) && !id(r.user).equals(commentableOwner(c))) throw new Fail(FAILED, "无权删除此评论");
        mStore.removeIf("comments", x -> id.equals(id(x)) || id.equals(str(x, "parent")));
        return new JsonObject();
    }

    private Object pin(Req r, String id, boolean pin) {
        JsonObject c = found(mStore.get("comments", id), "评论不存在");
        if (!id(r.user).equals(commentableOwner(c)) || str(c, "parent") != null) throw new Fail(FAILED, "无权置顶此评论");
        int max = mStore.find("comments", x -> str(x, "commentable").equals(str(c, "commentable")))
                .stream().mapToInt(x -> num(x, "topOrder")).max().orElse(0);
        c.addProperty("topOrder", pin ? max + 1 : 0);
        return new JsonObject();
    }

    // ================================== 笔记 ==================================

    /** Grade-only notes (no text, pictures or video) are kept for the score but not listed. */
    private boolean shown(JsonObject n) {
        return str(n, "content") != null && !str(n, "content").isEmpty() || !list(n, "pics").isEmpty() || !list(n, "videos").isEmpty();
    }

    private Object listNotes(Req r, String id) {
        String attr = r.p("userAttributes", "");
        List<String> tags = r.list("tags");
        boolean followed = "true".equals(r.p("followed"));
        List<JsonObject> notes = mStore.find("notes", n -> shown(n)
                && (r.p("user") == null || r.p("user").equals(str(n, "user")))
                && (!followed || follows(r.user, str(n, "user")))
                && (tags.isEmpty() || !Collections.disjoint(tags, list(n, "tags")))
                && (r.p("eduItemId") == null || r.p("eduItemId").equals(str(n, "eduItem")))
                && (r.p("eduCustomTopicId") == null || r.p("eduCustomTopicId").equals(str(n, "customTopic")))
                && (!r.list("features").contains("mustHavePicsAndVideos") || !list(n, "pics").isEmpty() || !list(n, "videos").isEmpty())
                && (!attr.equals("eduBigV") || num(mStore.get("users", str(n, "user")), "eduBigV") == 2)
                && (!attr.equals("highOpinion") || flt(n, "userScore") >= 6)
                && (!attr.equals("lowOpinion") || flt(n, "userScore") > 0 && flt(n, "userScore") < 6));
        return page(r, sorted(notes, newest("publishedAt")), n -> note(n, r.user), 10);
    }

    private Object eventNotes(Req r, String id) {
        JsonObject event = found(findEvent(id), "活动不存在");
        if (r.i("page", 1) == 1) event.addProperty("viewsCounts", num(event, "viewsCounts") + 1);
        Reply notes = page(r, sorted(mStore.find("notes", n -> id(event).equals(str(n, "event")) && shown(n)),
                newest("publishedAt")), n -> note(n, r.user), 20);
        JsonObject data = new JsonObject();
        data.add("event", event(event));
        data.add("notes", notes.data);
        return new Reply(StubServer.OK, "", data, notes.meta);
    }

    private JsonObject findEvent(String idOrName) {
        JsonObject e = mStore.get("events", idOrName);
        return e != null ? e : mStore.first("events", x -> str(x, "name").equals(idOrName));
    }

    /** One note per user and edu item: a second create (e.g. a score after a text-only note) fills the same note. */
    private Object createNote(Req r, String id) {
        String me = id(r.user);
        String itemId = r.p("eduItemId");
        JsonObject item = itemId == null ? null : found(mStore.get("eduItems", itemId), "测评不存在");
        JsonObject event = item == null && r.p("event") != null ? found(findEvent(r.p("event")), "活动不存在") : null;
        if (item == null && event == null) throw new Fail(FAILED, "请选择测评或活动");
        if (!r.has("content") && !r.has("userScore") && !r.has("pics") && !r.has("videos")) throw new Fail(FAILED, "内容不能为空");
        JsonObject note = item == null ? null : mStore.first("notes", n -> me.equals(str(n, "user")) && itemId.equals(str(n, "eduItem")));
        if (note == null) {
            note = obj("id", mStore.newId("n"), "user", me, "publishedAt", now());
            if (item != null) {
                note.addProperty("eduItem", itemId);
                note.add("tags", array(list(item, "tags")));
            } else {
                note.addProperty("event", id(event));
            }
        }
        applyNote(note, r);
        mStore.add("notes", note);
        return obj("id", id(note));
    }

    private Object editNote(Req r, String id) {
        JsonObject note = found(mStore.get("notes", id), "笔记不存在");
        if (!id(r.user).equals(str(note, "user"))) throw new Fail(FAILED, "无权编辑此笔记");
        applyNote(note, r);
        return new JsonObject();
    }

    /** Only the fields sent change. */
    private void applyNote(JsonObject note, Req r) {
        for (String key : new String[]{"pics", "videos"}) {
            // a note's own seed files come back by the ids the note was served with
            for (String ref : r.list(key)) if (mStore.get("resources", ref) == null && !list(note, key).contains(ref)) throw new Fail(FAILED, "图片或视频不存在");
        }
        float score = r.has("userScore") ? Float.parseFloat(r.p("userScore")) : 0;
        if (score < 0 || score > 10) throw new Fail(FAILED, "评分无效");
        if (r.has("content")) note.addProperty("content", r.p("content"));
        for (String key : new String[]{"pics", "videos"}) if (r.has(key)) note.add(key, array(r.list(key)));
        if (r.has("userScore")) {
            note.addProperty("userScore", score);
            note.addProperty("gradedAt", now());
        }
        note.addProperty("updatedAt", now());
    }

    // ================================== 文章 测评 ==================================

    private Object listArticles(Req r, String id) {
        List<String> tags = r.list("tags");
        List<String> items = r.list("eduItems");
        List<String> authors = r.list("authors");
        List<JsonObject> found = mStore.find("articles", a -> (tags.isEmpty() || !Collections.disjoint(tags, list(a, "tags")))
                && (items.isEmpty() || !Collections.disjoint(items, list(a, "eduItems")))
                && (authors.isEmpty() || authors.contains(str(a, "author")))
                && (r.p("eduTopicId") == null || r.p("eduTopicId").equals(str(a, "topic")))
                && (r.p("editorChoice") == null || r.i("editorChoice", 0) == num(a, "editorChoice"))
                && (!r.list("features").contains("eduArticleHome") || bool(a, "home")));
        Reply reply = page(r, search(sorted(found, newest("publishedAt")), r.p("q"), "title", "guide"),
                a -> article(a, r.user, false), 20);
        // Feed ads go with the first page, at an index inside the returned rows
        int rows = reply.data.getAsJsonArray().size();
        if (r.p("adCategory") != null && r.i("page", 1) == 1 && rows > 0) {
            reply.meta.add("ads", toArray(mStore.find("ads", ad -> r.p("adCategory").equals(str(ad, "category"))
                    && num(ad, "insertIndex") <= rows).stream().map(this::ad).collect(Collectors.toList())));
        }
        return reply;
    }

    private Object articleDetail(Req r, String id) {
        JsonObject a = found(mStore.get("articles", id), "无此文章");
        a.addProperty("viewsCount", num(a, "viewsCount") + 1);
        return article(a, r.user, true);
    }

    private Object rankDetail(Req r, String id) {
        JsonObject rank = found(mStore.get("ranks", id), "榜单不存在");
        JsonObject data = withRes(rank, "cover", "banner");
        data.remove("items");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : rank.getAsJsonArray("items")) {
            JsonObject entry = withRes(e.getAsJsonObject(), "selectionCover");
            entry.addProperty("eduRankListOrder", entries.size() + 1);
            entry.add("eduItem", eduItem(mStore.get("eduItems", str(entry, "eduItem")), r.user, false));
            entries.add(entry);
        }
        Reply page = page(r, entries, x -> x, 10);
        data.add("eduItems", page.data);
        data.addProperty("eduItemsCount", entries.size());
        data.addProperty("collectsCount", marks("collects", "EduRankingList", id));
        data.addProperty("likesCount", likes("EduRankingList", id));
        data.addProperty("isLiked", marked("likes", r.user, "EduRankingList", id));
        return new Reply(StubServer.OK, "", data, page.meta);
    }

    // ================================== 专题 标签 导航 ==================================

    /** A banner's counts are those of the topic it links to. */
    private JsonObject banner(JsonObject b) {
        JsonObject o = withRes(b, "image");
        JsonObject link = o.getAsJsonObject("universalLink");
        JsonObject t = link == null ? null : mStore.get("topics", str(link.getAsJsonObject("options"), "id"));
        if (t != null) {
            JsonObject stats = topicStats(t);
            JsonObject ref = new JsonObject();
            ref.addProperty("contentsCount", num(stats, "totalContentsCount"));
            ref.addProperty("viewsCount", num(stats, "totalViewsCount"));
            link.add("refStatistics", ref);
        }
        return o;
    }

    private Object topic(Req r, String id) {
        JsonObject t = found(mStore.get("topics", id), "专题不存在");
        t.addProperty("viewsCount", num(t, "viewsCount") + 1);
        JsonObject o = withRes(t, "cover", "banner", "poster", "bottomPic", "commentModulePic");
        JsonArray selections = new JsonArray();
        for (JsonElement s : arr(t, "selections")) selections.add(withRes(s.getAsJsonObject(), "cover"));
        o.add("selections", selections);
        JsonArray modules = new JsonArray();
        for (JsonElement m : arr(t, "modules")) {
            JsonObject module = withRes(m.getAsJsonObject(), "moduleTitlePic");
            JsonArray data = new JsonArray();
            for (JsonElement d : arr(m.getAsJsonObject(), "data")) data.add(withRes(d.getAsJsonObject(), "cover"));
            module.add("data", data);
            modules.add(module);
        }
        o.add("modules", modules);
        o.add("statistics", topicStats(t));
        return o;
    }

    private JsonObject topicStats(JsonObject t) {
        String id = id(t);
        List<String> tags = list(t, "tags");
        List<JsonObject> articles = mStore.find("articles", a -> id.equals(str(a, "topic")));
        int notes = mStore.count("notes", n -> shown(n) && (id.equals(str(n, "customTopic"))
                || !tags.isEmpty() && !Collections.disjoint(tags, list(n, "tags"))));
        int items = mStore.count("eduItems", e -> id.equals(str(e, "topic")));
        JsonObject stats = new JsonObject();
        stats.addProperty("articlesCount", articles.size());
        stats.addProperty("notesCount", notes);
        stats.addProperty("itemsCount", items);
        stats.addProperty("coursesCount", 0);
        stats.addProperty("totalContentsCount", articles.size() + notes + items);
        stats.addProperty("totalViewsCount", num(t, "viewsCount") + articles.stream().mapToInt(a -> num(a, "viewsCount")).sum());
        return stats;
    }

    private Object tagDetail(Req r, String id) {
        JsonObject t = found(mStore.get("tags", id), "标签不存在");
        t.addProperty("viewsCount", num(t, "viewsCount") + 1);
        List<JsonObject> articles = mStore.find("articles", a -> list(a, "tags").contains(id));
        int notes = mStore.count("notes", n -> shown(n) && list(n, "tags").contains(id));
        int items = mStore.count("eduItems", e -> list(e, "tags").contains(id));
        JsonObject o = obj("id", id, "name", str(t, "name"));
        o.addProperty("eduArticlesCount", articles.size());
        o.addProperty("eduNotesCount", notes);
        o.addProperty("eduItemsCount", items);
        o.addProperty("contentsCount", articles.size() + notes + items);
        o.addProperty("viewsCount", num(t, "viewsCount") + articles.stream().mapToInt(a -> num(a, "viewsCount")).sum());
        return o;
    }

    private JsonArray navBars(List<JsonObject> bars) {
        return toArray(bars.stream().map(b -> {
            JsonObject o = copy(b);
            o.remove("default");
            return o;
        }).collect(Collectors.toList()));
    }

    private Object bindNavBars(Req r, String id) {
        List<String> ids = r.list("eduNavigationBarIds");
        for (String bar : ids) found(mStore.get("navBars", bar), "导航不存在");
        r.user.add("navBars", array(ids));
        return new JsonObject();
    }

    private Object myNavBars(Req r, String id) {
        if (r.user != null && r.user.has("navBars")) {
            return navBars(list(r.user, "navBars").stream().map(b -> mStore.get("navBars", b)).collect(Collectors.toList()));
        }
        return navBars(mStore.find("navBars", b -> bool(b, "default")));
    }

    private Object configuration(Req r, String id) {
        JsonObject o = new JsonObject();
        for (String key : r.list("keys")) {
            JsonObject c = mStore.get("configuration", key);
            if (c != null) o.add(key, c.get("value"));
        }
        return o;
    }

    private Object contentItems(Req r, String id) {
        String me = id(r.user);
        boolean add = "POST".equals(r.method) && (r.json == null || !r.json.has("isAdd") || bool(r.json, "isAdd"));
        String category = r.json != null ? str(r.json, "category") : r.p("category");
        List<String> items = new ArrayList<>(r.list("items"));
        if (r.json != null) for (JsonElement e : arr(r.json, "items")) items.add(str(e.getAsJsonObject(), "id"));
        for (String item : items) {
            mStore.removeIf("contentItemLists", x -> me.equals(str(x, "user")) && item.equals(str(x, "item")) && str(x, "category").equals(category));
            if (add) mStore.add("contentItemLists", obj("user", me, "category", category, "item", item));
        }
        return new JsonObject();
    }

    // ================================== 表情 ==================================

    private Object useEmoji(Req r, String id) {
        String content = r.p("content", "");
        for (JsonObject e : mStore.all("emojis")) {
            if (content.contains(str(e, "unicode"))) mStore.add("emojiUses", obj("user", id(r.user), "emoji", id(e), "createdAt", now()));
        }
        return new JsonObject();
    }

    private Object emojis(Req r, String id) {
        List<JsonObject> all = mStore.all("emojis");
        Set<String> recent = new LinkedHashSet<>();
        if (r.user != null) {
            sorted(mStore.find("emojiUses", u -> id(r.user).equals(str(u, "user"))), newest("createdAt"))
                    .forEach(u -> recent.add(str(u, "emoji")));
        }
        JsonObject o = new JsonObject();
        o.add("recentEmoji", toArray(recent.stream().limit(r.i("recentNum", 6))
                .map(e -> emoji(mStore.get("emojis", e))).collect(Collectors.toList())));
        o.add("hotEmoji", toArray(sorted(all, Comparator.comparingInt(e -> -mStore.count("emojiUses", u -> id(e).equals(str(u, "emoji")))))
                .stream().limit(r.i("hotNum", 6)).map(this::emoji).collect(Collectors.toList())));
        o.add("data", page(r, all, this::emoji, 100).data);
        return o;
    }

    private JsonObject emoji(JsonObject e) {
        return obj("id", id(e), "unicode", str(e, "unicode"));
    }

    // ================================== 视图: 记录 -> app 的 Bean ==================================

    private String url(String ref) {
        if (ref == null || ref.isEmpty()) return "";
        if (ref.startsWith("http")) return ref;
        JsonObject res = mStore.get("resources", ref);
        return mServer.fileUrl(res != null ? str(res, "file") : ref);
    }

    /** ResourceBean of a registered resource id, or of a seed file name. */
    private JsonObject res(String ref) {
        if (ref == null || ref.isEmpty()) return null;
        JsonObject rec = mStore.get("resources", ref);
        JsonObject o = obj("id", ref);
        o.addProperty("width", rec != null ? num(rec, "width") : 800);
        o.addProperty("height", rec != null ? num(rec, "height") : 450);
        for (String k : new String[]{"file", "large", "medium", "thumb", "wxApp", "wxShare", "link"}) o.addProperty(k, url(ref));
        o.addProperty("fileCategory", rec != null ? str(rec, "fileCategory") : "image");
        return o;
    }

    /** VideoBean; the cover is a picture named after the file. */
    private JsonObject video(String ref) {
        JsonObject rec = mStore.get("resources", ref);
        String file = url(ref);
        String cover = mServer.fileUrl((rec != null ? str(rec, "file") : ref) + "-cover.png");
        JsonObject o = obj("id", ref, "fileCategory", "video", "file", file, "source", file, "sourceWatermark", file,
                "thumbnail", cover, "thumbnailWaterMark", cover);
        o.addProperty("thumbnailWaterMark2", cover);
        for (String k : new String[]{"size", "width", "height"}) o.addProperty(k, num(rec, k));
        o.addProperty("duration", flt(rec, "duration"));
        return o;
    }

    private JsonObject media(String ref) {
        JsonObject rec = mStore.get("resources", ref);
        return rec != null && "video".equals(str(rec, "fileCategory")) ? video(ref) : res(ref);
    }

    private JsonArray resList(JsonObject o, String key) {
        return toArray(list(o, key).stream().map(this::res).collect(Collectors.toList()));
    }

    private JsonArray videoList(JsonObject o, String key) {
        return toArray(list(o, key).stream().map(this::video).collect(Collectors.toList()));
    }

    /** A copy with the named file fields turned into ResourceBeans (and a video field into a VideoBean). */
    private JsonObject withRes(JsonObject src, String... keys) {
        JsonObject o = copy(src);
        for (String k : keys) if (o.has(k)) o.add(k, res(str(src, k)));
        if (src.has("video")) o.add("video", video(str(src, "video")));
        return o;
    }

    JsonObject user(JsonObject u, JsonObject viewer) {
        if (u == null) return null;
        String id = id(u);
        boolean self = viewer != null && id.equals(id(viewer));
        JsonObject o = obj("id", id, "nickname", str(u, "nickname"), "headimgurl", url(str(u, "avatar")),
                "hdHeadimgurl", url(str(u, "avatar")), "userUniqueId", str(u, "userUniqueId"));
        o.addProperty("sex", num(u, "sex"));
        o.addProperty("isFollowed", follows(viewer, id));
        o.addProperty("blacklistState", false);
        if (self) {
            o.addProperty("mobile", str(u, "mobile") == null ? "" : str(u, "mobile"));
            o.addProperty("isBunded", str(u, "unionid") != null);
            o.addProperty("hasBoundEduBar", u.has("navBars") ? 5 : 0);
        }
        o.addProperty("eduBigV", num(u, "eduBigV"));
        o.addProperty("eduBigVDesc", str(u, "eduBigVDesc"));
        o.addProperty("eduAuthorIntroduction", str(u, "eduAuthorIntroduction"));
        o.add("eduCover", res(str(u, "eduCover")));
        List<JsonObject> articles = mStore.find("articles", a -> id.equals(str(a, "author")));
        List<JsonObject> notes = mStore.find("notes", n -> id.equals(str(n, "user")));
        JsonObject stats = new JsonObject();
        stats.addProperty("eduArticlesCount", articles.size());
        stats.addProperty("eduCommentsCount", notes.stream().filter(this::shown).count());
        stats.addProperty("eduViewsCount", articles.stream().mapToInt(a -> num(a, "viewsCount")).sum());
        stats.addProperty("eduLikesCount", articles.stream().mapToInt(a -> likes("EduArticle", id(a))).sum()
                + notes.stream().mapToInt(n -> likes("Diary", id(n))).sum());
        stats.addProperty("eduFollowersCount", mStore.count("follows", f -> id.equals(str(f, "followee"))));
        stats.addProperty("eduFolloweesCount", mStore.count("follows", f -> id.equals(str(f, "follower"))));
        o.add("statistics", stats);
        return o;
    }

    private JsonArray tags(JsonObject o) {
        return toArray(list(o, "tags").stream().map(t -> mStore.get("tags", t)).filter(t -> t != null)
                .map(t -> obj("id", id(t), "name", str(t, "name"), "mark", str(t, "mark"))).collect(Collectors.toList()));
    }

    private JsonObject article(JsonObject a, JsonObject viewer, boolean full) {
        String id = id(a);
        JsonObject o = obj("id", id, "title", str(a, "title"), "guide", str(a, "guide"), "publishedAt", str(a, "publishedAt"),
                "pubBeforeText", ago(str(a, "publishedAt")), "componentSummary", str(a, "componentSummary"));
        o.add("author", user(mStore.get("users", str(a, "author")), viewer));
        o.add("cover", res(str(a, "cover")));
        o.add("videos", videoList(a, "videos"));
        o.add("pics", resList(a, "pics"));
        o.add("tags", tags(a));
        for (String k : new String[]{"editorChoice", "noBoarderDisplay", "listShowBig", "type"}) o.addProperty(k, num(a, k));
        JsonObject stats = new JsonObject();
        stats.addProperty("viewsCount", num(a, "viewsCount"));
        stats.addProperty("commentsCount", comments("EduArticle", id));
        stats.addProperty("likesCount", likes("EduArticle", id));
        stats.addProperty("sharesCount", num(a, "sharesCount"));
        o.add("statistics", stats);
        o.addProperty("isLiked", marked("likes", viewer, "EduArticle", id));
        if (full) {
            JsonArray components = new JsonArray();
            for (JsonElement c : arr(a, "contentComponents")) components.add(component(c.getAsJsonObject(), viewer));
            o.add("contentComponents", components);
            o.add("eduItems", toArray(list(a, "eduItems").stream().map(e -> eduItem(mStore.get("eduItems", e), viewer, false))
                    .collect(Collectors.toList())));
        }
        return o;
    }

    /** RichText items are inline; EduItem, Resource, Action (ad) and JunoProduct items are ids. */
    private JsonObject component(JsonObject c, JsonObject viewer) {
        JsonObject o = copy(c);
        JsonElement item = c.get("item");
        if (item != null && item.isJsonPrimitive()) {
            String ref = item.getAsString();
            switch (str(c, "contentType")) {
                case "EduItem":
                    o.add("item", eduItem(mStore.get("eduItems", ref), viewer, false));
                    break;
                case "Resource":
                    o.add("item", media(ref));
                    break;
                case "Action":
                    o.add("item", ad(mStore.get("ads", ref)));
                    break;
                case "JunoProduct":
                    o.add("item", product(mStore.get("products", ref)));
                    break;
                default:
                    break;
            }
        }
        return o;
    }

    private JsonObject ad(JsonObject ad) {
        JsonObject o = withRes(ad, "image", "sharePic", "avatar");
        // The app reads video.fileCategory on every ad: an image ad carries its image there
        if (!ad.has("video")) o.add("video", res(str(ad, "image")));
        o.remove("category");
        return o;
    }

    private JsonObject product(JsonObject p) {
        JsonObject o = copy(p);
        o.remove("topic");
        o.addProperty("imgUrl", url(str(p, "imgUrl")));
        return o;
    }

    /** The viewer's note on an item, if any. */
    private JsonObject myNote(JsonObject viewer, String itemId) {
        return viewer == null ? null : mStore.first("notes", n -> id(viewer).equals(str(n, "user")) && itemId.equals(str(n, "eduItem")));
    }

    private JsonObject eduItem(JsonObject e, JsonObject viewer, boolean full) {
        if (e == null) return null;
        String id = id(e);
        JsonObject o = withRes(e, "logo", "banner");
        o.remove("topic");
        o.add("pics", resList(e, "pics"));
        o.add("videos", videoList(e, "videos"));
        o.add("tags", tags(e));
        List<JsonObject> graded = mStore.find("notes", n -> id.equals(str(n, "eduItem")) && flt(n, "userScore") > 0);
        double avg = graded.stream().mapToDouble(n -> flt(n, "userScore")).average().orElse(0);
        o.addProperty("score", Math.round(avg * 10) / 10f);
        o.addProperty("gradeUsersCount", graded.size());
        o.addProperty("notesCount", mStore.count("notes", n -> id.equals(str(n, "eduItem")) && shown(n)));
        o.addProperty("likesCount", likes("EduItem", id));
        o.addProperty("isLiked", marked("likes", viewer, "EduItem", id));
        o.addProperty("sharesCount", num(e, "sharesCount"));
        JsonObject note = myNote(viewer, id);
        boolean scored = flt(note, "userScore") > 0;
        boolean written = note != null && shown(note);
        o.addProperty("userGrade", Math.round(flt(note, "userScore")));
        o.addProperty("userGradeState", scored && written ? 11 : scored ? 1 : written ? 5 : 0);
        o.addProperty("userGradeAt", note == null ? null : str(note, scored ? "gradedAt" : "publishedAt"));
        o.addProperty("noteId", note == null ? null : id(note));
        o.remove("introduction");
        if (full) {
            JsonArray introduction = new JsonArray();
            if (str(e, "introduction") != null) {
                JsonObject intro = obj("contentType", "RichText");
                intro.add("item", obj("id", id + "-intro", "content", str(e, "introduction")));
                introduction.add(intro);
            }
            o.add("introduction", introduction);
            JsonArray rankings = new JsonArray();
            for (JsonObject rank : mStore.all("ranks")) {
                JsonArray items = rank.getAsJsonArray("items");
                for (int i = 0; i < items.size(); i++) {
                    if (!id.equals(str(items.get(i).getAsJsonObject(), "eduItem"))) continue;
                    JsonObject entry = obj("id", id(rank), "title", str(rank, "title"));
                    entry.addProperty("order", i + 1);
                    rankings.add(entry);
                }
            }
            o.add("eduRankingLists", rankings);
            o.add("relatedArticles", toArray(sorted(mStore.find("articles", a -> list(a, "eduItems").contains(id)), newest("publishedAt"))
                    .stream().limit(3).map(a -> article(a, viewer, false)).collect(Collectors.toList())));
        }
        return o;
    }

    private JsonObject note(JsonObject n, JsonObject viewer) {
        String id = id(n);
        JsonObject o = obj("id", id, "content", str(n, "content") == null ? "" : str(n, "content"), "publishedAt", str(n, "publishedAt"));
        o.add("pics", resList(n, "pics"));
        o.add("videos", videoList(n, "videos"));
        o.add("user", user(mStore.get("users", str(n, "user")), viewer));
        o.add("tags", tags(n));
        o.addProperty("likesCount", likes("Diary", id));
        o.addProperty("sharesCount", num(n, "sharesCount"));
        o.addProperty("commentsCount", comments("Diary", id));
        o.addProperty("opposesCount", marks("opposes", "Diary", id));
        o.addProperty("isLiked", marked("likes", viewer, "Diary", id));
        o.addProperty("opposeState", marked("opposes", viewer, "Diary", id));
        o.addProperty("userScore", flt(n, "userScore"));
        o.add("relationship", eduItem(mStore.get("eduItems", str(n, "eduItem")), viewer, false));
        o.add("event", str(n, "event") == null ? null : event(mStore.get("events", str(n, "event"))));
        return o;
    }

    private JsonObject event(JsonObject e) {
        JsonObject o = copy(e);
        o.add("bannerPics", resList(e, "bannerPics"));
        List<JsonObject> notes = mStore.find("notes", n -> id(e).equals(str(n, "event")) && shown(n));
        o.addProperty("contentsCount", notes.size());
        o.addProperty("joinUserCount", notes.stream().map(n -> str(n, "user")).distinct().count());
        return o;
    }

    private JsonObject comment(JsonObject c, JsonObject viewer, boolean withReplies) {
        String id = id(c);
        JsonObject o = obj("id", id, "content", str(c, "content"), "createdAt", str(c, "createdAt"), "createdFormat", ago(str(c, "createdAt")));
        o.add("commenter", user(mStore.get("users", str(c, "user")), viewer));
        o.add("replyToUser", user(mStore.get("users", str(c, "replyToUser")), viewer));
        o.addProperty("isLiked", marked("likes", viewer, "Comment", id));
        o.addProperty("likesCount", likes("Comment", id));
        o.addProperty("score", num(c, "score"));
        o.add("pics", resList(c, "pics"));
        List<JsonObject> replies = withReplies ? replies(c) : Collections.<JsonObject>emptyList();
        o.add("replies", toArray(replies.stream().map(x -> comment(x, viewer, false)).collect(Collectors.toList())));
        o.addProperty("repliesCount", replies.size());
        o.addProperty("commentsTopOrder", num(c, "topOrder"));
        return o;
    }

    private JsonObject rankSummary(JsonObject rank, JsonObject viewer) {
        JsonObject o = obj("id", id(rank), "title", str(rank, "title"));
        o.addProperty("category", num(rank, "category"));
        o.add("banner", res(str(rank, "banner")));
        JsonArray items = new JsonArray();
        for (JsonElement e : rank.getAsJsonArray("items")) {
            JsonObject entry = new JsonObject();
            entry.add("eduItem", eduItem(mStore.get("eduItems", str(e.getAsJsonObject(), "eduItem")), viewer, false));
            items.add(entry);
        }
        o.add("eduItems", items);
        return o;
    }

    // ================================== 工具 ==================================

    /** A page of rows with metadata: rows skip offset + (page-1)*perPage; totalPages counts the rows after offset. */
    private Reply page(Req r, List<JsonObject> rows, Function<JsonObject, JsonElement> view, int defPerPage) {
        int perPage = Math.max(1, r.i("perPage", defPerPage));
        int page = Math.max(1, r.i("page", 1));
        int offset = Math.max(0, r.i("offset", 0));
        int from = Math.min(rows.size(), offset + (page - 1) * perPage);
        JsonArray data = toArray(rows.subList(from, Math.min(rows.size(), from + perPage)).stream().map(view).collect(Collectors.toList()));
        JsonObject meta = new JsonObject();
        meta.addProperty("count", rows.size());
        meta.addProperty("currentPage", page);
        meta.addProperty("perPage", perPage);
        meta.addProperty("offset", offset);
        meta.addProperty("totalPages", Math.max(1, (Math.max(0, rows.size() - offset) + perPage - 1) / perPage));
        return new Reply(StubServer.OK, "", data, meta);
    }

    /** Rows whose named fields contain the keyword (nested objects such as name{zh_cn,en} included); none for an empty keyword. */
    private List<JsonObject> search(List<JsonObject> rows, String q, String... fields) {
        if (q == null) return rows;
        String key = q.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return new ArrayList<>();
        return rows.stream().filter(row -> {
            for (String f : fields) {
                JsonElement v = row.get(f);
                if (v != null && !v.isJsonNull() && (v.isJsonPrimitive() ? v.getAsString() : v.toString()).toLowerCase(Locale.ROOT).contains(key)) {
                    return true;
                }
            }
            return false;
        }).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(order);
        return out;
    }

    /** Newest first by an ISO date field (ISO strings sort as dates). */
    private static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject o) -> String.valueOf(str(o, key))).reversed();
    }

    private static <T> T found(T value, String msg) {
        if (value == null) throw new Fail(NOT_FOUND, msg);
        return value;
    }

    static String id(JsonObject o) {
        return str(o, "id") != null ? str(o, "id") : str(o, "_id");
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonArray toArray(List<? extends JsonElement> items) {
        JsonArray arr = new JsonArray();
        items.forEach(arr::add);
        return arr;
    }

    /** An object from key, value pairs; null values are kept as JSON null. */
    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String now() {
        return iso().format(new Date());
    }

    /** 刚刚 / N分钟前 / N小时前 / N天前 / yyyy-MM-dd */
    private static String ago(String date) {
        if (date == null) return "";
        try {
            Date d = iso().parse(date);
            long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
            if (minutes < 1) return "刚刚";
            if (minutes < 60) return minutes + "分钟前";
            if (minutes < 24 * 60) return minutes / 60 + "小时前";
            if (minutes < 30 * 24 * 60) return minutes / (24 * 60) + "天前";
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            day.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return day.format(d);
        } catch (ParseException e) {
            return "";
        }
    }
}
