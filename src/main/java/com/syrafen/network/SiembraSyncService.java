/*
 * Supplies the request-to-executor mapping for this SyncService subclass. prepareForExecution
 * passes the parameters through unchanged, and getExecutor builds a new executor for each
 * ServiceRequests value, with one case per constant.
 */
package com.syrafen.network;

import android.os.Bundle;

import com.syrafen.network.executor.ChurchListExecutor;
import com.syrafen.network.executor.GetTimelineExecutor;
import com.syrafen.network.executor.GetVolunteerTypeListExecutor;
import com.syrafen.network.executor.LoginExecutor;
import com.syrafen.network.executor.MyChurchInfoExecutor;
import com.syrafen.network.executor.PwdRecoveryExecutor;
import com.syrafen.network.executor.RegisterMemberExecutor;
import com.syrafen.network.executor.SetGcmDeviceExecutor;
import com.syrafen.network.executor.SetVolunteerTypeExecutor;
import com.syrafen.network.executor.UpdateMemberExecutor;
import com.syrafen.network.executor.UpdatePinExecutor;
import com.sync.service.library.Executor;
import com.sync.service.library.IServiceRequest;
import com.sync.service.library.SyncService;

public class SiembraSyncService extends SyncService{

	@Override
	protected Bundle prepareForExecution(Bundle parameters) {
		// The Bundle is returned as given, with no keys added or removed.
		return parameters;
	}

	@Override
	protected Executor getExecutor(IServiceRequest requestId){
		// A request of any other IServiceRequest type gets null, as does a ServiceRequests
		// constant that has no case below.
		if(!(requestId instanceof ServiceRequests)){
			return null;
		}
		
		final ServiceRequests request = (ServiceRequests)requestId;
		Executor executor = null;
		// Each case creates a new executor, so per-request fields such as a parsed user are never
		// shared between requests. A constant added to ServiceRequests needs a case here, or it
		// yields null.
		switch(request){
			case LOGIN:{
				executor = new LoginExecutor();
				break;
			}
			case CHURCH_LIST:{
				executor = new ChurchListExecutor();
				break;
			}
			case REGISTER_USER:{
				executor = new RegisterMemberExecutor();
				break;
			}
			case GET_VOLUNTEER_TYPE_LIST:{
				executor = new GetVolunteerTypeListExecutor();
				break;
			}
			case SET_VOLUNTEER_TYPE:{
				executor = new SetVolunteerTypeExecutor();
				break;
			}
			case GET_TIMELINE:{
				executor = new GetTimelineExecutor();
				break;
			}
			case MY_CHURCH:{
				executor = new MyChurchInfoExecutor();
				break;
			}
			case UPDATE_MEMBER:{
				executor = new UpdateMemberExecutor();
				break;
			}
			case PASSWORD_RECOVERY:{
				executor = new PwdRecoveryExecutor();
				break;
			}
			case SET_GCM_DEVICE:{
				executor = new SetGcmDeviceExecutor();
				break;
			}
			case UPDATE_PIN:{
				executor = new UpdatePinExecutor();
				break;
			}
		}
		return executor;
	}

}
