/*
 * Exercises the app's chat and service entries: a RongIM chat from a dream order, Sobot from the
 * guarantee page and from Sobot broadcasts, the push alias and RongIM kick-off at login, and the
 * Mob IM conversation list and chat screen. Before each test a MobImServer starts and system
 * properties point the app at it. After each test the app logs out of Mob IM and the server stops.
 * OtherUser acts as a second phone against that server over raw HTTP and TCP, so tests can send to
 * the logged-in user and read what the app sends back.
 */
package com.example.administrator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.Fm_JH.Fragment_SY_JH;
import com.example.administrator.Fm_my.My_Goods_Activity;
import com.example.administrator.Fm_my.My_Zm_Order.My_Zm_Order_Test_Activity;
import com.example.administrator.Mob_IM.Mob_IM_Chat;
import com.example.administrator.Wan_Gao_DanBao.DB;
import com.example.administrator.Mob_IM.Mob_IM_Conversation;
import com.mob.MobSDK;
import com.mob.imsdk.MobIM;
import com.mob.pushsdk.MobPush;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sobot.chat.SobotChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.rong.imkit.RongChatActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.mobim.MobImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The chat and service entries: RongIM, Sobot, MobPush, and the Mob IM chat against its server. */
public class JoinTest extends AppTest {
    private MobImServer chat;

    @Before
    public void startChatServer() throws Exception {
        // The properties are set after start so the port read back from the running server is the
        // one the app uses.
        chat = MobImServer.start(0, 0);
        System.setProperty("mobim.host", "127.0.0.1");
        System.setProperty("mobim.http.port", String.valueOf(chat.getHttpPort()));
    }

    @After
    public void stopChatServer() {
        // The app logs out before the server stops, and the properties are cleared so the next
        // test starts from its own server.
        MobIM.logout();
        chat.stop();
        System.clearProperty("mobim.host");
        System.clearProperty("mobim.http.port");
    }

    @Test
    public void theContactButtonOfADreamOrderOpensARongImPrivateChat() throws Exception {
        String[] user = newUser("13900000004");
        api("addAddressed", "uid", user[0], "phone", "13900000004", "address", "厦门市思明区", "consignee", "张三");
        // The address is created first and its adid looked up, so joinPro ties the dream order to
        // consignee 张三.
        String adid = api("queryAddressed", "uid", user[0]).getJSONArray("lista").getJSONObject(0).getString("adid");
        api("joinPro", "uid", user[0], "plid", "5", "proname", "新米", "adid", adid);
        MainActivity main = startLoggedIn(user);
        click(main, R.id.main_tv_my);
        ListView items = main.findViewById(R.id.my_0_lv);
        // Position 2 of the mine list opens the dream orders.
        items.performItemClick(null, 2, 2);
        Activity orders = next(main, My_Zm_Order_Test_Activity.class);
        ListView lv = orders.findViewById(R.id.jg_0_fm_lv);
        // The order list fills asynchronously, so the test polls for its one row. getView(0, null,
        // lv) then builds a fresh row whose contact button can be clicked.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 3000);
        settle();
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.my_zm_order_test_bt_user).performClick();
        // The chat screen's single text is the consignee's name.
        assertEquals("张三", shown(next(orders, RongChatActivity.class)));
    }

    @Test
    public void contactingTheServiceOnTheGuaranteePageOpensSobot() {
        String[] user = newUser("13900000005");
        api("addGood", "uid", user[0], "gname", "旧书", "price", "10");
        MainActivity main = startLoggedIn(user);
        click(main, R.id.main_tv_my);
        ((ListView) main.findViewById(R.id.my_0_lv)).performItemClick(null, 1, 1);
        Activity goods = next(main, My_Goods_Activity.class);
        ListView lv = goods.findViewById(R.id.jg_0_fm_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 3000);
        lv.performItemClick(null, 0, 0);
        Activity detail = next(goods, Fragment_SY_JH.class);
        click(detail, R.id.details_jh_iv_db_1);
        DB guarantee = next(detail, DB.class);
        click(guarantee, R.id.db_1_bt_1);
        // The guarantee page's service button reaches SobotChatActivity, whose text is 在线客服暂不可用.
        assertEquals("在线客服暂不可用", shown(next(guarantee, SobotChatActivity.class)));
    }

    @Test
    public void aSobotMessageRaisesTheMineBadgeAndItsNotificationReopensTheChat() {
        MainActivity main = startApp();
        // Sobot's service is not here: the test delivers what its SDK broadcasts, to the receiver
        // MainActivity registered, with MainActivity as the context, as Android does.
        sobotBroadcast(main, "sobot_unread_count");
        TextView badge = main.findViewById(R.id.main_tv_hd);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One unread-count broadcast makes the mine badge visible with 1.
        assertEquals("1", badge.getText().toString());
        sobotBroadcast(main, "sobot_notification_click");
        next(main, SobotChatActivity.class);
    }

    @Test
    public void aSavedLoginConnectsPushAndRongImAndALoginElsewhereLogsOut() throws Exception {
        String[] user = newUser("13900000001");
        // RongIM's server is not here: once connected (gettoken, then connect), the app listens for
        // the kick-off that the server would report, and the test reports it. The stand-ins keep
        // their state across tests.
        Field f = RongIM.class.getDeclaredField("connectionStatusListener");
        f.setAccessible(true);
        // The listener is captured before login so waitFor can notice when the app installs its
        // own after connecting.
        Object before = get(f);
        // Clearing the alias first proves that the login itself set push_uid_ plus the uid.
        MobPush.setAlias(null);
        MainActivity main = startLoggedIn(user);
        assertEquals("push_uid_" + user[0], MobPush.getAlias());
        waitFor(() -> get(f) != before, 3000);
        ((RongIMClient.ConnectionStatusListener) get(f)).onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        settle();
        ActDialog dialog = next(main, ActDialog.class);
        assertFalse(My_Application.getInstance().isLogin());
        assertNull(context().getSharedPreferences("wg", Context.MODE_PRIVATE).getString("password", null));
        click(dialog, R.id.actdialog_tv);
        next(dialog, LoginActivity.class);
    }

    @Test
    public void theMessageIconOpensTheChatsWhereAUserRepliesAndAnotherUsersMessageStaysInTheList() throws Exception {
        String[] user = newUser("13900000002");
        // Both clients are closed by try-with-resources. b sends two texts before the app logs in,
        // so they wait as unread.
        try (OtherUser b = new OtherUser("uid9001", "小红"); OtherUser c = new OtherUser("uid9003", "小刚")) {
            b.send("uid" + user[0], "在吗", "看看你的萌店");
            MainActivity main = startLoggedIn(user);
            Mob_IM_Conversation conversations = openChats(main);
            ListView list = conversations.findViewById(R.id.jg_0_fm_lv);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("小红", text(row, R.id.mob_im_conversation_tv_name));
            assertEquals("看看你的萌店", text(row, R.id.mob_im_conversation_tv_msg));
            // The conversation row shows b's latest text and an unread count of 2.
            assertEquals("2", text(row, R.id.mob_im_conversation_tv_tips));

            list.performItemClick(null, 0, 0);
            Mob_IM_Chat chatScreen = next(conversations, Mob_IM_Chat.class);
            ListView lv = chatScreen.findViewById(R.id.monkey_tv_monkey_details_lv);
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 5000);
            assertEquals("在吗", text(lv.getAdapter().getView(0, null, lv), R.id.mob_im_chat_peo_msg));
            type(chatScreen, R.id.monkey_tv_monkey_details_et, "在的");
            click(chatScreen, R.id.monkey_tv_monkey_details_bt);
            waitFor(() -> b.received.contains("在的"), 5000);
            // b receives only the reply and none of its own texts.
            assertEquals(Arrays.asList("在的"), b.received);

            c.send("uid" + user[0], "还有货吗");
            waitFor(() -> list.getAdapter().getCount() == 2, 5000);
            // c's message adds a second conversation but leaves b's chat at three rows: two
            // incoming and the reply.
            assertEquals(3, lv.getAdapter().getCount());
            assertEquals("在的", text(lv.getAdapter().getView(2, null, lv), R.id.mob_im_chat_my_msg));
            View first = list.getAdapter().getView(0, null, list);
            // The conversation order is not fixed, so c's row is picked by name.
            View cRow = "小刚".equals(text(first, R.id.mob_im_conversation_tv_name)) ? first : list.getAdapter().getView(1, null, list);
            assertEquals("还有货吗", text(cRow, R.id.mob_im_conversation_tv_msg));
            assertEquals("1", text(cRow, R.id.mob_im_conversation_tv_tips));
        }
    }

    @Test
    public void theChatPagesTheHistoryAndSends() throws Exception {
        String[] user = newUser("13900000003");
        String[] texts = new String[22];
        // texts holds 第1条 through 第22条, oldest first.
        for (int i = 0; i < texts.length; i++) texts[i] = "第" + (i + 1) + "条";
        try (OtherUser b = new OtherUser("uid9002", "小红")) {
            // b's socket closes before the app logs in, so all 22 texts wait on the server.
            b.send("uid" + user[0], texts);
        }
        Mob_IM_Conversation conversations = openChats(startLoggedIn(user));
        ListView list = conversations.findViewById(R.id.jg_0_fm_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        list.performItemClick(null, 0, 0);
        Mob_IM_Chat chatScreen = next(conversations, Mob_IM_Chat.class);
        ListView lv = chatScreen.findViewById(R.id.monkey_tv_monkey_details_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 20, 5000);
        // The chat first loads 20 texts, the newest, so 第3条 is the oldest shown.
        assertEquals("第3条", text(lv.getAdapter().getView(0, null, lv), R.id.mob_im_chat_peo_msg));

        ((SmartRefreshLayout) chatScreen.findViewById(R.id.monkey_tv_monkey_details_smart)).autoRefresh();
        // The refresh loads the remaining two older texts above the rest, giving 22 rows starting
        // with 第1条.
        waitFor(() -> lv.getAdapter().getCount() == 22, 5000);
        assertEquals("第1条", text(lv.getAdapter().getView(0, null, lv), R.id.mob_im_chat_peo_msg));
        assertEquals("第2条", text(lv.getAdapter().getView(1, null, lv), R.id.mob_im_chat_peo_msg));

        type(chatScreen, R.id.monkey_tv_monkey_details_et, "好的");
        click(chatScreen, R.id.monkey_tv_monkey_details_bt);
        // The send is only counted done when the new row 22 exists and its my_pro view is GONE.
        waitFor(() -> lv.getAdapter().getCount() == 23
                && lv.getAdapter().getView(22, null, lv).findViewById(R.id.mob_im_chat_my_pro).getVisibility() == View.GONE, 5000);
        assertEquals("好的", text(lv.getAdapter().getView(22, null, lv), R.id.mob_im_chat_my_msg));
    }

    /** 我的 → the chat icon. */
    private Mob_IM_Conversation openChats(MainActivity main) {
        click(main, R.id.main_tv_my);
        click(main, R.id.my_0_lin_iv_msg);
        return next(main, Mob_IM_Conversation.class);
    }

    private void sobotBroadcast(MainActivity main, String action) {
        // Delivers the intent to each receiver the application has registered for the action, with
        // main as context, then settles the looper.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) w.getBroadcastReceiver().onReceive(main, new Intent(action));
        }
        settle();
    }

    /**
     * Reads a static field. IllegalAccessException is rethrown unchecked so waitFor lambdas can
     * call this.
     */
    private static Object get(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a stand-in screen: its one TextView. */
    private static String shown(android.app.Activity a) {
        // Reads the first child of the content view as a TextView.
        return ((TextView) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /**
     * Another user on another phone: a plain client of the chat server that logs in over HTTP, then
     * sends texts over the TCP frames (4 ints, then the body, AES under the key sent RSA-encrypted)
     * and keeps the texts that the server pushes to it.
     */
    private final class OtherUser implements AutoCloseable {
        /**
         * The reader thread adds while the test thread reads, hence a copy-on-write list.
         */
        final List<String> received = new CopyOnWriteArrayList<>();
        /**
         * AES key for every encrypted frame both ways; the server learns it from the RSA-encrypted
         * secretKey in the first frame.
         */
        private final byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        private final Socket socket;
        private final DataOutputStream out;
        /**
         * Counts frames with op 39281, which send polls to pace itself.
         */
        private final AtomicInteger receipts = new AtomicInteger();

        OtherUser(String id, String nickname) throws Exception {
            String muid = muid(id);
            JSONObject login = mobim("/login", new JSONObject().put("appkey", MobSDK.getAppkey()).put("appUserId", id)
                    .put("muid", muid).put("nickname", nickname));
            // Plain RSA: the key, as a positive integer, is raised to the hex exponent rsaE modulo
            // rsaM, and the result is sent in hex.
            BigInteger secret = new BigInteger(1, key).modPow(new BigInteger(login.getString("rsaE"), 16), new BigInteger(login.getString("rsaM"), 16));
            socket = new Socket(login.getString("addr"), login.getInt("port"));
            out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The first frame is sent unencrypted (null key) and carries the muid, the HTTP login
            // token and the encrypted key.
            frame(out, 39248, null, new JSONObject().put("sv", new JSONObject().put("ag", new JSONObject()
                    .put("muid", muid).put("token", login.getString("token")).put("secretKey", secret.toString(16)))));
            // The server's reply to it is read and dropped before the reader starts, so the reader
            // only sees later frames.
            skipFrame(in);
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        // Reads the header in the order frame writes it: total length, CRC, body
                        // length, op.
                        in.readInt();
                        in.readInt();
                        byte[] body = new byte[in.readInt()];
                        int op = in.readInt();
                        in.readFully(body);
                        // Pushed texts (op 39282) are decrypted and their ms.bd kept. Bodies with
                        // other ops are read and dropped.
                        if (op == 39282) received.add(new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, body), StandardCharsets.UTF_8))
                                .getJSONObject("ms").getString("bd"));
                        else if (op == 39281) receipts.incrementAndGet();
                    }
                } catch (Exception closed) {
                    // the socket is closed
                }
            });
            // A daemon thread does not keep the JVM alive if a socket is left open.
            reader.setDaemon(true);
            reader.start();
        }

        /** Sends each text and waits for the server's receipt. */
        void send(String to, String... texts) throws Exception {
            String muid = muid(to);
            for (String text : texts) {
                int before = receipts.get();
                // Each text goes in an encrypted frame addressed to the recipient's muid, with the
                // text itself as nid.
                frame(out, 39280, key, new JSONObject().put("ms", new JSONObject().put("tp", 2).put("t", muid).put("bd", text).put("nid", text)));
                // Waits up to 5 seconds per text for the receipt count to move. On timeout it goes
                // on to the next text without failing.
                long end = System.currentTimeMillis() + 5000;
                while (receipts.get() == before && System.currentTimeMillis() < end) Thread.sleep(10);
            }
        }

        public void close() throws IOException {
            socket.close();
        }
    }

    private String muid(String id) throws Exception {
        // The exchange answer maps each given id to its muid.
        return mobim("/id/exchange", new JSONObject().put("appkey", MobSDK.getAppkey()).put("ids", new JSONArray().put(id))).getString(id);
    }

    private JSONObject mobim(String path, JSONObject body) throws Exception {
        // Uses its own OkHttpClient, not the app's, and returns the res object of the JSON answer.
        Request request = new Request.Builder().url("http://127.0.0.1:" + chat.getHttpPort() + path)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("res");
        }
    }

    private static void frame(DataOutputStream out, int op, byte[] key, JSONObject json) throws Exception {
        byte[] plain = json.toString().getBytes("utf-8");
        byte[] body = key == null ? plain : aes(Cipher.ENCRYPT_MODE, key, plain);
        CRC32 crc = new CRC32();
        crc.update(plain);
        // The first int counts the 12 bytes of CRC, length and op plus the body. For example, a
        // 40-byte plaintext padded by AES to 48 bytes gives 60.
        out.writeInt(body.length + 12);
        // The CRC covers the plaintext, not the encrypted body.
        out.writeInt((int) crc.getValue());
        out.writeInt(body.length);
        out.writeInt(op);
        out.write(body);
        out.flush();
    }

    private static void skipFrame(DataInputStream in) throws Exception {
        in.readInt();
        in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readInt();
        in.readFully(body);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
