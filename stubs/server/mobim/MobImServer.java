/*
 * Replacement for the chat server of com.mob.imsdk (Mob IM), for tests and for the app's start
 * command on this machine. HTTP API (JSON in, {"status":200,"res":...} out): id exchange, config,
 * login with token, users, blacklists, groups, conversation list, file upload. TCP frame protocol
 * (4 big-endian ints: total, CRC32 of the plain JSON, body length, opcode; body AES-128 with the
 * key the client sends RSA-encrypted under this server's own key pair): auth, message routing
 * with receipts, offline messages kept until acknowledged, ping. State lives in memory.
 */
package server.mobim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MobImServer {
	static final int AUTH = 39248, AUTH_REPLY = 39249, SEND = 39280, RECEIPT = 39281, PUSH = 39282,
			ACK = 39283, OFFLINE = 39284, NOTICE = 39253, PING = 39320, PONG = 39321;
	private static final int HEARTBEAT = 180;

	private final HttpServer http;
	private final ServerSocket tcp;
	private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "mobim-server");
		t.setDaemon(true);
		return t;
	});
	private final RSAPublicKey publicKey;
	private final RSAPrivateKey privateKey;
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

	private final Map<String, JSONObject> users = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Group> groups = new HashMap<>();
	private final Map<String, HashSet<String>> blacklists = new HashMap<>();
	private final Map<String, LinkedHashMap<String, JSONObject>> conversations = new HashMap<>();
	private final Map<String, LinkedHashMap<String, JSONObject>> pending = new HashMap<>();
	private final Map<String, Connection> online = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	private MobImServer(int httpPort, int tcpPort) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		publicKey = (RSAPublicKey) pair.getPublic();
		privateKey = (RSAPrivateKey) pair.getPrivate();
		tcp = new ServerSocket(tcpPort);
		http = HttpServer.create(new InetSocketAddress(httpPort), 0);
		http.createContext("/", this::serve);
		http.setExecutor(threads);
	}

	/** Starts both listeners; a port of 0 takes a free one. */
	public static MobImServer start(int httpPort, int tcpPort) throws Exception {
		MobImServer server = new MobImServer(httpPort, tcpPort);
		server.http.start();
		server.threads.execute(server::accept);
		return server;
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getTcpPort() {
		return tcp.getLocalPort();
	}

	public void stop() {
		try {
			tcp.close();
		} catch (IOException ignored) {
		}
		http.stop(0);
		synchronized (this) {
			for (Connection c : online.values()) {
				c.close();
			}
			online.clear();
		}
		threads.shutdownNow();
	}

	/** Ports from the settings "mobim.http.port" and "mobim.tcp.port" (18780 and 18781). */
	public static void main(String[] args) throws Exception {
		MobImServer server = start(Integer.getInteger("mobim.http.port", 18780), Integer.getInteger("mobim.tcp.port", 18781));
		System.out.println("mobim server: http " + server.getHttpPort() + ", tcp " + server.getTcpPort());
	}

	// ---------------------------------------------------------------- HTTP

	static final class ApiError extends Exception {
		final int status;

		ApiError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/file/")) {
				serveFile(ex, path, body);
				return;
			}
			Object res;
			synchronized (this) {
				res = handle(path, new JSONObject(new String(body, "utf-8")), ex);
			}
			reply(ex, 200, new JSONObject().put("status", 200).put("res", res == null ? JSONObject.NULL : res).toString());
		} catch (ApiError e) {
			reply(ex, 400, "{\"status\":" + e.status + ",\"error\":" + JSONObject.quote(e.getMessage()) + "}");
		} catch (Exception e) {
			reply(ex, 500, "{\"status\":500,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
		}
	}

	private Object handle(String path, JSONObject p, HttpExchange ex) throws Exception {
		String appkey = p.optString("appkey");
		if (appkey.isEmpty()) {
			throw new ApiError(4000001, "appkey missing");
		}
		switch (path) {
			case "/id/exchange": {
				JSONObject res = new JSONObject();
				JSONArray list = p.getJSONArray("ids");
				for (int i = 0; i < list.length(); i++) {
					String id = list.getString(i);
					String muid = muid(appkey, id);
					if (!users.containsKey(muid)) {
						users.put(muid, new JSONObject().put("appUserId", id).put("muid", muid));
					}
					res.put(id, muid);
				}
				return res;
			}
			case "/conf":
				return new JSONObject().put("heartbeat", HEARTBEAT);
			case "/login": {
				String id = p.optString("appUserId");
				String muid = p.optString("muid");
				if (id.isEmpty() || !muid.equals(muid(appkey, id))) {
					throw new ApiError(4000002, "user id and muid do not match");
				}
				users.put(muid, new JSONObject().put("appUserId", id).put("muid", muid).put("nickname", p.opt("nickname"))
						.put("avatar", p.opt("avatar")).put("appUserMap", p.opt("appUserMap")));
				String token = UUID.randomUUID().toString().replace("-", "");
				tokens.put(token, muid);
				return new JSONObject().put("token", token).put("addr", ex.getLocalAddress().getAddress().getHostAddress())
						.put("port", getTcpPort())
						.put("rsaE", publicKey.getPublicExponent().toString(16)).put("rsaM", publicKey.getModulus().toString(16));
			}
		}
		String me = p.optString("muid");
		if (!me.equals(tokens.get(p.optString("token")))) {
			throw new ApiError(4110001, "invalid token");
		}
		String otherId = p.optString("otherId");
		HashSet<String> blacklist = blacklists.computeIfAbsent(me, k -> new HashSet<>());
		switch (path) {
			case "/user/find":
				return user(otherId, null);
			case "/blacklist/get": {
				JSONArray list = new JSONArray();
				for (String muid : blacklist) {
					list.put(user(muid, null));
				}
				return new JSONObject().put("list", list);
			}
			case "/blacklist/add":
				user(otherId, null);
				blacklist.add(otherId);
				return null;
			case "/blacklist/del":
				blacklist.remove(otherId);
				return null;
			case "/conversation/list": {
				JSONArray list = new JSONArray();
				for (JSONObject c : conversations.getOrDefault(me, new LinkedHashMap<>()).values()) {
					String other = c.getString("other");
					list.put(new JSONObject(c, new String[]{"id", "type", "createAt"})
							.put("info", c.getInt("type") == 3 ? group(other).toJson(this) : user(other, null)));
				}
				return new JSONObject().put("list", list);
			}
			case "/group/add": {
				Group g = new Group("g" + ids.incrementAndGet(), me);
				g.name = p.optString("name", null);
				g.desc = p.optString("desc", null);
				g.notice = p.optString("notice", null);
				addMembers(g, p.optJSONArray("members"));
				groups.put(g.id, g);
				return g.toJson(this);
			}
			case "/user/groups": {
				JSONArray list = new JSONArray();
				for (Group g : groups.values()) {
					if (g.members.containsKey(me)) {
						list.put(g.toJson(this));
					}
				}
				return new JSONObject().put("list", list);
			}
			case "/group/find":
				return groups.containsKey(p.optString("groupId")) ? groups.get(p.optString("groupId")).toJson(this) : null;
		}
		Group g = group(p.optString("groupId"));
		switch (path) {
			case "/group/get":
				return g.toJson(this);
			case "/group/into":
				g.members.putIfAbsent(me, null);
				return g.toJson(this);
		}
		if (!g.members.containsKey(me)) {
			throw new ApiError(4030002, "not a member of the group");
		}
		switch (path) {
			case "/group/member/out":
				g.members.remove(me);
				if (g.members.isEmpty()) {
					groups.remove(g.id);
				} else if (me.equals(g.owner)) {
					g.owner = g.members.keySet().iterator().next();
				}
				return null;
			case "/group/member/add":
				addMembers(g, p.optJSONArray("members"));
				return null;
			case "/group/member/update":
				g.members.put(me, p.optString("nickname"));
				return null;
		}
		if (!me.equals(g.owner)) {
			throw new ApiError(4030003, "only the owner may do this");
		}
		switch (path) {
			case "/group/member/del": {
				JSONArray list = p.optJSONArray("members");
				for (int i = 0; list != null && i < list.length(); i++) {
					if (!list.getString(i).equals(g.owner)) {
						g.members.remove(list.getString(i));
					}
				}
				return null;
			}
			case "/group/update":
				g.name = p.optString("name", g.name);
				g.desc = p.optString("desc", g.desc);
				g.notice = p.optString("notice", g.notice);
				return null;
			case "/group/transfer":
				if (!g.members.containsKey(p.optString("memberId"))) {
					throw new ApiError(4040003, "new owner is not a member");
				}
				g.owner = p.optString("memberId");
				return null;
		}
		throw new ApiError(4040000, "no such action " + path);
	}

	private void serveFile(HttpExchange ex, String path, byte[] body) throws Exception {
		if (path.equals("/file/upload")) {
			String id = String.valueOf(ids.incrementAndGet());
			synchronized (this) {
				files.put(id, body);
			}
			String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/file/" + id + "/" + ex.getRequestURI().getRawQuery().replace("name=", "");
			reply(ex, 200, new JSONObject().put("status", 200).put("res", new JSONObject().put("url", url)).toString());
			return;
		}
		byte[] data;
		synchronized (this) {
			data = files.get(path.split("/")[2]);
		}
		ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
		if (data != null) {
			ex.getResponseBody().write(data);
		}
		ex.close();
	}

	private static void reply(HttpExchange ex, int code, String json) throws IOException {
		byte[] out = json.getBytes("utf-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The muid of an app user id: stable for one app key, so it outlives a restart. */
	static String muid(String appkey, String id) throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest((appkey + ":" + id).getBytes("utf-8"));
		return String.format("%032x", new BigInteger(1, md5));
	}

	JSONObject user(String muid, String groupNickname) throws Exception {
		JSONObject u = users.get(muid);
		if (u == null) {
			throw new ApiError(4040001, "user not found");
		}
		return new JSONObject(u.toString()).put("groupNickname", groupNickname);
	}

	private Group group(String gid) throws ApiError {
		Group g = groups.get(gid);
		if (g == null) {
			throw new ApiError(4040002, "group not found");
		}
		return g;
	}

	private void addMembers(Group g, JSONArray members) throws Exception {
		for (int i = 0; members != null && i < members.length(); i++) {
			user(members.getString(i), null);
			g.members.putIfAbsent(members.getString(i), null);
		}
	}

	static final class Group {
		final String id;
		final long createAt = System.currentTimeMillis();
		final LinkedHashMap<String, String> members = new LinkedHashMap<>();
		String name, desc, notice, owner;

		Group(String id, String owner) {
			this.id = id;
			this.owner = owner;
			members.put(owner, null);
		}

		JSONObject toJson(MobImServer server) throws Exception {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> m : members.entrySet()) {
				list.put(server.user(m.getKey(), m.getValue()));
			}
			return new JSONObject().put("id", id).put("name", name).put("desc", desc).put("notice", notice)
					.put("memberSize", members.size()).put("createAt", createAt)
					.put("owner", server.user(owner, members.get(owner))).put("list", list);
		}
	}

	// ---------------------------------------------------------------- TCP

	private void accept() {
		while (!tcp.isClosed()) {
			Connection c = null;
			try {
				c = new Connection(tcp.accept());
				threads.execute(c);
			} catch (Exception e) {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	final class Connection implements Runnable {
		final Socket socket;
		DataOutputStream out;
		byte[] key;
		String muid;

		Connection(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				while (true) {
					in.readInt();
					in.readInt();
					byte[] body = new byte[in.readInt()];
					int op = in.readInt();
					in.readFully(body);
					String text = key == null ? new String(body, "utf-8").trim() : new String(aes(Cipher.DECRYPT_MODE, key, body), "utf-8");
					if (muid == null) {
						if (op != AUTH || !auth(new JSONObject(text).getJSONObject("sv").getJSONObject("ag"))) {
							break;
						}
					} else if (op == SEND) {
						route(this, new JSONObject(text).getJSONObject("ms"));
					} else if (op == ACK) {
						acknowledge(new JSONObject(text).getJSONObject("ms").getJSONArray("ids"));
					} else if (op == PING) {
						send(PONG, new JSONObject().put("cd", 200));
					}
				}
			} catch (Exception ignored) {
			}
			close();
			synchronized (MobImServer.this) {
				if (muid != null && online.get(muid) == this) {
					online.remove(muid);
				}
			}
		}

		private boolean auth(JSONObject ag) throws Exception {
			String claimed = ag.optString("muid");
			synchronized (MobImServer.this) {
				if (!claimed.equals(tokens.get(ag.optString("token")))) {
					write(AUTH_REPLY, null, new JSONObject().put("sv", new JSONObject().put("rs", new JSONObject().put("cd", 4110006))).toString());
					return false;
				}
				write(AUTH_REPLY, null, new JSONObject().put("sv", new JSONObject().put("rs", new JSONObject().put("cd", 200))).toString());
				key = new BigInteger(ag.getString("secretKey"), 16).modPow(privateKey.getPrivateExponent(), privateKey.getModulus()).toByteArray();
				muid = claimed;
				Connection old = online.put(muid, this);
				if (old != null) {
					old.send(NOTICE, new JSONObject().put("sv", new JSONObject().put("tp", "3").put("rs",
							new JSONObject().put("tp", 1).put("plat", ag.optInt("plat")).put("createAt", System.currentTimeMillis()))));
					old.close();
				}
				LinkedHashMap<String, JSONObject> queue = pending.get(muid);
				if (queue != null && !queue.isEmpty()) {
					JSONArray list = new JSONArray();
					for (JSONObject ms : queue.values()) {
						list.put(new JSONObject().put("ms", ms));
					}
					send(OFFLINE, new JSONObject().put("fakelist", list));
				}
				return true;
			}
		}

		private void acknowledge(JSONArray acked) {
			synchronized (MobImServer.this) {
				LinkedHashMap<String, JSONObject> queue = pending.get(muid);
				for (int i = 0; queue != null && i < acked.length(); i++) {
					queue.remove(acked.optString(i));
				}
			}
		}

		void send(int op, JSONObject json) {
			try {
				write(op, key, json.toString());
			} catch (Exception e) {
				close();
			}
		}

		private synchronized void write(int op, byte[] key, String json) throws Exception {
			byte[] plain = json.getBytes("utf-8");
			byte[] body = key == null ? plain : aes(Cipher.ENCRYPT_MODE, key, plain);
			CRC32 crc = new CRC32();
			crc.update(plain);
			out.writeInt(body.length + 12);
			out.writeInt((int) crc.getValue());
			out.writeInt(body.length);
			out.writeInt(op);
			out.write(body);
			out.flush();
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** One message from a client: a receipt back, and the message to the user or each group member. */
	private synchronized void route(Connection from, JSONObject in) throws Exception {
		int tp = in.optInt("tp");
		String to = in.optString("t");
		long now = System.currentTimeMillis();
		String id = String.valueOf(ids.incrementAndGet());
		JSONObject receipt = new JSONObject().put("tp", tp).put("f", from.muid).put("nid", in.opt("nid")).put("id", id).put("ct", now);
		List<String> targets = new ArrayList<>();
		String cid;
		if (tp == 2 && users.containsKey(to)) {
			if (blacklists.getOrDefault(to, new HashSet<>()).contains(from.muid)) {
				from.send(RECEIPT, new JSONObject().put("ms", receipt.put("rs", new JSONObject().put("cd", 4030001).put("bd", "in the receiver's blacklist"))));
				return;
			}
			cid = from.muid.compareTo(to) < 0 ? from.muid + to : to + from.muid;
			targets.add(to);
			receipt.put("u", user(to, null));
			conversation(from.muid, cid, 2, to, now);
			conversation(to, cid, 2, from.muid, now);
		} else if (tp == 3 && groups.containsKey(to) && groups.get(to).members.containsKey(from.muid)) {
			cid = to;
			for (String member : groups.get(to).members.keySet()) {
				conversation(member, cid, 3, to, now);
				if (!member.equals(from.muid)) {
					targets.add(member);
				}
			}
		} else {
			from.send(RECEIPT, new JSONObject().put("ms", receipt.put("rs", new JSONObject().put("cd", 4040001).put("bd", "no such receiver"))));
			return;
		}
		JSONObject ms = new JSONObject(in, new String[]{"tp", "t", "bd", "ac"}).put("id", id).put("ct", now).put("cid", cid)
				.put("f", from.muid).put("u", user(from.muid, null));
		for (String target : targets) {
			pending.computeIfAbsent(target, k -> new LinkedHashMap<>()).put(id, ms);
			Connection c = online.get(target);
			if (c != null) {
				c.send(PUSH, new JSONObject().put("ms", ms));
			}
		}
		from.send(RECEIPT, new JSONObject().put("ms", receipt.put("cid", cid)));
	}

	private void conversation(String owner, String cid, int type, String other, long time) throws Exception {
		conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>())
				.put(cid, new JSONObject().put("id", cid).put("type", type).put("createAt", time).put("other", other));
	}

	private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int len; (len = in.read(buf)) > 0; ) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}
}
