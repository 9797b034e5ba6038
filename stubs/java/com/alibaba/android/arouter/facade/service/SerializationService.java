/*
 * Stand-in for ARouter (the served arouter-api needs the old support library and finds no
 * routes on the JVM). The service type the generated injectors look up with
 * ARouter.navigation(Class); the project's code calls none of its methods, so it declares none.
 */
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
}
