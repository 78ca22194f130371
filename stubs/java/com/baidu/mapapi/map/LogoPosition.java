/*
 * Plain stand-in for the Baidu map SDK (a host/service that is not rebuilt here):
 * the corner where the map shows its logo.
 */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom, logoPostionleftTop, logoPostionCenterBottom, logoPostionCenterTop,
    logoPostionRightBottom, logoPostionRightTop
}
