package com.obrevel.sdk.cpl_task;

import java.io.Serializable;

/**
 * A screenshot task handed to MyWebview as the Serializable extra "ScreenshotTaskBean"; while a
 * page carries one, the page's 30-second ScreenshotTaskBean timer runs.
 */
public class ScreenshotTaskBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
