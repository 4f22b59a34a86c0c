package com.zenbefen.android.factory.constants;

/**
 * Base of the classes that name a module's configuration keys ("attrs/..." paths into module_data).
 */
public class ModuleData {
}
