/*
 * Launch screen that inherits all of its behaviour from its superclass.
 */
package com.brivovia.videolib;

import app.resources.MediaPermissionActivity;

public class SplashScreen extends MediaPermissionActivity {

}
