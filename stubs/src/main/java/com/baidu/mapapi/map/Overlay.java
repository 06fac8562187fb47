package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's overlay (the SDK is not served): something added to a map. */
public abstract class Overlay {
}
