/*
 * Stand-in: the in-memory data of the app's SOAP back end, which cannot be had (see StubServer).
 * Seeded from seed.json at start; public so tests can check what the server now holds.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class Member {
        public String sMemberNo, sMobile = "", sPassword = "", sNickName = "", sPic = "", sInviteNo = "", dCreate = "";
        public String sQQOpenID = "", sWeixinOpenID = "", sWeiboOpenID = "";
        public int iBalanceCoin;
        public BigDecimal fBalanceMoney = BigDecimal.ZERO;
        public List<String> tags = new ArrayList<>();     // followed tags
        public List<String> signDays = new ArrayList<>(); // "yyyy-MM-dd"
    }

    /** A news item or a video. */
    public static class Content {
        public int iID, iVPV, iLike, iReadCoin, iShareReadCoin;
        public String sTitle = "", iShowType = "1", sPic = "", sPic2 = "", sPic3 = "", sTag1 = "", sTag2 = "", sTag3 = "";
        public String sSource = "", sAutor = "", sContent = "", dPublishDate = "", sTime = "";
    }

    /** iType: 0 splash, 1 news page, 2 mixed into news lists, 3 video page, 4 mixed into video lists. */
    public static class Ad {
        public int iID, iType;
        public String sTitle = "", iShowType = "1", sPic = "", sPic2 = "", sPic3 = "", sUrl = "";
    }

    public static class Help { public String iID = "", sTitle = "", sContent = ""; }

    /** iClass 0 news, 1 video; iParentID 0 for a top-level comment. */
    public static class Comment {
        public int ID, iClass, iContentID, iParentID, iLike;
        public String sMemberNo = "", sContent = "", dDatetime = "";
    }

    /** iType 0: iID is a content id (of iClass); iType 1: iID is a comment id. */
    public static class Like { public String sMemberNo; public int iClass, iType, iID; }

    public static class Favorite { public String sMemberNo, dDatetime; public int iClass, iContentID; }

    public static class ReadLog {
        public String sMemberNo, sIP, sBeginDatetime, sEndDatetime, sSetPlat, sOS, dDatetime;
        public int iContentType, iContentID, iCoin;
        public boolean bRewarded;
    }

    /** sMethod: ShareLogAdd, ShareAppLogAdd or ShareSubLogsInsert. */
    public static class ShareLog { public String sMethod, sMemberNo, sRandKey, dDatetime; public int iPlatform, iContentID, iClass; }

    /** Income record; sChargeType "现金" (fMoney in yuan) or "金币" (fMoney in coins). */
    public static class Charge { public String sMemberNo, fMoney, dDatetime, sChargeType, sType; }

    public static class Withdrawal { public String sMemberNo, fMoney, dDatetime, sStatus, sType, sAccount, sName; public int iType; }

    public static class VerifyCode { public String sMobile, sCode, dDatetime; }

    public List<Member> members = new ArrayList<>();
    public List<Content> news = new ArrayList<>();
    public List<Content> videos = new ArrayList<>();
    public List<Ad> ads = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public List<Help> helps = new ArrayList<>();
    public Help cooperation = new Help();
    public List<Comment> comments = new ArrayList<>();
    public List<Like> likes = new ArrayList<>();
    public List<Favorite> favorites = new ArrayList<>();
    public List<ReadLog> readLogs = new ArrayList<>();
    public List<ShareLog> shareLogs = new ArrayList<>();
    public List<Charge> charges = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<VerifyCode> verifyCodes = new ArrayList<>();
    /** Uploaded member pictures by FilePath ("/upload/1.jpg"). */
    public Map<String, byte[]> uploads = new LinkedHashMap<>();
}
