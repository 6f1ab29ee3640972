/*
 * Works out the name of the current network access point and, on mobile data, the system default
 * proxy, then adjusts that name by carrier. One shared instance keeps the Context from its first
 * creation and reads the carrier once from PhoneInfo. Each getApnInfo call reloads the same
 * ApnInfo object through loadApnInfo, which may then rewrite its name in applyCarrierSettings.
 */
package com.iflytek.utils.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class ApnHelper {
	static ApnHelper instance = null;

	private PhoneInfo.Carrier carrier;
	/**
	 * Created once and reused across loads, then handed to callers, so a reference a caller holds
	 * sees later reloads.
	 */
	private ApnInfo apnInfo;
	private Context context;
	
	public static ApnHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ApnHelper(context);
		}
		return instance;
	}

	private ApnHelper(Context context) {
		this.context = context;
		this.carrier = PhoneInfo.getInstance(this.context).getCarrier();
	}

	
	public class ApnInfo {
		private String name;
		private String proxyHost;
		private int proxyPort;

		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getProxyHost() {
			return proxyHost;
		}
		public void setProxyHost(String proxyHost) {
			this.proxyHost = proxyHost;
		}
		public void setProxyPort(int proxyPort) {
			this.proxyPort = proxyPort;
		}

	}

	public ApnInfo getApnInfo() {
		// Read again on each call, since the phone may have moved between Wi-Fi and mobile data.
		loadApnInfo();
		return apnInfo;
	}

	public void loadApnInfo() {
		if (apnInfo == null) {
			apnInfo = new ApnInfo();
		}
		
		try {
			ConnectivityManager connManager = (ConnectivityManager) (context
					.getSystemService(Context.CONNECTIVITY_SERVICE));
		    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		    // Any exception here, including there being no active network, is printed and leaves
		    // apnInfo holding the values from the last successful read.
		    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		    	//wifi网络
		    	apnInfo.setName("wifi");
		    } else {
		    	apnInfo.setName(networkInfo.getExtraInfo());
		    	
		    	apnInfo.setProxyHost(Proxy.getDefaultHost());
			    apnInfo.setProxyPort(Proxy.getDefaultPort());
			    	
		    	this.applyCarrierSettings(apnInfo);
		    }
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isCustomApn(String apnName) {
		return !"".equals(apnName) &&
				!"".equals(apnName) &&
				!"uniwap".equals(apnName) &&
				!"uninet".equals(apnName) &&
				!"".equals(apnName) &&
				!"cmnet".equals(apnName) &&
				!"ctwap".equals(apnName) &&
				!"ctnet".equals(apnName);
	}
	
	private void applyCarrierSettings(ApnInfo curApnInfo) {
		String apnName = curApnInfo.getName();
		// A known name ends the method unchanged, and lowercasing first lets an upper-case name
		// such as CMNET match. A null or unrecognised name is replaced according to the carrier.
		if (apnName != null && !this.isCustomApn(apnName.toLowerCase())) {
			return;
		}

		// The new name depends on whether a system proxy host is set: for example, on
		// China_Telecom no proxy gives ctnet and a proxy gives ctwap.
		switch (this.carrier) {
		case China_Unicom:
			if (curApnInfo.getProxyHost() == null) {
				curApnInfo.setName("");
			} else {
				curApnInfo.setName("");
			}
			break;
		case China_Mobile:
			if (curApnInfo.getProxyHost() == null) {
				curApnInfo.setName("cmnet");
			} else {
				curApnInfo.setName("");
			}
			break;
		case China_Telecom:
			if (curApnInfo.getProxyHost() == null) {
				curApnInfo.setName("ctnet");
			} else {
				curApnInfo.setName("ctwap");
			}
			break;
		default:
			//如果不是常规接入点，且已经设置了代理，强制使用 ctwap
			if(curApnInfo.getProxyHost() != null 
					&& ( 
							"".equals(curApnInfo.getProxyHost()) ||
							"".equals(curApnInfo.getProxyHost())
					)
			) {
				curApnInfo.setName("ctwap");
			}
			break;
		}
	}

}
