/*
 * Manages the push channel as one shared instance. connectServer runs a TCP handshake on a new
 * thread: it sends a token, decodes the server's reply, and echoes it back. It reports success
 * when the server answers "1", and otherwise retries after 5 s through the given Handler. Each
 * send call does one UDP request and reply round. It stores new notifications in SQLite through
 * UdpMessageDbHelper and deletes recalled ones. After more than three failed rounds in a row it
 * asks the disconnect listener to reconnect. init must supply the context first, and both
 * listeners must be set, because send calls them directly.
 */
package com.sc.push;

import static com.sc.push.UdpMessageDbHelper.MESSAGE_TABLE_NAME;
import static com.sc.push.UdpMessageDbHelper.MessageColumns.SIGNAL_TYPE;
import static com.sc.push.UdpMessageDbHelper.MessageColumns._ID;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evvarix.jldd.utils.DateTools;
import com.evvarix.jldd.utils.SimpleCrypto;
import com.sc.push.UdpMessageDbHelper.MessageColumns;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

/**
 * 推送socketServer连接管理器
 */
public class SocketService {
	/**
	 * Receives the raw JSON of a notification, only after it has been inserted.
	 */
	public interface OnMsgReceiveListener {
		public void onMsgReceive(String msg);
	}

	/**
	 * Called when the server replies "0", or after more than three failed send rounds in a row.
	 */
	public interface OnServerDisConnectListener {
		public void reconnectServer();
	}

	/**
	 * Runs on the handshake thread when the server answers "1".
	 */
	public interface OnServerConnectSuccess {
		public void onSuccess();
	}

	private OnServerDisConnectListener onServerDisconnectListener;
	private OnMsgReceiveListener onMsgRecListener;
	/**
	 * Opened per notification by send and closed afterwards; isMsgReceived queries it while it is
	 * open.
	 */
	private SQLiteDatabase database;
	private static UdpMessageDbHelper msgHelper;
	/**
	 * Rejects overlapping handshakes; the finally block of the worker thread clears it.
	 */
	private boolean isconnectingServer = false;
	private static Context context;
	private static DatagramSocket udpSocket;
	public static String Jid;

	private static SocketService socketManager = null;
	/**
	 * Counts failed send rounds and is reset to 0 by any reply from the server address. With four
	 * failures in a row the count reaches 4, which is greater than 3, so reconnectServer is
	 * called. The counter keeps rising after that, so every later failure also calls it until a
	 * reply arrives.
	 */
	private static int TimeOutTimes = 0;
	/**
	 * Epoch milliseconds of the last reply received from the UDP server.
	 */
	public static long lastHeartBeatTime = 0;

	/**
	 * Creates the single shared instance on first call and returns it afterwards.
	 */
	public static SocketService getInstance() {
		if (socketManager == null) {
			socketManager = new SocketService();
		}
		return socketManager;
	}

	/**
	 * 发送udp消息
	 * 
	 * @param msg
	 */
	public void send(String msg) {
		try {
			// Creates the socket and helper if init did not, using the static context that init
			// stored.
			if (udpSocket == null || msgHelper == null) {
				try {
					msgHelper = new UdpMessageDbHelper(context);
					udpSocket = new DatagramSocket();
					udpSocket.setSoTimeout(ServerConstants.UDP_TIMEOUT);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}

			InetAddress serverAddress = InetAddress
					.getByName(ServerConstants.SERVER_IP_UDP);
			// Uses the platform default charset for the request bytes and resolves the host on
			// every call.
			DatagramPacket dp = new DatagramPacket(msg.getBytes(), 0,
					msg.getBytes().length, serverAddress,
					Integer.parseInt(ServerConstants.SERVER_PORT_UDP));

			udpSocket.send(dp);
			// A reply longer than 1024 bytes is cut to fit, because DatagramPacket drops the
			// excess.
			byte[] buff = new byte[1024];
			// 确定接受缓存
			DatagramPacket packet = new DatagramPacket(buff, 1024);
			// 3、接受服务器端响应的数据
			// receive会一直等待接受数据，根据介绍，可设置超时时间，进行超时管理
			udpSocket.receive(packet);
			// Datagrams from any other address are ignored and do not reset the failure count.
			if (!serverAddress.equals(packet.getAddress())) {
				// 非推送服务器发出的数据不处理
				return;
			}
			// 4、读取数据
			String msgStr = new String(buff, 0, packet.getLength(), "utf-8");
			System.out.println("Handling client at "
					+ packet.getAddress().getHostAddress() + " on port "
					+ packet.getPort() + "--->" + msgStr);

			// Any reply from the server counts as a heartbeat.
			TimeOutTimes = 0;
			lastHeartBeatTime = System.currentTimeMillis();

			// Replies of one or two characters are status codes, for example "0" for reconnect;
			// longer ones are parsed as a MessageModle.
			if (msgStr.length() > 2) {
				MessageModle msgModle = new MessageModle();
				msgModle = new Gson().fromJson(msgStr, MessageModle.class);
				switch (msgModle.getSignalType()) {
				case 1:// 通知
					// Opened before isMsgReceived, which queries this field; both branches close
					// it.
					database = msgHelper.getWritableDatabase();
					// Deduplicates by SignalID, so a repeated notification is neither inserted nor
					// passed to the listener.
					if (!isMsgReceived(msgModle.getSignalId())) {
						ContentValues values = new ContentValues();
						values.put(MessageColumns.SIGNAL_TYPE,
								msgModle.getSignalType());
						values.put(MessageColumns.MSG_TYPE,
								msgModle.getMsgType());
						values.put(MessageColumns.MSG_PRIORITY,
								msgModle.getMsgPriority());
						values.put(MessageColumns.CIRCLE_EFFECT,
								msgModle.getCircleEffect());
						values.put(MessageColumns.SIGNAL_ID,
								msgModle.getSignalId());
						values.put(MessageColumns.CRICLE_IMAGEURL,
								msgModle.getCircleImgUrl());
						values.put(MessageColumns.CREATE_TIME, DateTools
								.getmillon_from_time(msgModle.getCreateTime()));
						values.put(MessageColumns.SEND_TIME, DateTools
								.getmillon_from_time(msgModle.getSendTime()));
						values.put(MessageColumns.ALIVE_TIME,
								msgModle.getAliveTime());
						values.put(MessageColumns.MSG_MODLE,
								msgModle.getMsgModle());
						// Always stored as 1, whatever the incoming isReaded holds.
						values.put(MessageColumns.IS_READED, 1);
						// For example, a send time of 1,000,000 ms plus a KeepLive of 60,000 gives
						// 1,060,000.
						values.put(
								MessageColumns.OUTDATE_TIME,
								DateTools.getmillon_from_time(msgModle
										.getSendTime())
										+ msgModle.getAliveTime());

						// Invalid MiniData throws JSONException, which the generic handler counts
						// as a failed round.
						JSONObject jsonObj = new JSONObject(
								msgModle.getMsgModle());
						switch (msgModle.getMsgType()) {
						case 3:
							// A missing contentSchemeID also throws; any other scheme returns
							// before insert and before the listener.
							if (2 != jsonObj.getInt("contentSchemeID")
									&& 1 != jsonObj.getInt("contentSchemeID")) {
								// 其他方案的消息不保存
								return;
							}
							break;
						}
						database.insert(MESSAGE_TABLE_NAME, null, values);
						database.close();
						onMsgRecListener.onMsgReceive(msgStr);
					} else {
						database.close();
					}

					break;
				case 2:// 撤回
					// Deletes every stored row with this id; if no row matches, nothing changes.
					delRepealedMsg(msgModle.getSignalId());
					break;
				}
			} else {
				// "1" and any other short reply need no action.
				if ("0".equals(msgStr)) {
					onServerDisconnectListener.reconnectServer();
					return;
				} else if ("1".equals(msgStr)) {

				}
			}

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			// A receive that exceeds UDP_TIMEOUT counts toward reconnecting.
			TimeOutTimes++;
			if (TimeOutTimes > 3)
				onServerDisconnectListener.reconnectServer();
		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors, failed host lookups and other errors count the same as timeouts.
			TimeOutTimes++;
			if (TimeOutTimes > 3)
				onServerDisconnectListener.reconnectServer();
		}
	}

	/**
	 * Stores the context statically and creates the socket, with UDP_TIMEOUT as its receive
	 * timeout, plus the helper; if both already exist it does nothing more.
	 */
	public void init(Context context) {
		SocketService.context = context;

		try {
			if (udpSocket == null || msgHelper == null) {
				try {
					udpSocket = new DatagramSocket();
					udpSocket.setSoTimeout(ServerConstants.UDP_TIMEOUT);
					msgHelper = new UdpMessageDbHelper(context);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OnServerDisConnectListener getOnServerDisconnectListener() {
		return onServerDisconnectListener;
	}

	public void setOnServerDisconnectListener(
			OnServerDisConnectListener onServerDisconnectListener) {
		this.onServerDisconnectListener = onServerDisconnectListener;
	}

	/**
	 * 连接服务器
	 */
	public void connectServer(final String clientId,
			final OnServerConnectSuccess onconnectSuccess, final Handler mHandler) {

		// A call made while a handshake is running returns at once.
		if (isconnectingServer)
			return;
		isconnectingServer = true;
		// Runs the network work off the caller's thread; the Handler is used only to schedule
		// retries.
		new Thread(new Runnable() {
			private Socket socket = null;
			private DataInputStream input = null;
			private DataOutputStream output = null;

			public void run() {
				try {
					SocketAddress socAddress = null;
					try {
						// Resolves the TCP host on every attempt and waits up to TCP_TIMEOUT to
						// connect.
						socAddress = new InetSocketAddress(
								InetAddress.getByName(ServerConstants.SERVER_IP_TCP),
								Integer.parseInt(ServerConstants.SERVER_PORT));
						socket = new Socket();
						socket.connect(socAddress, ServerConstants.TCP_TIMEOUT);
						output = new DataOutputStream(
								socket.getOutputStream());
						input = new DataInputStream(socket.getInputStream());

						// A null clientId throws here, and the catch block then schedules a retry.
						JsonObject params = new JsonObject();
						params.addProperty("token", clientId.trim());
						params.addProperty("cityId", 52);
						output.write(params.toString().getBytes());
						byte[] buffer = new byte[1024];
						// Reads the reply once, up to 1024 bytes; trim removes the unused zero
						// bytes because they fall below the space character.
						input.read(buffer);

						String sjidScrt = new String(buffer).trim();
						String sjid;
						// Each comma-separated piece is passed through SimpleCrypto.decode, and
						// the results are joined into Jid, which is written back to the server.
						String[] sjidScrtArr = sjidScrt.split(",");
						sjid = "";

						for (int i = 0; i < sjidScrtArr.length; i++) {
							sjid = sjid + SimpleCrypto.decode("YOUR_DECODE_KEY", sjidScrtArr[i]);
						}

						Jid = sjid;
						output.write(sjid.getBytes());
						// The server's verdict is read into 100 bytes; only "1" after trimming
						// counts as accepted.
						byte[] resultBuffer = new byte[100];
						input.read(resultBuffer);

						System.out.println("得到结论---->"
								+ new String(resultBuffer).trim());
						if ("1".equals(new String(resultBuffer).trim())) {
							onconnectSuccess.onSuccess();
							return;
						}
						// The finally block clears the busy flag right away, so the connectServer
						// call made 5 s later is not rejected.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								connectServer(clientId, onconnectSuccess,
										mHandler);
							}
						}, 5 * 1000);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure in the handshake also schedules a retry after 5 s.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								connectServer(clientId, onconnectSuccess,
										mHandler);
							}
						}, 5 * 1000);
					}
				} finally {
					isconnectingServer = false;
					try {
						if (output != null)
							output.close();
						if (input != null)
							input.close();
						if (socket != null)
							socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public OnMsgReceiveListener getOnMsgRecListener() {
		return onMsgRecListener;
	}

	public void setOnMsgRecListener(OnMsgReceiveListener onMsgRecListener) {
		this.onMsgRecListener = onMsgRecListener;
	}

	/**
	 * Needs the database field to be open, as send opens it. Returns true when at least one row
	 * has this signal_id.
	 */
	public boolean isMsgReceived(String msgId) {
		Cursor cursor = database.query(MESSAGE_TABLE_NAME,
				new String[] { SIGNAL_TYPE }, "signal_id = ?",
				new String[] { msgId }, null, null, _ID + " desc", null);
		while (cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Opens its own writable connection and closes it after the delete.
	 */
	public void delRepealedMsg(String msgId) {
		database = msgHelper.getWritableDatabase();
		database.delete(MESSAGE_TABLE_NAME, "signal_id = ?",
				new String[] { msgId });
		database.close();
	}

}
