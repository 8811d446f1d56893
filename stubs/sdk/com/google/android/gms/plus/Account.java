// Stand-in for Google Play services (com.google.android.gms.plus.Account): the account API of the stand-in service.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Account {
    Account() {}

    public String getAccountName(GoogleApiClient client) {
        GoogleApiClient.check(client, Plus.API);
        return GoogleApiClient.sChosenAccount;
    }

    /** Forgets the chosen account; the next connect needs the sign-in screen again. */
    public void clearDefaultAccount(GoogleApiClient client) {
        GoogleApiClient.check(client, Plus.API);
        GoogleApiClient.sChosenAccount = null;
    }
}
