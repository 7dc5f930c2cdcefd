/*
 * Answers the CarrierConfiguration queries from a PersistableBundle, using the same keys and size
 * fallbacks as the Bundle-backed version. It differs in two ways: the charset header flag is read
 * from the bundle, and a missing MMS delivery report flag counts as false. Values are read on
 * every call.
 */
package com.obromex.multisim;

import android.os.PersistableBundle;
import android.text.TextUtils;

import f.f.a;

import java.util.Map;

public class CarrierConfigurationPersistableBundle implements CarrierConfiguration {

    private final PersistableBundle mConfig;

    public CarrierConfigurationPersistableBundle(PersistableBundle config) {
        mConfig = config;
    }

    @Override
    public Map<String, String> getHttpParams() {
        // TextUtils.split takes a regular expression, so the pipe has to be escaped
        final String[] splits = TextUtils.split(mConfig.getString("httpParams", ""), "\\|");
        // An empty or absent "httpParams" gives an empty split, so null comes back instead of an
        // empty map.
        if (splits == null || splits.length == 0) {
            return null;
        }
        final Map<String, String> map = new a<>(splits.length);
        for (String split : splits) {
            // Only two-part entries are kept: "a:b" maps a to b, while "a" or "a:b:c" is skipped.
            final String[] pair = TextUtils.split(split, ":");
            if (pair == null || pair.length != 2) {
                continue;
            }
            map.put(pair[0], pair[1]);
        }
        return map;
    }

    @Override
    public int getMaxImageHeight() {
        final int maxImageHeight = mConfig.getInt("maxImageHeight", 0);
        // The explicit 0 default turns a missing key into the 480 fallback, as any zero or
        // negative value does.
        return maxImageHeight <= 0 ? 480 : maxImageHeight;
    }

    @Override
    public int getMaxImageWidth() {
        final int maxImageWidth = mConfig.getInt("maxImageWidth", 0);
        return maxImageWidth <= 0 ? 640 : maxImageWidth;
    }

    @Override
    public int getMaxMessageSize() {
        final int maxMmsSize = mConfig.getInt("maxMessageSize", 0);
        // 300 * 1024 gives a fallback of 307200.
        return maxMmsSize <= 0 ? 300 * 1024 : maxMmsSize;
    }

    @Override
    public String getUserAgentProfileTagName() {
        return mConfig.getString("uaProfTagName", "x-wap-profile");
    }

    @Override
    public boolean isCharsetHeaderSupported() {
        // A missing key reads as false.
        return mConfig.getBoolean("supportHttpCharsetHeader");
    }

    @Override
    public boolean isMMSDeliveryReportsEnabled() {
        // No default is passed, so a missing key turns MMS delivery reports off, unlike the
        // Bundle-backed version.
        return mConfig.getBoolean("enableMMSDeliveryReports");
    }

    @Override
    public boolean isNotifyWapMMSC() {
        return mConfig.getBoolean("enabledNotifyWapMMSC", true);
    }

    @Override
    public boolean isSMSDeliveryReportsEnabled() {
        return mConfig.getBoolean("enableSMSDeliveryReports", true);
    }

    @Override
    public boolean isSupportMmsContentDisposition() {
        return mConfig.getBoolean("supportMmsContentDisposition", true);
    }

    @Override
    public boolean sendMultipartSmsAsSeparateMessages() {
        return mConfig.getBoolean("sendMultipartSmsAsSeparateMessages");
    }
}
