package com.brivovia.videolib;

import app.videolib.core.BaseApplication;

/**
 * Empty subclass; all application behaviour is inherited from BaseApplication.
 */
public class CoreVideoApp extends BaseApplication {

}
