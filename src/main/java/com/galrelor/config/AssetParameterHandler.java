/*
 * Supplies parameter values from the ejyx.properties asset, looking each requested name up in
 * lowercase and returning null when it cannot be read.
 */
package com.galrelor.config;

import com.galrelor.common.EJYXApplication;
import com.galrelor.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetParameterHandler extends ParameterHandler {
    @Override
    protected String handle(String name) {
        InputStream inputStream = null;
        try {
            inputStream = EJYXApplication.getAppContext().getAssets().open(AppConfig.Constance.ASSET_CHANNEL_FILE_NAME);
            Properties properties = new Properties();
            properties.load(inputStream);
            return properties.getProperty(name.toLowerCase());
        } catch (Exception e) {
            Logger.d("Failed [%s] read failed in %s", name, AppConfig.Constance.ASSET_CHANNEL_FILE_NAME);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.w(e);
                }
            }
        }
    }
}
