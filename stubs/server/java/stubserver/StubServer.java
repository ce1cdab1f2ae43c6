/*
 * Stand-in for the app's SOAP back end (and WeChat's token service), which cannot be had.
 * Takes ksoap2-style SOAP 1.1 requests (CredentialSoapHeader + Body/<Method> with one child per
 * parameter) on POST to any path, answers each with one JSON object
 * {"Status","Des","RecordCount","Data"} computed from the in-memory State seeded from seed.json
 * (see shared/spec/server-api.md). It also serves pictures (/pic/, /upload/), videos (/video/),
 * ad pages (/ad/) and WeChat's GET /sns/oauth2/access_token.
 * Run: java stubserver.StubServer [port (8090)] [seed file (stubs/server/seed.json)]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
    /** The SOAP header credentials the app sends (NetWorkRequest.userName / passWord). */
    public static final String USER_NAME = "kandian", PASS_WORD = "kandian123";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final int PAGE_SIZE = 10, SIGN_COINS = 5, DAILY_READ_REWARDS = 20, MONTHLY_DRAWS = 3;
    static final BigDecimal MONTHLY_DRAW_MONEY = new BigDecimal("300");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'};

    public final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Function<P, Map<String, Object>>> methods = new HashMap<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed file at DEFAULT_SEED. */
    public static StubServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static StubServer start(int port, String seedFile) {
        try (Reader r = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            return new StubServer(port, new Gson().fromJson(r, State.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port, State seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = seed;
        register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                String json;
                synchronized (state) {
                    json = gson.toJson(soap(ex.getRequestBody().readAllBytes()));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/pic/")) {
                send(ex, 200, "image/png", pngs.computeIfAbsent(path, StubServer::png));
            } else if (path.startsWith("/upload/")) {
                byte[] b;
                synchronized (state) {
                    b = state.uploads.get(path);
                }
                if (b == null) notFound(ex);
                else send(ex, 200, "image/jpeg", b);
            } else if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", VIDEO);
            } else if (path.startsWith("/ad/")) {
                State.Ad ad;
                synchronized (state) {
                    ad = state.ads.stream().filter(a -> path.equals("/ad/" + a.iID + ".html")).findFirst().orElse(null);
                }
                if (ad == null) notFound(ex);
                else send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + ad.sTitle
                        + "</title></head><body><h2>" + ad.sTitle + "</h2></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/sns/oauth2/access_token")) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(wxToken(query(ex))).getBytes(StandardCharsets.UTF_8));
            } else {
                notFound(ex);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** WeChat's code-for-token exchange; the open id is derived from the user the code carries before its dot. */
    private Map<String, Object> wxToken(Map<String, String> q) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Only the code parameter is read here, and any non-empty code is accepted; the appid,
        // secret and grant_type parameters are ignored, unlike WeChat's service, which checks them
        // and returns an error for a wrong app id or secret.
        String code = q.getOrDefault("code", "");
        if (code.isEmpty()) {
            m.put("errcode", 40029);
            m.put("errmsg", "invalid code");
            return m;
        }
        // The tokens are fixed hashes of the code, so the same code can be exchanged any number of
        // times and always gives the same tokens, unlike WeChat, where a code works only once and
        // for a short time.
        m.put("access_token", "AT" + md5(code + "#token"));
        m.put("expires_in", 7200);
        m.put("refresh_token", "RT" + md5(code + "#refresh"));
        // Only the text before the first dot counts, so the codes "u1.a" and "u1.b" both give the
        // same open id, while WeChat gives one open id per user and app whatever code is sent.
        m.put("openid", "wx" + md5(code.replaceAll("\\..*", "")).substring(0, 26));
        m.put("scope", "snsapi_userinfo");
        return m;
    }

    /** A solid-colour PNG, the colour taken from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- SOAP

    /** The parameters of one call; a missing or null parameter reads as "" / 0. */
    static class P {
        final Map<String, String> m = new HashMap<>();

        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private Map<String, Object> soap(byte[] body) {
        Element env;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        } catch (Exception e) {
            return fail("-1", "请求格式不正确");
        }
        Element cred = first(env, "CredentialSoapHeader"), call = child(first(env, "Body"), null);
        if (cred == null || !USER_NAME.equals(text(child(cred, "UserName"))) || !PASS_WORD.equals(text(child(cred, "UserPassword"))))
            return fail("-1", "身份验证失败");
        if (call == null) return fail("-1", "未指定接口");
        Function<P, Map<String, Object>> h = methods.get(call.getLocalName());
        if (h == null) return fail("-1", "未知的接口：" + call.getLocalName());
        P p = new P();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) p.m.put(n.getLocalName(), isNull((Element) n) ? null : n.getTextContent());
        return h.apply(p);
    }

    private static Element first(Element root, String local) {
        if (root == null) return null;
        if (local.equals(root.getLocalName())) return root;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            Element e = n instanceof Element ? first((Element) n, local) : null;
            if (e != null) return e;
        }
        return null;
    }

    /** The first child element (named local, or any when local is null). */
    private static Element child(Element parent, String local) {
        if (parent != null) for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (local == null || local.equals(n.getLocalName()))) return (Element) n;
        return null;
    }

    private static String text(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }

    private static boolean isNull(Element e) {
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++)
            if ("null".equals(a.item(i).getLocalName()) && "true".equals(a.item(i).getNodeValue())) return true;
        return false;
    }

    // ---------------------------------------------------------------- replies

    private static Map<String, Object> reply(String status, String des, int count, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Status", status);
        r.put("Des", des);
        r.put("RecordCount", count);
        r.put("Data", data);
        return r;
    }

    private static Map<String, Object> ok() {
        return reply("0", "成功", 0, "");
    }

    private static Map<String, Object> ok(Object model) {
        return reply("0", "成功", 1, model);
    }

    private static Map<String, Object> list(List<?> rows, int total) {
        return reply("0", "成功", total, rows);
    }

    private static Map<String, Object> fail(String status, String des) {
        return reply(status, des, 0, "");
    }

    /** A model: every value a string, never null. */
    private static Map<String, String> model(Object... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return m;
    }

    private static <T> List<T> page(List<T> all, int pageIndex, int size) {
        int from = (Math.max(pageIndex, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int size(P p) {
        return p.i("iPageSize") > 0 ? p.i("iPageSize") : PAGE_SIZE;
    }

    /** Absolute URL on this server for a stored relative path. */
    private String abs(String rel) {
        if (rel == null) return "";
        return rel.isEmpty() || rel.startsWith("http") ? rel : "http://127.0.0.1:" + port() + rel;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- state look-ups

    private State.Member member(String no) {
        if (no == null || no.isEmpty()) return null;
        return state.members.stream().filter(m -> no.equals(m.sMemberNo)).findFirst().orElse(null);
    }

    private State.Member byMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        return state.members.stream().filter(m -> mobile.equals(m.sMobile)).findFirst().orElse(null);
    }

    /** iType 1 WeChat, 2 Weibo, 3 QQ. */
    private static String openId(State.Member m, int type) {
        return type == 1 ? m.sWeixinOpenID : type == 2 ? m.sWeiboOpenID : type == 3 ? m.sQQOpenID : null;
    }

    private static void setOpenId(State.Member m, int type, String id) {
        if (type == 1) m.sWeixinOpenID = id;
        else if (type == 2) m.sWeiboOpenID = id;
        else if (type == 3) m.sQQOpenID = id;
    }

    private State.Member newMember(String nick) {
        State.Member m = new State.Member();
        m.sMemberNo = String.valueOf(state.members.stream().mapToInt(x -> Integer.parseInt(x.sMemberNo)).max().orElse(100000) + 1);
        m.sNickName = nick;
        m.dCreate = now();
        state.members.add(m);
        return m;
    }

    private List<State.Content> contents(int iClass) {
        return iClass == 1 ? state.videos : state.news;
    }

    private State.Content content(int iClass, int id) {
        return contents(iClass).stream().filter(c -> c.iID == id).findFirst().orElse(null);
    }

    private State.Comment comment(int id) {
        return state.comments.stream().filter(c -> c.ID == id).findFirst().orElse(null);
    }

    private State.Like like(State.Member m, int iClass, int iType, int id) {
        if (m == null) return null;
        return state.likes.stream().filter(l -> l.sMemberNo.equals(m.sMemberNo) && l.iType == iType && l.iID == id
                && (iType == 1 || l.iClass == iClass)).findFirst().orElse(null);
    }

    private State.Favorite favorite(State.Member m, int iClass, int id) {
        if (m == null) return null;
        return state.favorites.stream().filter(f -> f.sMemberNo.equals(m.sMemberNo) && f.iClass == iClass && f.iContentID == id)
                .findFirst().orElse(null);
    }

    private long commentCount(int iClass, int id) {
        return state.comments.stream().filter(c -> c.iClass == iClass && c.iContentID == id).count();
    }

    private void income(State.Member m, String amount, String chargeType, String type) {
        State.Charge c = new State.Charge();
        c.sMemberNo = m.sMemberNo;
        c.fMoney = amount;
        c.dDatetime = now();
        c.sChargeType = chargeType;
        c.sType = type;
        state.charges.add(c);
    }

    private static boolean hasTag(State.Content c, Collection<String> tags) {
        return tags.contains(c.sTag1) || tags.contains(c.sTag2) || tags.contains(c.sTag3);
    }

    // ---------------------------------------------------------------- models

    /** A KdNews (iClass 0) or KdVideo (iClass 1) row. */
    private Map<String, String> row(State.Content c, State.Member m, int iClass) {
        Map<String, String> r = model("iID", c.iID, "iContentID", c.iID, "sTitle", c.sTitle, "iContentType", "0", "iShowType", c.iShowType,
                "sPic", abs(c.sPic), "sPic2", abs(c.sPic2), "sPic3", abs(c.sPic3), "iVPV", c.iVPV, "iLike", c.iLike,
                "iComment", commentCount(iClass, c.iID), "iLiked", like(m, iClass, 0, c.iID) != null ? "1" : "0",
                "sTag1", c.sTag1, "sTag2", c.sTag2, "sTag3", c.sTag3, "sUrl", "");
        if (iClass == 1) r.putAll(model("sTime", c.sTime, "sSource", c.sSource, "sAutor", c.sAutor, "dPublishDate", c.dPublishDate,
                "iReadCoin", c.iReadCoin, "iShareReadCoin", c.iShareReadCoin, "iFavorited", favorite(m, 1, c.iID) != null ? "1" : "0"));
        return r;
    }

    private Map<String, String> adRow(State.Ad a) {
        return model("iID", a.iID, "iContentID", a.iID, "sTitle", a.sTitle, "iContentType", "1", "iShowType", a.iShowType,
                "sPic", abs(a.sPic), "sPic2", abs(a.sPic2), "sPic3", abs(a.sPic3), "iVPV", "0", "iLike", "0", "iComment", "0",
                "iLiked", "0", "sTag1", "", "sTag2", "", "sTag3", "", "sUrl", abs(a.sUrl));
    }

    /** One page of a news (iClass 0) or video (1) list, with one list ad mixed in; RecordCount counts the items. */
    private Map<String, Object> feed(List<State.Content> items, int pageIndex, State.Member m, int iClass) {
        List<Map<String, String>> rows = page(items, pageIndex, PAGE_SIZE).stream().map(c -> row(c, m, iClass)).collect(Collectors.toList());
        List<State.Ad> ads = state.ads.stream().filter(a -> a.iType == (iClass == 1 ? 4 : 2)).collect(Collectors.toList());
        if (!rows.isEmpty() && !ads.isEmpty()) rows.add(Math.min(3, rows.size()), adRow(ads.get((Math.max(pageIndex, 1) - 1) % ads.size())));
        return list(rows, items.size());
    }

    /** The member's feed: the items of their followed tags, or all when they follow none. */
    private Map<String, Object> memberFeed(P p, int iClass) {
        State.Member m = member(p.s("sMemberNo"));
        List<State.Content> items = contents(iClass);
        if (m != null && !m.tags.isEmpty()) items = items.stream().filter(c -> hasTag(c, m.tags)).collect(Collectors.toList());
        return feed(items, p.i("PageIndex"), m, iClass);
    }

    private Map<String, Object> tagFeed(P p, int iClass) {
        List<String> tag = List.of(p.s("sTag"));
        return feed(contents(iClass).stream().filter(c -> hasTag(c, tag)).collect(Collectors.toList()), p.i("PageIndex"), member(p.s("sMemberNo")), iClass);
    }

    /** Other items, those sharing most tags first. */
    private Map<String, Object> recommend(P p, int iClass) {
        State.Member m = member(p.s("sMemberNo"));
        State.Content c = content(iClass, p.i("iID"));
        List<String> tags = c == null ? List.of() : List.of(c.sTag1, c.sTag2, c.sTag3);
        List<Map<String, String>> rows = contents(iClass).stream().filter(x -> x != c)
                .sorted(Comparator.comparingInt((State.Content x) -> -(int) List.of(x.sTag1, x.sTag2, x.sTag3).stream().filter(t -> !t.isEmpty() && tags.contains(t)).count()))
                .limit(6).map(x -> row(x, m, iClass)).collect(Collectors.toList());
        return list(rows, rows.size());
    }

    private Map<String, Object> detail(P p, int iClass) {
        State.Member m = member(p.s("sMemberNo"));
        State.Content c = content(iClass, p.i("iID"));
        if (c == null) return fail("-1", iClass == 1 ? "该视频不存在" : "该文章不存在");
        c.iVPV++;
        if (iClass == 1) {
            Map<String, String> r = row(c, m, 1);
            r.put("sContent", abs("/video/" + c.iID + ".mp4"));
            return ok(r);
        }
        return ok(model("iID", c.iID, "sTitle", c.sTitle, "sSource", c.sSource, "sPic", abs(c.sPic), "sContent", c.sContent,
                "iVPV", c.iVPV, "iComment", commentCount(0, c.iID), "iLike", c.iLike, "iLiked", like(m, 0, 0, c.iID) != null ? "1" : "0",
                "iFavorited", favorite(m, 0, c.iID) != null ? "1" : "0", "sTag1", c.sTag1, "sTag2", c.sTag2, "sTag3", c.sTag3,
                "iReadCoin", c.iReadCoin, "iShareReadCoin", c.iShareReadCoin, "dPublishDate", c.dPublishDate, "sAutor", c.sAutor));
    }

    /** A page of top-level comments (newest first), each followed by its replies; RecordCount counts all. */
    private Map<String, Object> comments(P p, int iClass) {
        State.Member m = member(p.s("sMemberNo"));
        int id = p.i("iID");
        List<State.Comment> all = state.comments.stream().filter(c -> c.iClass == iClass && c.iContentID == id).collect(Collectors.toList());
        List<State.Comment> tops = all.stream().filter(c -> c.iParentID == 0).sorted(Comparator.comparingInt((State.Comment c) -> -c.ID)).collect(Collectors.toList());
        List<Map<String, String>> rows = new ArrayList<>();
        for (State.Comment t : page(tops, p.i("iPageIndex"), size(p))) {
            rows.add(commentRow(t, m, all));
            all.stream().filter(c -> c.iParentID == t.ID).forEach(c -> rows.add(commentRow(c, m, all)));
        }
        return list(rows, all.size());
    }

    private Map<String, String> commentRow(State.Comment c, State.Member m, List<State.Comment> all) {
        State.Member author = member(c.sMemberNo);
        return model("ID", c.ID, "iParentID", c.iParentID, "iType", c.iParentID == 0 ? "0" : "1", "sContent", c.sContent,
                "dDatetime", c.dDatetime, "sPic", author == null ? "" : abs(author.sPic), "sNickName", author == null ? "" : author.sNickName,
                "iLike", c.iLike, "iLiked", like(m, c.iClass, 1, c.ID) != null ? "1" : "0",
                "iComment", all.stream().filter(x -> x.iParentID == c.ID).count(), "iIsMine", m != null && m.sMemberNo.equals(c.sMemberNo) ? "1" : "0");
    }

    // ---------------------------------------------------------------- methods

    private void on(String name, Function<P, Map<String, Object>> h) {
        methods.put(name, h);
    }

    private void register() {
        // Account
        on("CheckMobileNo", p -> byMobile(p.s("sMobile")) != null ? fail("1", "该手机号已注册") : reply("0", "该手机号未注册", 0, ""));
        on("SendVerifyCode", p -> {
            State.VerifyCode v = new State.VerifyCode();
            v.sMobile = p.s("sMobile");
            v.sCode = p.s("sCode");
            v.dDatetime = now();
            state.verifyCodes.add(v);
            return ok();
        });
        on("Regist", p -> {
            String mobile = p.s("sMobile");
            if (!mobile.matches("\\d{11}")) return fail("2", "请输入11位手机号码");
            if (byMobile(mobile) != null) return fail("1", "该手机号已注册");
            State.Member m = newMember(p.s("sNickName"));
            m.sMobile = mobile;
            m.sPassword = p.s("sPassword");
            m.sPic = p.s("sPic");
            if (member(p.s("sInviteNo")) != null) m.sInviteNo = p.s("sInviteNo");
            return ok(model("sMemberNo", m.sMemberNo));
        });
        on("MemberLogin", p -> {
            State.Member m = byMobile(p.s("LoginID"));
            if (m == null || m.sPassword.isEmpty() || !m.sPassword.equalsIgnoreCase(p.s("LoginPass"))) return fail("1", "手机号或密码错误");
            return ok(model("sMemberNo", m.sMemberNo));
        });
        on("LoginByOpenID", p -> {
            String id = p.s("OpenID");
            int type = p.i("iType");
            if (id.isEmpty() || type < 1 || type > 3) return fail("-1", "第三方登录失败");
            State.Member m = state.members.stream().filter(x -> id.equals(openId(x, type))).findFirst().orElse(null);
            if (m == null) {
                m = newMember(p.s("OpenNickName"));
                setOpenId(m, type, id);
            }
            return ok(model("sMemberNo", m.sMemberNo));
        });
        on("BindOpenID", p -> {
            State.Member m = member(p.s("sMemberNo"));
            String id = p.s("sOpenID");
            int type = p.i("iType");
            if (m == null || id.isEmpty()) return fail("-1", "绑定失败");
            if (type == 0) {
                State.Member other = byMobile(id);
                if (other != null && other != m) return fail("1", "该手机号已绑定其他账号");
                if (!id.matches("\\d{11}") || p.s("sPassword").isEmpty()) return fail("-1", "绑定失败");
                m.sMobile = id;
                m.sPassword = p.s("sPassword");
                return ok();
            }
            if (type < 1 || type > 3) return fail("-1", "绑定失败");
            if (state.members.stream().anyMatch(x -> x != m && id.equals(openId(x, type)))) return fail("1", "该账号已绑定其他会员");
            setOpenId(m, type, id);
            return ok();
        });
        on("ResetPassword", p -> {
            State.Member m = byMobile(p.s("sMobileNo"));
            if (m == null || p.s("sPassword").isEmpty()) return fail("-1", "该手机号未注册");
            m.sPassword = p.s("sPassword");
            return ok();
        });
        on("ModifyPassword", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "请先登录");
            if (!m.sPassword.equalsIgnoreCase(p.s("sPassword"))) return fail("1", "原始密码错误");
            m.sPassword = p.s("sNewPassword");
            return ok();
        });

        // Profile, tags, wallet
        on("GetMemberInfo", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "会员不存在");
            return ok(model("sMemberNo", m.sMemberNo, "sNickName", m.sNickName, "sPic", abs(m.sPic), "fBalanceMoney", money(m.fBalanceMoney),
                    "iBalanceCoin", m.iBalanceCoin, "iSign", m.signDays.contains(today()) ? "1" : "0", "sMobile", m.sMobile,
                    "sQQOpenID", m.sQQOpenID, "sWeixinOpenID", m.sWeixinOpenID, "sWeiboOpenID", m.sWeiboOpenID));
        });
        on("SignIn", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "请先登录");
            if (m.signDays.contains(today())) return fail("1", "今天已经签到过了");
            m.signDays.add(today());
            m.iBalanceCoin += SIGN_COINS;
            income(m, String.valueOf(SIGN_COINS), "金币", "每日签到");
            return ok();
        });
        on("ModifyMemberInfo", p -> {
            State.Member m = member(p.s("sMemberNo"));
            String v = p.s("sValue");
            if (m == null) return fail("-1", "请先登录");
            if (v.isEmpty()) return fail("-1", "修改内容不能为空");
            if (p.i("iUpdateType") == 1) m.sNickName = v;
            else if (p.i("iUpdateType") == 2) m.sPic = v;
            else return fail("-1", "不支持的修改类型");
            return ok();
        });
        on("UploadMemberPic", p -> {
            byte[] b;
            try {
                b = Base64.getMimeDecoder().decode(p.s("FileStream"));
            } catch (IllegalArgumentException e) {
                b = new byte[0];
            }
            if (b.length == 0) return fail("-1", "图片上传失败");
            String ext = p.s("FileExtName").replaceAll("[^A-Za-z0-9]", "");
            String path = "/upload/" + (state.uploads.size() + 1) + "." + (ext.isEmpty() ? "jpg" : ext);
            state.uploads.put(path, b);
            return ok(model("ShowFilePath", abs(path), "FilePath", path));
        });
        on("GetTagList", p -> {
            State.Member m = member(p.s("sMemberNo"));
            List<Map<String, String>> rows = state.tags.stream()
                    .map(t -> model("sTag", t, "iMyTag", m != null && m.tags.contains(t) ? "1" : "0")).collect(Collectors.toList());
            return list(rows, rows.size());
        });
        on("ModifyMemberTag", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "请先登录");
            m.tags = Arrays.stream(p.s("sTagStr").split(",")).map(String::trim).filter(t -> !t.isEmpty()).distinct().collect(Collectors.toList());
            return ok();
        });
        on("GetMemberChargeList", p -> {
            List<State.Charge> all = mine(state.charges, p.s("sMemberNo"), c -> c.sMemberNo, c -> c.dDatetime);
            return list(page(all, p.i("PageIndex"), size(p)).stream().map(c -> model("fMoney", c.fMoney, "dDatetime", c.dDatetime,
                    "sChargeType", c.sChargeType, "sType", c.sType)).collect(Collectors.toList()), all.size());
        });
        on("GetMemberDrawMoneyList", p -> {
            List<State.Withdrawal> all = mine(state.withdrawals, p.s("sMemberNo"), w -> w.sMemberNo, w -> w.dDatetime);
            return list(page(all, p.i("PageIndex"), size(p)).stream().map(w -> model("fMoney", w.fMoney, "dDatetime", w.dDatetime,
                    "sStatus", w.sStatus, "sType", w.sType)).collect(Collectors.toList()), all.size());
        });
        on("DrawMoney", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "请先登录");
            BigDecimal amount;
            try {
                amount = new BigDecimal(p.s("sMoney"));
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) return fail("-1", "提现金额不正确");
            String month = today().substring(0, 7);
            List<State.Withdrawal> thisMonth = state.withdrawals.stream()
                    .filter(w -> m.sMemberNo.equals(w.sMemberNo) && w.dDatetime.startsWith(month)).collect(Collectors.toList());
            if (thisMonth.size() >= MONTHLY_DRAWS) return fail("1", "本月提现次数已达上限（每月" + MONTHLY_DRAWS + "次）");
            BigDecimal sum = thisMonth.stream().map(w -> new BigDecimal(w.fMoney)).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (sum.add(amount).compareTo(MONTHLY_DRAW_MONEY) > 0) return fail("2", "本月提现金额已达上限（每月" + MONTHLY_DRAW_MONEY + "元）");
            if (m.fBalanceMoney.compareTo(amount) < 0) return fail("3", "账户余额不足");
            m.fBalanceMoney = m.fBalanceMoney.subtract(amount);
            State.Withdrawal w = new State.Withdrawal();
            w.sMemberNo = m.sMemberNo;
            w.fMoney = money(amount);
            w.dDatetime = now();
            w.sStatus = "处理中";
            w.iType = p.i("iType");
            w.sType = w.iType == 0 ? "支付宝提现" : "提现";
            w.sAccount = p.s("sAccount");
            w.sName = p.s("sName");
            state.withdrawals.add(w);
            return ok();
        });
        on("GetMemberApprenticeList", p -> {
            String no = p.s("sMemberNo");
            List<State.Member> all = no.isEmpty() ? List.of() : state.members.stream().filter(x -> no.equals(x.sInviteNo))
                    .sorted(Comparator.comparing((State.Member x) -> x.dCreate).reversed()).collect(Collectors.toList());
            return list(page(all, p.i("PageIndex"), size(p)).stream().map(x -> model("sPic", abs(x.sPic), "sNickName", x.sNickName,
                    "sMobile", x.sMobile, "dDatetime", x.dCreate)).collect(Collectors.toList()), all.size());
        });
        on("GetMemberFavoriteList", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "请先登录");
            int iClass = p.i("iType");
            List<State.Content> all = mine(state.favorites, m.sMemberNo, f -> f.sMemberNo, f -> f.dDatetime).stream()
                    .filter(f -> f.iClass == iClass).map(f -> content(iClass, f.iContentID)).filter(c -> c != null).collect(Collectors.toList());
            return list(page(all, p.i("PageIndex"), size(p)).stream().map(c -> row(c, m, iClass)).collect(Collectors.toList()), all.size());
        });

        // Content
        on("GetInfoList", p -> memberFeed(p, 0));
        on("GetVideoList", p -> memberFeed(p, 1));
        on("GetTagInfoList", p -> tagFeed(p, 0));
        on("GetTagVideoList", p -> tagFeed(p, 1));
        on("GetHotInfoList", p -> feed(state.news.stream().sorted(Comparator.comparingInt((State.Content c) -> -c.iVPV)).collect(Collectors.toList()),
                p.i("PageIndex"), member(p.s("sMemberNo")), 0));
        on("GetADList", p -> {
            List<Map<String, String>> rows = state.ads.stream().filter(a -> a.iType == p.i("iType")).map(this::adRow).collect(Collectors.toList());
            return list(rows, rows.size());
        });
        on("GetInfoDetail", p -> detail(p, 0));
        on("GetVideoDetail", p -> detail(p, 1));
        on("GetRecommendInfoList", p -> recommend(p, 0));
        on("GetRecommendVideoList", p -> recommend(p, 1));
        on("GetInfoComment", p -> comments(p, 0));
        on("GetVideoComment", p -> comments(p, 1));
        on("CommentAdd", p -> {
            State.Member m = member(p.s("sMemberNo"));
            if (m == null) return fail("-1", "请先登录");
            if (p.s("sContent").isEmpty()) return fail("-1", "评论内容不能为空");
            State.Comment c = new State.Comment();
            c.iClass = p.i("iClass");
            c.iContentID = p.i("iContentID");
            if (content(c.iClass, c.iContentID) == null) return fail("-1", "评论的内容不存在");
            if (p.i("iType") == 1) {
                State.Comment to = comment(p.i("iCommentID"));
                if (to == null) return fail("-1", "回复的评论不存在");
                c.iParentID = to.iParentID == 0 ? to.ID : to.iParentID;
            }
            c.ID = state.comments.stream().mapToInt(x -> x.ID).max().orElse(0) + 1;
            c.sMemberNo = m.sMemberNo;
            c.sContent = p.s("sContent");
            c.dDatetime = now();
            state.comments.add(c);
            return ok();
        });
        on("CommentDelete", p -> {
            State.Member m = member(p.s("sMemberNo"));
            State.Comment c = comment(p.i("iCommentID"));
            if (m == null || c == null || !m.sMemberNo.equals(c.sMemberNo)) return fail("-1", "只能删除自己的评论");
            state.comments.removeIf(x -> x == c || x.iParentID == c.ID);
            state.likes.removeIf(l -> l.iType == 1 && comment(l.iID) == null);
            return ok();
        });
        on("LikeAdd", p -> like(p, true));
        on("LikeDelete", p -> like(p, false));
        on("FavoriteAdd", p -> favorite(p, p.i("iContentID"), true));
        on("FavoriteDelete", p -> favorite(p, p.i("iID"), false));
        on("ReadLogAdd", p -> {
            State.ReadLog r = new State.ReadLog();
            r.sMemberNo = p.s("sMemberNo");
            r.iContentType = p.i("iContentType");
            r.iContentID = p.i("iContentID");
            r.sIP = p.s("sIP");
            r.sBeginDatetime = p.s("sBeginDatetime");
            r.sEndDatetime = p.s("sEndDatetime");
            r.sSetPlat = p.s("sSetPlat");
            r.sOS = p.s("sOS");
            r.dDatetime = now();
            Map<String, Object> res = readReward(r);
            state.readLogs.add(r);
            return res;
        });

        // Pages and share logs
        on("GetHelpList", p -> list(state.helps.stream().map(h -> model("iID", h.iID, "sTitle", h.sTitle, "sContent", h.sContent))
                .collect(Collectors.toList()), state.helps.size()));
        on("GetHelpDetail", p -> state.helps.stream().filter(h -> h.iID.equals(p.s("iID"))).findFirst()
                .map(h -> ok(model("iID", h.iID, "sTitle", h.sTitle, "sContent", h.sContent))).orElse(fail("-1", "帮助内容不存在")));
        on("GetCooperationDetail", p -> ok(model("iID", state.cooperation.iID, "sTitle", state.cooperation.sTitle, "sContent", state.cooperation.sContent)));
        for (String name : List.of("ShareLogAdd", "ShareAppLogAdd", "ShareSubLogsInsert")) on(name, p -> {
            State.ShareLog s = new State.ShareLog();
            s.sMethod = name;
            s.sMemberNo = p.s("sMemberNo");
            s.iPlatform = p.i("iPlatform");
            s.iContentID = p.i("iContentID");
            s.iClass = p.i("iClass");
            s.sRandKey = p.s("sRandKey");
            s.dDatetime = now();
            state.shareLogs.add(s);
            return ok();
        });
    }

    /** The member's records, newest first. */
    private static <T> List<T> mine(List<T> all, String no, Function<T, String> owner, Function<T, String> time) {
        List<T> r = all.stream().filter(x -> !no.isEmpty() && no.equals(owner.apply(x))).collect(Collectors.toList());
        Collections.reverse(r); // later records first among equal times
        r.sort(Comparator.comparing(time).reversed());
        return r;
    }

    private Map<String, Object> like(P p, boolean add) {
        State.Member m = member(p.s("sMemberNo"));
        if (m == null) return fail("-1", "请先登录");
        int iClass = p.i("iClass"), iType = p.i("iType"), id = iType == 1 ? p.i("iCommentID") : p.i("iContentID");
        State.Content c = iType == 1 ? null : content(iClass, id);
        State.Comment cm = iType == 1 ? comment(id) : null;
        if (c == null && cm == null) return fail("-1", "点赞的内容不存在");
        State.Like l = like(m, iClass, iType, id);
        int delta = 0;
        if (add && l == null) {
            l = new State.Like();
            l.sMemberNo = m.sMemberNo;
            l.iClass = iClass;
            l.iType = iType;
            l.iID = id;
            state.likes.add(l);
            delta = 1;
        } else if (!add && l != null) {
            state.likes.remove(l);
            delta = -1;
        }
        if (c != null) c.iLike = Math.max(0, c.iLike + delta);
        else cm.iLike = Math.max(0, cm.iLike + delta);
        return ok();
    }

    private Map<String, Object> favorite(P p, int id, boolean add) {
        State.Member m = member(p.s("sMemberNo"));
        int iClass = p.i("iClass");
        if (m == null) return fail("-1", "请先登录");
        if (content(iClass, id) == null) return fail("-1", "收藏的内容不存在");
        State.Favorite f = favorite(m, iClass, id);
        if (add && f == null) {
            f = new State.Favorite();
            f.sMemberNo = m.sMemberNo;
            f.iClass = iClass;
            f.iContentID = id;
            f.dDatetime = now();
            state.favorites.add(f);
        } else if (!add && f != null) {
            state.favorites.remove(f);
        }
        return ok();
    }

    /** "0" rewards the first read of an item, "1" already rewarded / anonymous / unknown item, "2" daily cap. */
    private Map<String, Object> readReward(State.ReadLog r) {
        State.Member m = member(r.sMemberNo);
        State.Content c = content(r.iContentType, r.iContentID);
        if (m == null) return fail("1", "登录后阅读可获得K币奖励");
        if (c == null) return fail("1", "该内容不存在");
        if (state.readLogs.stream().anyMatch(x -> x.bRewarded && m.sMemberNo.equals(x.sMemberNo) && x.iContentType == r.iContentType && x.iContentID == r.iContentID))
            return fail("1", "已领取过该内容的奖励");
        String day = today();
        if (state.readLogs.stream().filter(x -> x.bRewarded && m.sMemberNo.equals(x.sMemberNo) && x.dDatetime.startsWith(day)).count() >= DAILY_READ_REWARDS)
            return fail("2", "今日阅读奖励已达上限");
        r.bRewarded = true;
        r.iCoin = c.iReadCoin;
        m.iBalanceCoin += c.iReadCoin;
        income(m, String.valueOf(c.iReadCoin), "金币", r.iContentType == 1 ? "观看视频奖励" : "阅读奖励");
        return reply("0", "+" + c.iReadCoin + "K币", 0, "");
    }
}
