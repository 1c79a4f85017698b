package com.video.trimmercutter.addicon;

import com.video.trimmercutter.util.AppStatus;

/**
 * The ad banner asks the same question as the rest of the app, so AppStatus answers it.
 */
public class AppStatusBanner extends AppStatus {
}
