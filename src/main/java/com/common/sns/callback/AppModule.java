/*
 * Lets a module receive the application once at startup through a single call.
 */
package com.common.sns.callback;

import com.common.sns.BaseApplication;

/**
 * A module of the app that BaseApplication creates by class name (appClassNames) and hands the
 * application to when it starts.
 */
public interface AppModule {
    void init(BaseApplication application);
}
