package app.socket;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * One TCP connection. A reader thread hands every chunk it receives to onDataReceived; sendBytes
 * writes into a buffer that flush sends. waitSignal blocks until another thread raises the same
 * name with notifySignal, also when that came first.
 */
public abstract class BaseSocketClient {
	private static final int IDLE_TICK = 1000;

	private volatile Socket socket;
	private OutputStream output;
	private long connectedAt;
	private final HashMap<String, Object> signals = new HashMap<>();

	/**
	 * A timeout of -1 (or 0) waits as long as the system allows. Any earlier connection is closed
	 * first.
	 */
	public void connect(String host, int port, int timeout) throws IOException {
		close();
		final Socket s = new Socket();
		s.connect(new InetSocketAddress(host, port), Math.max(timeout, 0));
		s.setSoTimeout(IDLE_TICK);
		socket = s;
		output = new BufferedOutputStream(s.getOutputStream());
		connectedAt = System.currentTimeMillis();
		onConnected();
		new Thread(() -> read(s), "socket reader").start();
	}

	private void read(Socket s) {
		onStart();
		byte[] buf = new byte[8192];
		int idle = 0;
		try {
			InputStream in = s.getInputStream();
			onReady();
			while (true) {
				int n;
				try {
					n = in.read(buf);
				} catch (SocketTimeoutException e) {
					idle += IDLE_TICK;
					onIdle(idle);
					continue;
				}
				if (n < 0) {
					break;
				}
				idle = 0;
				onDataReceived(buf, 0, n);
			}
		} catch (Exception e) {
			if (!s.isClosed()) {
				onError(e);
			}
		}
		// A connection replaced by a newer one ends without reporting over it.
		if (socket == s || socket == null) {
			onDisconnected();
		}
		onStop();
	}

	public void close() {
		Socket s = socket;
		socket = null;
		output = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				onError(e);
			}
		}
	}

	protected void sendBytes(byte[] bytes) throws IOException {
		OutputStream out = output;
		if (out == null) {
			throw new IOException("not connected");
		}
		out.write(bytes);
	}

	protected void flush() throws IOException {
		OutputStream out = output;
		if (out != null) {
			out.flush();
		}
	}

	/**
	 * Milliseconds since the last connect.
	 */
	protected long liveTime() {
		return System.currentTimeMillis() - connectedAt;
	}

	protected void notifySignal(String name, Object value) {
		synchronized (signals) {
			signals.put(name, value);
			signals.notifyAll();
		}
	}

	protected Object waitSignal(String name) {
		synchronized (signals) {
			while (!signals.containsKey(name)) {
				try {
					signals.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return signals.remove(name);
		}
	}

	protected void onStart() {
	}

	protected void onStop() {
	}

	protected abstract void onConnected();

	protected abstract void onDisconnected();

	protected abstract void onReady();

	protected abstract void onError(Exception e);

	protected abstract void onIdle(int idleTime);

	protected abstract void onDataReceived(byte[] data, int offset, int length);
}
