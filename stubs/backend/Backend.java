// Stand-in for the app's backend: state in memory, seeded from seed.json, and one method per endpoint of AppUrl.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

class Backend {

    static class Req {
        final String base;
        final Map<String, String> params = new HashMap<>();
        final List<byte[]> files = new ArrayList<>();

        Req(String base) {
            this.base = base;
        }

        String get(String key) {
            return params.get(key);
        }

        /** A picture path of the state ("img/x.png", "files/ID") as an absolute URL of this server. */
        String url(String path) {
            return path == null ? null : base + "/" + path;
        }
    }

    static class Account {
        String mobile, password, name, token, head;
        boolean engineer;
    }

    static class Engineer {
        String name, area, money, img;
        List<String> line;
        int num;
    }

    static class Answer {
        String bizNO, by, content;
        long gmtCreate;
        int likeCount, unlikeCount;
    }

    static class Question {
        String bizNO, title, detail, by;
        long gmtCreate;
        int scanCount;
        List<String> prodLineList = new ArrayList<>(), pictures = new ArrayList<>();
        List<Answer> answers = new ArrayList<>();
    }

    static class Article {
        String bizNO, title, intro, content;
        List<String> prodLineList;
        long gmtCreate;
        int scanCount, likeCount, answerCount;
    }

    /** Tasks keep the fields of TaskDetailBean as in the seed, plus schemePers (a mobile), pictures, equipPictures. */
    static class Seed {
        List<Account> accounts;
        List<String> inviteCodes;
        List<Engineer> engineers;
        List<JsonObject> tasks;
        List<Question> questions;
        List<Article> articles;
    }

    private static final List<String> TASK_ROW = Arrays.asList("bizNO", "brandName", "mediInstName", "modelNO",
            "observeRestDay", "prodDefName", "prodLineName", "reportDate", "status");
    private static final int OBSERVE_DAYS = 30;

    private final Seed s;
    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, Set<String>> refused = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int seq;

    Backend(Path seedFile) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, Seed.class);
        }
        s.tasks.sort(Comparator.comparingLong((JsonObject t) -> t.get("reportDate").getAsLong()).reversed());
        s.questions.sort(Comparator.comparingLong((Question q) -> q.gmtCreate).reversed());
        s.questions.forEach(q -> q.answers.sort(Comparator.comparingLong((Answer a) -> a.gmtCreate).reversed()));
        s.articles.sort(Comparator.comparingLong((Article a) -> a.gmtCreate).reversed());
    }

    /** A reply for the path, or null for an unknown one. */
    Object call(String path, Req r) {
        try {
            return reply(path, r);
        } catch (Failure f) {
            return fail(f.getMessage());
        }
    }

    private Object reply(String path, Req r) {
        switch (path) {
            case "/engineer/sendValidCode": return sendValidCode(r);
            case "/customer/checkEngiInviteCode":
                check(s.inviteCodes.contains(r.get("inviteCode")), "邀请码无效");
                return ok(r.get("inviteCode"));
            case "/customer/saveCustomerInfo": return r.get("yxtoken") != null ? rename(r) : register(r);
            case "/customer/checkPassword": return login(r);
            case "/customer/forgotPassword": return forgotPassword(r);
            case "/customer/uploadImg": return uploadHead(r);
            case "/engineer/getEngiStars": return engineers(r);
            case "/engineer/schemeList": return taskList(r);
            case "/engineer/getSchemeByBizNO": return taskDetail(r);
            case "/scheme/accept": return accept(r);
            case "/scheme/exec": return exec(r);
            case "/forumnew/getQuestionShowList": return questionList(r);
            case "/forumnew/getQuestionDetailViewByBizNO": return questionDetail(r);
            case "/forumnew/getAnswerViewListByExtBizNO": return answerList(r);
            case "/forumnew/submitAnswer": return submitAnswer(r);
            case "/forumnew/uploadQuestionPic": return uploadQuestionPic(r);
            case "/forumnew/submitQuestion": return submitQuestion(r);
            case "/forumnew/adopt": return adopt(r);
            case "/forumnew/getArticleShowList": return ok(m("pdate", page(s.articles.stream().map(a -> m("bizNO", a.bizNO,
                    "title", a.title, "prodLineList", a.prodLineList, "gmtCreate", a.gmtCreate, "scanCount", a.scanCount,
                    "intro", a.intro, "likeCount", a.likeCount, "answerCount", a.answerCount)).collect(Collectors.toList()), r)));
            case "/feedback/saveFeedback": return saveFeedback(r);
            default: return null;
        }
    }

    byte[] file(String id) {
        return files.get(id);
    }

    /** The article as a page, counting the read; null for an unknown bizNO. */
    String articlePage(String bizNO) {
        Article a = s.articles.stream().filter(x -> x.bizNO.equals(bizNO)).findFirst().orElse(null);
        if (a == null) {
            return null;
        }
        a.scanCount++;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>"
                + a.title + "</h1><p>" + a.intro + "</p>" + a.content + "</body></html>";
    }

    private Object sendValidCode(Req r) {
        String mobile = r.get("mobile"), scene = r.get("scene");
        check(mobile != null && mobile.matches("1\\d{10}"), "手机号码格式不正确");
        check("MR".equals(scene) || "MU".equals(scene), "未知的场景");
        check(!"MR".equals(scene) || byMobile(mobile) == null, "该手机号已注册");
        check(!"MU".equals(scene) || byMobile(mobile) != null, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        validCodes.put(mobile, code);
        System.out.println("[backend] 短信验证码 " + mobile + ": " + code);
        return m("resuCode", "1", "resuDesc", "验证码已发送");
    }

    private Object register(Req r) {
        String mobile = r.get("prop.contWay.mobile"), password = r.get("prop.password");
        check(mobile != null && password != null && !password.isEmpty(), "手机号或密码为空");
        check(byMobile(mobile) == null, "该手机号已注册");
        check(validCodeUsed(mobile, r), "验证码错误");
        Account a = new Account();
        a.mobile = mobile;
        a.password = password;
        a.name = mobile;
        a.head = "img/head.png";
        a.engineer = true;
        a.token = "token-" + UUID.randomUUID();
        s.accounts.add(a);
        return ok(m("token", a.token, "engineer", "true"));
    }

    /** Whether the request's validCode is the SMS code sent to the number last; a right one is used up. */
    private boolean validCodeUsed(String mobile, Req r) {
        boolean right = r.get("validCode") != null && r.get("validCode").equals(validCodes.get(mobile));
        if (right) {
            validCodes.remove(mobile);
        }
        return right;
    }

    private Object rename(Req r) {
        Account a = user(r);
        a.name = r.get("prop.name");
        return ok(userData(r, a));
    }

    private Object login(Req r) {
        Account a = byMobile(r.get("mobile"));
        check(a != null && Objects.equals(a.password, r.get("password")), "手机号或密码错误");
        return ok(userData(r, a));
    }

    private Object forgotPassword(Req r) {
        Account a = byMobile(r.get("mobile"));
        if (a == null) {
            return m("resuCode", "0", "resuDes", "该手机号未注册");
        }
        if (!validCodeUsed(a.mobile, r)) {
            return m("resuCode", "0", "resuDes", "验证码错误");
        }
        a.password = r.get("newPassword");
        return m("resuCode", "1", "resuDes", "密码已修改");
    }

    private Object uploadHead(Req r) {
        Account a = user(r);
        check(!r.files.isEmpty(), "没有收到图片");
        a.head = "files/" + store(r.files.get(0));
        return ok(r.url(a.head));
    }

    private Object engineers(Req r) {
        List<Engineer> ranked = new ArrayList<>(s.engineers);
        ranked.sort(Comparator.comparingInt((Engineer e) -> e.num).reversed());
        List<Object> data = new ArrayList<>();
        for (Engineer e : ranked) {
            data.add(m("rank", data.size() + 1, "name", e.name, "area", e.area, "line", e.line, "num", e.num,
                    "money", e.money, "img", r.url(e.img)));
        }
        return ok(data);
    }

    private Object taskList(Req r) {
        Account a = engineer(r);
        List<String> states = split(r.get("statusList"));
        List<Object> rows = new ArrayList<>();
        for (JsonObject t : s.tasks) {
            String status = str(t, "status");
            boolean open = "WAIT_EXEC".equals(status) && !refused(t, a);
            if (states.contains(status) && (open || a.mobile.equals(str(t, "schemePers")))) {
                JsonObject row = new JsonObject();
                TASK_ROW.stream().filter(t::has).forEach(f -> row.add(f, t.get(f)));
                rows.add(row);
            }
        }
        return ok(page(rows, r));
    }

    private Object taskDetail(Req r) {
        engineer(r);
        JsonObject t = task(r.get("bizNO"));
        JsonObject d = t.deepCopy();
        d.remove("schemePers");
        d.remove("pictures");
        d.remove("equipPictures");
        Account pers = byMobile(str(t, "schemePers"));
        if (pers != null) {
            d.addProperty("schemePersName", pers.name);
            d.addProperty("schemePersMobile", pers.mobile);
        }
        List<Object> faults = new ArrayList<>(), equips = new ArrayList<>();
        t.getAsJsonArray("pictures").forEach(p -> faults.add(m("fileUrl", r.url(p.getAsString()), "imgUrl", r.url(p.getAsString()))));
        t.getAsJsonArray("equipPictures").forEach(p -> equips.add(m("bizNO", str(t, "bizNO") + "-" + equips.size(),
                "generOSSImgUrl", r.url(p.getAsString()), "generOSSUrl", r.url(p.getAsString()))));
        Gson gson = new Gson();
        d.add("fileStorList", gson.toJsonTree(faults));
        d.add("equipImgFileStorList", gson.toJsonTree(equips));
        return ok(d);
    }

    private Object accept(Req r) {
        Account a = engineer(r);
        JsonObject t = task(r.get("bizNO"));
        check("WAIT_EXEC".equals(str(t, "status")) && !refused(t, a), "任务已不在待接单状态");
        if ("true".equals(r.get("result"))) {
            t.addProperty("status", "ACCEPT_EXEC");
            t.addProperty("schemePers", a.mobile);
        } else {
            refused.computeIfAbsent(str(t, "bizNO"), k -> new HashSet<>()).add(a.mobile);
        }
        return ok(str(t, "bizNO"));
    }

    private Object exec(Req r) {
        Account a = engineer(r);
        JsonObject t = task(r.get("bizNO"));
        check("ACCEPT_EXEC".equals(str(t, "status")) && a.mobile.equals(str(t, "schemePers")), "任务不在执行中");
        t.addProperty("status", "EXEC_SUCC");
        t.addProperty("observeRestDay", OBSERVE_DAYS);
        return ok(str(t, "bizNO"));
    }

    private Object questionList(Req r) {
        List<String> lines = split(r.get("prodLineNOList"));
        Account me = "true".equals(r.get("queryMyQuestion")) ? user(r) : null;
        List<Object> rows = new ArrayList<>();
        for (Question q : s.questions) {
            if ((lines.isEmpty() || q.prodLineList.stream().anyMatch(lines::contains)) && (me == null || me.mobile.equals(q.by))) {
                rows.add(m("bizNO", q.bizNO, "title", q.title, "prodLineList", q.prodLineList, "gmtCreate", q.gmtCreate,
                        "answeredCount", q.answers.size(), "scanCount", q.scanCount));
            }
        }
        return ok(m("pdate", page(rows, r)));
    }

    private Object questionDetail(Req r) {
        Question q = question(r.get("bizNO"));
        q.scanCount++;
        Answer best = null;
        for (Answer a : q.answers) {
            if (a.likeCount > (best == null ? 0 : best.likeCount)) {
                best = a;
            }
        }
        return ok(m("qvDTO", m("answeredCount", q.answers.size(), "bizNO", q.bizNO, "detail", q.detail,
                "gmtCreate", q.gmtCreate, "prodLineList", q.prodLineList, "scanCount", q.scanCount,
                "title", q.title, "pictures", q.pictures.stream().map(p -> r.url("files/" + p)).collect(Collectors.toList())),
                "avBestDTO", best == null ? null : answerRow(r, best)));
    }

    private Object answerList(Req r) {
        Question q = question(r.get("extBizNO"));
        List<Object> rows = q.answers.stream().map(a -> answerRow(r, a)).collect(Collectors.toList());
        return ok(m("pdate", page(rows, r)));
    }

    private Object submitAnswer(Req r) {
        Account a = user(r);
        Question q = question(r.get("prop.extBizNO"));
        String content = r.get("prop.content");
        check(content != null && !content.isEmpty(), "回答内容为空");
        Answer ans = new Answer();
        ans.bizNO = newId("AN");
        ans.by = a.mobile;
        ans.content = content;
        ans.gmtCreate = System.currentTimeMillis();
        q.answers.add(0, ans);
        return ok(ans.bizNO);
    }

    private Object uploadQuestionPic(Req r) {
        check(!r.files.isEmpty(), "没有收到图片");
        String id = store(r.files.get(0));
        return ok(m("bizNO", id, "ossURL", r.url("files/" + id)));
    }

    private Object submitQuestion(Req r) {
        Account a = user(r);
        String title = r.get("prop.title");
        check(title != null && !title.isEmpty(), "问题标题为空");
        Question q = new Question();
        q.bizNO = newId("QU");
        q.title = title;
        q.detail = r.get("prop.detail");
        q.by = a.mobile;
        q.gmtCreate = System.currentTimeMillis();
        q.prodLineList = split(r.get("prodLineList"));
        q.pictures = split(r.get("fileStorBizNOList"));
        s.questions.add(0, q);
        return ok(q.bizNO);
    }

    private Object adopt(Req r) {
        Answer a = need(s.questions.stream().flatMap(q -> q.answers.stream())
                .filter(x -> x.bizNO.equals(r.get("extBizNO"))).findFirst().orElse(null), "回答不存在");
        String adopt = r.get("adopt");
        check("ANSWER_LIKE".equals(adopt) || "ANSWER_UNLIKE".equals(adopt), "未知的评价");
        if ("ANSWER_LIKE".equals(adopt)) {
            a.likeCount++;
        } else {
            a.unlikeCount++;
        }
        return ok(a.bizNO);
    }

    private Object saveFeedback(Req r) {
        Account a = user(r);
        String content = r.get("content");
        check(content != null && !content.isEmpty(), "反馈内容为空");
        feedback.add(a.mobile + ": " + content);
        System.out.println("[backend] 意见反馈 " + a.mobile + ": " + content);
        return m("resuCode", "1", "resuDesc", "感谢您的反馈");
    }

    private Map<String, Object> userData(Req r, Account a) {
        return m("custHeadImgUrl", r.url(a.head), "engineer", a.engineer, "name", a.name, "token", a.token);
    }

    private Map<String, Object> answerRow(Req r, Answer a) {
        Account by = byMobile(a.by);
        String head = r.url(by == null ? null : by.head);
        return m("bizNO", a.bizNO, "answerCustName", by == null ? null : by.name, "content", a.content,
                "custHeadImg", m("imgUrl", head, "fileUrl", head), "gmtCreate", a.gmtCreate,
                "likeCount", a.likeCount, "unlikeCount", a.unlikeCount);
    }

    private Account byMobile(String mobile) {
        return s.accounts.stream().filter(a -> a.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Account byToken(Req r) {
        return s.accounts.stream().filter(a -> a.token.equals(r.get("yxtoken"))).findFirst().orElse(null);
    }

    private Account user(Req r) {
        return need(byToken(r), "请先登录");
    }

    private Account engineer(Req r) {
        Account a = user(r);
        check(a.engineer, "请以工程师身份登录");
        return a;
    }

    private JsonObject task(String bizNO) {
        return need(s.tasks.stream().filter(t -> str(t, "bizNO").equals(bizNO)).findFirst().orElse(null), "任务不存在");
    }

    private Question question(String bizNO) {
        return need(s.questions.stream().filter(q -> q.bizNO.equals(bizNO)).findFirst().orElse(null), "问题不存在");
    }

    private boolean refused(JsonObject t, Account a) {
        return refused.getOrDefault(str(t, "bizNO"), Set.of()).contains(a.mobile);
    }

    private String store(byte[] bytes) {
        String id = newId("FS");
        files.put(id, bytes);
        return id;
    }

    private String newId(String suffix) {
        return new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + String.format("%010d", ++seq) + suffix;
    }

    /** Page 0 and page 1 are both the first page. */
    private static <T> List<T> page(List<T> all, Req r) {
        int page = Math.max(1, number(r.get("page"), 1)), size = Math.max(1, number(r.get("itemsPerPage"), 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int number(String text, int otherwise) {
        return text != null && text.matches("\\d{1,9}") ? Integer.parseInt(text) : otherwise;
    }

    private static List<String> split(String list) {
        return list == null ? new ArrayList<>() : Arrays.stream(list.split(",")).map(String::trim)
                .filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** Thrown by check and need; call turns it into a failure reply carrying its message. */
    private static class Failure extends RuntimeException {
        Failure(String desc) {
            super(desc, null, false, false);
        }
    }

    private static void check(boolean condition, String desc) {
        if (!condition) {
            throw new Failure(desc);
        }
    }

    private static <T> T need(T value, String desc) {
        check(value != null, desc);
        return value;
    }

    private static Map<String, Object> ok(Object data) {
        return m("resuCode", "1", "data", data);
    }

    private static Map<String, Object> fail(String desc) {
        return m("resuCode", "0", "resuDesc", desc);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
