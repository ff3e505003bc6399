package com.galrelor;

import static org.junit.Assert.assertEquals;

import com.galrelor.config.AppConfig;
import com.galrelor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void officialInitStoresTheServersAnswer() throws Exception {
        StandInServer server = Sdk.server();
        Sdk.init();
        assertEquals("800100", AppConfig.getCustomerServiceQq());
        assertEquals(2, server.requests.size()); // init, then the update check
    }
}
