// Stand-in for the API-management server's type: subscriptions in memory, by id.
package org.wso2.carbon.apimgt.impl.dao;

import java.util.HashMap;
import java.util.Map;

import org.wso2.carbon.apimgt.api.APIManagementException;
import org.wso2.carbon.apimgt.api.model.SubscribedAPI;

public class ApiMgtDAO {

    private static final ApiMgtDAO INSTANCE = new ApiMgtDAO();

    private final Map<Integer, SubscribedAPI> subscriptions = new HashMap<>();

    public static ApiMgtDAO getInstance() {
        return INSTANCE;
    }

    public void addSubscription(int subscriptionId, SubscribedAPI subscribedAPI) {
        subscriptions.put(subscriptionId, subscribedAPI);
    }

    public SubscribedAPI getSubscriptionById(int subscriptionId) throws APIManagementException {
        SubscribedAPI subscribedAPI = subscriptions.get(subscriptionId);
        if (subscribedAPI == null) {
            throw new APIManagementException("No subscription with id " + subscriptionId);
        }
        return subscribedAPI;
    }
}
