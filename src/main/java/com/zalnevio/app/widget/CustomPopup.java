package com.zalnevio.app.widget;

import android.widget.PopupWindow;

/** Popup that OrderCuntActivity declares but never builds. */
public class CustomPopup extends PopupWindow {
}
