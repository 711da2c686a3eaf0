/*
 * Main screen, with all of its behaviour inherited from H5Activity.
 */
package com.tencent.tmgp.xlc.lczgtwo;

import com.solsavio.mobile.webui.activity.H5Activity;

public class MainActivity extends H5Activity {
}
