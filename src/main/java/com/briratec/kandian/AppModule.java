package com.briratec.kandian;

import com.github.mzule.activityrouter.annotation.Module;

/**
 * 路由模块声明，模块名为 "app"。
 */
@Module("app")
public class AppModule {

}
