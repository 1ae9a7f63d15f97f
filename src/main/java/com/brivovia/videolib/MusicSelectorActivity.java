/*
 * Music selection screen that inherits all of its behaviour from its superclass.
 */
package com.brivovia.videolib;

import app.resources.MusicCallback;

public class MusicSelectorActivity extends MusicCallback {

}
