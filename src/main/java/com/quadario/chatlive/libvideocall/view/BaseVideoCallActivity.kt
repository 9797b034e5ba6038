/*
 * The base of the call screens (voice and video calls). Views placed on a call page test for it
 * to tell that they are shown inside a call; it adds nothing to AppCompatActivity yet.
 */
package com.quadario.chatlive.libvideocall.view

import androidx.appcompat.app.AppCompatActivity

abstract class BaseVideoCallActivity : AppCompatActivity()
