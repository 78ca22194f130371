/*
 * Controller contract with one initialisation hook, onInit, and no other members.
 */
package com.brarinor.fwj.base;

public interface BaseController {
    void onInit();
}
