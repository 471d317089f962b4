/*
 * Sends in-app broadcasts that carry an id and the app key, checks that given receiver or provider
 * classes are declared in the app's own package, and rates the active network. sendSecureBroadcast
 * addresses the receiver class directly and requires a permission built from the package name. If
 * the system refuses with a SecurityException, it queries the receivers that match the intent and
 * sends each one its own explicit copy without a permission. All log tags and messages come from
 * one string table built in the static block at the end.
 */
package cn.zensaro.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastUtils {

	/**
	 * Returns the class names of receivers that match the intent. An exception from the package
	 * manager ends the scan, so the caller gets an empty or partial list instead of an error.
	 */
	private static List<String> queryReceivers(Context context, Intent intent) {
		List<String> receivers = new ArrayList<String>();
		try {
			List<ResolveInfo> resolveInfos = context.getPackageManager()
					.queryBroadcastReceivers(intent, 0);
			PackageManager pm = context.getPackageManager();
			for (ResolveInfo info : resolveInfos) {
				// Entries without activityInfo, or with an empty class name, are left out.
				if (info.activityInfo != null) {
					String receiver = info.activityInfo.name;
					if (!TextUtils.isEmpty(receiver)) {
						String permission = null;
						boolean granted = TextUtils.isEmpty(permission)
								|| pm.checkPermission(permission,
								info.activityInfo.packageName) == PackageManager.PERMISSION_GRANTED;
						if (granted) {
							receivers.add(receiver);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return receivers;
	}

	/**
	 * Sends one copy of the intent to each matching receiver. A failure for one receiver is logged
	 * with the id, and the loop goes on to the next.
	 */
	private static void broadcastFallback(Context context, Intent intent, String gidName) {
		// The id is read only for the log lines.
		String gid = intent.getStringExtra(gidName);
		List<String> fallbackReceivers = queryReceivers(context, intent);
		if (!fallbackReceivers.isEmpty()) {
			for (String receiverName : fallbackReceivers) {
				try {
					// Cloned per receiver, so clearing the action and setting the component never
					// change the caller's intent or the next copy.
					Intent broadcastIntent = (Intent) intent.clone();
					broadcastIntent.setAction(null);
					// The component pairs this app's package name with the receiver class name,
					// which makes the broadcast explicit.
					broadcastIntent.setComponent(new ComponentName(context.getPackageName(), receiverName));
					Logger.d(strings[9], strings[25]+ receiverName +
							strings[23]+intent);
					String permission = null;
					if (TextUtils.isEmpty(permission)) {
						context.sendBroadcast(broadcastIntent);
					} else {
						context.sendBroadcast(broadcastIntent, permission);
					}
				} catch (Exception ex) {
					Logger.w(strings[9], strings[22]+ ex.getMessage() +
							strings[21]+ gid);
				}
			}
		} else {
			// No matching receiver: nothing is sent and only a warning is logged.
			Logger.w(strings[9], strings[24]+ gid);
		}
	}

	/**
	 * A null bundle is logged and ignored. The caller's bundle is changed: the id under gidKey and
	 * the app key are written into it before it is copied into the intent.
	 */
	public static void sendSecureBroadcast(Context context, Class receiverSubClazz,
										   String gidKey, String gidValue, Bundle appBundle) {
		if (appBundle == null) {
			Logger.e(strings[9], strings[8]);
			return;
		}
		Logger.d(strings[9], strings[3] + android.os.Process.myPid()
				+ strings[0] + android.os.Process.myUid()+ strings[2] + android.os.Process.myTid()
				+ strings[1] + Thread.currentThread().toString() + strings[7] + appBundle);
		Intent intent = new Intent(context, receiverSubClazz);
		appBundle.putString(gidKey, gidValue);
		appBundle.putString(strings[6], JCoreInterface.getAppKey());
		intent.putExtras(appBundle);
		String packageName = context.getPackageName();
		intent.addCategory(packageName);
		try {
			// The required permission is the format string at index 4 filled with the package
			// name. Only a SecurityException triggers the fallback; other exceptions reach the
			// caller.
			context.sendBroadcast(intent, String.format(strings[4], packageName));
		} catch (SecurityException e) {
			Logger.e(strings[9], strings[5]);
			// The fallback reuses the same intent, including its extras and category.
			broadcastFallback(context, intent, gidKey);
		}
	}

	/**
	 * Returns true only for a connected Wi-Fi network, a connected mobile network whose subtype is
	 * in one of the two true groups, or an unlisted mobile subtype whose name matches one of three
	 * names, ignoring case. Every other case, including no active network, gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(strings[14]);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			int netType = info.getType();
			int subType = info.getSubtype();
			String subTypeName = info.getSubtypeName();
			Logger.i(strings[9], strings[19] + netType + strings[20] + subType + strings[16] + subTypeName);
			// Other network types, such as ethernet, fall out of this switch to the final false.
			switch (netType) {
				case ConnectivityManager.TYPE_WIFI:
					return true;
				case ConnectivityManager.TYPE_MOBILE:
					// subtypes are TelephonyManager.NETWORK_TYPE_* values
					switch (subType) {
						// Example: EDGE returns false while LTE returns true, even though both are
						// connected mobile networks.
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
							return false;
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							return false;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
							return true;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_LTE:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							return true;
						default:
							// unknown subtype: decide by its name
							Logger.i(strings[9], strings[13]);
							if (subTypeName.equalsIgnoreCase(strings[17])
									|| subTypeName.equalsIgnoreCase(strings[15])
									|| subTypeName.equalsIgnoreCase(strings[18])) {
								return true;
							} else {
								return false;
							}
					}
			}
		}
		return false;
	}

	/**
	 * Looks only at components declared in this app's own package, matched by fully qualified
	 * class name. Classes that are neither receivers nor providers give false.
	 */
	private static boolean isReceiverRegistered(final Context context, final Class<?> clazz) {
		try {
			int flag = 0;
			if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
				flag = PackageManager.GET_RECEIVERS;
			} else if (ContentProvider.class.isAssignableFrom(clazz)) {
				flag = PackageManager.GET_PROVIDERS;
			}
			if (flag == 0) {
				return false;
			}
			final PackageManager pm = context.getPackageManager();
			final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flag);
			// The flag decides which array was filled, so it also decides which one is read; a
			// package with no such components yields null here.
			final ComponentInfo[] items = (flag != PackageManager.GET_PROVIDERS)
					? (packageInfo.receivers) : (packageInfo.providers);
			if ((items == null)) {
				return false;
			}
			for (ComponentInfo info : items) {
				// getName() gives the binary name, so a nested class must be declared as
				// Outer$Inner to match.
				if (info.name.equals(clazz.getName())) {
					return true;
				}
			}
			return false;
		} catch (Throwable e) {
			// Any Throwable, such as NameNotFoundException, is logged and turned into false.
			Logger.ww(strings[9], strings[10]+ e);
		}
		return false;
	}

	/**
	 * Checks each class in order and stops at the first one not declared, logging its canonical
	 * name. An empty list gives true and a null context gives false.
	 */
	public static boolean areReceiversRegistered(Context context, List<Class> targetComponentList) {
		Logger.d(strings[9], strings[11]);
		if (context == null) {
			return false;
		}
		for (Class clazz : targetComponentList) {
			if (!isReceiverRegistered(context, clazz)) {
				Logger.e(strings[9], strings[12]+ clazz.getCanonicalName());
				return false;
			}
		}
		return true;
	}

	/**
	 * Filled once by the static block below and shared by every method here as log tags, messages,
	 * a format string and names.
	 */
	private static final String[] strings;

	static {
		// Builds 26 entries in order. index starts at -1, so the default branch fills slot 0,
		// cases 0 to 23 fill slots 1 to 24, and case 24 fills slot 25 and leaves the outer loop.
		String[] decodes = new String[26];
		String currentString = "";
		int index=-1;
		int nextPosition = 0;
		decode:
		while (true) {
			char[] currentChars = currentString.toCharArray();
			int stringLength = currentChars.length;
			int position = 0;
			boolean finalString=(stringLength <= 1);
			while (true) {
				if (finalString) {
					int startPosition = position;
					do {
						char currentChar = currentChars[position];
						// Same per-char loop as in MethodFinder, but with its own five keys,
						// picked by position modulo 5.
						int keyIndex = startPosition % 5;
						char delta;
						switch (keyIndex) {
							case 0:
								delta = 14;
								break;
							case 1:
								delta = 117;
								break;
							case 2:
								delta = 52;
								break;
							case 3:
								delta = 41;
								break;
							default:
								delta = 101;
								break;
						}
						currentChars[position] = (char) (currentChar ^ delta);
						startPosition++;
						if (stringLength != 0) {
							break;
						}
						position = stringLength;
					} while (true);
					position = startPosition;
					finalString = false;
				} else {
					if (stringLength > position) {
						finalString = true;
						continue;
					}
					String decodedString = new String(currentChars).intern();
					// Each case stores the decoded string and then moves index and nextPosition
					// one step on. No path leads back to default, so slot 0 is filled only once.
					switch (index) {
						case 0:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=1;
							nextPosition=2;
							break;
						case 1:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=2;
							nextPosition=3;
							break;
						case 2:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=3;
							nextPosition=4;
							break;
						case 3:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=4;
							nextPosition=5;
							break;
						case 4:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=5;
							nextPosition=6;
							break;
						case 5:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=6;
							nextPosition=7;
							break;
						case 6:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=7;
							nextPosition=8;
							break;
						case 7:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=8;
							nextPosition=9;
							break;
						case 8:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=9;
							nextPosition=10;
							break;
						case 9:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=10;
							nextPosition=11;
							break;
						case 10:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=11;
							nextPosition=12;
							break;
						case 11:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=12;
							nextPosition=13;
							break;
						case 12:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=13;
							nextPosition=14;
							break;
						case 13:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=14;
							nextPosition=15;
							break;
						case 14:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=15;
							nextPosition=16;
							break;
						case 15:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=16;
							nextPosition=17;
							break;
						case 16:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=17;
							nextPosition=18;
							break;
						case 17:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=18;
							nextPosition=19;
							break;
						case 18:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=19;
							nextPosition=20;
							break;
						case 19:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=20;
							nextPosition=21;
							break;
						case 20:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=21;
							nextPosition=22;
							break;
						case 21:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=22;
							nextPosition=23;
							break;
						case 22:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=23;
							nextPosition=24;
							break;
						case 23:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=24;
							nextPosition=25;
							break;
						case 24:
							decodes[nextPosition] = decodedString;
							break decode;
						default:
							decodes[nextPosition] = decodedString;
							currentString="";
							index=0;
							nextPosition=1;
							break;
					}
					break;
				}
			}
		}
		strings=decodes;
	}
}
