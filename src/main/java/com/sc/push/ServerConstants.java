/*
 * Holds the push server hosts, the ports as strings, and the timeouts in milliseconds that
 * SocketService uses.
 */
package com.sc.push;

/**
 * 服务器相关常量
 */
public class ServerConstants {

		public static String SERVER_IP_TCP = "tcp.push.example";
		public static String SERVER_IP_UDP = "udp.push.example";
	/**
	 * Both ports are parsed with Integer.parseInt at each use, so a non-numeric value throws
	 * there.
	 */
	public static String SERVER_PORT = "2000";
	public static String SERVER_PORT_UDP = "8000";
	public static final int QUERY_INTERVAL = 10 * 1000;
	public static final int UDP_TIMEOUT = 2 * 1000;
	public static final int TCP_TIMEOUT = 6 * 1000;
	public static final int HEARTBEAT_TAST_ID = 5;
}
