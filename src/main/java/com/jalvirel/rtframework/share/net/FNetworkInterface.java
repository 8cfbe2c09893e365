/*
 * Discovers the host's network addresses through java.net.NetworkInterface in two ways:
 * getAllLocalIPs builds a fresh list on each call, while init fills the shared static map that
 * getIP and getNetWorkInterface then read. Until init has run, the map is empty, so getIP returns
 * null and getNetWorkInterface returns an empty map.
 */
package com.jalvirel.rtframework.share.net;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FNetworkInterface {
	private static Logger log = Logger.getLogger(FNetworkInterface.class);
	public static String m_eth;
	/**
	 * Maps an interface name to one address string, and getNetWorkInterface hands out this live
	 * map itself. Each interface keeps only the last address init stored for it.
	 */
	public static Map<String, String> m_NetworkMap = new HashMap<String, String>();

	private FNetworkInterface() {
	}

	public static Collection<InetAddress> getAllLocalIPs() {
		LinkedList<InetAddress> ips = new LinkedList<InetAddress>();

		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
					.getNetworkInterfaces();

			if (networkInterfaces == null) {
				return ips;
			}
			for (Enumeration<NetworkInterface> ifaces = networkInterfaces; ifaces.hasMoreElements();) {
				NetworkInterface iface = ifaces.nextElement();
				for (Enumeration<InetAddress> inetAddrs = iface.getInetAddresses(); inetAddrs
						.hasMoreElements();) {
					InetAddress inetAddr = inetAddrs.nextElement();
					if (inetAddr != null && !inetAddr.isLoopbackAddress()) {
						// Link-local addresses are added only when the interface is
						// point-to-point.
						if (iface.isPointToPoint() || !inetAddr.isLinkLocalAddress()) {
							ips.add(inetAddr);
						}
					}
				}
			}
		} catch (SocketException se) {
			log.error("No IP address available", se);
		}
		return ips;
	}

	public static String getIP(String name) {
		return m_NetworkMap.get(name);
	}

	public static Map<String, String> getNetWorkInterface() {
		return m_NetworkMap;
	}

	public static void init() throws SocketException {
		Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
		while (networkInterfaces.hasMoreElements()) {
			NetworkInterface networkInterface = networkInterfaces.nextElement();
			List<InterfaceAddress> ias = networkInterface.getInterfaceAddresses();
			for (InterfaceAddress ia : ias) {
				InetAddress ia2 = ia.getAddress();
				if (!ia2.isLoopbackAddress()) {
					String ip = ia2.getHostAddress();
					// skip IPv6 addresses
					if (ip.indexOf(':') > 0) {
						continue;
					}
					String name = networkInterface.getName();
					// A later IPv4 address on the same interface replaces an earlier one under the
					// same name.
					m_NetworkMap.put(name, ip);
				} else {
					// Loopback addresses skip the colon check, so the loopback interface's entry
					// can end up as IPv6 text such as 0:0:0:0:0:0:0:1.
					m_NetworkMap.put(networkInterface.getName(), ia.getAddress().getHostAddress());
				}
			}
		}
	}
}
