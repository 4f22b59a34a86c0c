/*
 * Adds one attribute path key to those inherited from ModuleData.
 */
package com.zenbefen.android.factory.constants;

public class HospitalModuleData extends ModuleData {

    public static final String need_social_security = "attrs/need_social_security";

}
