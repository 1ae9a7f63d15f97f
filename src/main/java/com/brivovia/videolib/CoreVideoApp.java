package com.brivovia.videolib;

import app.resources.AppApplication;

/**
 * Empty subclass; all application behaviour is inherited from AppApplication.
 */
public class CoreVideoApp extends AppApplication {

}
