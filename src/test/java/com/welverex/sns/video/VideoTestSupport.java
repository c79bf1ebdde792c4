package com.welverex.sns.video;

import android.content.Intent;

import com.welverex.sns.AppTestSupport;

/** The city video and anchor tests' way past the start's location permission request. */
abstract class VideoTestSupport extends AppTestSupport {

    /** The next activity of that type the app started; the start's permission request may come first. */
    static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        while (!type.getName().equals(className(intent))) {
            intent = nextStarted();
        }
        return intent;
    }
}
