/*
 * Supplies TcpSocketClient with a TLS socket that checks the server against a bundled trust store
 * and presents a client certificate from a bundled key store. Both stores are BKS files read from
 * raw app resources. They share one password, which also unlocks the client key.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import com.iflytek.app.BaseApplication;
import com.ixrivio.speakerapp.R;

import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketConnection extends TcpSocketClient {
	public SslSocketConnection(final String ip, final int port, final ReadMode mode) {
		super(ip, port, mode);
	}

	@Override
	protected Socket createSocket2() throws Exception {
		SSLContext sslContext = null;

		sslContext = SSLContext.getInstance("TLS");

		final String trust_type = "BKS";
		final String password = "KEYSTORE_PASSWORD";

		// trustKeyStore
		KeyStore trustKS = KeyStore.getInstance(trust_type);
		InputStream trustStream = BaseApplication.getInstance().getResources().openRawResource(R.raw.tclient);
		trustKS.load(trustStream, password.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		tmf.init(trustKS);

		// keyStore
		KeyStore clientKS = KeyStore.getInstance(trust_type);
		InputStream kcs = BaseApplication.getInstance().getResources().openRawResource(R.raw.kclient);
		clientKS.load(kcs, password.toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
		kmf.init(clientKS, password.toCharArray());

		// A null SecureRandom makes the context use the platform default.
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		SocketFactory factory = sslContext.getSocketFactory();

		// The no-argument createSocket returns an unconnected socket; this method does not connect
		// it.
		return factory.createSocket();
	}

}
