/*
 * Holds the web service host, read from app resources on first use of the enum, which needs the
 * application instance.
 */
package com.syrafen.network.executor;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;

/**
 * Configurations for server access.
 * 
 *
 */
enum Environment{
	DEVELOPMENT(SiembraApplication.getInstance().getString(R.string.url_webservices));
	
	
	private String mHost;
	
	Environment(String host){			
		mHost = host;
	}

	String getHost(){
		return mHost;
	}
}
