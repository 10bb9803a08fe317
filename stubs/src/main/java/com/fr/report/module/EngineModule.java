// 产品库的替身: 报表引擎不在此重建, 只是一个空模块
package com.fr.report.module;

public class EngineModule {
}
