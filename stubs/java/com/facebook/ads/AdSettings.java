// Small stand-in for the Facebook Audience Network SDK's AdSettings, written for this project.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad settings: the ids of the devices registered as test devices. The stand-ins serve only test
 * ads, so the list is just kept.
 */
public class AdSettings {

    public static List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String id) {
        testDevices.add(id);
    }
}
