/*
 * Exercises the IM SDK's login, send, history, conversation and read-state calls against a
 * MobImServer started on free ports in setUp and stopped in tearDown. The SDK reports through one
 * receiver set in setUp, which writes the volatile connected flag, the last disconnect code and
 * the received list; tests read them on the test thread once await has run the main looper. Each
 * SDK call is asynchronous: a Result records its value or error and sets done, and await polls it
 * with a 15-second limit. Each test instance takes two new ids from a static counter.
 */
package com.mob.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mob.MobSDK;
import com.mob.imsdk.model.IMConversation;
import com.mob.imsdk.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.mobim.MobImServer;

/**
 * Chat between two app users through the SDK against the stand-in server, one server per test.
 * Each test takes new user ids: the SDK keeps id lookups in memory, the server forgets its users.
 */
@RunWith(RobolectricTestRunner.class)
public class MobIMChatTest {
	/**
	 * Static, so the ids keep climbing across test instances: the first test gets uid9001 and
	 * uid9002, the next uid9003 and uid9004.
	 */
	private static int nextUid = 9001;
	private final String a = "uid" + nextUid++;
	private final String b = "uid" + nextUid++;
	private MobImServer server;
	private volatile boolean connected;
	private volatile int disconnectCode;
	/**
	 * A copy-on-write list lets the test read it while receiver callbacks append.
	 */
	private final List<IMMessage> received = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = MobImServer.start(0, 0);
		// The host and port are set before MobSDK.init.
		System.setProperty("mobim.host", "127.0.0.1");
		System.setProperty("mobim.http.port", String.valueOf(server.getHttpPort()));
		MobSDK.init(RuntimeEnvironment.getApplication(), "testappkey");
		MobIM.setReceiver(new MobIMReceiver() {
			public void onConnected() {
				connected = true;
			}

			public void onConnecting() {
				connected = false;
			}

			public void onDisconnected(int code) {
				connected = false;
				disconnectCode = code;
			}

			public void onMessageReceived(List<IMMessage> messages) {
				received.addAll(messages);
			}

			public void onMsgWithDraw(String text, String msgId) {
			}
		});
	}

	@After
	public void tearDown() {
		MobIM.logout();
		// Waits for the disconnect before dropping the receiver and stopping the server, so the
		// next test starts logged out.
		await(() -> !connected);
		MobIM.setReceiver(null);
		server.stop();
	}

	@Test
	public void userSendsTextToAnotherUser() {
		login(a, "小明");
		Result<Void> sent = send(b, "你好");
		// Code 0 means success; onError sets a non-zero code.
		assertEquals(0, sent.code);

		List<IMMessage> history = history(b);
		assertEquals(1, history.size());
		assertEquals("你好", history.get(0).getBody());
		assertEquals(IMMessage.STATUS_SUCCESS, history.get(0).getStatus());
		assertEquals(a, history.get(0).getFromUserInfo().getId());
	}

	@Test
	public void receiverSeesConversationWithUnreadCountAndHistory() {
		deliverFromAToB("在吗");
		assertEquals("在吗", received.get(0).getBody());

		IMConversation conversation = conversations().get(0);
		assertEquals(a, conversation.getOtherInfo().getId());
		assertEquals("小明", conversation.getOtherInfo().getNickname());
		assertEquals(1, conversation.getUnreadMsgCount());
		assertEquals("在吗", conversation.getLastMessage().getBody());

		List<IMMessage> history = history(a);
		assertEquals(1, history.size());
		assertEquals("小明", history.get(0).getFromUserInfo().getNickname());
	}

	@Test
	public void markingConversationReadClearsUnreadCount() {
		deliverFromAToB("第一条");
		assertEquals(1, conversations().get(0).getUnreadMsgCount());

		// Clears the unread count for the conversation with a.
		MobIM.getChatManager().markConversationAllMessageAsRead(a, 2);
		assertEquals(0, conversations().get(0).getUnreadMsgCount());
	}

	@Test
	public void sendingWhileServerIsDownFails() {
		login(a, "小明");
		// Reset so that only the disconnect caused by stopping the server ends the wait.
		disconnectCode = 0;
		server.stop();
		await(() -> disconnectCode != 0);

		Result<Void> sent = send(b, "你好");
		// The send fails with -3 and the server-stopped message.
		assertEquals(-3, sent.code);
		assertEquals("server is stopped", sent.message);
		// The failed message is still kept in history, marked STATUS_FAILED.
		assertEquals(IMMessage.STATUS_FAILED, history(b).get(0).getStatus());
	}

	/** a sends while b is offline; then b logs in on this device and gets it. */
	private void deliverFromAToB(String text) {
		login(a, "小明");
		assertEquals(0, send(b, text).code);
		// a logs out before b logs in, so b is offline when the message is sent.
		MobIM.logout();
		await(() -> !connected);
		login(b, "小红");
		// b receives the stored message after logging in.
		await(() -> !received.isEmpty());
	}

	private void login(String id, String nickname) {
		Result<Void> result = new Result<>();
		MobIM.login(id, nickname, "http://127.0.0.1/" + id + ".png", result);
		// Login must succeed and the receiver must report connected before the test goes on.
		assertEquals(0, await(result).code);
		await(() -> connected);
	}

	private Result<Void> send(String to, String text) {
		IMMessage message = MobIM.getChatManager().createTextMessage(to, text, 2);
		Result<Void> result = new Result<>();
		MobIM.getChatManager().sendMessage(message, result);
		return await(result);
	}

	private List<IMMessage> history(String other) {
		Result<List<IMMessage>> result = new Result<>();
		MobIM.getChatManager().getMessageList(other, 2, 20, 1, result);
		return await(result).value;
	}

	private List<IMConversation> conversations() {
		Result<List<IMConversation>> result = new Result<>();
		MobIM.getChatManager().getAllLocalConversations(result);
		List<IMConversation> list = await(result).value;
		// Every caller expects exactly one conversation, the one between a and b.
		assertEquals(1, list.size());
		return list;
	}

	static final class Result<T> implements MobIMCallback<T> {
		/**
		 * done is volatile and written last, so once await sees it true, the value, code and
		 * message written before it are visible too.
		 */
		volatile boolean done;
		T value;
		int code;
		String message;

		public void onSuccess(T result) {
			value = result;
			done = true;
		}

		public void onError(int code, String message) {
			this.code = code;
			this.message = message;
			done = true;
		}
	}

	private static <T> Result<T> await(Result<T> result) {
		await(() -> result.done);
		return result;
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	private static void await(Callable<Boolean> condition) {
		// A 15000 ms deadline from the first call.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Runs pending main-looper work, where the SDK callbacks are delivered, before
				// each check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// AssertionError is an Error, not an Exception, so this timeout passes the
					// catch below unchanged.
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Exceptions from the condition or from sleep are wrapped as an AssertionError.
			throw new AssertionError(e);
		}
	}
}
