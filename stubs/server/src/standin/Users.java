// Stand-in for the app's servers (accounts, billing, video catalogues): the in-memory account store, SMS codes and feedback.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Everything the accounts stand-in remembers. Nothing here grants VIP: new users start with
 * vip_type 0, days 0, expire_date "", status 0, and only code in the same JVM (a test) may change
 * the public fields of a {@link User}.
 */
public final class Users {

    /** One account. Public fields so a test can read it or make the user paid. */
    public static final class User {
        public int user_id;
        public String phone;
        public String user_name;
        public String password;
        public boolean phone_active;
        public int vip_type;
        public int days;
        public String expire_date = "";
        public int status;
    }

    /** One feedback sent through POST /api/v1//feedback; phone is null when no known token came. */
    public static final class Feedback {
        public final String content, contact, phone;
        Feedback(String content, String contact, String phone) {
            this.content = content; this.contact = contact; this.phone = phone;
        }
    }

    private static final Map<String, User> byPhone = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();   // token -> phone
    private static final Map<String, String> codes = new HashMap<>();    // phone -> last code sent
    private static final List<Feedback> feedback = new ArrayList<>();
    private static final Random random = new Random();
    private static int nextId = 10001;

    private Users() {}

    /** The account registered with this phone, or null. */
    public static synchronized User get(String phone) { return byPhone.get(phone); }

    /** The last code sent to this phone and not yet used, or null. */
    public static synchronized String lastCode(String phone) { return codes.get(phone); }

    /** A copy of the feedback received so far, oldest first. */
    public static synchronized List<Feedback> feedback() { return new ArrayList<>(feedback); }

    /** Forgets every account, token, code and feedback. */
    public static synchronized void reset() {
        byPhone.clear(); tokens.clear(); codes.clear(); feedback.clear(); nextId = 10001;
    }

    static synchronized String sendCode(String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("[stand-in] code for " + phone + ": " + code);
        return code;
    }

    /** True if code is the last one sent to phone; the code is then used up. */
    static synchronized boolean useCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    static synchronized User add(String phone, String userName, String password, boolean phoneActive) {
        User u = new User();
        u.user_id = nextId++;
        u.phone = phone;
        u.user_name = userName;
        u.password = password;
        u.phone_active = phoneActive;
        byPhone.put(phone, u);
        return u;
    }

    /** The account whose phone or user name is account, or null. */
    static synchronized User find(String account) {
        User u = byPhone.get(account);
        if (u != null) return u;
        for (User x : byPhone.values()) if (account.equals(x.user_name)) return x;
        return null;
    }

    static synchronized String newToken(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, u.phone);
        return token;
    }

    static synchronized User byToken(String token) {
        return token == null ? null : byPhone.get(tokens.get(token));
    }

    static synchronized void delete(User u) {
        byPhone.remove(u.phone);
        tokens.values().removeIf(u.phone::equals);
    }

    static synchronized void addFeedback(String content, String contact, String phone) {
        feedback.add(new Feedback(content, contact, phone));
    }
}
