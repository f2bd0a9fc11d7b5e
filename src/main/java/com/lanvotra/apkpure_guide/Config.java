/*
 * Every screen reads this one static field directly; nothing guards it.
 */
package com.lanvotra.apkpure_guide;

import com.lanvotra.apkpure_guide.model.JsonData;

/**
 * Holds the remote config that SplashActivity fetches; null until it has been parsed.
 */
public class Config {
    public static JsonData jsonData;
}
