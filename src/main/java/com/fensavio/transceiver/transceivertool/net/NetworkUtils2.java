/*
 * Static network probes: classifying the current connection, resolving host names, timing UDP and
 * TCP round trips, and detecting reachable IP families. Failures are logged or printed and turned
 * into sentinel results such as "NONE", "-1" entries or empty lists instead of being thrown. The
 * UDP and TCP probes share one payload rule: a string starting with the "*#9527#" marker is read
 * as hex through hexToBytes, otherwise its default-charset bytes are sent. isHuawei5G reads the
 * app context from TransceiverManager, and getIpStackType writes clientIpv6 back to it.
 */
package com.fensavio.transceiver.transceivertool.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.fensavio.transceiver.TransceiverManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class NetworkUtils2 {

	/**
	 * Entries are lowercase because the lookup lowercases the fingerprint first, and set
	 * membership requires the whole value to equal an entry.
	 */
	private static HashSet<String> specialBrands = new HashSet<String>() {{
		add("huawei");
		add("honor");
	}};

	/**
	 * Checks run in a fixed priority. No active or available network gives "NONE". Otherwise Wi-Fi
	 * connected or connecting wins, then Ethernet, then the vendor 5G check, then the mobile
	 * subtype. Any exception gives "NONE".
	 */
	public static String getNetworkType(Context context) {
		String netType = "NONE";

		if (null == context)
			return netType;
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == connectMgr)
				return netType;
			NetworkInfo active = connectMgr.getActiveNetworkInfo();
			if (null == active || !active.isAvailable())
				return netType;

			//WIFI
			NetworkInfo wifi = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi is tested by its own state, not by which network is active, so a connecting
			// Wi-Fi outranks an active mobile link.
			if (wifi != null) {
				NetworkInfo.State state = wifi.getState();
				if (null != state) {
					if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						return "WIFI";
					}
				}
			}

			NetworkInfo ethernet = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
			if (ethernet != null) {
				NetworkInfo.State state = ethernet.getState();
				if (null != state) {
					if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						return "ETHERNET";
					}
				}
			}

			// Runs before the subtype switch, so a device that reports 5G through the vendor
			// method returns "5G" even when the active subtype says LTE.
			if (isHuawei5G()) {
				return "5G";
			}

			//mobile
			NetworkInfo mobile = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null) {
				NetworkInfo.State state = mobile.getState();
				String subtype = mobile.getSubtypeName();
				if (null != state) {
					if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						// State comes from the mobile NetworkInfo, but the subtype is read from
						// the active network.
						switch (active.getSubtype()) {
							case TelephonyManager.NETWORK_TYPE_NR:
								return "5G";
							case TelephonyManager.NETWORK_TYPE_LTE:
								return "4G";
							case TelephonyManager.NETWORK_TYPE_UMTS:
							case TelephonyManager.NETWORK_TYPE_HSDPA:
							case TelephonyManager.NETWORK_TYPE_HSPAP:
							case TelephonyManager.NETWORK_TYPE_HSUPA:
							case TelephonyManager.NETWORK_TYPE_HSPA:
							case TelephonyManager.NETWORK_TYPE_EVDO_B:
							case TelephonyManager.NETWORK_TYPE_EHRPD:
							case TelephonyManager.NETWORK_TYPE_EVDO_0:
							case TelephonyManager.NETWORK_TYPE_EVDO_A:
								return "3G";
							case TelephonyManager.NETWORK_TYPE_IDEN:
							case TelephonyManager.NETWORK_TYPE_CDMA:
							case TelephonyManager.NETWORK_TYPE_EDGE:
							case TelephonyManager.NETWORK_TYPE_GPRS:
							case TelephonyManager.NETWORK_TYPE_1xRTT:
								return "2G";
							// An unlisted subtype falls back to its name: "WCDMA", "TD-SCDMA" or
							// "CDMA2000" in any case give "3G", any other name gives "MOBILE".
							default:
								// 中国移动 联通 电信 三种 3G 制式
								if (subtype.equalsIgnoreCase("TD-SCDMA")) {
									netType = "3G";
								} else if (subtype.equalsIgnoreCase("WCDMA")) {
									netType = "3G";
								} else if (subtype.equalsIgnoreCase("CDMA2000")) {
									netType = "3G";
								} else {
									netType = "MOBILE";
								}
								break;
						}
					}
				}
			}
			// Still "NONE" when mobile info is missing or not connected.
			return netType;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "NONE";
	}

	/**
	 * Returns every resolved address as text, or an empty list if resolution throws.
	 */
	public static ArrayList<String> resolveHostAddresses(String host) {
		ArrayList<String> addresses = new ArrayList<>();
		try {
			InetAddress[] inetArray = InetAddress.getAllByName(host);
			for (InetAddress inetAddress : inetArray) {
				addresses.add(inetAddress.getHostAddress());
			}
		} catch (Exception ex) {
			LogUtil2.logError("ENQSDK", ex.toString());
		}
		return addresses;
	}

	/**
	 * Wraps udpPingWithTimeout with a 1500 ms timeout and adds a leading "0" entry, prefixing each
	 * timing with "0;". For example, timings ["12","-1"] become ["0","0;12","0;-1"].
	 */
	public static ArrayList<String> udpPing(String host, int port, int packetCount, String packetContent) {
		ArrayList<String> udpPingRecords = new ArrayList<>();
		udpPingRecords.add("0");

		ArrayList<String> timeSpans = udpPingWithTimeout(host, port, packetCount, packetContent, 1500);
		for (String timeSpan : timeSpans) {
			udpPingRecords.add(String.format("%s;%s", "0", timeSpan));
		}

		return udpPingRecords;
	}

	/**
	 * Uses a new connected socket for each packet, so every round trip is independent. One entry
	 * is added per timeout or IO error ("-1") or success (milliseconds). Other exceptions add
	 * nothing, so the list can be shorter than packetCount. A timeout outside 11..2999 ms is
	 * replaced by 1500.
	 */
	public static ArrayList<String> udpPingWithTimeout(String host, int port, int packetCount, String packetContent, int timeout) {
		ArrayList<String> timeSpans = new ArrayList<>();

		InetSocketAddress seraddr = new InetSocketAddress(host, port);
		byte[] contentBytes = packetContent.getBytes();
		// For example, the marker followed by "0a1f" sends the two bytes 10 and 31. Odd-length hex
		// yields an empty array, which is only logged and then sent as an empty datagram.
		if (packetContent.startsWith("*#9527#") && packetContent.length() > 7) {
			int prefixLength = "*#9527#".length();
			contentBytes = hexToBytes(packetContent.substring(prefixLength));
		}
		if (contentBytes.length == 0) {
			LogUtil2.logError("ENQSDK", "contentBytes generate error");
		}
		DatagramPacket request = new DatagramPacket(contentBytes, contentBytes.length);
		// Replies longer than 1024 bytes are truncated by the receive call.
		byte[] receiveBuffer = new byte[1024];
		DatagramPacket response = new DatagramPacket(receiveBuffer, receiveBuffer.length);

		DatagramSocket clientSocket = null;
		for (int i = 0; i < packetCount; ++i) {
			try {
				clientSocket = new DatagramSocket();
				if (timeout > 10 && timeout < 3000) {
					clientSocket.setSoTimeout(timeout);
				} else {
					clientSocket.setSoTimeout(1500);
				}
				if (!clientSocket.isConnected()) {
					clientSocket.connect(seraddr);
				}
				clientSocket.send(request);

				// Only the wait in receive is timed; socket setup and send are excluded.
				long openTime = System.currentTimeMillis();
				clientSocket.receive(response);
				long closeTime = System.currentTimeMillis();
				timeSpans.add(String.valueOf(closeTime - openTime));
				clientSocket.close();
			} catch (SocketTimeoutException stex) {
				timeSpans.add("-1");
				LogUtil2.logError("ENQSDK", "send/receive ERROR:" + stex.toString());
			} catch (IOException ioex) {
				timeSpans.add("-1");
				LogUtil2.logError("ENQSDK", "send/receive ERROR:" + ioex.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (clientSocket != null) {
					clientSocket.close();
				}
			}
		}
		return timeSpans;
	}

	/**
	 * Returns true only on API 29 or later when the lowercased fingerprint equals a listed brand,
	 * the app holds both coarse location and phone state permissions, and the vendor method
	 * getHwNetworkType, called via reflection on the current ServiceState, returns 20. Any
	 * exception, including the method being absent, leaves the result false.
	 */
	public static boolean isHuawei5G() {
		TransceiverManager tm = TransceiverManager.getInstance();
		Context context = tm.getAppContext();
		if (context == null) {
			LogUtil2.logInfo("ENQSDK", "context is null");
			return false;
		}
		boolean isHuawei5G = false;
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;

		if (currentApiVersion >= 29) {
			try {
				DeviceInfo deviceInfo = DeviceInfo.getInstance();
				String fp = deviceInfo.getFingerprint().toLowerCase();
				if (specialBrands.contains(fp)) {
					LogUtil2.logInfo("ENQSDK", String.format("%s begin to special 5g check", fp));
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (null == telephonyManager) {
						return false;
					}
					if (currentApiVersion >= 23) {
						if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
							|| context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
							return false;
						}
					}

					if (currentApiVersion < 26) {
						return false;
					}
					ServiceState serviceState = telephonyManager.getServiceState();

					if (fp.contains("huawei") || fp.contains("honor")) {
						Method getHwNetworkType = ServiceState.class.getMethod("getHwNetworkType");
						getHwNetworkType.setAccessible(true);
						int netWorkType = (int) getHwNetworkType.invoke(serviceState);
						// 20 is 5G network
						if (netWorkType == 20) {
							isHuawei5G = true;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtil2.logInfo("ENQSDK", ex.toString());
			}
		}
		return isHuawei5G;
	}

	/**
	 * Connecting a UDP socket sends nothing; it only selects a route and local address, so each
	 * probe shows whether that address family is routable. The IPv4 probe adds 1 and the IPv6
	 * probe adds 10, so the sum keeps one digit per family: 11 means both.
	 */
	public static String getIpStackType() {
		//0:none 1:ipv4 10:ipv6 11:ipv4 and ipv6
		int stackType = 0;
		String ipStackType = "NONE";

		DatagramSocket v4 = null;
		try {
			v4 = new DatagramSocket();
			v4.connect(new InetSocketAddress("1.1.1.1", 6666));
			if (v4.isConnected()) {
				stackType += 1;
			}
		} catch (Exception ex) {
			LogUtil2.logError("ENQSDK", ex.toString());
		} finally {
			if (v4 != null) {
				v4.close();
			}
		}

		DatagramSocket v6 = null;
		try {
			v6 = new DatagramSocket();
			v6.connect(new InetSocketAddress("[2001:db8::406]", 6666));
			if (v6.isConnected()) {
				stackType += 10;
				// Removing slashes and cutting at the last colon drops the port. For example,
				// "/fe80::1:51000" becomes "fe80::1".
				String realLocalAddress = v6.getLocalSocketAddress().toString().replace("/", "");
				if (realLocalAddress.lastIndexOf(":") > 0) {
					realLocalAddress = realLocalAddress.substring(0, realLocalAddress.lastIndexOf(":"));
				}
				// Side effect: clientIpv6 is set to the local IPv6 address whenever the IPv6 probe
				// connects.
				TransceiverManager.getInstance().clientIpv6 = realLocalAddress;
			}
		} catch (Exception ex) {
			LogUtil2.logError("ENQSDK", ex.toString());
		} finally {
			if (v6 != null) {
				v6.close();
			}
		}

		switch (stackType) {
			case 0:
				ipStackType = "NONE";
				break;
			case 1:
				ipStackType = "INET4";
				break;
			case 10:
				ipStackType = "INET6";
				break;
			case 11:
				ipStackType = "INET46";
				break;
			default:
				ipStackType = "NONE";
				break;
		}
		return ipStackType;
	}

	/**
	 * Opens one TCP connection with a 1500 ms connect timeout and records the connect time first;
	 * on failure it returns just ["-1"]. It then sends the payload packetCount times on that
	 * connection and adds "sendMs;waitMs" per packet, or "0;-1" on error, read timeout or peer
	 * close. For example, two packets give ["35","2;20","0;-1"].
	 */
	public static ArrayList<String> tcpPing(String host, int port, int packetCount, String packetContent) {
		ArrayList<String> timeSpans = new ArrayList<>();
		Socket client = null;
		try {
			long addr = System.currentTimeMillis();
			client = new Socket();
			// A read that waits over 1500 ms throws SocketTimeoutException, which the loop records
			// as "0;-1".
			client.setSoTimeout(1500);
			InetSocketAddress seraddr = new InetSocketAddress(host, port);
			if (!client.isConnected()) {
				client.connect(seraddr, 1500);
			}
			long conn = System.currentTimeMillis();
			timeSpans.add(String.valueOf(conn - addr));
		} catch (Exception ex) {
			LogUtil2.logError("ENQSDK", "connect ERROR:" + ex.toString());
			timeSpans.add("-1");
			if (client != null) {
				try {
					client.close();
				} catch (IOException closeEx) {
					closeEx.printStackTrace();
				}
			}
			return timeSpans;
		}

		OutputStream out = null;
		InputStream in = null;
		byte[] contentBytes = packetContent.getBytes();
		if (packetContent.startsWith("*#9527#") && packetContent.length() > 7) {
			int prefixLength = "*#9527#".length();
			contentBytes = hexToBytes(packetContent.substring(prefixLength));
		}
		if (contentBytes.length == 0) {
			LogUtil2.logError("ENQSDK", "contentBytes generate error");
		}

		for (int i = 0; i < packetCount; ++i) {
			try {
				long openTime = System.currentTimeMillis();
				out = client.getOutputStream();
				out.write(contentBytes);
				long sendEndTime = System.currentTimeMillis();

				byte[] buffer = new byte[1024];
				in = client.getInputStream();
				// Any single read of up to 1024 bytes counts as the reply. Bytes of a longer reply
				// stay in the stream and can be taken as the next packet's reply.
				if (in.read(buffer) == -1) {
					throw new IOException("connection closed by peer");
				}
				long closeTime = System.currentTimeMillis();
				timeSpans.add(String.format(Locale.getDefault(), "%d;%d", sendEndTime - openTime, closeTime - sendEndTime));
			} catch (Exception ex) {
				timeSpans.add("0;-1");
				LogUtil2.logError("ENQSDK", "send/receive ERROR:" + ex.toString());
			}
		}
		// The streams and socket are closed once, after all packets, since every iteration reuses
		// the same connection.
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			client.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return timeSpans;
	}


	/**
	 * Converts two hex digits per byte, for example "0a1f" to {10, 31}. An odd length, or fewer
	 * than 2 characters, returns an empty array. A non-hex digit makes parseInt throw; the
	 * exception is printed and the empty array is returned.
	 */
	public static byte[] hexToBytes(String hex) {
		byte[] newByteArray = new byte[0];
		if (hex.length() < 2 || hex.length() % 2 == 1) {
			return newByteArray;
		} else {
			try {
				ByteBuffer buffer = ByteBuffer.allocate(hex.length() / 2);
				for (int x = 0; x < hex.length(); x++) {
					String byteString = "" + hex.charAt(x);
					// The pre-increment here, together with the loop's own x++, moves two
					// characters per byte.
					byteString += hex.charAt(++x);
					int byteValue = Integer.parseInt(byteString, 16);
					buffer.put((byte) byteValue);
				}
				newByteArray = buffer.array();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return newByteArray;
		}
	}

}
