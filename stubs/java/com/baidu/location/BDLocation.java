/*
 * Stand-in for the Baidu location SDK's BDLocation, which is not rebuilt here: a place as the
 * location stand-in (LocationUtil) would hand it on. Nothing reads its members.
 */
package com.baidu.location;

public class BDLocation {
}
