/*
 * Wraps a carrier configuration Bundle and answers the CarrierConfiguration queries from its keys.
 * Sizes that are missing or not positive are replaced with fixed defaults. Each getter reads the
 * bundle again on every call, and nothing is cached.
 */
package com.obromex.multisim;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import f.f.a;

import java.util.Map;

@SuppressLint("InlinedApi")
public class CarrierConfigurationBundle implements CarrierConfiguration {

    /**
     * The bundle is kept by reference, so later changes to it show up in the getters.
     */
    private final Bundle mConfig;

    public CarrierConfigurationBundle(Bundle config) {
        mConfig = config;
    }

    @Override
    public Map<String, String> getHttpParams() {
        // TextUtils.split takes a regular expression, so the pipe has to be escaped
        final String[] splits = TextUtils.split(mConfig.getString("httpParams", ""), "\\|");
        // A missing or empty "httpParams" string splits into an empty array, so callers get null
        // rather than an empty map.
        if (splits == null || splits.length == 0) {
            return null;
        }
        final Map<String, String> map = new a<>(splits.length);
        for (String split : splits) {
            // Each entry must be exactly key:value. For "Accept:x|bad|a:b:c" only Accept maps to
            // x, so a value that contains a colon is dropped. A repeated key replaces the earlier
            // one through put.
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
        final int maxImageHeight = mConfig.getInt("maxImageHeight");
        // getInt gives 0 for a missing key, so an absent, zero or negative height falls back to
        // 480. Width does the same with 640.
        return maxImageHeight <= 0 ? 480 : maxImageHeight;
    }

    @Override
    public int getMaxImageWidth() {
        final int maxImageWidth = mConfig.getInt("maxImageWidth");
        return maxImageWidth <= 0 ? 640 : maxImageWidth;
    }

    @Override
    public int getMaxMessageSize() {
        final int maxMmsSize = mConfig.getInt("maxMessageSize");
        // The fallback is 300 * 1024 = 307200.
        return maxMmsSize <= 0 ? 300 * 1024 : maxMmsSize;
    }

    @Override
    public String getUserAgentProfileTagName() {
        return mConfig.getString("uaProfTagName", "x-wap-profile");
    }

    @Override
    public boolean isCharsetHeaderSupported() {
        // Returns false whatever the bundle holds.
        return false;
    }

    @Override
    public boolean isMMSDeliveryReportsEnabled() {
        return mConfig.getBoolean("enableMMSDeliveryReports", true);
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
        // No default is passed, so a missing key reads as false.
        return mConfig.getBoolean("sendMultipartSmsAsSeparateMessages");
    }
}
