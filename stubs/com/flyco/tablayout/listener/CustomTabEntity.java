// A stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout), which Maven Central does not serve:
// the model of one tab, with the member the project implements.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
