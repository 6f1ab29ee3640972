/*
 * Keeps one TCP connection to a fixed host and port, running connect, disconnect and text sends on
 * a private HandlerThread by posting messages, so callers do not block. A connect first tears down
 * any earlier connection, then opens a socket with a 3 s connect timeout and a 10 s read timeout,
 * and starts a ReaderThread unless the mode is No_Read. The reader delivers raw byte chunks or
 * UTF-8 lines until the stream ends, an I/O error occurs, the socket closes or it is interrupted,
 * then closes the socket and reports onDisconnected. Callbacks run on whichever thread raises
 * them: the handler thread for connect and error, the reader thread for data and disconnect.
 * release must be the last call, because it quits the handler thread.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * 使用Tcp Socket实现的客户端；支持连接、发送文本、分行读取文本、读取二进制；支持出错、连接、断开事件回调。
 */
public class TcpSocketClient {
	
	/**
	 * socket, reader, output and writer are replaced together by doConnect and set to null
	 * together by closeAll.
	 */
	private Socket socket;
	private ReaderThread reader;
	/**
	 * The notify helpers iterate this list on the handler thread and on the reader thread.
	 */
	private LinkedList<SocketListener> listeners = new LinkedList<SocketListener>();
	private String host = null;
	private int port;
	private OutputStream output;
	/**
	 * Fixed at construction; doConnect and ReaderThread.run read it to choose how, or whether, to
	 * read.
	 */
	private ReadMode readMode = ReadMode.No_Read;
	private HandlerThread handlerThread = null;
	private Handler handler = null;
	private PrintWriter writer = null;
	
	/**
	 * 消息类型
	 */
	private static final int MSG_TYPE_CONNECT = 0x23;
	private static final int MSG_TYPE_DISCONNECT = 0x24;
	private static final int MSG_TYPE_SEND_TEXT = 0x25;
	private static final int MSG_TYPE_SEND_BINARY = 0x26;
	
	public enum ReadMode{
		Binary, Text, No_Read
	}
	/**
	 * Socket事件回调接口
	 */
	public interface SocketListener{
		/**
		 * 如果成功连接上服务器，该回调被调用；
		 */
		void onConnected();
		/**
		 * 如果文本读取模式的情况下收到了一行文本，该回调被调用；
		 * @param text 去除了回车换行的一行文本
		 */
		void onText(String text);
		/**
		 * 如果二进制读取模式的情况下收到了一些二进制数据，该回调被调用；
		 * @param data 收到的二进制数据引用
		 * @param off 已收到的二进制数据buf的偏移位置
		 * @param len 收到的二进制数据的长度
		 */
		void onBinary(byte[] data, int off, int len);
		/**
		 * 如果连接已失去，该回调被调用；
		 */
		void onDisconnected();
		/**
		 * 出错时回调
		 * @param e 错误
		 */
		void onError(Exception e);
	}
	
	
	/**
	 * 构造器
	 * @param host 服务器的地址
	 * @param port 服务器的端口
	 * @param constText 读取模式：Text为文本模式，将自动分行；Binary为二进制模式，数据返回byte数组；No_Read不读取
	 */
	public TcpSocketClient(String host, int port, ReadMode constText) {
		this.host = host;
		this.port = port;
		this.readMode = constText;
		
		handlerThread = new HandlerThread("TcpSocketClient");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		// getLooper returns null only if the thread is not alive; then handler stays null and
		// connect and disconnect do nothing.
		if(looper != null){
			handler = new Handler(looper){
				
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_TYPE_SEND_TEXT:
						// Rechecked here because the connection may have closed after sendText
						// queued the message; in that case the text is dropped without any
						// callback.
						if(writer != null && socket != null && socket.isConnected()){
							String text = (String) msg.obj;
							// The PrintWriter has no autoflush, so the explicit flush pushes each
							// line out at once.
							writer.println(text);
							writer.flush();
						}
						break;
					case MSG_TYPE_SEND_BINARY:
						if(output != null && socket != null && socket.isConnected()){
							 try {
								 byte[] data = (byte[]) msg.obj;
								 // The offset and length travel in arg1 and arg2; an IOException
								 // from the write is ignored.
								 int off = msg.arg1;
								 int len = msg.arg2;
								output.write(data, off, len);
								output.flush();
							} catch (IOException e) {
							}
						}
						break;
					case MSG_TYPE_CONNECT:
						doConnect();
						break;
					case MSG_TYPE_DISCONNECT:
						closeAll();
						break;
				
					default:
						break;
					}
				}
			};
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Fallback for instances that are garbage-collected without an explicit release.
		release();
		super.finalize();
	}
	/**
	 * 增加一个回调
	 * @param listener 监听器
	 */
	public void addListener(SocketListener listener){
		// contains uses equals, so adding the same listener twice keeps only one entry.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	/**
	 * 移除一个回调
	 * @param listener 监听器
	 */
	public void removeListener(SocketListener listener){
		listeners.remove(listener);
	}
	/**
	 * 移除所有的回调
	 */
	public void clearListeners(){
		listeners.clear();
	}
	
	/**
	 * 异步连接到服务器
	 */
	public void connect(){
		if(handler != null){
			handler.sendEmptyMessage(MSG_TYPE_CONNECT);
		}
	}
	
	/**
	 * 断开连接
	 */
	public void disconnect(){
		if(handler != null){
			handler.sendEmptyMessage(MSG_TYPE_DISCONNECT);
		}
	}
	
	/**
	 * 释放对象，使其不再处理任何消息
	 */
	public void release() {
		// Reader shutdown happens before the listeners are cleared, so a running reader can still
		// deliver onDisconnected to them. This runs on the caller's thread.
		closeAll();
		clearListeners();
		handlerThread.quit();
	}
	/**
	 * 连接服务器
	 */
	private void doConnect(){
		// Reconnecting replaces the old connection and also drops any queued sends.
		closeAll();
		
		//创建连接
		try {
			
			socket = createSocket2();
			
			socket.setReuseAddress(true);
			// A zero linger time makes close reset the connection and discard unsent data instead
			// of waiting.
			socket.setSoLinger(true, 0);
			socket.setTcpNoDelay(true);
			socket.setTrafficClass(0x14);
			socket.setKeepAlive(true);
			// The timeout also wakes blocked reads periodically, so the read loops can notice an
			// interrupt.
			socket.setSoTimeout(10*1000); //避免产生read堵塞问题
			
			//设置连接超时时间
			socket.connect(new InetSocketAddress(host, port),
					3*1000);
			
			output = socket.getOutputStream();
			writer = new PrintWriter(output);
			
		} catch (Exception e) {
			e.printStackTrace();
			// On failure no reader starts and onConnected is not called.
			notifyError(e);
			return;
		}
	
		if(socket != null){
			//连接成功；启动读线程
			if(readMode != ReadMode.No_Read){//读线程
				reader = new ReaderThread();
				reader.start();
			}
			
			notifyConnected();
		}else{
			Exception e = new NullPointerException("socket is null");
			notifyError(e);
		}
	}
	
	/**
	 * Protected so that a subclass can supply its own unconnected Socket; doConnect applies the
	 * options afterwards.
	 */
	protected Socket createSocket2() throws Exception{
		return new Socket();
	}
	
	/**
	 * 结束当前读线程并关闭Socket
	 */
	private void closeAll(){
		
		if(handler != null){
			// Prevents stale sends or connects from running against the next connection.
			handler.removeMessages(MSG_TYPE_SEND_TEXT);
			handler.removeMessages(MSG_TYPE_SEND_BINARY);
			
			handler.removeMessages(MSG_TYPE_CONNECT);
			handler.removeMessages(MSG_TYPE_DISCONNECT);
		}
		
		if(reader != null){
			//中断读线程；
			reader.interrupt();
			try {
				// interrupt does not unblock a socket read, so this wait can last up to the 10 s
				// read timeout.
				reader.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			reader = null;
		}
		
		if(socket != null){
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
		
		if(writer != null){
			writer.close();
			writer = null;
		}
		
		if(output != null){
			try {
				output.close();
			} catch (IOException e) {
			}
			output = null;
		}
	}
	/**
	 * 从服务器读取数据
	 */
	private class ReaderThread extends Thread{
		private void readBinary() {
			// The buffer is reused for every read, so listeners must copy the bytes before
			// onBinary returns.
			byte[] buf = new byte[1024*50];
			int len;
			
			// Counts consecutive reads of -1 and is reset after any other result. The 52nd
			// consecutive -1 breaks the loop, after about 51 sleeps of 100 ms, roughly 5.1 s.
			int breakTimes  = 0;
			
			InputStream input = null;
			try {
				input = socket.getInputStream();
			} catch ( Exception e) {
				e.printStackTrace();
				// Returns without closing the socket and without onDisconnected.
				return;
			}
			if(input != null){
				for(; socket != null && socket.isConnected() 
						&& !socket.isClosed() && !this.isInterrupted();){
					try {
						len = input.read(buf);
					} catch (SocketTimeoutException e) {
						// A read timeout lands here and just retries; other read errors end the
						// loop, as do close, interrupt or repeated end of stream.
						continue;
					} catch (Exception e) {
						break;
					}
					if(len < 0){
						//循环读取大于50次
						if (breakTimes++ > 50) {
							break;
						}
						try {
							sleep(100);
						} catch (Exception e) {
						}
						continue;
					}
					if(len > 0){
						//通知收到的数据
						try {
							// Any exception from a listener is swallowed, so reading continues;
							// listeners after the one that threw miss that chunk.
							notifyBinary(buf, 0, len);
						} catch (Exception e) {
						}
					}
					breakTimes = 0;
				}
				
				if(input!=null){
					try {
						input.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			
			
			try {
				if(socket != null){
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Runs on the reader thread; output and writer stay set until the next closeAll.
			notifyDisconnected();
		}
		
		private void readText() {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), 
						"UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				reader = null;
			}
			
			// If the reader cannot be created, the loop is skipped but the socket is still closed
			// and onDisconnected still fires.
			if(reader != null){
				int nRead = 0;
				final int BUF_SIZE = 1024;
				char[] buf = new char[BUF_SIZE];
				int cacheLen = 0;
				
				ArrayList<String> lines = new ArrayList<String>(2);
				
				for(; socket != null && socket.isConnected() 
						&& !socket.isClosed() && !this.isInterrupted();){
					
					try {
						lines.clear();
						// New chars are appended after the cacheLen leftover chars of an
						// unfinished line; splitLines returns the new leftover length, and the
						// buffer grows when an unfinished line fills it.
						if(cacheLen == buf.length){
							// Example: one 1024-char fragment with no line end leaves cacheLen at
							// 1024, so the buffer grows to 2048 before the next read.
							buf = Arrays.copyOf(buf, buf.length*2);
						}
						nRead = reader.read(buf, cacheLen, buf.length-cacheLen);
						if(nRead > 0){
							cacheLen = LineSplitter.split(buf, 0, cacheLen+nRead, 
									false, lines);
						}else if(nRead < 0){
							//中断
							LineSplitter.split(buf, 0, cacheLen, true, lines);
						}
						
						for(String line : lines){
							notifyText(line);
						}
						if(nRead < 0){
							//网络断开
							break;
						}
					} catch (SocketTimeoutException e) {
					} catch (IOException e) {
						break;
					}
				}
			}
			
			if(socket != null){
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			
			notifyDisconnected();
		}

		@Override
		public void run() {
			// No_Read never reaches this point, because doConnect starts no reader in that mode.
			if(readMode == ReadMode.Binary){
				readBinary();
			}else if(readMode == ReadMode.Text){
				readText();
			}
		}
	}
	
	/**
	 * 发送请求
	 * @param text 要发送的文本数据，该数据的后面自动添加了换行符
	 */
	public boolean sendText(String text){
		boolean sent = false;
		// The check happens on the caller's thread; true means the text was queued, not that it
		// was written.
		if(writer != null && socket != null && socket.isConnected()){
			Message msg = handler.obtainMessage();
			msg.what = MSG_TYPE_SEND_TEXT;
			msg.obj = text;
			handler.sendMessage(msg);
			
			sent = true;
		}
		
		return sent;
	}

	/////////////辅助通知函数///////////////
	private void notifyError(Exception e) {
		// Each helper runs on the thread that calls it, and an exception thrown by a listener
		// skips the listeners after it.
		for(SocketListener listener : listeners){
			listener.onError(e);
		}
	}
	
	private void notifyConnected() {
		for(SocketListener listener : listeners){
			listener.onConnected();
		}
	}
	
	private void notifyText(String line) {
		for(SocketListener listener : listeners){
			listener.onText(line);
		}
	}
	
	private void notifyBinary(byte[] data, int off, int len) {
		for(SocketListener listener : listeners){
			listener.onBinary(data, off, len);
		}
	}
	
	private void notifyDisconnected() {
		for(SocketListener listener : listeners){
			listener.onDisconnected();
		}
	}
	/**
	 * 获取Socket的输出流
	 * @return 已连接时返回输出流，否则返回null
	 */
	public OutputStream getOutputStream(){
		OutputStream out = null;
		if(socket != null && socket.isConnected()){
			// Writes through this stream bypass the handler thread, unlike sendText.
			out = output;
		}
		return out;
	}
}
