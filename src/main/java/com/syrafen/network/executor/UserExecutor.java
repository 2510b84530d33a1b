/*
 * Base for member executors that adds one shared step: fetching the member's church from the
 * server and filling in its image and top image URLs. UpdateMemberExecutor calls it after a
 * successful update, and failures go to the processError inherited from SiembraExecutor.
 */
package com.syrafen.network.executor;

import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.network.executor.ServerResponses.ChurchInfoResponse;
import com.sync.service.library.ServiceException;

import java.util.Map;

abstract class UserExecutor extends SiembraExecutor {

    /**
     * A null user skips the request and returns null.
     */
    Church retrieveUserChurch(User user) throws ServiceException {
        Church church = null;

        if (user != null) {
            final String serverUrl = ServiceApi.ChurchInfo.getServiceApi();
            final Map<String, String> params = ServiceApi.ChurchInfo.getParams(user);

            final HttpManager httpManager = new HttpManager();
            ChurchInfoResponse response = httpManager.execute(serverUrl,
                                                              HttpManager.RequestTypes.GET,
                                                              params,
                                                              ChurchInfoResponse.class,
                                                              null);

            if (response != null && response.isResponseValid()) {
                church = response.getResult();

                // Both URLs are built from the church just parsed, so they depend on fields the
                // church reply supplied.
                String churchImageUrl = ServiceApi.GetImage.getServiceApi(church);
                church.setImageUrl(churchImageUrl);

                String topImageUrl = ServiceApi.GetImage.getServiceApiTopImage(church);
                church.setTopImageUrl(topImageUrl);
            } else {
                // If processError returns instead of throwing, church stays null and the caller
                // receives null.
                ServerResponseError error = httpManager.getError();
                processError(error);
            }
        }

        return church;
    }
}
